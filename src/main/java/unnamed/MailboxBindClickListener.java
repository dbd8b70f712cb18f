/*
 * Handles clicks in a MailboxBindActivity according to the action code. Action 0 closes the
 * screen, action 3 requests the bound email with a result callback tied to the activity, and codes
 * 1, 2 and 4 and above send a verification code.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.mailbox.MailboxBindActivity;

public final class MailboxBindClickListener implements View.OnClickListener {
    public final int action;
    public final MailboxBindActivity activity;

    public MailboxBindClickListener(MailboxBindActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        MailboxBindActivity activity = this.activity;
        switch (action) {
            case 0:
                // When forceShutdown is set, the close click does nothing; otherwise the bound
                // email is requested with a callback built without the activity, and then the
                // activity finishes.
                if (!activity.forceShutdown) {
                    ApiManager.getBindEmail(new CallbackDispatcher10(18));
                    activity.finish();
                    break;
                }
                break;
            case 1: {
                activity.sendVerifyCode();
                break;
            }
            case 2: {
                activity.sendVerifyCode();
                break;
            }
            case 3: {
                ApiManager.getBindEmail(new MailboxBindResultCallback(activity, 1));
                break;
            }
            default: {
                activity.sendVerifyCode();
                break;
            }
        }
    }
}
