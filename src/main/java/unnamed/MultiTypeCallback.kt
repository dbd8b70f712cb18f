/*
 * Routes callbacks from several unrelated sources to the right handler, choosing the branch by
 * caseId and casting owner, payload and requestCode to whatever that branch expects. Most of the
 * work is in onResult. For effect-manifest requests, it passes a usable manifest, the version held
 * in requestCode and an Action callback to the manager. If there is no usable manifest it asks the
 * manager to check its data again, and it always clears the manager's retry or checking flag
 * afterwards. onClick deletes a room background image, and onOkClicked forwards a game score.
 * onCallBack sends socket replies to mic-permission or blacklist screens, and onActivityResult
 * forwards the result to a Facebook CallbackManager and then unregisters a launcher. The casts use
 * as, so an owner or payload whose type does not match its caseId throws ClassCastException.
 */
package unnamed

import android.content.Intent
import android.util.Pair

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher

import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.mirezo.ToolKit
import com.mirezo.action.Action
import com.mirezo.action.ApiResult

import kotlin.jvm.internal.Ref

import cybemex.couple.fragment.CoupleCommentListFragment
import cybemex.couple.model.CoupleCommentListItem
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.carddecor.CardDecorEffectsManager
import cybemex.project.common.effect.carddecor.CardDecorManifest
import cybemex.project.common.effect.cpseat.CpSeatEffectsManager
import cybemex.project.common.effect.cpseat.CpSeatManifest
import cybemex.project.common.effect.emotion.EmotionEffectsManager
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean
import cybemex.project.common.effect.entereffect.EnterEffectsManager
import cybemex.project.common.effect.familydecor.FamilyDecorEffectsManager
import cybemex.project.common.effect.familydecor.FamilyDecorManiFest
import cybemex.project.common.effect.gifts.GiftGivingEffectsManager
import cybemex.project.common.effect.gifts.GiftGivingEffectsManiFestBean
import cybemex.project.common.effect.headdecor.HeadDecorEffectsManager
import cybemex.project.common.effect.headdecor.HeadDecorManiFest
import cybemex.project.common.effect.label.LabelEffectsManager
import cybemex.project.common.effect.label.LabelEffectsManiFestBean
import cybemex.project.common.effect.like.LikeEffectsManager
import cybemex.project.common.effect.like.LikeEffectsManiFestBean
import cybemex.project.common.effect.medal.MedalManager
import cybemex.project.common.effect.medal.MedalManifestBean
import cybemex.project.common.effect.micdecor.MicDecorEffectsManager
import cybemex.project.common.effect.micdecor.MicDecorManifest
import cybemex.project.common.effect.msgdecor.MsgDecorEffectsManager
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest
import cybemex.project.common.effect.namedecor.NameDecorEffectsManager
import cybemex.project.common.effect.namedecor.NameDecorManiFest
import cybemex.project.common.effect.redpacketcover.RedPacketCoverEffectsManager
import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest
import cybemex.project.common.effect.room.RoomDecorateManager
import cybemex.project.common.effect.room.RoomDecorateManiFest
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorEffectsManager
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectManifestBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeEffectsManager
import cybemex.project.common.effect.smallgame.SmallGameManiFest
import cybemex.project.common.effect.upseat.UpSeatDecorEffectsManager
import cybemex.project.common.effect.upseat.UpSeatDecorManiFest
import cybemex.project.common.effect.wealthdecor.WealthDecorEffectsManager
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.voice.activity.VoiceRoomBlackListActivity
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.dialog.VoiceGameScoreDialog
import cybemex.project.voice.model.VoiceBlackListMode
import cybemex.project.voice.popwindow.SmallGamePopWindow
import cybemex.project.voice.render.presenter.RoomMicPermissionPresenter
import cybemex.werewolf.WerewolfBlacklistActivity

/**
 * Shared callback; [caseId] selects which owner type and behaviour a callback method uses.
 */
