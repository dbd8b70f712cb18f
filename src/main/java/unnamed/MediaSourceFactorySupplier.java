/*
 * Supplies a media source factory on demand by building it through
 * DefaultMediaSourceFactory.newInstance from a stored factory class and data source factory.
 */
package unnamed;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.common.base.Supplier;

public final class MediaSourceFactorySupplier implements Supplier {
    public final int type;
    public final Class factoryClass;
    /**
     * The constructor takes a DefaultDataSource.Factory, but the field keeps it as the wider
     * DataSource.Factory that newInstance is called with.
     */
    public final DataSource.Factory dataSourceFactory;

    public MediaSourceFactorySupplier(Class cls, DefaultDataSource.Factory factory, int i) {
        this.type = i;
        this.factoryClass = cls;
        this.dataSourceFactory = factory;
    }

    @Override
    public final Object get() {
        // Every type value makes the same call with the same stored arguments, so each get builds
        // a new factory from factoryClass and dataSourceFactory.
        switch (this.type) {
            case 0:
                return DefaultMediaSourceFactory.newInstance(this.factoryClass, this.dataSourceFactory);
            case 1:
                return DefaultMediaSourceFactory.newInstance(this.factoryClass, this.dataSourceFactory);
            default:
                return DefaultMediaSourceFactory.newInstance(this.factoryClass, this.dataSourceFactory);
        }
    }
}
