package cybemex.project.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;

import unnamed.MsgDialogClickListener;

/**
 * A message with a title and a confirm button, and a cancel button when a cancel action is
 * given. Either button runs its action and closes the dialog.
 */
public class MsgDialog extends SafeDialog {

    /**
     * What the dialog shows and does.
     */
    public static class MsgDialogBuilder {
        public String title;
        public String message;
        public View.OnClickListener confirmListener;
        public View.OnClickListener cancelListener;
    }

    public MsgDialog(Context context, String title, String message, View.OnClickListener confirmListener) {
        this(context, title, message, confirmListener, null);
    }

    public MsgDialog(Context context, String title, String message, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        super(context, R.style.DarkDialog);
        MsgDialogBuilder builder = new MsgDialogBuilder();
        builder.title = title;
        builder.message = message;
        builder.confirmListener = confirmListener;
        builder.cancelListener = cancelListener;
        setContentView(R.layout.layout_dialog_common);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(message);
        findViewById(R.id.dialog_confirm).setOnClickListener(new MsgDialogClickListener(this, builder, 0));
        View cancelView = findViewById(R.id.dialog_cancel);
        if (cancelListener == null) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setOnClickListener(new MsgDialogClickListener(this, builder, 1));
        }
        setCancelable(false);
    }

    public static void onConfirmClick(MsgDialog dialog, MsgDialogBuilder builder, View view) {
        if (builder.confirmListener != null) {
            builder.confirmListener.onClick(view);
        }
        dialog.dismiss();
    }

    public static void onCancelClick(MsgDialog dialog, MsgDialogBuilder builder, View view) {
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick(view);
        }
        dialog.dismiss();
    }

    @Override
    public void release() {
    }
}
