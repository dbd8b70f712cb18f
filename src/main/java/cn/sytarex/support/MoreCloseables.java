package cn.sytarex.support;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;

public class MoreCloseables {


    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable,String TAG) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A null or empty TAG suppresses the warning. Only IOException is caught, so
                // runtime exceptions from close reach the caller.
                if (!TextUtils.isEmpty(TAG)) {
                    Log.w(TAG, "Error on close.", e);
                }
            }
        }
    }

    /**
     * Consumes the <code>HttpEntity</code> content. Ignores any
     * <code>SocketException</code>.
     */
    public static void consumeQuietly(HttpEntity entity) {
        if (entity == null) return;
        try {
            // A SocketException is swallowed silently. Every other Throwable, errors included, is
            // logged and swallowed too, so this never throws.
            entity.consumeContent();
        } catch (SocketException e) {
            // ignore
        } catch (Throwable e) {
            if (!TextUtils.isEmpty("UpgradeService")) Log.w("UpgradeService", "Error on consumeContent.", e);
        }
    }

    /**
     * Aborts the <code>HttpGet</code>, ignoring any exceptions. Doesn't do
     * anything if given a null <code>HttpGet</code> instance.
     */
    public static void abortQuietly(HttpGet get) {
        if (get == null) return;
        try {
            // Every Throwable is caught here, so aborting never throws to the caller.
            get.abort();
        } catch (Throwable e) {
            if (!TextUtils.isEmpty("UpgradeService")) {
                Log.w("UpgradeService", "Error on abort.", e);
            }
        }
    }
}
