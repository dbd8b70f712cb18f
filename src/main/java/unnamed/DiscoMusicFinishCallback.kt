/*
 * When a track finishes, takes the next entry from the DiscoMusicLocal singleton, publishes it as
 * currently playing and then starts its URL on the given engine. Nothing happens when no next
 * entry exists.
 */
package unnamed

import android.content.Intent
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeMusicFinishCallback
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.dj.viewmodel.DiscoMusicPlayManger

class DiscoMusicFinishCallback(val playManager: DiscoMusicPlayManger,val engineManager: GmeEngineManager): GmeMusicFinishCallback{
    override fun onMusicFinish(iEvent: Intent?, isOk: Boolean) {
        val manager = DiscoMusicLocal.getInstance()
        val local = manager?.getNextPlay()
        if (local != null) {
            DiscoMusicLocal.getInstance()?.currentlyPlaying?.value = local
            playManager.playGmeMusic(engineManager, local.play_url);
        }
    }
}
