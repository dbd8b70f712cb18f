/*
 * Contract for a video player view that callers drive by video id: load or start a video, play,
 * pause, seek, stop, reset and release it. Position, duration and state changes are pushed to a
 * YouTubeListener.
 */
package cybemex.project.voice.video.base;

import android.view.View;

import java.util.Map;

import cybemex.project.voice.video.VoiceRoomWebChromeClient;

public interface VideoBaseView {

    /**
     * Shared set of states that implementations report. ExoPlayerVideoView reports NONE for an
     * idle player.
     */
    enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, NONE
    }

    // 标记是否已经开始播放
    boolean isPlaybackStarted();

    void seekTo(double second);

    boolean isAvailable();

    void setWebChromeClient(VoiceRoomWebChromeClient mWebChromeClient);

    void startProgressUpdates();

    void matchParent();

    void startPlayback(String videoId);

    void loadVideoAt(String videoId, float startSeconds);

    void reset();

    Long getPlayIndex();

    STATE getPlayerState();

    void getVideoData();

    String getVideoId();

    String getVideoSource();

    View getVideoView();

    void pause();

    void play();

    void setHttpHeaders(Map<String, String> headers);

    void setPlayIndex(Long playIndex);

    void setYouTubeListener(YouTubeListener listener);

    void release();

    void stop();
}
