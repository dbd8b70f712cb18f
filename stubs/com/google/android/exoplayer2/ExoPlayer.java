// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): the
// ExoPlayer interface and its builder.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    /** addListener */
    void L(Player.Listener listener);

    /** removeListener */
    void g(Player.Listener listener);

    /** setMediaSource(mediaSource, startPositionMs) */
    void c(MediaSource mediaSource, long startPositionMs);

    /** setMediaSource(mediaSource) */
    void V(MediaSource mediaSource);

    class Builder {
        public final Context context;
        /** renderersFactorySupplier */
        public Object c;
        /** buildCalled */
        public boolean r;

        public Builder(Context context) {
            this.context = context;
        }

        /** build */
        public ExoPlayer a() {
            r = true;
            return new SimpleExoPlayer(this);
        }
    }
}
