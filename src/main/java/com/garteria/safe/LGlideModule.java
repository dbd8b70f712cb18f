/*
 * Configures Glide for the whole app: default decode options, fixed-size memory, bitmap-pool and
 * disk caches, a global failure listener, and an OkHttp-backed loader for GlideUrl streams.
 * applyOptions stores the application context, and the disk cache factory puts the built
 * DiskLruCacheWrapper into a static field. When a load fails and every root cause message mentions
 * setDataSource, the listener queues a task on the single-thread executor. That task deletes the
 * URL's disk entries, keyed by UrlOnlyKey with and without the app-version signature, and
 * pendingDeletes throttles it per URL. registerComponents builds an OkHttpClient with a custom
 * trust manager and the platform hostname verifier, and swaps it in for GlideUrl loads.
 */
package com.garteria.safe;

import android.content.Context;

import com.garteria.PLog;
import com.garteria.transport.EasyX509TrustManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import unnamed.LogStringUtils;

/**
 * Glide's annotation processor picks up this module; its static fields are shared between the
 * listener callback, the disk cache factory and the background deletion task.
 */
@GlideModule
public class LGlideModule extends AppGlideModule {

    // 只保存 url -> lastDeleteTime
    public static final ConcurrentHashMap<String, Long> pendingDeletes = new ConcurrentHashMap<>();

    /**
     * A single worker runs cache deletions one at a time in submission order, off the thread that
     * reported the failure.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Null until Glide first builds its disk cache through the factory below; volatile so the
     * executor thread sees that assignment.
     */
    public static volatile DiskLruCacheWrapper diskCache;

    /**
     * Read by the disk cache factory, the failure listener and the deletion task, which needs it
     * for the version signature.
     */
    public static Context appContext;

