/*
 * Shows a message dialog with an OK button and an optional countdown that dismisses the dialog
 * when it finishes. showDialog shows the dialog if it is hidden and replaces any running
 * CountDownView with a new one. The dialog itself is the CountDownFinish callback, and release()
 * cancels the current timer.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.CountDownView;

import unnamed.ClickDispatcher2;

public class VoiceSystemDialog extends SafeDialog implements CountDownView.CountDownFinish {

    private TextView mTextView;
    private Button btnOK;
    private TextView mCountDown;
    private CountDownView countDownView;

    public VoiceSystemDialog(@NonNull Context context, String msg) {
        super(context, R.style.radius_dialog);
        setContentView(R.layout.layout_dialog_voice_system_msg);
        btnOK = findViewById(R.id.btn_sure);
        mCountDown = findViewById(R.id.tv_countdown);
        mTextView = findViewById(R.id.tv_msg);
        mTextView.setText(msg);
        // The message is fixed at construction; there is no setter to change it later.
        btnOK.setOnClickListener(new ClickDispatcher2(this, 5));
    }

    private void dismissOnOk(View v) {
        dismiss();
    }

    // Entry point used by the click listener class
    public static void performOkClick(VoiceSystemDialog dialog, View view) {
        dialog.dismissOnOk(view);
    }

    @Override
    public void onFinish() {
        // Guards against a timer finishing after the user already closed the dialog with OK.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void release() {
        // countDownView stays null until showDialog is called with a nonzero countdown, so the
        // check covers dialogs that never started a timer.
        if (countDownView != null) {
            countDownView.cancel();
        }
    }

    /**
     * Can be called again while the dialog is showing to restart the countdown. A countdown of 0
     * hides the countdown view and leaves the dialog open until OK is pressed.
     */
    public void showDialog(int countdown) {
        if (!isShowing()) {
            show();
        }
        if (countdown != 0) {
            mCountDown.setVisibility(View.VISIBLE);
            // Cancels the previous timer first so that only one CountDownView drives mCountDown
            // and calls onFinish.
            if (countDownView != null) {
                countDownView.cancel();
            }
            countDownView = new CountDownView(mCountDown, countdown, this);
            countDownView.start();
        } else {
            mCountDown.setVisibility(View.GONE);
        }
    }
}
