/*
 * Reads and writes on/off flags for game sound, mic, speaker and shake in the shared SP store, one
 * string key per flag. Every getter returns false when SP.getInstance() is null, and the setter
 * then does nothing. Only the mic flag has a setter here.
 */
package com.android.firefox.model

import com.cybemex.lib_tools.network.SP

class FireFoxGameConfig {
    companion object{
        /**
         * These keys name the stored values, so renaming one leaves values saved under the old key
         * unread.
         */
        const val BGM_CLOSE ="BGM_CLOSE"
        const val BGM_EFFECT_CLOSE ="BGM_EFFECT_CLOSE"
        const val MIC_CLOSE ="MIC_CLOSE"
        const val SPEAKER_CLOSE ="SPEAKER_CLOSE"
        const val SHAKE_CLOSE ="SHAKE_CLOSE"
    }
    fun isBgmClosed():Boolean{
        val sp = SP.getInstance()
        if(null!=sp){
            return sp.getBoolean(BGM_CLOSE)
        }
        return false
    }

    fun setMicClosed(closed: Boolean){
        val sp = SP.getInstance()
        if(null!=sp){
            // Saves under MIC_CLOSE, the same key isMicClosed reads.
            sp.putBoolean(MIC_CLOSE,closed)
        }
    }

    fun isMicClosed():Boolean{
        val sp = SP.getInstance()
        if(null!=sp){
            return sp.getBoolean(MIC_CLOSE)
        }
        return false
    }

    fun isSpeakerClosed():Boolean{
        val sp = SP.getInstance()
        if(null!=sp){
            return sp.getBoolean(SPEAKER_CLOSE)
        }
        return false
    }

    fun isBgmEffectClosed():Boolean{
        val sp = SP.getInstance()
        if(null!=sp){
            return sp.getBoolean(BGM_EFFECT_CLOSE)
        }
        return false
    }

    fun isShakeClosed():Boolean{
        val sp = SP.getInstance()
        if(null!=sp){
            return sp.getBoolean(SHAKE_CLOSE)
        }
        return false
    }
}
