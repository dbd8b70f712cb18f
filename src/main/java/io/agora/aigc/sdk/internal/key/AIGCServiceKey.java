/*
 * Static wrapper that loads the same native library and forwards init and destroy to native
 * methods.
 */
package io.agora.aigc.sdk.internal.key;

public class AIGCServiceKey {

    static {
        System.loadLibrary("agora-aigc-service-sdk");
    }

    public static void init() {
        nativeInit();
    }

    public static void destroy() {
        nativeDestroy();
    }

    private static native void nativeInit();

    private static native void nativeDestroy();

}
