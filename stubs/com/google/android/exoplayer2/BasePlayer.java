// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): the
// shared player base. It keeps the media and play-when-ready flag it is handed; there is no decoder
// here, so the state stays STATE_IDLE, nothing plays and no event is sent.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public abstract class BasePlayer implements Player {
    public boolean playWhenReady;
    public MediaItem mediaItem;
    public MediaSource mediaSource;
    public long startPositionMs;
    public boolean released;

    @Override
    public void l(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /** setMediaItem(mediaItem, startPositionMs) */
    public void Z(MediaItem mediaItem, long startPositionMs) {
        this.mediaItem = mediaItem;
        this.mediaSource = null;
        this.startPositionMs = startPositionMs;
    }

    /** getCurrentMediaItemIndex */
    public int O() {
        return 0;
    }

    /** seekTo(positionMs, ..., mediaItemIndex, seekCommand): keeps the position asked for. */
    public void Y(long positionMs, boolean isRepeatingCurrentItem, int mediaItemIndex, int seekCommand) {
        startPositionMs = positionMs;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
        released = true;
    }

    @Override
    public long getCurrentPosition() {
        return startPositionMs;
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public int getPlaybackState() {
        return STATE_IDLE;
    }
}
