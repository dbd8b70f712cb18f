/*
 * Turns room socket messages into updates on one VoiceRoomView, overriding the
 * AbstractSocketMessageHandler callbacks. The restore, config-update and title-update handlers
 * share one room-kind cascade: KTV first, then video live broadcast, video and disco, then the
 * configured screens. PK messages are parsed from the payload text into PKRoomApplyResult.
 * Requests go through handleRoomPKRequest, which either records them in RoomTempManager or opens
 * the apply view. The view's mShowType and mLastReplayRoomType fields act as shared state between
 * these handlers and other view code.
 */
package cybemex.project.voice.component

import com.R
import com.garteria.ToastToolKit
import cybemex.project.common.model.PetCallApplyEvent
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus

internal class VoiceRoomMessageObserver(
        private val roomView: VoiceRoomView
) : AbstractSocketMessageHandler() {

    /**
     * This is true only for the literal types "ktv", "sweety" and "merry"; null and every other
     * value give false.
     */
    private fun isSendRoom(type: String?): Boolean {
        return type == "ktv"
                || type == "sweety" || type == "merry"
    }

    /**
     * The message is not read; a seat change only refreshes the bullet message display.
     */
    override fun handleDownSeat(msg: VoiceMessageBean?) {
        roomView.updateBulletMessageDisplay()
    }

    /**
     * Only an explicit visible=true has an effect, so this never hides the container. A null
     * message or payload yields null, and a missing key yields false.
     */
    override fun handleIghVisible(msg: VoiceMessageBean?) {
        val visible = msg?.payload?.optBoolean("visible")
        if (visible == true) {
            if (!roomView.isThreePage()) {
                roomView.setRoomGameContainerVISIBLE()
            } else {
                // mShowType 0 is the value stored by applyGameState for rooms whose game is not
                // shown in HIG pagers.
                if (roomView.mShowType == 0) {
                    roomView.setRoomGameContainerVISIBLE()
                }
            }
        }

    }

    /**
     * Rebuilds the view after a room restore: it selects the pagers, then refreshes the PK state,
     * packets and music CD from the data manager.
     */
    override fun handleRestoreRoom(msg: VoiceMessageBean?) {
        if (VoiceRoomConfig.isIsKTV()) {
            if (!VoiceRoomDataSourceManager.getInstance().isMultiScreen()) {
                roomView.switchPagersTo(VoiceRoomConfig.getRight().detail.screens)
            } else {
                roomView.switchPagersTo(roomView.KTV_PAGERS)
            }

        } else if (VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {
            roomView.switchPagersTo(roomView.VIDEO_LIVE_BROADCAST)
        } else if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            roomView.switchPagersTo(roomView.VIDEO_PAGERS)
        } else if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) { // dj房
            roomView.switchPagersTo(roomView.DJ_PAGERS)
        } else {
            roomView.switchPagersTo(VoiceRoomConfig.getRight().detail.screens)
        }

        roomView.updateHigClose()
        roomView.mPkControlView.showPKInfo()
        // When a PK application is still recorded locally but the server PK info has no
        // pk_request, the pending apply view is cancelled with an empty room id.
        if (VoiceRoomDataSourceManager.getInstance().getRoomPKApplying() != null) {
            val pkInfo = VoiceRoomDataSourceManager.getInstance().getPKInfo()
            val pkRequest = pkInfo?.room_pk?.pk_request
            if (pkRequest == null) {
                roomView.ensurePKApplyView()?.cancelApply("", true)
            }
        }

        roomView.initPkCallView(false)

        val packetInfo = VoiceRoomDataSourceManager.getInstance().getPacketInfo()
        if (packetInfo != null) {
            // mPacketView may be null, in which case the packet data is not applied.
            roomView.mPacketView?.updatePackets(packetInfo)
        }

        // 设置点歌
        roomView.initMusicCD()
    }

    /**
     * Only messages with code 1000 are handled; any other code, or a null message, is ignored.
     */
    override fun handleRoomFalsePKRequest(msg: VoiceMessageBean?) {
        if (msg != null) {
            if (msg.code == 1000) {
                // The payload is converted to text and parsed as JSON into PKRoomApplyResult.
                val request = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, msg.payload.toString()) as PKRoomApplyResult?
                handleRoomPKRequest(request, false)
            }
        }
    }

    /**
     * If msg is null, msg?.payload.toString() gives the text "null", and that text is what gets
     * parsed.
     */
    override fun handleRoomPKAnswer(msg: VoiceMessageBean?) {
        val answer = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, msg?.payload.toString()) as PKRoomApplyResult?
        if (answer != null) {
            // Accepted answers are not handled here. A rejection acts only for the room master,
            // who gets a toast and a cancelled apply for the answering room's id.
            if (!answer.accept) {//非接受 则取消
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    //是房主 不接受 结束
                    ToastToolKit.showRes(R.string.pk_apply_reject)
                    roomView.ensurePKApplyView()?.cancelApply(answer.room_id, false)
                }
            }
        }
    }

    override fun handleRoomPKCancel(msg: VoiceMessageBean?) {
        val pk = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, msg?.payload.toString()) as PKRoomApplyResult?
        if (pk == null) {
            return
        }
        // A cancel updates the stored application with the flag true, whereas handleRoomPKRequest
        // records new requests with false.
        RoomTempManager.updatePkRoomApply(pk, true)
        roomView.hidePkCall()
    }

    /**
     * A null request is ignored. When isTrueFalse is true the request is only recorded in
     * RoomTempManager; otherwise the apply view starts for request.room_id.
     * handleRoomTruePKRequest passes true and handleRoomFalsePKRequest passes false.
     */
    fun handleRoomPKRequest(request: PKRoomApplyResult?, isTrueFalse: Boolean) {
        if (request != null) {
            if (isTrueFalse) {
                RoomTempManager.updatePkRoomApply(request, false)
            } else {
                roomView.ensurePKApplyView()?.startApply(request.room_id)
            }
        }
    }

    /**
     * Any pending apply is cleared before the PK starts, and only then is the PK call view shown.
     */
    override fun handleRoomPKStart(msg: VoiceMessageBean?) {
        roomView.ensurePKApplyView()?.cancelApply("", true)
        roomView.mPkControlView.startRoomPK(-1L)

        roomView.initAndShowPKCall()
    }

    /**
     * Only the call view is torn down; mPkControlView is not touched by this handler.
     */
    override fun handleRoomPKStop(msg: VoiceMessageBean?) {
        roomView.destroyCall()
    }

    override fun handleRoomTruePKRequest(msg: VoiceMessageBean?) {
        val request = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, msg?.payload.toString()) as PKRoomApplyResult?
        if (request == null) {
            return
        }
        handleRoomPKRequest(request, true)
    }


    override fun handleStartAnimPK(msg: VoiceMessageBean?) {
        roomView.mPkControlView.startAnimPK()
    }

    override fun handleStartPK(msg: VoiceMessageBean?) {
        roomView.mPkControlView.startPK()
    }

    /**
     * This uses the same room-kind cascade as handleRestoreRoom, except for the final branch.
     */
    override fun handleUpdateConfig(msg: VoiceMessageBean?) {
        if (VoiceRoomConfig.isIsKTV()) {
            if (!VoiceRoomDataSourceManager.getInstance().isMultiScreen()) {
                roomView.switchPagersTo(VoiceRoomConfig.getRight().detail.screens)
            } else {
                roomView.switchPagersTo(roomView.KTV_PAGERS)
            }

        } else if (VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {
            roomView.switchPagersTo(roomView.VIDEO_LIVE_BROADCAST)
        } else if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            roomView.switchPagersTo(roomView.VIDEO_PAGERS)
        } else if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) { // dj房
            roomView.switchPagersTo(roomView.DJ_PAGERS)
        } else {
            // Only a multi-screen config whose screens value equals THREE_PAGERS or SINGLE_PAGER
            // switches the layout; any other value leaves the current pagers in place.
            if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().supportMultiScreen()) {
                val screens = VoiceRoomConfig.getRight().detail.screens
                if (screens == roomView.THREE_PAGERS) {
                    roomView.switchPagersTo(roomView.THREE_PAGERS)
                } else if (screens == roomView.SINGLE_PAGER) {
                    roomView.switchPagersTo(roomView.SINGLE_PAGER)
                }
            }
        }
        // These refreshes run for every room kind once the pager choice is done.
        roomView.updateBulletMessageDisplay()
        roomView.updateHigClose()
        roomView.setDrawable()
        roomView.initMusicCD()
    }

    override fun handleUpdateMaster(msg: VoiceMessageBean?) {
        roomView.updateHigClose()

        // The PK call view is shown only to the current master and destroyed for everyone else.
        // The end button then reflects both master status and whether a room PK is running.
        if (!PositionHelper.isMaster()) {
            roomView.destroyCall()
        } else {
            roomView.initAndShowPKCall()
        }

        roomView.mPkControlView.refreshPkEndBtn(PositionHelper.isMaster(), VoiceRoomDataSourceManager.getInstance().isRoomPkIng())

        //停止歌曲
        roomView.songStop()
    }

    override fun handleUpdatePlManager(msg: VoiceMessageBean?) {
        // A null message or payload stores a null user id.
        val userId = msg?.payload?.optString("user_id")
        VoiceRoomDataSourceManager.getInstance().setUpdatePlManager(userId)

        //暂停全部歌曲
        MusicStock.clearPlayList()
        EventBus.getDefault().post(FMEvent.RefreshMusicConsole())
        roomView.onSongStop(false)
        roomView.musicPlayContext.stopInterrupt()
    }

    override fun handleUpdateTitle(msg: VoiceMessageBean?) {
        if (VoiceRoomConfig.isIsKTV()) {
            if (!VoiceRoomDataSourceManager.getInstance().isMultiScreen()) {
                roomView.switchPagersTo(VoiceRoomConfig.getRight().detail.screens)
            } else {
                roomView.switchPagersTo(roomView.KTV_PAGERS)
            }
            // KTV rooms force gift animation state 0, drop running animations and post a restore
            // event, while the other room kinds reuse the stored gift animation state.
            roomView.setAnimationViewGroup(0)

            roomView.mAnimationViewGroup.removeAllAnimations()

            EventBus.getDefault().post(PetCallApplyEvent.PetCallApplyRestoreEvent())
        } else if (VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom()) {
            roomView.switchPagersTo(roomView.VIDEO_LIVE_BROADCAST)
            roomView.setAnimationViewGroup(VoiceRoomDataSourceManager.getInstance().getGiftAnimState())
        } else if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            roomView.switchPagersTo(roomView.VIDEO_PAGERS)
            roomView.setAnimationViewGroup(VoiceRoomDataSourceManager.getInstance().getGiftAnimState())
        } else if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) { // dj房
            roomView.switchPagersTo(roomView.DJ_PAGERS)
            roomView.setAnimationViewGroup(VoiceRoomDataSourceManager.getInstance().getGiftAnimState())
        } else {
            roomView.switchPagersTo(VoiceRoomConfig.getRight().detail.screens)
            roomView.setAnimationViewGroup(VoiceRoomDataSourceManager.getInstance().getGiftAnimState())
        }

        roomView.updateHigClose()
        val roomType = VoiceRoomConfig.getRoomType()
        val lastReplayRoomType = roomView.mLastReplayRoomType

        // The new type is saved before comparing, using the copy in lastReplayRoomType, so the
        // next title update compares against this one. For example, going from "ktv" to "video"
        // replays, as does leaving "interactive_v1" for any other type; an unchanged type does
        // nothing.
        roomView.mLastReplayRoomType = roomType
        if (roomType != lastReplayRoomType) {
            if (isSendRoom(lastReplayRoomType) || isSendRoom(roomType) || lastReplayRoomType == "interactive_v1") {
                //房间类型变化，且前后有可发送消息的房间或上次为interactive_v1时，延迟重现上次的游戏结果
                roomView.mRoomRootView.postDelayed({ VoiceServerMessageHandler.getInstance().replayLastGameActionResult() }, 1000)
            }
        }
    }

    override fun handleWedding(msg: VoiceMessageBean?) {
        // Base wedding handling runs first, and then any bottom dialog is dismissed.
        super.handleWedding(msg)
        roomView.bottomDialogDismiss()
    }
}
