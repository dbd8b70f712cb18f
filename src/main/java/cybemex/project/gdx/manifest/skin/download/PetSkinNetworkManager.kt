/*
 * Refreshes two things from the same skin_info endpoint in one call: the skin resource manifest
 * kept by GdxMainFestManager.aManager, and the children config that SkinChildConfigManager reads
 * from preferences. Both requests go out together and do not wait on each other. Only the resource
 * request takes part in retries. Its callback follows the pet flow, except that a stored manifest
 * failing verification is repaired by downloading the reported items instead of being cleared and
 * fetched again.
 */
package cybemex.project.gdx.manifest.skin.download

import android.util.Log
import cn.sytarex.support.SharePreStoreUtils
import com.alibaba.fastjson.JSON
import com.garteria.PLog
import com.norvenex.transport.RequestTask
import com.norvenex.transport.RequestTaskCallBack
import cybemex.project.MainApplication
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.manifest.skin.PetSkinChildrenConfigManifest
import cybemex.project.gdx.manifest.skin.PetSkinManifest
import cybemex.project.gdx.manifest.skin.SkinChildConfigManager

object PetSkinNetworkManager {

    /**
     * Bounds resource retries as in the pet flow: calls proceed while the count reads 0, 1 and 2,
     * and the next one returns. The count stays unchanged after a repair download is started.
     */
    var retryCount: Int = 0

    @JvmStatic
    fun refreshSkinManifests() {
        if (retryCount > 2) {
            return
        }
        retryCount++
        val map = HashMap<String, String>()
        // The type selects the resource manifest, and the stored skin version is sent as a string
        // so the reply can be compared with it below.
        map["type"] = "resource"
        map["version"] = GdxMainFestManager.aManager.getSkinVersion().toString()
        val submitTask = RequestTask.newBuilder().apply {
                isGet = true
                queryParams = map
                path = "/pet/opt/skin_info"
                callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception) {
                        retryCount = 0
                        e.printStackTrace()
                        val manager = GdxMainFestManager.aManager
                        if (manager.getSkinManifest() == null) {
                            manager.saveSkinManifest(PetSkinManifest())
                        }
                    }

                    override fun onFailed(code: Int, failed: String) {
                        retryCount = 0
                        Log.e("PetSkinNetworkManager", "onFailed: $failed")
                        val manager = GdxMainFestManager.aManager
                        if (manager.getSkinManifest() == null) {
                            manager.saveSkinManifest(PetSkinManifest())
                        }
                    }

                    override fun onSuccess(response: String) {
                        Log.e("PetSkinNetworkManager", "refreshSkinManifest onSuccess: $response")
                        var result = GsonTurnToolKit.fromJsonOrFastjson(PetSkinManifest::class.java, response) as PetSkinManifest?
                        if (result == null) {
                            PLog.logWarning("PetSkinNetworkManager", "$response----PetManifest parse error")
                            result = PetSkinManifest()
                        }
                        val manager = GdxMainFestManager.aManager
                        // First run: nothing is stored, so the reply is saved and downloaded with
                        // false, whereas an update below passes the reply's own reload flag.
                        if (manager.getSkinVersion() == 0 && manager.getSkinManifest() == null) {
                            retryCount = 0
                            manager.saveSkinManifest(result)
                            manager.downloadAndSaveSkinManifestResource(result, false)
                            return
                        }
                        if (result.version == manager.getSkinVersion()) {
                            Log.e("PetSkinNetworkManager", "gdxCheck: ")
                            if (manager.getSkinManifest() == null) {
                                manager.removeSkin()
                                refreshSkinManifests()
                                return
                            }
                            // Non-empty verification output goes to downloadPetResource.
                            // retryCount is not reset on this path, so it still counts toward the
                            // limit.
                            val verifyResult = manager.verifySkinData(manager.getSkinManifest())
                            if (verifyResult != null && !verifyResult.isEmpty()){
                                manager.downloadPetResource(verifyResult)
                                return
                            }
                            //成功 清空重试次数
                            retryCount = 0
                        } else {
                            retryCount = 0
                            Log.e("PetSkinNetworkManager", "skin downloadAndSavePetManifestResource: ")
                            manager.saveSkinManifest(result)
                            manager.downloadAndSaveSkinManifestResource(result, result.reload)
                        }
                    }

                }
            }.build()
        submitTask.submit()

        // Children config request: sends the cached config version, or 0 when nothing parses from
        // preferences. It is sent on each call that passes the guard, retries included.
        val currentVersion = SkinChildConfigManager.getConfig()?.version ?: 0
        val map1 = HashMap<String, String>()
        map1["type"] = "children"
        map1["version"] = currentVersion.toString()
        val configTask = RequestTask.newBuilder().apply {
                isGet = true
                queryParams = map1
                path = "/pet/opt/skin_info"
                callback = object : RequestTaskCallBack {
                    // Errors and failures here only log; nothing is stored and no retry follows.
                    override fun onError(e: Exception) {
                        e.printStackTrace()
                    }

                    override fun onFailed(code: Int, failed: String) {
                        Log.e("PetSkinNetworkManager", "onFailed: $failed")
                    }

                    override fun onSuccess(response: String) {
                        Log.e("PetSkinNetworkManager", "fetchSkinConfig onSuccess: $response")
                        val config = JSON.parseObject(response, PetSkinChildrenConfigManifest::class.java)
                        // Only a reply with a non-empty manifest is kept, stored as the raw
                        // response text; an empty or unparsable reply leaves the previous config
                        // in place. SkinChildConfigManager caches its first parsed config, so this
                        // text is read only while that cache is still null.
                        if (config != null && config.manifest != null && !config.manifest.isEmpty()) {
                            SharePreStoreUtils.putString(MainApplication.instance.baseContext, "SkinChildConfigManager",
                                    "skin_config", response)
                        }
                    }
                }
            }.build()
        configTask.submit()
    }

}
