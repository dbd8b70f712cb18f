/*
 * Reports a failed action to a BattleRankActionCallback by passing it a localized message picked
 * by type. The runnable keeps only its fixed type and callback, so the same instance gives the
 * same message each time it runs.
 */
package unnamed;

import com.R;

import cybemex.project.common.utils.MessageUtils;

public final class ActionFailedRunnable implements Runnable {
    public final int type;
    public final BattleRankActionCallback callback;

    public ActionFailedRunnable(BattleRankActionCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                String message = MessageUtils.getString(R.string.string_action_failed);
                this.callback.func(message);
                break;
            }
            case 1: {
                String message = MessageUtils.getString(R.string.string_action_failed);
                this.callback.func(message);
                break;
            }
            // Types 0 and 1 both send the action-failed string. Every other type, for example 2,
            // sends the network-unavailable string instead.
            default: {
                String message = MessageUtils.getString(R.string.network_is_unavailable);
                this.callback.func(message);
                break;
            }
        }
    }
}
