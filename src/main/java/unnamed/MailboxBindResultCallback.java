/*
 * Handles the results of the mailbox-binding requests for MailboxBindActivity. Type 0 reacts to a
 * successful request by posting MailboxBindTask(activity, 1) onto the bind button. Any other type
 * stores and forwards a bound email and posts MailboxBindTask(activity, 0) onto the captcha
 * button. A failed request, with a non-null exc, causes no action for either type.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.BindEmailConfig;
import com.nornedex.GlobalUserState;
import com.mirezo.action.ApiResult;

import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.mailbox.MailboxBindActivity;

public final class MailboxBindResultCallback implements ApiResult {
    // Selects which request result onResult() handles.
    public final int type;
    public final MailboxBindActivity activity;

    public MailboxBindResultCallback(MailboxBindActivity mailboxBindActivity, int i) {
        this.type = i;
        this.activity = mailboxBindActivity;
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        MailboxBindActivity mailboxBindActivity = this.activity;
        // The cast runs before the type check, so for every type obj must be a BindEmailConfig or
        // null, or a ClassCastException is thrown.
        BindEmailConfig bindEmailConfig = (BindEmailConfig) obj;
        switch (this.type) {
            case 0:
                if (exc == null) {
                    View view = mailboxBindActivity.btnBind;
                    // Without a bind button the follow-up task is skipped.
                    if (view != null) {
                        view.post(new MailboxBindTask(mailboxBindActivity, 1));
                    }
                }
                return;
            default:
                if (exc == null) {
                    // Here the result must be non-null; an empty cur_email counts as a failed
                    // binding and only shows the failure toast.
                    if (TextUtils.isEmpty(bindEmailConfig.cur_email)) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_email_no_binding_succeeded));
                        return;
                    }
                    // The email is saved in the global state and sent to the RN side before the
                    // success toast; the captcha task is posted last, and only when btnCaptcha
                    // exists.
                    GlobalUserState.getGlobalState().setBindedEmail(bindEmailConfig);
                    UnifiedBridgeHelper.sendBindEmailToRN(bindEmailConfig);
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_email_binding_succeeded));
                    View view = mailboxBindActivity.btnCaptcha;
                    if (view == null) {
                        return;
                    }
                    view.post(new MailboxBindTask(mailboxBindActivity, 0));
                }
                return;
        }
    }
}
