package cybemex.project.common.web;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin Function0 whose invoke sends the dress refresh for callback.activity and returns null,
 * whatever caseIndex holds.
 */
public final class WebViewPostLoadAction implements Function0 {
    public final int caseIndex;
    public final WebViewJsBridge callback;

    public WebViewPostLoadAction(WebViewJsBridge bridge, int i) {
        this.caseIndex = i;
        this.callback = bridge;
    }

    @Override
    public final Object invoke() {
        WebViewActivity.sendRefreshDress(this.callback.activity);
        return null;
    }
}
