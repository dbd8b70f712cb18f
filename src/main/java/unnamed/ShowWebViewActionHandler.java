/*
 * An Action adapter that lets one web view dialog receive several kinds of events through the
 * single func entry point. The mode set at construction chooses which dialog method gets the
 * argument and which type the argument is cast to.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.web.ShowWebViewDialog;

public final class ShowWebViewActionHandler implements Action {

    public final int mode;

    public final ShowWebViewDialog dialog;

    public ShowWebViewActionHandler(ShowWebViewDialog showWebViewDialog, int mode) {
        this.mode = mode;
        this.dialog = showWebViewDialog;
    }

    @Override
    public final void func(Object obj) {
        switch (this.mode) {
            case 0:
                this.dialog.postPayResult((WebViewEvent.WebViewPayResultEvent) obj);
                return;
            case 1:
                this.dialog.postUnifiedEvent((UnifiedBridgeJSEvent) obj);
                return;
            case 2:
                this.dialog.postJsCommend((UnifiedBridgeJSEvent.SendJsCommend) obj);
                return;
            // Any mode above 2 treats the argument as a String for jsCall, and a value of another
            // type throws ClassCastException.
            default:
                ShowWebViewDialog.jsCall(this.dialog, (String) obj);
                return;
        }
    }
}
