/*
 * Supplies a fresh object on every get call, chosen by type. Type 0 gives a listening executor
 * over a new single thread, type 1 a random session ID string, and any other value a new
 * DefaultLoadControl.
 */
package unnamed;

import android.util.Base64;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.analytics.DefaultPlaybackSessionManager;
import com.google.android.exoplayer2.upstream.DataSourceBitmapLoader;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

public final class DefaultServiceSupplier implements Supplier {
    public final int type;

    public DefaultServiceSupplier(int i) {
        this.type = i;
    }

    @Override
    public final Object get() {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                // Random session id, URL-safe Base64 without line wrapping
                byte[] bytes = new byte[12];
                DefaultPlaybackSessionManager.RANDOM.nextBytes(bytes);
                // Twelve bytes split evenly into 3-byte groups, so the encoded string is always 16
                // characters with no padding.
                return Base64.encodeToString(bytes, 10);
            }
            return new DefaultLoadControl();
        }
        Supplier supplier = DataSourceBitmapLoader.DEFAULT_EXECUTOR_SERVICE;
        // Each call starts a new single-thread executor; whoever receives it owns that thread and
        // has to shut it down.
        return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
    }
}
