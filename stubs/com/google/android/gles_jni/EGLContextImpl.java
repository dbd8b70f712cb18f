// Stand-in for the EGL context of Android's OpenGL ES bindings (com.google.android.gles_jni), which
// EGL10 creates as its EGL_NO_CONTEXT. The platform's context holds the device's GL (GLImpl, native
// code that a JVM host lacks; its class initialiser fails there), and a GL driver is not rebuilt:
// this context has no GL. See javax.microedition.khronos.egl.EGLContext in stubs/.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
