/*
 * Wraps the GME voice SDK: each function gets the ITMGContext singleton for the given Context and
 * forwards one call to it. initEngine sets the delegate from TMGCallbackDispatcher, applies config
 * values and then calls Init. addDelegates and removeDelegates register and unregister one
 * dispatcher for the same six main event types, and removal also clears the shared dispatcher. The
 * initialized flag records that initEngine has started.
 */
package cybemex.project.common.engine.gme

import android.content.Context
import android.util.Base64

import com.gme.TMG.ITMGContext

import cybemex.project.fmroom.gme.FMRoomGmeSDKConfig

import unnamed.LogStringUtils

object GmeITMGContext {

    /**
     * Set to true at the start of initEngine and never reset in this object.
     */
    var initialized = false

    fun startRoomSharing(context: Context, roomId: String, uid: String): Int {
        return ITMGContext.GetInstance(context).GetRoom().StartRoomSharing(roomId, uid, null)
    }

    //进房
    fun enterRoom(context: Context, digest: String?, gmeEngineConfig: GmeEngineConfig) {
        // The digest is Base64-decoded, and the raw bytes go to EnterRoom together with the
        // config's room id and type.
        val bytes = Base64.decode(digest, Base64.DEFAULT)
        ITMGContext.GetInstance(context).EnterRoom(gmeEngineConfig.roomId, gmeEngineConfig.roomType, bytes)
    }

    fun enterFmRoom(context: Context, digest: String?, fmRoomGmeSDKConfig: FMRoomGmeSDKConfig) {
        val bytes = Base64.decode(digest, Base64.DEFAULT)
        // roomType is a string here and is parsed with Integer.valueOf, which throws
        // NumberFormatException for non-numeric text.
        ITMGContext.GetInstance(context).EnterRoom(fmRoomGmeSDKConfig.roomId, Integer.valueOf(fmRoomGmeSDKConfig.roomType), bytes)
    }

    fun enableAudioRecv(context: Context, enable: Boolean) {
        ITMGContext.GetInstance(context).GetAudioCtrl().EnableAudioRecv(enable)
    }

    fun enableAudioSend(context: Context, enable: Boolean) {
        ITMGContext.GetInstance(context).GetAudioCtrl().EnableAudioSend(enable)
    }

    fun getMicState(context: Context): Int {
        return ITMGContext.GetInstance(context).GetAudioCtrl().GetMicState()
    }

    fun setMicVolume(vol: Int, context: Context) {
        ITMGContext.GetInstance(context).GetAudioCtrl().SetMicVolume(vol)
    }

    fun setSpeakerVolume(vol: Int, context: Context) {
        ITMGContext.GetInstance(context).GetAudioCtrl().SetSpeakerVolume(vol)
    }

    fun addDelegates(dispatcher: TMGDispatcherBase) {
        // The same dispatcher is registered for six event types, and removeDelegates must list the
        // same six to undo this.
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_UPDATE, dispatcher)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, dispatcher)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT, dispatcher)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, dispatcher)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH, dispatcher)
        TMGCallbackDispatcher.getInstance().AddDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE, dispatcher)
    }

    fun removeDelegates(dispatcher: TMGDispatcherBase) {
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_UPDATE, dispatcher)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, dispatcher)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT, dispatcher)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, dispatcher)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH, dispatcher)
        TMGCallbackDispatcher.getInstance().RemoveDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE, dispatcher)

        // After each type is removed, clear() is called on the shared dispatcher instance.
        TMGCallbackDispatcher.getInstance().clear()
    }

    fun initEngine(mContext: Context, config: FMRoomGmeSDKConfig) {
        // The poll helper is created and the flag is set before the SDK is touched.
        EnginePollHelper.createEnginePollHelper(false)
        initialized = true

        ITMGContext.GetInstance(mContext).SetLogLevel(2, -1);

        // The delegate is set before Init. maxMixCount is parsed from a string with
        // Integer.valueOf.
        val gmeDelegate = TMGCallbackDispatcher.getInstance().itmgDelegate
        ITMGContext.GetInstance(mContext).SetTMGDelegate(gmeDelegate)
        ITMGContext.GetInstance(mContext).SetRecvMixStreamCount(Integer.valueOf(config.maxMixCount))
        ITMGContext.GetInstance(mContext).SetAdvanceParams("SetSpeakerStreamType", config.speakerType)
        ITMGContext.GetInstance(mContext).SetAdvanceParams("TestEnv", "0")

        ITMGContext.GetInstance(mContext).SetAppVersion(config.sdkVersion)
        ITMGContext.GetInstance(mContext).Init(config.appId, config.identifier)

        LogStringUtils.debugLogConcat("start enter room:  ", config.roomId, "GmeITMGContext")

        // For media use, SetForceUseMediaVol receives the room type itself, unless the type is
        // "3", in which case it is not set. Any Error thrown there is swallowed. Outside media use
        // it is always set to "0".
        if (config.forMedia) {
            try {
                if (!"3".equals(config.roomType)) {
                    ITMGContext.GetInstance(mContext).SetAdvanceParams("SetForceUseMediaVol", config.roomType)
                }
            } catch (ignored: Error) {
            }
        } else {
            ITMGContext.GetInstance(mContext).SetAdvanceParams("SetForceUseMediaVol", "0")
        }
    }
}
