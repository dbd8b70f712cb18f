/*
 * Shows a titled message with a single confirm button and runs a caller-supplied callback whenever
 * the dialog is dismissed.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.R;

public class SystemMessageDialog extends SafeDialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mContent;
    private Runnable onDismiss;

    public SystemMessageDialog(@NonNull Context context, Runnable onDismiss) {
        super(context, R.style.DarkDialogAllowDismiss);
        setContentView(R.layout.layout_dialog_system);
        mTitle = findViewById(R.id.system_dialog_title);
        mContent = findViewById(R.id.system_dialog_msg);
        mContent.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
        Button sure = findViewById(R.id.system_dialog_button);

        sure.setOnClickListener(this);
        this.onDismiss = onDismiss;
    }

    @Override
    public void release() {

    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so the text goes
     * into the layout's title view rather than the window title.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.system_dialog_button) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The callback runs after the framework dismissal and on every call, so it fires for the
        // button, for cancel (which goes through dismiss) and again on repeated calls.
        super.dismiss();
        if (onDismiss != null) {
            onDismiss.run();
        }
    }
}
