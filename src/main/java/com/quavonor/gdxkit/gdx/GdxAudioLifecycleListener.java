package com.quavonor.gdxkit.gdx;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidMusic;

import java.util.ArrayList;

class GdxAudioLifecycleListener implements LifecycleListener {
    final GdxAttach attach;

    public GdxAudioLifecycleListener(GdxAttach attach) {
        this.attach = attach;
    }

    @Override
    public final void dispose() {
        // Release every music track, then the sound pool.
        AndroidAudio audio = attach.audio;
        // A null a means there is no sound pool, so there is nothing to release or pause.
        if (audio.a == null) {
            return;
        }
        // Iterate over a copy of the track list.
        synchronized (audio.b) {
            ArrayList<AndroidMusic> copy = new ArrayList<>(audio.b);
            for (AndroidMusic music : copy) {
                music.dispose();
            }
        }
        audio.a.release();
    }

    @Override
    public final void pause() {
        // Pause playing tracks and remember which ones were playing, then pause the sound pool.
        AndroidAudio audio = attach.audio;
        if (audio.a == null) {
            return;
        }
        synchronized (audio.b) {
            for (AndroidMusic music : audio.b) {
                if (music.isPlaying()) {
                    music.pause();
                    // b marks the tracks this pause stopped. resume() in this class does not read
                    // it.
                    music.b = true;
                } else {
                    music.b = false;
                }
            }
        }
        // autoPause pauses every active SoundPool stream.
        audio.a.autoPause();
    }

    @Override
    public final void resume() {
    }
}
