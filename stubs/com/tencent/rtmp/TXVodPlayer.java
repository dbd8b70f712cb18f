// Stand-in for the Tencent LiteAV video-on-demand player (a video player, not served here and not
// rebuilt): the player. It keeps its settings, view, listener and the URL it is handed; with no
// decoder here, startVodPlay answers -1, nothing plays and no event is sent.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Context context;
    public ITXVodPlayListener listener;
    public TXVodPlayConfig config;
    public TXCloudVideoView playerView;
    public String url;
    public int renderMode;
    public int renderRotation;
    public boolean autoPlay = true;
    public boolean requestAudioFocus = true;
    public boolean mute;
    public float startTime;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRequestAudioFocus(boolean request) {
        requestAudioFocus = request;
    }

    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int startVodPlay(String url) {
        this.url = url;
        return -1;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public int seek(float seconds) {
        return -1;
    }

    public int seek(int seconds) {
        return -1;
    }

    public boolean isPlaying() {
        return false;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }
}
