/*
 * MediaPlayer completion listener for GlobalService's URL playback. When playback ends it logs the
 * event and releases the player through the service, leaving the MediaPlayer argument unused.
 */
package unnamed;

import android.media.MediaPlayer;

import cybemex.project.common.GlobalService;

public final class PlayUrlCompletionListener implements MediaPlayer.OnCompletionListener {
    public final GlobalService service;

    public PlayUrlCompletionListener(GlobalService globalService) {
        this.service = globalService;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        GlobalService globalService = this.service;
        GlobalService.log("playUrlMedia completion");
        globalService.releasePlayer();
    }
}
