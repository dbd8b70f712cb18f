/*
 * Initializes SoLoader with the merged native library mapping when the application's base context
 * is attached. A failure is printed and recorded as a breadcrumb, and startup continues.
 */
package cybemex.project.common.bridge;

import android.content.Context;

import cn.sytarex.service.SytarexApplication;

import com.garteria.CrashBreadcrumb;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

public class RNBaseApplication extends SytarexApplication {

    @Override
    public void attachBaseContext(Context base) {
        // The superclass call runs first so the base context is in place before SoLoader.init
        // receives this application as its Context.
        super.attachBaseContext(base);
        // Register the merged .so mapping with SoLoader before initializing it.
        try {
            OpenSourceMergedSoMapping mapping = OpenSourceMergedSoMapping.INSTANCE;
            SoLoader.init(this, mapping);
        } catch (Exception e) {
            e.printStackTrace();
            // The inner catch swallows any Throwable from breadcrumb recording, so a reporting
            // failure cannot escape attachBaseContext.
            try { CrashBreadcrumb.recordBreadcrumb("SoLoader.init FAILED: " + e); } catch (Throwable ignored) {}
        }
    }
}
