/*
 * Asks the server for the seat decoration task list at most once while the public flag stays set,
 * and rechecks the stored manifest on demand. When no manifest is stored, the stored manifest and
 * version are removed, the flag is cleared and the request is sent again. When verification
 * returns a non-empty result, the manifest's resources are downloaded and saved.
 */
package cybemex.project.common.effect.seat

import com.garteria.PLog

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.manager.ApiManager

import unnamed.DebugLog
import unnamed.EffectManifestCallback

object FmSeatDecorEffectManager {

    @JvmField
    var fmSeatDecorRequested = false
    @JvmField
    var fmSeatDecorCount:Int = 0

    @JvmStatic
    fun requestFmSeatDecor(){
        if (fmSeatDecorRequested) {
            return
        }
        fmSeatDecorRequested = true
        val versionCode = EffectsMainFestManager.aManager.getFmSeatDecorVersion()
        ApiManager.getFmTaskList(versionCode, EffectManifestCallback(versionCode, 1))
    }

    @JvmStatic
    fun checkAllFmSeatData(){
        PLog.info("FMSeatDecorEffectManager", "Need Check All FMSeat Data")
        val manifest = EffectsMainFestManager.aManager.getFmSeatDecorationManifest()
        if(manifest == null){
            // No local manifest: reset the stored data and request it again
            PLog.info("FMSeatDecorEffectManager","BAD Action")
            EffectsMainFestManager.aManager.removeFmSeatDecorManifest()
            EffectsMainFestManager.aManager.removeFmSeatDecorVersion()
            // The flag must be cleared first, or requestFmSeatDecor would return at once without
            // sending anything.
            fmSeatDecorRequested = false
            requestFmSeatDecor()
        }else{
            val src = EffectsMainFestManager.aManager.verifyFmSeatDecorManifestData(manifest)
            DebugLog.w("FMSeat result ","FMSeatDecorEffectManager",src)
            if(src != null && src.size > 0){
                EffectsMainFestManager.aManager.downloadAndSaveFmSeatManifestResource(manifest,false)
            }
        }
    }
}
