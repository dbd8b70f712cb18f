package com.quavonor.gdxkit.gdx;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidMusic;
import com.badlogic.gdx.backends.android.GdxBackendAccess;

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
        // A null soundPool means there is no sound pool, so there is nothing to release or pause.
        if (GdxBackendAccess.soundPool(audio) == null) {
            return;
        }
        // Iterate over a copy of the track list.
        synchronized (GdxBackendAccess.musics(audio)) {
            ArrayList<AndroidMusic> copy = new ArrayList<>(GdxBackendAccess.musics(audio));
            for (AndroidMusic music : copy) {
                music.dispose();
            }
        }
        GdxBackendAccess.soundPool(audio).release();
    }

    @Override
    public final void pause() {
        // Pause playing tracks and remember which ones were playing, then pause the sound pool.
        AndroidAudio audio = attach.audio;
        if (GdxBackendAccess.soundPool(audio) == null) {
            return;
        }
        synchronized (GdxBackendAccess.musics(audio)) {
            for (AndroidMusic music : GdxBackendAccess.musics(audio)) {
                if (music.isPlaying()) {
                    music.pause();
                    // wasPlaying marks the tracks this pause stopped. resume() in this class does not read
                    // it.
                    GdxBackendAccess.setWasPlaying(music, true);
                } else {
                    GdxBackendAccess.setWasPlaying(music, false);
                }
            }
        }
        // autoPause pauses every active SoundPool stream.
        GdxBackendAccess.soundPool(audio).autoPause();
    }

    @Override
    public final void resume() {
    }
}
