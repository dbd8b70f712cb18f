// Stand-in for the GLES 2.0 GLTextureView of the texture-view backend for libGDX (a renderer that no
// registry serves, not rebuilt here), with the member names its callers use (the short form of a
// shrunk build): pausing and resuming a GL thread that it does not have.
package com.badlogic.gdx.backends.android.textureview;

import android.content.Context;

public class GLTextureView20 extends GLTextureView {
    public GLTextureView20(Context context) {
        super(context);
    }

    /** Pauses rendering. */
    public void b() {
    }

    /** Resumes rendering. */
    public void c() {
    }
}
