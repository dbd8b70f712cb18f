/*
 * Checks the voice seat decoration manifest held by EffectsMainFestManager.aManager and
 * re-downloads its resources when verification reports errors. When no manifest exists, it deletes
 * the stored manifest and version and asks the server for the seat list again. The initialized
 * flag lets checkVoiceSeatDecorVersion send that request only once until the flag is cleared.
 */
package cybemex.project.common.effect

import com.garteria.PLog
import cybemex.project.common.manager.ApiManager
import unnamed.EffectManifestCallback
import unnamed.TextBuildUtils

object VoiceSeatDecorEffectManager {
    private const val TAG = "VoiceSeatDecorEffectManager"
    @JvmField
    var initialized: Boolean = false
    @JvmField
    var state: Int = 0

    @JvmStatic
    fun checkAllVoiceSeatData() {
        PLog.logInfo(TAG, "Need Check All VoiceSeat Data")
        val manager = EffectsMainFestManager.aManager
        val manifest = manager.getVoiceSeatDecorationManifest()
        if (manifest != null) {
            val checkErrors = manager.verifyVoiceSeatDecorManifestData(manifest)
            TextBuildUtils.logSet("VoiceSeat result ", TAG, checkErrors)
            // A null or empty error set means every resource passed verification, so nothing is
            // downloaded.
            if (checkErrors != null && checkErrors.size > 0) {
                manager.downloadAndSaveVoiceSeatManifestResource(manifest, false)
            }
        } else {
            PLog.logInfo(TAG, "BAD Action")
            manager.removeVoiceSeatDecorManifest()
            manager.removeVoiceSeatDecorVersion()
            // The flag is cleared before the call below; otherwise checkVoiceSeatDecorVersion
            // would return at once and no fresh request would be sent.
            initialized = false
            checkVoiceSeatDecorVersion()
        }
    }

    @JvmStatic
    fun checkVoiceSeatDecorVersion() {
        if (initialized) {
            return
        }
        initialized = true
        val manager = EffectsMainFestManager.aManager
        val currentVersion: Int = manager.getVoiceSeatDecorVersion()
        ApiManager.getApplySeatList(
                currentVersion,
                EffectManifestCallback(currentVersion, 4))
    }
}
