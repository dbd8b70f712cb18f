/*
 * Supplies ExoPlayer building blocks on demand, with one kind per instance: a renderers factory, a
 * media source factory, a track selector or a shared bandwidth meter. Kinds 0 to 2 build a new
 * object from the stored context on every get call. The last kind hands back the same meter after
 * it is first created.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.common.base.Supplier;

public final class ExoPlayerComponentSupplier implements Supplier {

    public final int kind;
    public final Context context;

    public ExoPlayerComponentSupplier(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new DefaultRenderersFactory(this.context);
            case 1: {
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // The media source factory combines a data source factory built from the stored
                // context with the default extractors factory.
                DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this.context);
                return new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);
            }
            case 2:
                return new DefaultTrackSelector(this.context);
            default: {
                // shared bandwidth meter, created once
                DefaultBandwidthMeter meter;
                // Locking on the class object means that two threads calling get at once create
                // only one meter; the second thread finds the field already set.
                synchronized (DefaultBandwidthMeter.class) {
                    if (DefaultBandwidthMeter.t == null) {
                        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(this.context);
                        // The builder is made from this instance's context, so the first caller's
                        // settings fix the meter for every later caller.
                        DefaultBandwidthMeter.t = new DefaultBandwidthMeter(builder.a, builder.b, builder.c, builder.d, builder.e);
                    }
                    meter = DefaultBandwidthMeter.t;
                }
                return meter;
            }
        }
    }
}
