/*
 * Function0 factory whose invoke returns an object chosen by kind: null for 0, a
 * ClearableSynchronizedPool for 1, an ImageFormatChecker for 2, and a synchronized pool for any
 * other value.
 */
package unnamed;

import androidx.core.util.Pools;

import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imageutils.BitmapUtil;
import com.facebook.react.common.ClearableSynchronizedPool;
import com.facebook.react.uimanager.YogaNodePool;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import cybemex.project.common.web.WebViewSingleInstanceActivity;

public final class PoolFactory implements Function0 {
    // selects which object invoke() creates
    public final int kind;

    public PoolFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return null;
            case 1:
                Object obj = YogaNodePool.a;
                return new ClearableSynchronizedPool();
            case 2:
                return new ImageFormatChecker();
            default:
                Lazy lazy = BitmapUtil.a;
                // The pool keeps at most 12 released objects.
                return new Pools.SynchronizedPool(12);
        }
    }

    /**
     * The activity argument is not stored and kind is fixed at 0, so invoke on an instance built
     * this way always returns null.
     */
    public PoolFactory(WebViewSingleInstanceActivity webViewSingleInstanceActivity) {
        this.kind = 0;
    }
}
