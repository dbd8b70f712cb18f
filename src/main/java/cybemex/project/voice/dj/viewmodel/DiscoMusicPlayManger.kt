/*
 * Plays a disco background track through the active voice engine, waiting for an audio-server
 * event first when the engine is not live yet. getInstance hands out one shared manager. release
 * stops the GME engine, drops its finish callback and the RxToolKit sticky entry for this
 * instance, then nulls the singleton so the next getInstance builds a new one.
 */
package cybemex.project.voice.dj.viewmodel

import com.mirezo.action.Action
import com.garteria.RxToolKit

import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.event.ServerEvent

import unnamed.DiscoMusicFinishCallback

class DiscoMusicPlayManger {
    var musicPlaying = false
    companion object {
        private var instance: DiscoMusicPlayManger? = null

        fun getInstance(): DiscoMusicPlayManger {
            // Double-checked creation: the lock is taken only while instance is null, and the
            // inner check stops two threads that both saw null from each creating a manager.
            return instance ?: synchronized(DiscoMusicPlayManger::class.java) {
                instance ?: DiscoMusicPlayManger().also { instance = it }
            }
        }
    }

    fun release() {
        RxToolKit.removeSticky(this)
        GmeEngineManager.getGmeEngine().clearMusicFinishCallback()
        GmeEngineManager.getGmeEngine().stop()
        musicPlaying = false
        instance = null
    }

    fun playMusic(playUrl: String) {
        musicPlaying = false
        // When the engine is not live, the else branch subscribes to ServerEvent.AudioServerEvent
        // with this as tag and plays through GME once that event fires.
        if (OrbitEngineManager.INSTANCE.isGmeLive()) {
            if (OrbitEngineManager.INSTANCE.isGme()) {
                val gmeEngineManager = GmeEngineManager.getGmeEngine()!!
                //播放背景音乐
                playGmeMusic(gmeEngineManager, playUrl)
                //调整背景音乐的音量
                gmeEngineManager.changeAccompanyVolume(GmeEngineConfig.defaultAccompanyVolume)
                //调整话筒的音量
                gmeEngineManager.changeSpeakerVolume(150)
            } else if (OrbitEngineManager.INSTANCE.isRtc()) {
                // The RTC path only hands the URL to RtcEngineManager; the accompany and speaker
                // volume changes of the GME path are not applied.
                RtcEngineManager.getInstance().loadMusic(-100, playUrl, null)
            }
        } else {
            // 语音服务就绪后再播放
            val builder = RxToolKit.forObject(ServerEvent.AudioServerEvent::class.java, this)
            builder.action = Action<ServerEvent.AudioServerEvent> {
                //播放背景音乐
                playGmeMusic(GmeEngineManager.getGmeEngine(), playUrl)
            }
            builder.subscribe()
        }
    }

    fun playGmeMusic(gmeEngineManager: GmeEngineManager, playUrl: String) {
        // The finish callback is replaced only when play reports success; a failed play leaves any
        // earlier callback registered.
        if (gmeEngineManager.play(playUrl, 1)) {
            //设置一个删舞音乐结束的回调
            gmeEngineManager.clearMusicFinishCallback()
            gmeEngineManager.addMusicFinishCallback(
                DiscoMusicFinishCallback(
                    this,
                    gmeEngineManager
                )
            )
        }
    }
}
