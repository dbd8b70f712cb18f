// Stand-in for SoLoader (com.facebook.soloader), the loader of the native libraries that React
// Native's core is built from. Those libraries exist for Android's ABIs only and a JVM host can't
// load them, so this loader loads nothing: it keeps the context and the library names it is handed.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class SoLoader {
    static Context sApplicationContext;
    static final Set<String> sLoadedLibraries = new HashSet<>();

    public static void init(Context context, ExternalSoMapping externalSoMapping) throws IOException {
        sApplicationContext = context;
    }

    public static void init(Context context, boolean nativeExopackage) {
        sApplicationContext = context;
    }

    /** True when the library is named for the first time, as the real loader answers for a library it loads now. */
    public static synchronized boolean loadLibrary(String shortName) {
        return sLoadedLibraries.add(shortName);
    }
}
