// Stand-in for ExoPlayer 2 (a media player, served only outside the registries reached here, not
// rebuilt), with the member names its callers use (some in the short form of a shrunk build): the
// player interface and its listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.video.VideoSize;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void prepare();

    void stop();

    void release();

    long getCurrentPosition();

    long getDuration();

    int getPlaybackState();

    boolean isPlaying();

    /** setPlayWhenReady */
    void l(boolean playWhenReady);

    /** The player's events; this player sends none. */
    interface Listener {
        default void onPlaybackStateChanged(int state) {
        }

        /** onPlaybackStateChanged */
        default void E(int state) {
        }

        default void onPlayerError(PlaybackException error) {
        }

        /** onPlayerError */
        default void X(PlaybackException error) {
        }

        /** onIsLoadingChanged */
        default void W(boolean isLoading) {
        }

        /** onPlayWhenReadyChanged */
        default void Z(int reason, boolean playWhenReady) {
        }

        /** onIsPlayingChanged */
        default void i0(boolean isPlaying) {
        }

        default void onTimelineChanged(Timeline timeline, int reason) {
        }

        default void onMetadata(Metadata metadata) {
        }

        default void onVideoSizeChanged(VideoSize videoSize) {
        }
    }
}