    /**
     * Glide calls this while building its singleton; no disk work happens here, because the
     * factory defers cache creation until Glide first needs it.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // Taking the application context keeps this static reference tied to the app's lifetime
        // rather than to whatever context was passed in.
        appContext = context.getApplicationContext();

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, though it is only a
        // preference; a TARGET_FRAME of -1 is the video decoder's default-frame value, not a
        // timestamp.
        RequestOptions requestOptions =
                new RequestOptions()

                        // 更省内存
                        .format(DecodeFormat.PREFER_RGB_565)

                        .set(
                                VideoDecoder.TARGET_FRAME,
                                -1L
                        );

        // Every request starts from these options unless it overrides them; the caches set next
        // have fixed byte budgets, e.g. 20 * 1024 * 1024 = 20,971,520 bytes for memory and 28 MB
        // for the bitmap pool.
        builder.setDefaultRequestOptions(requestOptions);

        // memory cache
        builder.setMemoryCache(
                new LruResourceCache(
                        20 * 1024 * 1024
                ));

        // bitmap pool
        builder.setBitmapPool(
                new LruBitmapPool(
                        28 * 1024 * 1024
                ));

        // disk cache
        builder.setDiskCache(new DiskCache.Factory() {

            // Glide calls this lazily on first disk cache use; returning null makes Glide run with
            // no disk cache instead of failing.
            @Override
            public DiskCache build() {

                // Guarded so the factory does not throw when the context has not been stored yet.
                File cacheDir =
                        appContext == null
                                ? null
                                : appContext.getCacheDir();

                if (cacheDir == null) {
                    return null;
                }

                // Matches the directory name Glide's own default factory uses.
                File glideDir =
                        new File(
                                cacheDir,
                                "image_manager_disk_cache"
                        );

                // The cast is needed because create returns the DiskCache interface; deletion
                // tasks can act only after this assignment. The cap is 250 * 1024 * 1024 =
                // 262,144,000 bytes.
                diskCache =
                        (DiskLruCacheWrapper) DiskLruCacheWrapper.create(
                                glideDir,
                                250 * 1024 * 1024
                        );

                return diskCache;
            }
        });

        // listener
        RequestListener<Object> requestListener =
                new RequestListener<Object>() {

                    // Runs for every failed request app-wide: it may queue one cache deletion and
                    // always logs a summary, then returns false so the request's own error
                    // handling still runs.
                    @Override
                    public boolean onLoadFailed(
                            GlideException e,
                            Object model,
                            Target target,
                            boolean isFirstResource) {

                        // Computed once and reused in the log line, so the log shows why a
                        // deletion was or was not queued.
                        boolean onlyVideoNoise =
                                isVideoNoise(e);

                        // Set when a deletion task is queued, not when it finishes.
                        boolean cleaned = false;

                        // A context is needed for the version signature the task builds, and a
                        // model is needed to derive the URL.
                        if (onlyVideoNoise
                                && appContext != null
                                && model != null
                                && isVideoNoise(e)) {

                            String url = null;

                            // Only GlideUrl and String models yield a URL; any other model type
                            // leaves url null, and nothing is queued.
                            if (model instanceof GlideUrl) {

                                url =
                                        ((GlideUrl) model).toStringUrl();

                            } else if (model instanceof String) {

                                url =
                                        (String) model;
                            }

                            if (url != null) {

                                long now =
                                        System.currentTimeMillis();

                                Long last =
                                        pendingDeletes.get(url);

                                // Example: with last = 1,000,000 ms, a failure at 1,200,000 is
                                // 200,000 ms later, under the 300,000 ms window, so nothing is
                                // queued; a failure at 1,300,000 or later passes.
                                boolean canDelete =
                                        last == null
                                                ||
                                                now - last >= 5 * 60 * 1000L;

                                if (canDelete) {

                                    // At 512 entries the map is emptied rather than trimmed, which
                                    // resets the five-minute window for every URL.
                                    if (pendingDeletes.size() >= 512) {
                                        pendingDeletes.clear();
                                    }

                                    // Recorded before the task runs, so a second failure for the
                                    // same URL within the window is throttled even while the first
                                    // deletion is still queued.
                                    pendingDeletes.put(url, now);

                                    // Effectively final copy for the anonymous Runnable to
                                    // capture.
                                    final String deleteUrl = url;

                                    executor.execute(
                                            new Runnable() {

                                                @Override
                                                public void run() {

                                                    try {

                                                        // Read once into a local so the null check and both
                                                        // deletes use the same instance.
                                                        DiskLruCacheWrapper cache =
                                                                diskCache;

                                                        // The throttle entry is already stored, so a URL
                                                        // skipped here is not queued again for five minutes.
                                                        if (cache == null) {

                                                            PLog.logInfo(
                                                                    "LGlideModule",
                                                                    "[glide] disk cache not ready, skip delete " + deleteUrl
                                                            );

                                                            return;
                                                        }

                                                        // The wrapper derives the entry name from the key's
                                                        // digest, so this removes the entry whose digest
                                                        // comes from the URL bytes alone.
                                                        Key keyNoSig =
                                                                new UrlOnlyKey(
                                                                        deleteUrl,
                                                                        null
                                                                );

                                                        cache.delete(
                                                                keyNoSig
                                                        );

                                                        // The second key appends the app-version signature's
                                                        // digest bytes after the URL bytes, which targets an
                                                        // entry written with that signature.
                                                        Key keyWithSig =
                                                                new UrlOnlyKey(
                                                                        deleteUrl,
                                                                        ApplicationVersionSignature.obtain(
                                                                                appContext
                                                                        )
                                                                );

                                                        cache.delete(
                                                                keyWithSig
                                                        );

                                                        PLog.logInfo(
                                                                "LGlideModule",
                                                                "[glide] delete cache entry " + deleteUrl
                                                        );

                                                    } catch (Throwable t) {

                                                        // Every Throwable is caught and logged, so a failing
                                                        // delete does not propagate out of the task.
                                                        LogStringUtils.debugLogThrowable(
                                                                "[glide] clean cache failed: ",
                                                                "LGlideModule",
                                                                t
                                                        );
                                                    }
                                                }
                                            }
                                    );

                                    cleaned = true;
                                }
                            }
                        }

                        StringBuilder log =
                                new StringBuilder();

                        // Produces e.g. "[glide] FAIL <model> cleaned=true onlyVideoNoise=true
                        // cause=", followed by the reason.
                        log.append("[glide] FAIL ")
                                .append(model)
                                .append(" cleaned=")
                                .append(cleaned)
                                .append(" onlyVideoNoise=")
                                .append(onlyVideoNoise)
                                .append(" cause=");

                        // Stays unknown only when no exception was passed.
                        String reason =
                                "unknown";

                        if (e != null) {

                            StringBuilder causes =
                                    new StringBuilder();

                            // appendCauses skips setDataSource messages, so if every cause is of
                            // that kind the buffer stays empty; the code then tries root causes,
                            // filtered the same way, and finally the exception's own message.
                            appendCauses(
                                    e.getCauses(),
                                    causes
                            );

                            if (causes.length() == 0) {
                                appendCauses(
                                        e.getRootCauses(),
                                        causes
                                );
                            }

                            if (causes.length() == 0) {
                                // If the message is null, the builder appends the text null.
                                causes.append(
                                        e.getMessage()
                                );
                            }

                            reason =
                                    causes.toString();
                        }

                        LogStringUtils.appendAndLog(
                                log,
                                reason,
                                "LGlideModule"
                        );

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Object resource,
                            Object model,
                            Target target,
                            DataSource dataSource,
                            boolean isFirstResource) {

                        // Success needs no handling here; returning false lets the target receive
                        // the resource as usual.
                        return false;
                    }
                };

        // Registered globally, so it sees failures from every request made through this Glide
        // instance.
        builder.addGlobalRequestListener(requestListener);
    }

    /**
     * True only for a non-null exception with at least one root cause whose every message contains
     * setDataSource; a null message becomes the text "null" and fails the check. Example: messages
     * "setDataSource failed" and "timeout" give false at the second one.
     */
    public static boolean isVideoNoise(
            GlideException e) {

        if (e == null) {
            return false;
        }

        List<Throwable> rootCauses =
                e.getRootCauses();


        if (
                rootCauses == null
                        ||
                        rootCauses.isEmpty()) {

            return false;
        }

        for (
                Throwable t : rootCauses) {

            String msg =
                    String.valueOf(
                            t.getMessage()
                    );

            if (!msg.contains(
                    "setDataSource"
            )) {

                return false;
            }
        }

        return true;
    }

