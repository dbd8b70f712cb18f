/*
 * Long-press handler for a lobby chat row: it copies the trimmed text of the row's message view to
 * the system clipboard and confirms with a toast.
 */
package cybemex.project.voice.lobby;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.MainApplication;
import cybemex.project.common.utils.MessageUtils;

public final class CopyMessageListener implements View.OnLongClickListener {

    public final LobbyMessageAdapterNew.ViewHolder viewHolder ;

    public CopyMessageListener(LobbyMessageAdapterNew.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        ((ClipboardManager)MainApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE)).setText(viewHolder.tvMsg.getText().toString().trim());
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_copy));
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
