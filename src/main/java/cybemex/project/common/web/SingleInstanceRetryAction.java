/*
 * Wraps a dress refresh as a no-argument Kotlin function, so it can be handed to code that takes a
 * Function0. Invoking it calls WebViewSingleInstanceActivity.sendRefreshDress with the owner's own
 * owner.
 */
package cybemex.project.common.web;

import kotlin.jvm.functions.Function0;

public final class SingleInstanceRetryAction implements Function0 {

    public final int mode;
    public final WebJsInterface owner;

    public SingleInstanceRetryAction(WebJsInterface owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Each branch makes the same call, so the result never depends on mode, and invoke always
        // returns null.
        switch (mode) {
            case 0:
                WebViewSingleInstanceActivity.sendRefreshDress(owner.owner);
                break;
            case 1:
                WebViewSingleInstanceActivity.sendRefreshDress(owner.owner);
                break;
            default:
                WebViewSingleInstanceActivity.sendRefreshDress(owner.owner);
                break;
        }
        return null;
    }
}
