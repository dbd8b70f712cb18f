// Stand-in for the EGL entry point of Android's OpenGL ES bindings (javax.microedition.khronos.egl.
// EGLContext). The platform's EGL (com.google.android.gles_jni.EGLImpl) is the device's GL driver,
// native code that a JVM host lacks (its class initialiser fails there), and a GL driver is not
// rebuilt. The EGL that getEGL answers here is one display with one OpenGL ES 2 config on which
// nothing is drawn: it answers the calls with which libGDX's AndroidGraphics checks for OpenGL ES 2
// (get the display, initialise it, choose a config, terminate), so that a libGDX game's GL view is
// created; it refuses every other call.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private static final EGLConfig CONFIG = new EGLConfig() {
    };
    private static final EGL EGL_INSTANCE = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetDisplay":
                        return DISPLAY;
                    case "eglInitialize":
                        // EGL 1.4
                        if (args[1] != null) {
                            ((int[]) args[1])[0] = 1;
                            ((int[]) args[1])[1] = 4;
                        }
                        return true;
                    case "eglChooseConfig":
                        EGLConfig[] configs = (EGLConfig[]) args[2];
                        if (configs != null && (int) args[3] > 0) {
                            configs[0] = CONFIG;
                        }
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglTerminate":
                        return true;
                    default:
                        throw new UnsupportedOperationException(method.getName() + ": no GL driver on this host");
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
