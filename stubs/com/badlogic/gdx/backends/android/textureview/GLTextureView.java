// Stand-in for the GLTextureView of the texture-view backend for libGDX (a renderer that no registry
// serves, not rebuilt here), with the member names its callers use (the short form of a shrunk
// build). It has no GL thread: a queued event runs at once, and the thread never counts as stuck.
package com.badlogic.gdx.backends.android.textureview;

import android.content.Context;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLTextureView extends TextureView {
    /** Whether the GL thread failed to exit in time. */
    public boolean a;

    public GLTextureView(Context context) {
        super(context);
    }

    /** Queues an event for the GL thread. */
    public void d(Runnable event) {
        event.run();
    }

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }
}
