/*
 * Kotlin Function0 that, when invoked, returns the result of one of three static ReadableNativeMap
 * methods applied to the stored map: a for mode 0, c for mode 1 and d for any other mode.
 */
package unnamed;

import com.facebook.react.bridge.ReadableNativeMap;

import kotlin.jvm.functions.Function0;

public final class NativeMapSupplier implements Function0 {
    public final int mode;
    public final ReadableNativeMap map;

    public NativeMapSupplier(ReadableNativeMap map, int mode) {
        this.mode = mode;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return ReadableNativeMap.a(map);
            case 1:
                return ReadableNativeMap.c(map);
            default:
                return ReadableNativeMap.d(map);
        }
    }
}