    /**
     * Appends each non-null cause's toString followed by "; " unless its message contains
     * setDataSource; a null list leaves sb unchanged. Elements are cast to Throwable, so the list
     * must hold only throwables.
     */
    public static void appendCauses(
            List<?> causes,
            StringBuilder sb) {

        if (causes == null) {
            return;
        }

        for (
                Object t : causes) {

            if (t == null) {
                continue;
            }

            String msg =
                    String.valueOf(
                            ((Throwable) t)
                                    .getMessage()
                    );

            if (msg.contains(
                    "setDataSource"
            )) {
                continue;
            }

            sb.append(t)
                    .append("; ");
        }
    }

    /**
     * Runs after applyOptions while Glide registers loaders; any failure building the client is
     * rethrown unchecked and propagates out of Glide's setup.
     */
    @Override
    public void registerComponents(
            Context context,
            Glide glide,
            Registry registry) {

        OkHttpClient okHttpClient;

        try {

            // The same trust manager instance goes to both the SSL context and OkHttp, which needs
            // the X509TrustManager alongside the socket factory.
            TrustManager[] tm =
                    new TrustManager[]{
                            new EasyX509TrustManager()
                    };

            SSLContext sc =
                    SSLContext.getInstance("SSL");

            // Wires in the single trust manager and a fresh SecureRandom; getInstance or init may
            // throw, and the catch below handles it.
            sc.init(
                    null,
                    tm,
                    new SecureRandom()
            );

            SSLSocketFactory sslSocketFactory =
                    sc.getSocketFactory();

            OkHttpClient.Builder builder =
                    new OkHttpClient.Builder();

            builder.sslSocketFactory(
                    sslSocketFactory,
                    (EasyX509TrustManager) tm[0]
            );

            // Each check calls the platform's current default verifier at verify time, so it uses
            // whatever default is installed then rather than one captured at build time.
            builder.hostnameVerifier(
                    new HostnameVerifier() {

                        @Override
                        public boolean verify(
                                String hostname,
                                SSLSession session) {

                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(
                                    hostname,
                                    session
                            );
                        }
                    }
            );

            // Connect, read and write each time out after 30 seconds.
            builder.connectTimeout(
                    30,
                    TimeUnit.SECONDS
            );

            builder.readTimeout(
                    30,
                    TimeUnit.SECONDS
            );

            builder.writeTimeout(
                    30,
                    TimeUnit.SECONDS
            );

            okHttpClient =
                    builder.build();

        } catch (Exception e) {

            throw new RuntimeException(e);
        }

        // The qualified name points at this package's loader, not at the integration library's
        // class of the same simple name.
        com.garteria.safe.OkHttpUrlLoader.Factory factory = 
                new com.garteria.safe.OkHttpUrlLoader.Factory(okHttpClient);

        // replace removes every loader registered for GlideUrl to InputStream and installs this
        // one, so all network image loads go through this client.
        registry.replace(GlideUrl.class, InputStream.class, factory);
    }

    // 只按 URL删除
    public static final class UrlOnlyKey
            implements Key {

        /**
         * Must not be null, because the digest, equals and hashCode all dereference it.
         */
        public final String url;

        /**
         * May be null; when present, its digest bytes follow the URL bytes.
         */
        public final Key signature;

        public UrlOnlyKey(
                String url,
                Key signature) {

            this.url = url;
            this.signature = signature;
        }

        /**
         * Feeds the URL in Key.CHARSET (UTF-8), then the signature's bytes; the disk cache turns
         * this digest into the entry name, so keys with equal bytes name the same entry.
         */
        @Override
        public void updateDiskCacheKey(
                MessageDigest messageDigest) {

            messageDigest.update(
                    url.getBytes(
                            CHARSET
                    )
            );

            if (signature != null) {

                signature.updateDiskCacheKey(
                        messageDigest
                );
            }
        }

        /**
         * Equal when the URLs match and the signatures are either both null or equal, mirroring
         * the bytes the digest uses.
         */
        @Override
        public boolean equals(
                Object o) {

            if (this == o) {
                return true;
            }

            if (!(o instanceof UrlOnlyKey)) {
                return false;
            }

            UrlOnlyKey other =
                    (UrlOnlyKey) o;

            return url.equals(
                    other.url
            )
                    &&
                    (
                            signature == null
                                    ?
                                    other.signature == null
                                    :
                                    signature.equals(
                                            other.signature
                                    )
                    );
        }

        /**
         * Combines both fields as equals does, counting a null signature as 0, so equal keys
         * always hash equally.
         */
        @Override
        public int hashCode() {

            int result =
                    url.hashCode();

            result =
                    31 * result
                            +
                            (
                                    signature == null
                                            ?
                                            0
                                            :
                                            signature.hashCode()
                            );

            return result;
        }
    }
}
