// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): the
// renderers factory, of which the code sets the decoder fallback.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public final Context context;
    /** enableDecoderFallback */
    public boolean c;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
