/*
 * Runnable that defers one of eight actions on a HalfScreenWebActivity until it is run. The type
 * given at construction selects the action, and the activity is the only other state it holds. The
 * handlers are static methods on the activity and on the classes
 * HalfScreenWebActivity$setWebView$1 and HalfScreenWebActivity$setWebView$3.
 */
package unnamed;

import cybemex.project.voice.activity.HalfScreenWebActivity;
import cybemex.project.voice.activity.HalfScreenWebActivity$setWebView$1;
import cybemex.project.voice.activity.HalfScreenWebActivity$setWebView$3;

public final class HalfScreenWebActivityTask implements Runnable
{
    public final int type;
    public final HalfScreenWebActivity activity;

    public HalfScreenWebActivityTask(final HalfScreenWebActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mapping: 0 closeActivity2, 1 clearWebViewCache, 2 showErrorPageOnError, 3
        // runFinishWhenGoBack, 4 dismissSendJSCommendDialog, 5 dismissAppGotoDialog, 6
        // exitRoomAndDismiss. Any other value, such as 7 or -1, reaches
        // dismissSendJSCommendToRNDialog.
        switch (this.type) {
            // The default branch catches every unlisted value, so a new action needs its own case
            // number; without one, it would run this handler instead.
            default: {
                HalfScreenWebActivity$setWebView$3.dismissSendJSCommendToRNDialog(this.activity);
                return;
            }
            case 6: {
                HalfScreenWebActivity$setWebView$3.exitRoomAndDismiss(this.activity);
                return;
            }
            case 5: {
                HalfScreenWebActivity$setWebView$3.dismissAppGotoDialog(this.activity);
                return;
            }
            case 4: {
                HalfScreenWebActivity$setWebView$3.dismissSendJSCommendDialog(this.activity);
                return;
            }
            case 3: {
                HalfScreenWebActivity$setWebView$3.runFinishWhenGoBack(this.activity);
                return;
            }
            case 2: {
                HalfScreenWebActivity$setWebView$1.showErrorPageOnError(this.activity);
                return;
            }
            case 1: {
                HalfScreenWebActivity$setWebView$1.clearWebViewCache(this.activity);
                return;
            }
            case 0: {
                HalfScreenWebActivity.closeActivity2(this.activity);
                return;
            }
        }
    }
}
