/*
 * Runnable that reports a failed send. It runs an optional Action, then shows the error code and
 * message for the given exhibition through ExhibitionItemFragment.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.IExhibition;

public final class ExhibitionItemTask implements Runnable {

    public final int mode;

    /**
     * errorCode and errorMessage are handed to showSendError exactly as given and are not
     * inspected here.
     */
    public final int errorCode;
    /**
     * May be null. run only calls it when it is set, and always with a null argument.
     */
    public final Action action;
    public final ExhibitionItemFragment fragment;
    public final IExhibition exhibition;
    public final String errorMessage;

    public ExhibitionItemTask(Action action, ExhibitionItemFragment exhibitionItemFragment, IExhibition iExhibition, int i, String str, int i2) {
        mode = i2;
        this.action = action;
        fragment = exhibitionItemFragment;
        exhibition = iExhibition;
        errorCode = i;
        errorMessage = str;
    }

    @Override
    public final void run() {
        // All three branches do the same work, so the mode does not change the outcome. A null
        // action only skips the callback; the error is still shown, and the action always runs
        // first.
        switch (mode) {
            case 0:
                Action action = this.action;
                if (action != null) {
                    action.func(null);
                }
                ExhibitionItemFragment.showSendError(errorCode, errorMessage, exhibition);
                return;
            case 1:
                Action action2 = this.action;
                if (action2 != null) {
                    action2.func(null);
                }
                ExhibitionItemFragment.showSendError(errorCode, errorMessage, exhibition);
                return;
            default:
                Action action3 = this.action;
                if (action3 != null) {
                    action3.func(null);
                }
                ExhibitionItemFragment.showSendError(errorCode, errorMessage, exhibition);
                return;
        }
    }
}
