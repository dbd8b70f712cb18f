/*
 * Runs one deferred web-view step for the half-screen web activity. It passes a fixed string and
 * the activity to a static helper chosen by type. Type 0 goes to the loader on the setWebView$1
 * helper. Every other type goes to the setWebView$3 helper.
 */
package unnamed;

import cybemex.project.voice.activity.HalfScreenWebActivity;
import cybemex.project.voice.activity.HalfScreenWebActivity$setWebView$1;
import cybemex.project.voice.activity.HalfScreenWebActivity$setWebView$3;

public final class HalfScreenWebTask implements Runnable {
    public final int type;
    public final HalfScreenWebActivity activity;
    public final String data;

    /**
     * The string is stored as-is. How it is read depends entirely on which helper the type
     * selects.
     */
    public HalfScreenWebTask(String str, HalfScreenWebActivity halfScreenWebActivity, int i) {
        this.type = i;
        this.data = str;
        this.activity = halfScreenWebActivity;
    }

    @Override
    public final void run() {
        // Each case returns right after its single call, so exactly one helper runs per run().
        // Types 1 to 8 have their own cases. Any value above 8, or a negative one, falls to
        // runAppGoto, so adding a helper means adding a case before the default.
        switch (this.type) {
            case 0:
                HalfScreenWebActivity$setWebView$1.loadUrlIfPresent(this.data, this.activity);
                return;
            case 1:
                HalfScreenWebActivity$setWebView$3.finishAppGoto(this.data, this.activity);
                return;
            case 2:
                HalfScreenWebActivity$setWebView$3.dispatchRocketExit(this.data, this.activity);
                return;
            case 3:
                HalfScreenWebActivity$setWebView$3.runSendJSCommend(this.data, this.activity);
                return;
            case 4:
                HalfScreenWebActivity$setWebView$3.runBuy(this.data, this.activity);
                return;
            case 5:
                HalfScreenWebActivity$setWebView$3.runShowUserInfo(this.data, this.activity);
                return;
            case 6:
                HalfScreenWebActivity$setWebView$3.runShowSuccessDialog(this.data, this.activity);
                return;
            case 7:
                HalfScreenWebActivity$setWebView$3.runFortuneResult(this.data, this.activity);
                return;
            case 8:
                HalfScreenWebActivity$setWebView$3.runSendJSCommendToRN(this.data, this.activity);
                return;
            default:
                HalfScreenWebActivity$setWebView$3.runAppGoto(this.data, this.activity);
                return;
        }
    }
}
