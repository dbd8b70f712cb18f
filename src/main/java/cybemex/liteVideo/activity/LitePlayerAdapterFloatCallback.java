/*
 * Kotlin one-argument callback that takes a Float fraction and passes it, with the stored view, to
 * LitePlayerActivity.setHeightByOffset, then returns null.
 */
package cybemex.liteVideo.activity;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class LitePlayerAdapterFloatCallback implements Function1 {
    public final LitePlayerActivity$MyPagerAdapter$2 adapterHolder;
    public final View view;

    public LitePlayerAdapterFloatCallback(LitePlayerActivity$MyPagerAdapter$2 adapterHolder, View view) {
        this.adapterHolder = adapterHolder;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Float argument throws ClassCastException, and a null one throws
        // NullPointerException on unboxing.
        float fraction = ((Float) obj).floatValue();
        LitePlayerActivity litePlayerActivity = adapterHolder.this$1.this$0;
        LitePlayerActivity.setHeightByOffset(view, fraction);
        return null;
    }
}
