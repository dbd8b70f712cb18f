/*
 * Kotlin no-argument callback that asks the banner activity held by the bridge to refresh its
 * dress; every action value makes the same refreshDress call, and invoke returns null each time.
 */
package cybemex.project.common.web;

import kotlin.jvm.functions.Function0;

/**
 * Callback that refreshes the banner page; every {@code action} does the same.
 */
public final class BannerWebViewCallback implements Function0 {

    public final int action;
    public final BannerJsBridge owner;

    public BannerWebViewCallback(BannerJsBridge owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // The value of action does not change the outcome.
        switch (action) {
            case 0:
                BannerWebViewActivity.refreshDress(owner.owner);
                return null;
            case 1:
                BannerWebViewActivity.refreshDress(owner.owner);
                return null;
            default:
                BannerWebViewActivity.refreshDress(owner.owner);
                return null;
        }
    }
}
