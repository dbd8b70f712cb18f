/*
 * Guava Supplier whose selector decides how the held object is read. Selector 0 treats it as a
 * Class and builds a MediaSource.Factory through its public no-argument constructor. Any other
 * value returns the object cast to DefaultRenderersFactory.
 */
package unnamed;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.base.Supplier;

public final class MediaSourceFactorySupplier2 implements Supplier {
    public final int selector;
    public final Object value;

    public MediaSourceFactorySupplier2(Object obj, int i) {
        this.selector = i;
        this.value = obj;
    }

    @Override
    public final Object get() {
        switch (this.selector) {
            case 0:
                Class cls = (Class) this.value;
                try {
                    return (MediaSource.Factory) cls.getConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            default:
                return (DefaultRenderersFactory) this.value;
        }
    }
}
