package cybemex.project.mailbox;

import android.view.View;
import android.widget.TextView;

import com.R;

import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;

/**
 * The resend countdown of the verify step: the captcha button shows the seconds left and is
 * enabled again when the countdown ends.
 */
public final class MailboxCaptchaCountDownListener implements CountDownTaskManager.CountDownTaskListener {
    public final MailboxBindActivity activity;

    public MailboxCaptchaCountDownListener(MailboxBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onTick(int seconds) {
        showSeconds(seconds);
    }

    @Override
    public void onStart(int seconds) {
        showSeconds(seconds);
    }

    @Override
    public void onFinish() {
        View view = activity.btnCaptcha;
        if (view == null) {
            return;
        }
        view.setEnabled(true);
        if (view instanceof TextView) {
            ((TextView) view).setText(MessageUtils.getString(R.string.str_email_resend));
        }
    }

    private void showSeconds(int seconds) {
        View view = activity.btnCaptcha;
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        if (view instanceof TextView) {
            ((TextView) view).setText(seconds + "s");
        }
    }
}
