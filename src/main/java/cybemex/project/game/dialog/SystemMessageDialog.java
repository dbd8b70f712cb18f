/*
 * Shows a one-button system notice with a title and black body text. It runs a caller-supplied
 * callback each time the dialog is dismissed, whether by the button or by any other dismiss call.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.AppResources;

import cybemex.project.common.dialog.SafeDialog;

public class SystemMessageDialog extends SafeDialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mContent;
    private Button mButton;
    private Runnable onDismiss;

    public SystemMessageDialog(@NonNull Context context, Runnable onDismiss) {
        super(context, AppResources.style.DarkDialogAllowDismiss);
        setContentView(AppResources.layout.layout_dialog_system);
        mTitle = (TextView) findViewById(AppResources.id.system_dialog_title);
        mContent = (TextView)findViewById(AppResources.id.system_dialog_msg);
        mContent.setTextColor(context.getResources().getColor(android.R.color.black));
        mButton = (Button) findViewById(AppResources.id.system_dialog_button);
        mButton.setOnClickListener(this);
        this.onDismiss = onDismiss;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    @Override
    public void dismiss() {
        // The callback runs after the base dismiss and on every dismiss call, so a second dismiss
        // runs it again; a null callback is skipped.
        super.dismiss();
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        // Only the system button is handled, and its click goes through dismiss so the callback
        // fires.
        if (v.getId() == AppResources.id.system_dialog_button) {
            dismiss();
        }
    }
}
