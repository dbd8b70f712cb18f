/*
 * Reports a failure to a FireFoxRankAction as a Runnable by loading the action-failed string
 * resource and passing it to the callback's func; both kinds do the same.
 */
package unnamed;

import com.R;

import cybemex.project.common.utils.MessageUtils;

public final class HigMatchRocketEnterFailedRunnable implements Runnable {
    public final FireFoxRankAction callback;
    public final int kind;

    public HigMatchRocketEnterFailedRunnable(FireFoxRankAction fireFoxRankAction, int kind) {
        this.kind = kind;
        this.callback = fireFoxRankAction;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                String string = MessageUtils.getString(R.string.string_action_failed);
                // The text is looked up when run executes, not when the runnable is built.
                this.callback.func(string);
                return;
            default:
                String string2 = MessageUtils.getString(R.string.string_action_failed);
                this.callback.func(string2);
                return;
        }
    }
}
