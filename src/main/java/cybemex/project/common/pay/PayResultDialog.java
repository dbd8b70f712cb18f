/*
 * Shows the outcome of a payment, with a success icon or a failure reason and retry and cancel
 * buttons. Closing runs the dismiss runnable unless the close came from retry. In that case the
 * dismiss report is skipped and the retry runnable runs after the dialog is gone. Each call to
 * show re-arms the dismiss report.
 */
package cybemex.project.common.pay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.MessageUtils;

public class PayResultDialog extends SafeDialog implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mSuccessView;
    private Button mRetry;
    private Button mCancel;
    private View mFailContainer;
    private TextView mFailReason;
    /**
     * Run after the dialog closes when retry is pressed.
     */
    private Runnable mRetryRunnable;
    /**
     * Run on every dismiss while needReportDismiss is true, which covers cancel, back and outside
     * touches.
     */
    private Runnable mDismissRunnable;

    private boolean isSuccess = false;
    /**
     * Cleared only by retry and set back to true by every show, so a skipped report never carries
     * over to the next showing.
     */
    private boolean needReportDismiss = true;

    public PayResultDialog(@NonNull Context context, Runnable dismessRunnable, Runnable retryRunnable) {
        super(context, R.style.DarkDialogAllowDismiss);
        setContentView(R.layout.dialog_pay_state_layout);
        mTitle = (TextView) findViewById(R.id.pay_state_title);
        mSuccessView = (ImageView) findViewById(R.id.pay_state_success);
        mFailContainer = findViewById(R.id.pay_btn_container);
        mFailReason = (TextView) findViewById(R.id.pay_state_fail_reason);
        mRetry = (Button) findViewById(R.id.pay_retry);
        mCancel = (Button) findViewById(R.id.pay_cancel);
        mCancel.setText(MessageUtils.getString(R.string.str_cancel));
        mRetry.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        this.mRetryRunnable = retryRunnable;
        this.mDismissRunnable = dismessRunnable;

    }

    @Override
    public void dismiss() {
        // The flag is read after the dialog closes, so the runnable always sees the dialog already
        // dismissed.
        super.dismiss();
        if (needReportDismiss) {
            if (mDismissRunnable != null) {
                mDismissRunnable.run();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Setting the flag after super.show means even a dialog reused after retry reports its
        // next dismiss again.
        needReportDismiss = true;
    }

    /**
     * Shows a failed payment with its reason. The state and product id come from the pay screen,
     * which picks the dialog by them.
     */
    public void show(int state, String reason, String productId) {
        // Switches to the failure layout before the reason is set and the dialog is shown.
        isSuccess(false);
        setReason(reason);
        show();
    }

    @Override
    public void release() {

    }

    /**
     * Toggles title text and three views together, so success hides the button row and reason, and
     * failure shows them.
     */
    public void isSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
        if (isSuccess) {
            mTitle.setText(MessageUtils.getString(R.string.pay_state_success));
            mSuccessView.setVisibility(View.VISIBLE);
            mFailContainer.setVisibility(View.GONE);
            mFailReason.setVisibility(View.GONE);
        } else {
            mTitle.setText(MessageUtils.getString(R.string.pay_state_fail));
            mSuccessView.setVisibility(View.GONE);
            mFailContainer.setVisibility(View.VISIBLE);
            mFailReason.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing true only shows retry and leaves any restyled cancel button as it was, so true after
     * false does not undo the white text and background.
     */
    public void needReTryButton(boolean needReTryButton) {
        if (needReTryButton) {
            mRetry.setVisibility(View.VISIBLE);
        } else {
            mRetry.setVisibility(View.GONE);
            mCancel.setText(MessageUtils.getString(R.string.str_cancel));
            mCancel.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            mCancel.setBackgroundResource(R.drawable.user_temp_dialog_kick_btn_bg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_retry) {
            // The flag must drop before dismiss, or dismiss would run the dismiss runnable ahead
            // of the retry runnable.
            needReportDismiss = false;
            dismiss();
            if (mRetryRunnable != null) {
                mRetryRunnable.run();
            }
        } else if (id == R.id.pay_cancel) {
            // needReportDismiss is still true here unless retry ran since the last show, so the
            // dismiss runnable runs.
            dismiss();
        }
    }

    public void setReason(String reason) {
        mFailReason.setText(reason);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }
}
