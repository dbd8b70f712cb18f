package cybemex.project.common.web;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin Function0 whose invoke sends the dress refresh for callback.activity and returns null,
 * whatever caseIndex holds.
 */
public final class WebViewPostLoadAction implements Function0 {
    public final int caseIndex;
    public final WebViewJsBridge callback;

    public WebViewPostLoadAction(WebViewJsBridge webViewActivity$3, int i) {
        this.caseIndex = i;
        this.callback = webViewActivity$3;
    }

    @Override
    public final Object invoke() {
        WebViewActivity.sendRefreshDress(this.callback.activity);
        return null;
    }
}
