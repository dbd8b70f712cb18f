/*
 * Defers a read of a ReadableNativeArray until invoke is called. Mode 0 returns
 * ReadableNativeArray.a of the array, and any other mode returns ReadableNativeArray.c.
 */
package unnamed;

import com.facebook.react.bridge.ReadableNativeArray;

import kotlin.jvm.functions.Function0;

public final class ReadableArraySupplier implements Function0 {
    public final int mode;
    public final ReadableNativeArray array;

    public ReadableArraySupplier(int n, ReadableNativeArray readableNativeArray) {
        this.mode = n;
        this.array = readableNativeArray;
    }

    @Override
    public final Object invoke() {
        if (this.mode == 0) return ReadableNativeArray.a(this.array);
        return ReadableNativeArray.c(this.array);
    }
}
