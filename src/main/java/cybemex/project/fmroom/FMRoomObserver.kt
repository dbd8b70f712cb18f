/*
 * Reacts to room lifecycle, PK and notice events by updating the views held by the shared
 * FMRoomViewContainer. A disconnect schedules two delayed runnables. A successful reconnect
 * removes them, reloads the audio config and registers a new surprise handler with the global
 * socket engine. PK request, answer, start and stop events show or cancel the apply, control and
 * call views. Master changes decide whether this user keeps the PK call voice.
 */
package cybemex.project.fmroom

import cybemex.project.voice.packet.model.Packets
import android.graphics.drawable.AnimationDrawable
import android.view.View

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.dialog.BillboardActivityDialog
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.room.entity.OperatorMsgBean
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.RoomWarnDialog
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult

import unnamed.MultiCallback

class FMRoomObserver(private var container: FMRoomViewContainer) : EmptyFMRoomObserver() {

    override fun onPKStart() {
        container.pkControlView?.startPK()
    }

    override fun onAnimPKStart() {
        container.pkControlView?.startAnimPK()
    }

    override fun onAnimPKStop() {
    }

    override fun onRestoreRoom() {
        val pkRequest = container.roomContext.getPKInfo()?.room_pk?.pk_request
        // With no pending PK request, the apply view is cancelled with the same empty id and true
        // arguments used in onRoomPKStart.
        if (pkRequest == null) {
            container.pkApplyView?.cancelApply("",true)
        }
        container.pkControlView?.showPKInfo()
        container.setRoomPkVisible(false)
        // let runs even when the packet info is null, and the unchecked cast passes it on as a
        // nullable list.
        container.roomContext.getPacketInfo().let {
            @Suppress("UNCHECKED_CAST")
            container.packetView?.updatePackets(it as MutableList<Packets.PacketInfo>?)
        }
    }

    override fun onRoomDisconnect() {
        // The two stages fire 8 s and 13 s after the drop. onRoomReconnectSuccess removes these
        // same runnable instances, so a reconnect within that time stops either stage from
        // running.
        container.postDelay(container.disconnectRunnableShort, 1000L * 8)
        container.postDelay(container.disconnectRunnableLong, 1000L * 13)
    }

    override fun onRoomReconnectSuccess() {
        with(container) {
            remove(disconnectRunnableShort)
            remove(disconnectRunnableLong)
            disconnectView?.visibility = View.GONE
            (loadingView?.drawable as? AnimationDrawable)?.stop()
            // The audio config is fetched again for the current room id after every reconnect.
            VoiceApiManager.getAudioConfig(MultiCallback(container, 2), VoiceRoomConfig.getRoomId())
        }
        // Each reconnect creates a new handler, stores it as the container's surprisedObserver and
        // adds it to the global socket engine.
        val handler = FMRoomSurprisedHandler(container)
        container.surprisedObserver = handler
        GlobalSocketEngine.INSTANCE.addHandler(handler)
    }

    override fun onBulletConfigChange(enable: Boolean) {
        container.apply {
            if (enable) {
                bulletManager?.show()
            } else {
                bulletManager?.dismiss()
            }
        }
    }

    override fun onUpdateMaster(action: ServerActionUpdateMaster?) {
        // A user who is not a manager gets the PK call view hidden, its observers cleared and
        // voice stopped. A manager gets the master PK call setup instead.
        if (!container.roomContext.selfIsManager()) {
            container.apply {
                pkCallView?.also {
                    it.visibility = View.GONE
                    it.callContext?.clearObservers()
                }
                roomContext.stopVoice()
            }
        }else {
            FMRoomViewContainer.updatePkCallForMaster(container)
        }
        // The PK end button is refreshed in both branches from the current room-master and room-PK
        // state.
        container.pkControlView?.refreshPkEndBtn(container.roomContext.selfIsRoomMaster(),container.roomContext.isRoomPkIng())
    }

    override fun onReceivePubNoticeChange() {
        // Both dialogs need a context taken from rootView, so nothing is shown while rootView is
        // null.
        container.rootView?.context?.apply {
            BillboardActivityDialog.launch(this, false)
        }
    }

    override fun onReceiveOperatorMsg(operatorMsg: OperatorMsgBean) {
        super.onReceiveOperatorMsg(operatorMsg)
        container.rootView?.context?.apply {
            RoomWarnDialog(this)
                    .setTitle(operatorMsg.title)
                    .setContent(operatorMsg.content)
                    .show()
        }
    }

    override fun onRoomPKRequest(result: PKRoomApplyResult, self: Boolean) {
        // Requests flagged self are ignored, so only the others start the apply view with the
        // requesting room id.
        if (result != null && self == false) {
            container.pkApplyView?.startApply(result.room_id)
        }
    }

    override fun onRoomPKAnswer(result: PKRoomApplyResult) {
        // Only a rejection seen by the room master acts: it shows a toast and cancels the apply
        // entry for the answering room id. An accepted answer does nothing here.
        if (result != null && result.accept == false && container.roomContext.selfIsRoomMaster()) {
            ToastToolKit.showRes(R.string.pk_apply_reject)
            container.pkApplyView?.cancelApply(result.room_id,false)
        }
    }

    override fun onRoomPKStart() {
        // Starting a room PK clears any apply prompt, starts the control view with -1 and
        // reapplies the master call setup.
        container.pkApplyView?.cancelApply("",true)
        container.pkControlView?.startRoomPK(-1)
        FMRoomViewContainer.updatePkCallForMaster(container)
    }

    override fun onRoomPKStop(pk: PKInfo.RoomPK) {
        // Stopping a room PK does the same as the non-manager branch of onUpdateMaster: it hides
        // the call view, clears its observers and stops voice.
        container.pkCallView?.apply {
            visibility = View.GONE
            callContext?.clearObservers()
        }
        container.roomContext.stopVoice()
    }
}
