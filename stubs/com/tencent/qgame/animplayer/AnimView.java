// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, an animation video renderer that no
// registry serves, not rebuilt here): the animation view, a plain empty FrameLayout. It decodes no
// video: every startPlay ends at once in the listener's onFailed, so the caller moves on.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;

import java.io.File;

public class AnimView extends FrameLayout {
    /** The error type reported when a video can't be decoded. */
    public static final int ERROR_TYPE_DECODE = 10003;

    private IAnimListener animListener;
    private IFetchResource fetchResource;
    private int fps;
    private int playLoop = 1;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        animListener = listener;
    }

    public void setFetchResource(IFetchResource resource) {
        fetchResource = resource;
    }

    public void setLoop(int playLoop) {
        this.playLoop = playLoop;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        fail("no VAP decoder for " + assetsPath);
    }

    public void startPlay(File file) {
        fail("no VAP decoder for " + file);
    }

    public void stopPlay() {
    }

    public boolean isRunning() {
        return false;
    }

    private void fail(String message) {
        if (animListener != null) animListener.onFailed(ERROR_TYPE_DECODE, message);
    }
}
