// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): the
// player. It keeps its listeners and media; see BasePlayer for what it does not do.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer extends BasePlayer implements ExoPlayer {
    public final CopyOnWriteArrayList<Player.Listener> listeners = new CopyOnWriteArrayList<>();

    SimpleExoPlayer(ExoPlayer.Builder builder) {
    }

    @Override
    public void L(Player.Listener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void g(Player.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void c(MediaSource mediaSource, long startPositionMs) {
        this.mediaSource = mediaSource;
        this.mediaItem = null;
        this.startPositionMs = startPositionMs;
    }

    @Override
    public void V(MediaSource mediaSource) {
        c(mediaSource, 0);
    }

    @Override
    public void release() {
        super.release();
        listeners.clear();
    }

    public static class Builder {
        private final ExoPlayer.Builder builder;

        public Builder(Context context) {
            builder = new ExoPlayer.Builder(context);
        }

        public SimpleExoPlayer build() {
            return (SimpleExoPlayer) builder.a();
        }
    }
}
