package cybemex.project.common.web;

import kotlin.jvm.functions.Function0;

public final class SingleInstanceRetryAction implements Function0 {

    public final int mode;
    public final WebViewSingleInstanceActivity$3 owner;

    public SingleInstanceRetryAction(WebViewSingleInstanceActivity$3 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                WebViewSingleInstanceActivity.sendRefreshDress(owner.activity);
                break;
            case 1:
                WebViewSingleInstanceActivity.sendRefreshDress(owner.activity);
                break;
            default:
                WebViewSingleInstanceActivity.sendRefreshDress(owner.activity);
                break;
        }
        return null;
    }
}
