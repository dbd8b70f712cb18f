/*
 * Starts playback once a MediaPlayer finishes preparing. The prepared player is stored on the
 * GlobalService, set to the music stream, started, given the stored volume on both channels and
 * logged. It is then handed to releaseMediaWithDelay with the stored position. Mode 0 and every
 * other mode run these same steps.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cybemex.project.common.GlobalService;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    public final int mode;
    public final int position;
    public final GlobalService service;
    public final float volume;

    public MediaPreparedListener(GlobalService globalService, float volume, int position, int mode) {
        this.mode = mode;
        this.service = globalService;
        this.volume = volume;
        this.position = position;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.mode) {
            case 0:
                // The next calls go through the service field, so the field must hold this player
                // before they run.
                this.service.mediaPlayer = mediaPlayer;
                // The stream type is set before playback starts.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.service.mediaPlayer.start();
                // The same volume goes to the left and right channels; MediaPlayer takes values
                // from 0.0 to 1.0.
                this.service.mediaPlayer.setVolume(this.volume, this.volume);
                GlobalService.log(" ===== " + this.volume);
                this.service.releaseMediaWithDelay(this.position);
                return;
            default:
                this.service.mediaPlayer = mediaPlayer;
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.service.mediaPlayer.start();
                this.service.mediaPlayer.setVolume(this.volume, this.volume);
                GlobalService.log(" ===== " + this.volume);
                this.service.releaseMediaWithDelay(this.position);
        }
    }
}
