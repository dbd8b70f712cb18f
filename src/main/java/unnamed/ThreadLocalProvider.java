/*
 * ThreadLocal whose initial value comes from the supplier, which is called lazily on a thread's
 * first get or after remove.
 */
package unnamed;

import androidx.emoji2.text.flatbuffer.ValueSupplier;

public final class ThreadLocalProvider extends ThreadLocal {
    public final ValueSupplier provider;

    public ThreadLocalProvider(ValueSupplier provider) {
        this.provider = provider;
    }

    @Override
    public final Object initialValue() {
        return provider.get();
    }
}
