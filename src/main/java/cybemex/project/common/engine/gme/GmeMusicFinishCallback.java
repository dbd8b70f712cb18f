/*
 * Listener told when music finishes, given an Intent and a success flag.
 */
package cybemex.project.common.engine.gme;

import android.content.Intent;

public interface GmeMusicFinishCallback {

    void onMusicFinish(Intent intent, boolean success);
}
