/*
 * No-argument Kotlin callback that runs LitePlayerActivity.animateExpand on the stored view each
 * time it is invoked, then returns null.
 */
package cybemex.liteVideo.activity;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class LitePlayerAdapterUnitCallback implements Function0 {
    public final LitePlayerActivity$MyPagerAdapter$2 adapterHolder;
    public final View view;

    public LitePlayerAdapterUnitCallback(LitePlayerActivity$MyPagerAdapter$2 adapterHolder, View view) {
        this.adapterHolder = adapterHolder;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        LitePlayerActivity litePlayerActivity = adapterHolder.this$1.this$0;
        LitePlayerActivity.animateExpand(view);
        return null;
    }
}
