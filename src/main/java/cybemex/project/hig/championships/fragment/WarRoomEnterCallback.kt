/*
 * Reacts to the result of entering the voice room: on success it arms the mic icon and enables
 * voice, and on failure it only logs.
 */
package cybemex.project.hig.championships.fragment

import com.R
import com.garteria.PLog

import cybemex.project.common.engine.gme.GMEEnterCallback

import unnamed.WarRoomClickListener

/**
 * 进入语音房间的回调
 */
class WarRoomEnterCallback(private val fragment: WarRoomFragment) : GMEEnterCallback {

    override fun onSuccess() {
        PLog.logInfo("ChampionshipsActivity", "enter warRoom success");
        // Relies on micImageView having been set in the fragment's onCreateView.
        fragment.micImageView!!.setImageResource(R.drawable.ic_voice_nor)
        fragment.micImageView!!.setOnClickListener(WarRoomClickListener(fragment,1))
        fragment.roomContext?.enableVoice()
    }



    override fun onFailure(msg: String?) {
        PLog.logInfo("ChampionshipsActivity", "enter warRoom failure");
    }
}
