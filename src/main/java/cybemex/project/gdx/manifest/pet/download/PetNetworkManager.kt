/*
 * Fetches the pet manifest from the server and reconciles it with the copy held by
 * GdxMainFestManager.aManager. A refreshPetManifest call first clears stored pet data, but only
 * once, guarded by a preference flag. It then sends a GET whose callback does one of three things:
 * saves and downloads the reply, verifies the current manifest, or calls refreshPetManifest again.
 * Retries re-enter from inside onSuccess, and retryCount bounds that chain. The error and failure
 * callbacks never retry; they only save an empty PetManifest when none is stored.
 */
package cybemex.project.gdx.manifest.pet.download

import cn.sytarex.support.SharePreStoreUtils
import com.garteria.PLog
import com.norvenex.transport.RequestTask
import com.norvenex.transport.RequestTaskCallBack
import cybemex.project.MainApplication
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.gdx.manifest.pet.PetManifest

/**
 * One counter shared by all callers; it is reset whenever a request ends without a further retry.
 */
object PetNetworkManager {

    /**
     * Each call that gets past the guard adds one. Example: starting at 0, calls proceed while the
     * count reads 0, 1 and 2, and a fourth call sees 3 and returns, so one chain sends at most
     * three requests.
     */
    var retryCount: Int = 0

    /**
     * 尝试刷新宠物配置 最多重试
     * 2次
     */
    @JvmStatic
    fun refreshPetManifest() {
        if (retryCount > 2) {
            return
        }
        retryCount++
        try {
            // Once the flag is true this block does nothing. Any exception from storage or removal
            // is only printed, so the request below is still sent.
            val alreadyUpdate = SharePreStoreUtils.getBoolean(MainApplication.instance, "MANIFEST_FORCE_UPDATE", "PET_MANIFEST_FORCE_UPDATE_FLAG_1", false)
            if (!alreadyUpdate) {
                GdxMainFestManager.aManager.removePet()
                SharePreStoreUtils.putBoolean(MainApplication.instance, "MANIFEST_FORCE_UPDATE", "PET_MANIFEST_FORCE_UPDATE_FLAG_1", true)
                PLog.logInfo("PetNetworkManager", "force update all Manifest")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val submitTask = RequestTask.newBuilder().apply {
                isGet = true
                path = "/pet/opt/pet_info"
                callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception) {
                        // Resets the count and, only when no manifest is stored yet, saves an
                        // empty PetManifest as a placeholder.
                        retryCount = 0
                        e.printStackTrace()
                        val instance = GdxMainFestManager.aManager
                        if (instance.getPetManifest() == null) {
                            instance.savePetManifest(PetManifest())
                        }
                    }

                    override fun onFailed(code: Int, failed: String) {
                        retryCount = 0
                        PLog.logInfo("PetNetworkManager", "onFailed: $failed")
                        val instance = GdxMainFestManager.aManager
                        if (instance.getPetManifest() == null) {
                            instance.savePetManifest(PetManifest())
                        }
                    }

                    override fun onSuccess(response: String) {
                        PLog.logInfo("PetNetworkManager", "onSuccess: $response")
                        var result = GsonTurnToolKit.fromJsonOrFastjson(PetManifest::class.java, response) as PetManifest?
                        if (result == null) {
                            PLog.logInfo("PetNetworkManager", "$response----PetManifest parse error")
                            result = PetManifest()
                        }
                        val instance = GdxMainFestManager.aManager
                        // First run: no version and no manifest are stored, so the reply is taken
                        // as is without comparing versions.
                        if (instance.getPetVersion() == 0 && instance.getPetManifest() == null) {
                            retryCount = 0
                            instance.savePetManifest(result)
                            instance.downloadAndSavePetManifestResource(result, true)
                            return
                        }
                        if (result.version == instance.getPetVersion()) {
                            PLog.logInfo("PetNetworkManager", "gdxCheck: ")
                            // Same version but no stored manifest: pet data is cleared and the
                            // request repeated, which counts toward the limit of three.
                            if (instance.getPetManifest() == null) {
                                instance.removePet()
                                refreshPetManifest()
                                return
                            }
                            // A non-empty result from verifyPetData makes the pet flow drop the
                            // stored pet data and fetch it again rather than repair it.
                            val verifyResult = instance.verifyPetData(instance.getPetManifest())
                            if (verifyResult != null && !verifyResult.isEmpty()) {
                                instance.removePet()
                                refreshPetManifest()
                                return
                            }
                            //成功 清空重试次数
                            retryCount = 0
                        } else {
                            // Version differs, so the new manifest replaces the old one before
                            // download. The retry count is reset here.
                            retryCount = 0
                            PLog.logInfo("PetNetworkManager", "downloadAndSavePetManifestResource: ")
                            instance.savePetManifest(result)
                            instance.downloadAndSavePetManifestResource(result, true)
                        }
                    }

                }
            }.build()
        submitTask.submit()
    }
}
