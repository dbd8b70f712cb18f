/*
 * Asks for confirmation before kicking a member, with two radio options: block and interval. The
 * block option is hidden when canBlock is false. Confirming passes the checked state of both
 * options to the listener and dismisses. Cancelling only dismisses.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.garteria.Environment;
import com.calmelix.R;

public class WerewolfKickOutDialog extends WereWolfBaseDialog {

    private final RadioButton cbBlock;
    private final RadioButton cbInterval;
    private OnKickOutListener listener;

    public WerewolfKickOutDialog(@NonNull Context context, boolean canBlock) {
        super(context);
        View contentView = View.inflate(context, R.layout.layout_werewolf_dialog_kick_out, null);
        cbBlock = contentView.findViewById(R.id.cb_kick_and_block);
        cbInterval = contentView.findViewById(R.id.cb_kick_and_interval);
        // When the block option is hidden, confirm still reads its checked state, which is
        // whatever the layout sets by default.
        cbBlock.setVisibility(canBlock ? View.VISIBLE : View.GONE);
        setTitle(Environment.app.getString(com.R.string.dialog_hint));
        setDialogContentView(contentView);
        setButtonType(1);
        getTwoButtonLeft().setOnClickListener((v) -> {
            onCancelKickOut(this, v);
        });
        getTwoButtonRight().setOnClickListener((v) -> {
            onConfirmKickOut(this, v);
        });
    }

    public static void onCancelKickOut(WerewolfKickOutDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onConfirmKickOut(WerewolfKickOutDialog dialog, View v) {
        // With no listener set, confirming just closes the dialog. The interval option's state
        // becomes the second argument.
        if (dialog.listener != null) dialog.listener.onKickOut(dialog.cbBlock.isChecked(), dialog.cbInterval.isChecked());
        dialog.dismiss();
    }

    public void setOnKickOutListener(OnKickOutListener listener) {
        this.listener = listener;
    }

    public interface OnKickOutListener {
        /**
         * invite receives the interval option's checked state.
         */
        void onKickOut(boolean block, boolean invite);
    }

}
