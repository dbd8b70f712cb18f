/*
 * Adapts the GME music-finish callback by passing the intent and success flag unchanged to
 * MusicGmeCompanyManager.onCompanyFinished. It holds no state, so one instance can serve any
 * number of finish events.
 */
package unnamed;

import android.content.Intent;

import cybemex.project.common.engine.gme.GmeMusicFinishCallback;
import cybemex.project.music.musiccompany.tecent.music.MusicGmeCompanyManager;

public final class GmeMusicFinishListener implements GmeMusicFinishCallback {
    @Override
    public final void onMusicFinish(Intent intent, boolean success) {
        MusicGmeCompanyManager.onCompanyFinished(intent, success);
    }
}
