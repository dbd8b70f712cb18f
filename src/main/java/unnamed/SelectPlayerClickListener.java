/*
 * Click listener for the player selection dialog. Mode 0 confirms: with no keyword chosen, it
 * shows a toast asking the user to pick someone first and leaves the dialog open; otherwise it
 * sends the keyword through sendhangeUserState and closes. Any other mode just dismisses.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.garteria.ToastToolKit;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.music.dialog.SelectPlayerDialogFragment;

public final class SelectPlayerClickListener implements View.OnClickListener {

    public final int mode;

    public final SelectPlayerDialogFragment fragment;

    public SelectPlayerClickListener(SelectPlayerDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                if (TextUtils.isEmpty(fragment.keyword)) {
                    ToastToolKit.showSafe("请先选择移交对象");
                    break;
                } else {
                    RoomSocketEngineHelper.sendhangeUserState(fragment.keyword);
                    fragment.dismiss();
                    break;
                }
            default:
                fragment.dismiss();
                break;
        }
    }
}
