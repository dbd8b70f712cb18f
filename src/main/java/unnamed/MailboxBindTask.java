/*
 * Runs one of two MailboxBindActivity steps. Type 0 finishes the activity. Any other type starts
 * the captcha countdown, hides the input area, shows the verify area and its hint, and saves the
 * typed mailbox in shared preferences under a key tied to the current user.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.sytarex.support.SharePreStoreUtils;

import com.nornedex.GlobalUserState;

import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.mailbox.MailboxBindActivity;
import cybemex.project.mailbox.MailboxCaptchaCountDownListener;

public final class MailboxBindTask implements Runnable {
    public final int actionType;
    public final MailboxBindActivity activity;

    public MailboxBindTask(MailboxBindActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MailboxBindActivity activity = this.activity;
        switch (this.actionType) {
            case 0:
                {
                    int position = MailboxBindActivity.defaultPosition;
                    activity.finish();
                    return;
                }
            default:
                {
                    // The countdown task is created on first use with a count of 180 and reused
                    // afterwards. A later run calls startTask on the same task rather than
                    // building another.
                    if (activity.countDownTask == null) {
                        activity.countDownTask = new CountDownTaskManager.CountDownTask(180, new MailboxCaptchaCountDownListener(activity));
                    }
                    CountDownTaskManager.CountDownTask countDownTask = activity.countDownTask;
                    if (countDownTask != null) {
                        countDownTask.startTask();
                    }
                    View inputContainer = activity.inputContainer;
                    if (inputContainer != null) {
                        // The input area hides while the verify area and its hint show.
                        inputContainer.setVisibility(View.GONE);
                    }
                    View verifyContainer = activity.verifyContainer;
                    if (verifyContainer != null) {
                        verifyContainer.setVisibility(View.VISIBLE);
                    }
                    View verifyHintView = activity.verifyHintView;
                    if (verifyHintView != null) {
                        verifyHintView.setVisibility(View.VISIBLE);
                    }
                    View container = activity.inputContainer;
                    // The context comes from inputContainer. If that view is null, a null context
                    // goes to SharePreStoreUtils.
                    Context context = container != null ? container.getContext() : null;
                    // The key is built from "BindMailbox" and the current user id, so the saved
                    // address is kept per user.
                    String key = LogStringUtils.concat("BindMailbox", GlobalUserState.INSTANCE.getUserId());
                    EditText mailboxInput = activity.mailboxInput;
                    // The value is stored under the "MailboxBindActivity" store name. When
                    // mailboxInput is null, String.valueOf turns the null into the text "null", so
                    // that string is stored instead of nothing.
                    SharePreStoreUtils.putString(context, "MailboxBindActivity", key,
                            String.valueOf(mailboxInput != null ? mailboxInput.getText() : null));
                    return;
                }
        }
    }
}
