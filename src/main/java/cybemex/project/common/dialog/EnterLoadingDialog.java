/*
 * Shows a dark loading dialog with one line of text, set optionally at construction and replaced
 * later through updateText. Back and outside touches are ignored, so it stays up until the caller
 * dismisses it.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;

public class EnterLoadingDialog extends SafeDialog {

    private TextView textView;

    public EnterLoadingDialog(@NonNull Context context) {
        super(context, R.style.DarkDialog);
        setContentView(R.layout.dialog_enter_loading);
        textView = (TextView) findViewById(R.id.dialog_text);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public EnterLoadingDialog(@NonNull Context context, String text) {
        super(context, R.style.DarkDialog);
        setContentView(R.layout.dialog_enter_loading);
        textView = (TextView) findViewById(R.id.dialog_text);
        textView.setText(text);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Works after either constructor, since both look up textView.
     */
    public void updateText(String text) {
        textView.setText(text);
    }

    @Override
    public void release() {

    }
}
