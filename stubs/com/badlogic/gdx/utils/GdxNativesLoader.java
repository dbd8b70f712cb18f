// Stand-in for libGDX's GdxNativesLoader (com.badlogic.gdx.utils), the loader of libGDX's native
// library (its renderer's native part). The library that the app ships is built for Android's ABIs
// only, which a JVM host can't load, so this loader loads nothing.
package com.badlogic.gdx.utils;

public class GdxNativesLoader {
    public static synchronized void load() {
    }
}