class MultiTypeCallback(
    val owner: Any?,
    val payload: Any?,
    val requestCode: Int,
    val caseId: Int
) : ApiResult<Any?>,
    ActionSheetDialog.OnSheetItemClickListener,
    SocketCallBack,
    VoiceGameScoreDialog.OnOkClickedListener,
    ActivityResultCallback<Any?> {

    /**
     * Takes requestCode before payload and delegates to the primary constructor, so both argument
     * orders build the same instance with the same fields.
     */
    constructor(owner: Any?, requestCode: Int, payload: Any?, caseId: Int) :
            this(owner, payload, requestCode, caseId)

    /**
     * ApiResult callback for manifest downloads and one comment-list request. In each manager
     * branch, requestCode is the version handed on and payload is the optional Action. The
     * manifest cast is nullable, so a null result takes the same fallback path as a failed
     * request. Any caseId not matched below, including 15, 19, 24 and 25 used by the other
     * methods, reaches the else branch and casts owner to WealthDecorEffectsManager.
     */
    override fun onResult(error: Exception?, result: Any?) {
        // Branches 0 and 2 to 22 share one shape: try the manifest, otherwise fall back to a data
        // check, then reset a flag in finally. Branch 1 posts to a fragment.
        when (caseId) {
            0 -> {
                val effectsManager = owner as CardDecorEffectsManager
                // requestCode is not a request code here; it is the version number passed on
                // together with the manifest.
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as CardDecorManifest?
                try {
                    // A failed request and a successful one with a null manifest both end in
                    // verifyManifestData with the same callback, so the callback is handed on in
                    // every case.
                    if (error == null) {
                        PLog.logInfo("CardDecorEffectsManager", "Need Refreash All CardDecor Data")
                        if (null != manifestBean) {
                            effectsManager.handleManifestResponse(version, manifestBean, callback)
                        } else {
                            effectsManager.verifyManifestData(callback)
                        }
                    } else {
                        effectsManager.verifyManifestData(callback)
                    }
                } catch (e: Exception) {
                    // Exceptions from the manager are printed and not rethrown, so the code that
                    // calls onResult never sees them and the finally block still runs.
                    e.printStackTrace()
                } finally {
                    // Resetting retrying in finally means it is cleared on every path, including
                    // when handleManifestResponse or verifyManifestData throws.
                    effectsManager.retrying = false
                }
            }
            // Here requestCode is passed on as the item position and payload is the comment item.
            // The result value itself is not used; only error travels on.
            1 -> {
                val fragment = owner as CoupleCommentListFragment
                val listItem = requestCode
                var msg = payload as CoupleCommentListItem
                // The handling is posted to the fragment instead of being run here, so
                // DispatchRunnable16 runs later with the fragment, error, item and position
                // captured now.
                fragment.post(
                    DispatchRunnable16(
                        fragment,
                        error,
                        msg,
                        listItem
                    )
                )
            }
            // Unlike the branches around it, this one never checks error: any non-null result goes
            // to applyManifest, and only a null result leads to verifyManifestResources.
            2 -> {
                val effectsManager = owner as CpSeatEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as CpSeatManifest?
                try {
                    if (null != manifestBean) {
                        effectsManager.applyManifest(version, manifestBean, callback)
                    } else {
                        effectsManager.verifyManifestResources(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // This branch clears the checking state through a static setter on
                    // CpSeatEffectsManager, not through a field of the owner instance.
                    CpSeatEffectsManager.setChecking(false)
                }
            }
            3 -> {
                val effectsManager = owner as EmotionEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as EmotionManiFest?
                try {
                    // Same flow as case 0: the manifest is used only when the request succeeded
                    // and returned one, otherwise checkEmotionData gets the callback.
                    if (error == null) {
                        PLog.logInfo(
                            "EmotionEffectsManager",
                            "Need Refreash All Emotion Data"
                        )
                        if (null != manifestBean) {
                            effectsManager.applyManifest(version, manifestBean, callback)
                        } else {
                            effectsManager.checkEmotionData(callback)
                        }
                    } else {
                        effectsManager.checkEmotionData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // checking is reset in finally, so it is cleared even if applyManifest or
                    // checkEmotionData throws.
                    effectsManager.checking = false
                }
                effectsManager.checking = (false)
            }
            // requestCode is the version given to parseEnterEffectManifest, and a missing manifest
            // or a failed request leads to checkAllEffectData.
            4 -> {
                val effectsManager = owner as EnterEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as EnterEffectManifestBean?
                try {
                    if (error == null) {
                        PLog.logInfo(
                            "EnterEffectsManager",
                            "Need Refreash All EnterEffect Data"
                        )
                        if (null != manifestBean) {
                            effectsManager.parseEnterEffectManifest(version, manifestBean, callback)
                        } else {
                            effectsManager.checkAllEffectData(callback)
                        }
                    } else {
                        effectsManager.checkAllEffectData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // This manager's flag is retryPending, and it is cleared in finally whatever
                    // happened above.
                    effectsManager.retryPending = (false)
                }
            }
            // requestCode is passed to checkFamilyDecorRevision next to the downloaded manifest,
            // and a missing manifest or a failed request leads to checkAllFamilyDecorData.
            5 -> {
                val effectsManager = owner as FamilyDecorEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as FamilyDecorManiFest?
                try {
                    if (error == null) {
                        PLog.logInfo(
                            "FamilyDecorEffectsManager",
                            "Need Refreash All FamilyDecor Data"
                        )
                        if (null != manifestBean) {
                            effectsManager.checkFamilyDecorRevision(version, manifestBean, callback)
                        } else {
                            effectsManager.checkAllFamilyDecorData(callback)
                        }
                    } else {
                        effectsManager.checkAllFamilyDecorData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = false
                }
            }
            // Same flow for gift effects: a manifest goes to onManifestReceived with the version
            // and callback, otherwise checkAllData runs with the callback.
            6 -> {
                val effectsManager = owner as GiftGivingEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as GiftGivingEffectsManiFestBean?
                try {
                    if (error == null) {
                        PLog.logInfo("GiftGivingEffectsManager", "Need Refreash All GiftGiving Data")
                        if (null != manifestBean) {
                            effectsManager.onManifestReceived(
                                version,
                                manifestBean,
                                callback
                            )
                        } else {
                            effectsManager.checkAllData(callback)
                        }
                    } else {
                        effectsManager.checkAllData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = false
                }
            }
            // This branch does the version check itself instead of passing the version to the
            // manager. It compares requestCode directly with manifestBean.rev, for example 5
            // against 6. A different rev saves the new manifest through
            // EffectsMainFestManager.aManager, and an equal rev runs checkAllData.
            7 -> {
                val effectsManager = owner as HeadDecorEffectsManager
                var callback = payload as Action<Any?>?
                var manifestBean = result as HeadDecorManiFest?
                try {
                    if (error == null) {
                        PLog.logInfo("HeadDecorEffectsManager", "Need Refreash All HeadDecor Data")
                        if (null != manifestBean) {
                            // The inner try sends failures while comparing or saving to the Action
                            // as -1. The callback is used only on that failure path, because
                            // checkAllData here takes no callback.
                            try {
                                if (requestCode != manifestBean.rev) {
                                    EffectsMainFestManager.aManager.saveHeadDecorManifest(
                                        manifestBean
                                    )
                                } else {
                                    effectsManager.checkAllData()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // callback may be null when the requester passed no Action, so -1
                                // is reported only when one is present.
                                if (null != callback) {
                                    callback.func(-1)
                                }
                            }
                        } else {
                            effectsManager.checkAllData()
                        }
                    } else {
                        effectsManager.checkAllData()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // checking is reset in finally, after either the save or the data check, and
                    // also when either of them throws.
                    effectsManager.checking = ( false)
                }
            }
            // Unlike most branches, this one needs a non-empty labels list as well as a successful
            // request and a non-null manifest before it treats the manifest as new data.
            8 -> {
                val effectsManager = owner as LabelEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as LabelEffectsManiFestBean?
                try {
                    // The elvis binds tighter than the comparison, so this reads (size ?: 0) > 0.
                    // Null labels give 0 > 0, which is false, and so does an empty list. Both go
                    // to checkAllData, as does an error or a null manifest.
                    if (error == null && null != manifestBean && manifestBean!!.labels?.size ?: 0 > 0) {
                        PLog.logInfo(
                            "LabelEffectsManager",
                            "Need Refresh All LabelEffects Data"
                        )
                        // The manifest is stored on the manager before handleManifestResponse
                        // runs, so that call and anything it triggers already see the new
                        // manifest.
                        effectsManager.manifest = (manifestBean)
                        effectsManager.handleManifestResponse(version, manifestBean, callback)
                    } else {
                        effectsManager.checkAllData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.checking = (false)
                }
            }
            // Same rule as case 8, but checked on like_effects. An error, a null manifest or no
            // entries sends the callback to checkAllData.
            9 -> {
                val effectsManager = owner as LikeEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as LikeEffectsManiFestBean?
                try {
                    // Example: if like_effects holds three entries, 3 > 0 is true and
                    // handleManifestResponse receives the version and manifest. If it is null or
                    // empty, checkAllData runs instead.
                    if (error == null && null != manifestBean && manifestBean!!.like_effects?.size ?: 0 > 0) {
                        PLog.logInfo(
                            "LikeEffectsManager",
                            "Need Refresh All LikeEffects Data"
                        )
                        effectsManager.handleManifestResponse(version, manifestBean, callback)
                    } else {
                        effectsManager.checkAllData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.checking = (false)
                }
            }
            // Medal manifests are used only when list is not empty. An empty list is handled the
            // same as a null manifest or a failed request, through verifyMedalData.
            10 -> {
                val manager = owner as MedalManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as MedalManifestBean?
                try {
                    if (error == null) {
                        PLog.logInfo("MedalManager", "Need Refreash All MedalEffect Data")
                        if (null != manifestBean && !manifestBean.list.isEmpty()) {
                            manager.onManifestReceived(version, manifestBean, callback)
                        } else {
                            manager.verifyMedalData(callback)
                        }
                    } else {
                        manager.verifyMedalData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // This manager's flag is isRetrying, and it is cleared in finally after either
                    // path.
                    manager.isRetrying = (false)
                }
            }
            // requestCode and the manifest go to tryUpdateMicDecorManifest. A failed request or a
            // null manifest leads to checkMicDecorData with the same callback.
            11 -> {
                val effectsManager = owner as MicDecorEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as MicDecorManifest?
                try {
                    if (error == null) {
                        PLog.logInfo("MicDecorEffectsManager", "Need Refreash All MicDecor Data")
                        if (null != manifestBean) {
                            effectsManager.tryUpdateMicDecorManifest(version, manifestBean, callback)
                        } else {
                            effectsManager.checkMicDecorData(callback)
                        }
                    } else {
                        effectsManager.checkMicDecorData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = (false)
                }
            }
            // Message-decor counterpart of case 11: tryUpdateMsgDecorManifest on a manifest,
            // otherwise checkMsgDecorData, and retrying is cleared in finally.
            12 -> {
                val effectsManager = owner as MsgDecorEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as MsgDecorManiFest?
                try {
                    if (error == null) {
                        PLog.logInfo("MsgDecorEffectsManager", "Need Refreash All MsgDecor Data")
                        if (null != manifestBean) {
                            effectsManager.tryUpdateMsgDecorManifest(version, manifestBean, callback)
                        } else {
                            effectsManager.checkMsgDecorData(callback)
                        }
                    } else {
                        effectsManager.checkMsgDecorData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = (false)
                }
            }
            // Same version handling as case 7. A version different from manifestBean.rev saves the
            // manifest through EffectsMainFestManager.aManager, and an equal one runs
            // checkNameDecorData without a callback.
            13 -> {
                val effectsManager = owner as NameDecorEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as NameDecorManiFest?
                try {
                    if (error == null) {
                        PLog.logInfo("NameDecorEffectsManager", "Need Refreash All NameDecor Data")
                        if (null != manifestBean) {
                            try {
                                if (version != manifestBean.rev) {
                                    EffectsMainFestManager.aManager.saveNameDecorManifest(
                                        manifestBean
                                    )

                                } else {
                                    effectsManager.checkNameDecorData()
                                }
                            } catch (e: Exception) {
                                // Only failures inside the compare-and-save step reach the Action,
                                // as -1. Exceptions from the outer checkNameDecorData calls are
                                // just printed by the outer catch.
                                e.printStackTrace()
                                if (null != callback) {
                                    callback.func(-1)
                                }
                            }
                        } else {
                            effectsManager.checkNameDecorData()
                        }
                    } else {
                        effectsManager.checkNameDecorData()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = (false)
                }
            }
            // Safe calls turn a null manifest or null data into a size of 0. So 0 > 0 fails and
            // checkAllData runs, and a non-empty data list is needed before checkVersion runs.
            14 -> {
                val effectsManager = owner as RedPacketCoverEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as RedPacketCoverManiFest?
                try {
                    if (error == null && manifestBean?.data?.size ?: 0 > 0) {
                        PLog.logInfo(
                            "RedPacketCoverEffectsManager",
                            "Need Refresh All RedPacketCover Data"
                        )
                        effectsManager.checkVersion(version, manifestBean, callback)
                    } else {
                        effectsManager.checkAllData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = (false)
                }
            }
            // Room decoration manifests go to handleManifestResult with the version and callback.
            // Every other outcome goes to checkAllData.
            16 -> {
                val effectsManager = owner as RoomDecorateManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as RoomDecorateManiFest?
                try {
                    if (error == null) {
                        PLog.logInfo("HeadDecorEffectsManager", "Need Refreash All RoomDecor Data")
                        if (null != manifestBean) {
                            effectsManager.handleManifestResult(version, manifestBean, callback)
                        } else {
                            effectsManager.checkAllData(callback)
                        }
                    } else {
                        effectsManager.checkAllData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = (false)
                }
            }
            // Room head decor follows the common shape: updateManifest with a manifest, otherwise
            // verifyAllData, and retrying is reset in finally.
            17 -> {
                val effectsManager = owner as RoomHeadDecorEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as RoomHeadDecorManiFest?
                try {
                    if (error == null) {
                        PLog.logInfo(
                            "RoomHeadDecorEffectsManager",
                            "Need Refreash All RoomHeadDecor Data"
                        )
                        if (null != manifestBean) {
                            effectsManager.updateManifest(version, manifestBean, callback)
                        } else {
                            effectsManager.verifyAllData(callback)
                        }
                    } else {
                        effectsManager.verifyAllData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = (false)
                }
            }
            // The room welcome branch calls methods with the same names as case 17, updateManifest
            // and verifyAllData, but on RoomWelcomeEffectsManager.
            20 -> {
                val effectsManager = owner as RoomWelcomeEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as RoomWelcomeEffectManifestBean?
                try {
                    if (error == null) {
                        PLog.logInfo(
                            "RoomWelcomeEffectsManager",
                            "Need Refreash All RoomWelcomeEffect Data"
                        )
                        if (null != manifestBean) {
                            effectsManager.updateManifest(version, manifestBean, callback)
                        } else {
                            effectsManager.verifyAllData(callback)
                        }
                    } else {
                        effectsManager.verifyAllData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = (false)
                }
            }
            // Up-seat decor manifests go to handleManifest, and a failed request or a null
            // manifest goes to checkAllData.
            22 -> {
                val effectsManager = owner as UpSeatDecorEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as UpSeatDecorManiFest?
                try {
                    if (error == null) {
                        PLog.logInfo("UpSeatDecorEffectsManager", "Need Refreash All UpSeatDecor Data")
                        if (null != manifestBean) {
                            effectsManager.handleManifest(version, manifestBean, callback)
                        } else {
                            effectsManager.checkAllData(callback)
                        }
                    } else {
                        effectsManager.checkAllData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = (false)
                }
            }
            else -> {
                // This branch handles every caseId not listed above, so a new case must get its
                // own branch or its owner will be cast to WealthDecorEffectsManager.
                val effectsManager = owner as WealthDecorEffectsManager
                val version = requestCode
                var callback = payload as Action<Any?>?
                var manifestBean = result as WealthDecorManiFest?
                try {
                    if (error == null) {
                        PLog.logInfo(
                            "WealthDecorEffectsManager",
                            "Need Refreash All WealthDecor Data"
                        )
                        // The manifest is used only if it is non-null and
                        // ToolKit.isCollectionEmpty reports wealth as not empty. Otherwise the
                        // data check runs, as it does after an error.
                        if (null != manifestBean && !ToolKit.isCollectionEmpty(manifestBean.wealth)) {
                            effectsManager.handleManifest(version, manifestBean, callback)
                        } else {
                            effectsManager.checkAllData(callback)
                        }
                    } else {
                        effectsManager.checkAllData(callback)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    effectsManager.retrying = (false)
                }
            }
        }
    }

    /**
     * Action-sheet handler. The index in which is not read, so any item the user picks starts the
     * delete. Here owner is the background to delete and payload is the activity that gets the
     * reply.
     */
    override fun onClick(which: Int) {
        when (caseId) {
            15 -> {
                val room = owner as RoomBgBean
                val version = requestCode
                var callback = payload as RoomBgSetActivity
                // The delete targets the current room id from GlobalUserState plus the
                // background's id and url. The reply goes to GameCallbackDispatcher with
                // requestCode, the constant 14 and the activity.
                VoiceApiManager.deleteRoomImage(
                    GlobalUserState.INSTANCE.curRoomId,
                    room.id,
                    room.url,
                    GameCallbackDispatcher(version, 14, callback)
                )
            }
            else -> {
                // Branch for the KTV background screen. It has the same delete call, but gives
                // GameCallbackDispatcher 15 together with a RoomKtvBgSetActivity, so each constant
                // stays paired with its activity type.
                val room = owner as RoomBgBean
                val version = requestCode
                var callback = payload as RoomKtvBgSetActivity
                VoiceApiManager.deleteRoomImage(
                    GlobalUserState.INSTANCE.curRoomId,
                    room.id,
                    room.url,
                    GameCallbackDispatcher(version, 15, callback)
                )
            }
        }
    }

    /**
     * Ignores caseId: every call casts owner to SmallGamePopWindow and payload to a SmallGame. It
     * forwards requestCode and the score from the dialog to sendGameEmotion.
     */
    override fun onOkClicked(score: Int) {
        SmallGamePopWindow.sendGameEmotion(
            owner as SmallGamePopWindow,
            payload as SmallGameManiFest.SmallGame,
            requestCode,
            score
        )
    }

    /**
     * Socket reply handler. code and message are passed on only in cases 24 and 25. Case 19 and
     * the else branch ignore them and pass only requestCode and payload.
     */
    override fun onCallBack(code: Int, message: String?) {
        when (caseId) {
            19 -> {
                // Here requestCode carries the mic value and payload the user item from the
                // enter-room result. The work is posted through the presenter's handler with
                // postSafely, not run on the socket callback.
                val presenter = owner as RoomMicPermissionPresenter
                val dataMic = requestCode
                var callback = payload as EnterRoomResult.EnterRoomUserItem
                presenter.handler.postSafely(
                    DispatchRunnable6(
                        presenter,
                        callback,
                        dataMic,
                        19
                    )
                )
            }
            24 -> {
                // The old and new blacklist screens take the same values in a different order:
                // requestCode comes after the mode here and before it in case 25.
                VoiceRoomBlackListActivity.handleBlackListResult(
                    owner as VoiceRoomBlackListActivity,
                    payload as VoiceBlackListMode,
                    requestCode,
                    code,
                    message
                )
            }
            25 -> {
                VoiceRoomBlackListActivityNew.handleBlackListResult(
                    owner as VoiceRoomBlackListActivityNew,
                    requestCode,
                    payload as VoiceBlackListMode,
                    code,
                    message
                )
            }
            else -> {
                // Fallback for any other caseId: owner must be a WerewolfBlacklistActivity,
                // requestCode is passed on as the mode and payload is the blacklist.
                val presenter = owner as WerewolfBlacklistActivity
                val mode = requestCode
                var blacklist = payload as VoiceBlackListMode
                // The result is applied through runOnUiThreadSafely; the final 3 tells
                // WereWolfUiRunnable which case to run.
                presenter.runOnUiThreadSafely(
                    WereWolfUiRunnable(
                        presenter,
                        blacklist,
                        mode,
                        3
                    )
                )
            }
        }
    }

    /**
     * Activity-result callback used with a Facebook CallbackManager. result must be an
     * android.util.Pair whose first value is a Number result code and whose second is an Intent or
     * null. For example, Pair(-1, intent) forwards requestCode, -1 and that intent.
     */
    override fun onActivityResult(result :Any?){
        // A null owner is replaced by a new CallbackManagerImpl, so forwarding still happens
        // without a manager that was set up earlier.
        val callbackManager = owner as CallbackManager? ?: CallbackManagerImpl()
        val pair = result as Pair<*, *>
        callbackManager.onActivityResult(requestCode, (pair.first as Number).toInt(), pair.second as Intent?)
        // payload is a Ref.ObjectRef holding the launcher that started this request, so the
        // callback can clear the caller's reference after the result arrives.
        val launcher = (payload as Ref.ObjectRef<ActivityResultLauncher<*>?>)
        launcher.element?.let {
            // The unregister and the clearing of element happen together under the launcher's
            // lock, and a later result that finds element null skips this block.
            synchronized(it) {
                it.unregister()
                launcher.element = null
            }
        }
    }
}
