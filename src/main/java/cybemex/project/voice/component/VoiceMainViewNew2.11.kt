package cybemex.project.voice.component

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.ServerActionEvent
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.model.action.ServerActionRoleUpdate
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.ReliveWeddingView
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dating.VoiceRoomDating
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.RoomLabel
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.wedding.ReweddingConfigManager
import cybemex.project.voice.wedding.ReweddingGrabInfo
import cybemex.project.voice.wedding.ReweddingRoomInfo
import cybemex.project.voice.wedding.dialog.ReweddingGrabDialog
import cybemex.project.voice.wedding.dialog.ReweddingGrabResultDialog
import cybemex.project.voice.wedding.dialog.WeddingBlessingPageFragmentDialog
import unnamed.CommonHelper
import unnamed.GeneralUtils
import unnamed.LogStringUtils

class VoiceMainViewNew2(context: Context, parent: ViewGroup, activity: FragmentActivity) : AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {

    val TAG: String = VoiceMainViewNew2::class.java.simpleName

    private val mContext: Context = context

    private val contentView: ViewGroup = parent

    var voiceMainViewUI: VoiceMainViewUIAddChair? = null

    private val activity: FragmentActivity? = activity

    private var voiceRoomDating: VoiceRoomDating? = null

    private var mReliveWeddingView: ReliveWeddingView? = null

    var weddingBlessingPageFragmentDialog: WeddingBlessingPageFragmentDialog? = null

    override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
        val result = GsonParser.getGson().fromJson(messageBean.payload.toString(), RestoreResult::class.java)
        if (result.room_info != null) {
            PLog.d(TAG, "restore: ${result.room_info}")
            restoreConfig()
            restoreMembers(result.room_info)
            voiceMainViewUI?.showMasterUI()
            initGmeVolumeTrack()
            // This cast assumes the current room game state is already a
            // ClientActionRoomGameState; a null or different state throws here, partway through
            // the restore.
            refreshHigStatus(LogStringUtils.currentRoomGameState as ClientActionRoomGameState)
            handlePetData()

            // The data source is refreshed first, then the dating view restores from the same
            // blind_date object.
            result.game?.blind_date?.let {
                VoiceRoomDataSourceManager.getInstance().refreshDating(result.game.blind_date)
                voiceRoomDating?.restoreState(result.game.blind_date)
            }
            // Visibility is recomputed even when the restore carries no blind-date data.
            voiceRoomDating?.updateNextVisibility()

            // Decoration is applied only when the data source is not already marked decorated.
            if (!VoiceRoomDataSourceManager.getInstance().decorate) {
                roomDecoration()
            }
            renewRoomWeddingConfig()
            updatePacketButtonStatus()
            voiceMainViewUI?.refreshFunctionGoldWedding()
        }
        // This runs even when room_info is null. Rewedding info is requested only for rooms whose
        // id is in the configured room_ids list.
        val reweddingConfig = ReweddingConfigManager.getReweddingConfig()
        if (reweddingConfig?.config?.room_ids?.contains(VoiceRoomConfig.getRoomId()) == true) {
            VoiceSocketHelper.getReweddingInfo(VoiceRoomConfig.getRoomId())
        }
    }

    override fun handleRewedding(bean: VoiceMessageBean?) {
        // A payload that parses to null throws on this non-null cast.
        val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionEvent::class.java, bean?.payload.toString()) as ServerActionEvent
        PLog.logInfo("handleRewedding", "action:${result.action}, data:${result.data}")
        when (result.action) {
            "info" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo::class.java, result.data.toString()) as ReweddingRoomInfo?
                if (dto != null && dto.status == 1) {
                    showWeddingBlessingPageFragmentDialog(dto, 0)
                }
            }
            "grab" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingGrabInfo.ReweddingGrabPacketResult::class.java, result.data.toString()) as ReweddingGrabInfo.ReweddingGrabPacketResult?
                if (result.code == 1000) {
                    // Code 1000 requires a parsed payload for combo_id; a missing money value
                    // shows as 0.
                    ReweddingGrabResultDialog(mContext, dto?.money ?: 0, dto!!.combo_id).show()
                } else {
                    // On any other code the result dialog still opens, with 0 money and an empty
                    // combo id if the payload is missing.
                    ReweddingGrabResultDialog(mContext, 0, dto?.combo_id ?: "").show()
                }
            }
        }

        // A toast appears for any action whose code is not 1000, as long as there is a message,
        // including actions not matched above.
        if (result.code != 1000 && !TextUtils.isEmpty(result.message)) {
            ToastToolKit.showSafe(result.message)
        }
    }

    override fun handleReweddingRoom(bean: VoiceMessageBean?) {
        val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionEvent::class.java, bean?.payload.toString()) as ServerActionEvent
        PLog.logInfo("handleReweddingRoom", "action:${result.action}, data:${result.data}")
        when (result.action) {
            "update_emcee" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo.ReweddingInfo::class.java, result.data.toString()) as ReweddingRoomInfo.ReweddingInfo?
                weddingBlessingPageFragmentDialog?.updateSeatInfo(dto!!, 1)
            }
            "update_witness" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo.ReweddingInfo::class.java, result.data.toString()) as ReweddingRoomInfo.ReweddingInfo?
                weddingBlessingPageFragmentDialog?.updateSeatInfo(dto!!, 0)
            }
            "update_info" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo::class.java, result.data.toString()) as ReweddingRoomInfo?
                val popularAdd = dto?.now_popular?.popular_sum_add
                val doneKeys = dto?.revisit_info?.task_info?.is_send

                weddingBlessingPageFragmentDialog?.let {
                    it.rewardsAdapter?.let { adapter ->
                        adapter.doneKeys = doneKeys
                        adapter.notifyDataSetChanged()
                    }

                    it.rewardTitleView?.text = MessageUtils.getString(R.string.room_couples_currently_growing_popularity, popularAdd.toString())
                    // A missing popular_sum_add is stored as 0 on the dialog's room info.
                    it.roomInfo.now_popular?.popular_sum_add = popularAdd ?: 0
                }

                mReliveWeddingView?.setSurprised(dto)
            }
            "send_grab" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingGrabInfo::class.java, result.data.toString()) as ReweddingGrabInfo
                dto.new_send.forEach {
                    // One grab dialog opens per new_send entry, so an empty map opens none.
                    ReweddingGrabDialog(mContext, dto.combo_id, it.key).show()
                }
            }
            "start" -> {
                val dto = GsonTurnToolKit.fromJsonOrFastjson(ReweddingRoomInfo::class.java, result.data.toString()) as ReweddingRoomInfo?

                val giftType = ReweddingConfigManager.getReweddingConfig()?.config?.combo?.get(dto?.combo_id)?.wedding_ring?.gift_type
                // giftType is null when the combo id is absent from the config or has no ring
                // gift.
                EffectsManager.DispatchAnimEvent(mContext, "GIFT_FROM_TYPE_VOICE", giftType, PointF(), PointF(), -1, -1, -1, -1, -1, -1, "", "", "", "")

                showWeddingBlessingPageFragmentDialog(dto, 6000)
            }
            "end" -> {
                // Dismissal happens only while the activity is not finishing; a null activity also
                // skips it. dismissAllowingStateLoss avoids the exception a plain dismiss throws
                // after state is saved.
                if (activity?.isFinishing == false) {
                    weddingBlessingPageFragmentDialog?.dismissAllowingStateLoss()
                }

                // The view is removed and the field cleared, so a later "update_info" skips
                // setSurprised instead of touching a detached view.
                mReliveWeddingView?.let {
                    it.visibility = View.GONE
                    contentView.removeView(mReliveWeddingView)
                    mReliveWeddingView = null
                }
            }
        }
    }

    override fun handleRoleUpdate(messageBean: VoiceMessageBean) {
        // Spy rooms skip the chair update, but dating visibility and the online-users post below
        // still run.
        if (!VoiceRoomConfig.isSpyRoom()) {
            val roleUpdate = GsonParser.fromJson2(ServerActionRoleUpdate::class.java, messageBean.payload.toString()) as ServerActionRoleUpdate
            val enterRoomUserItem = VoiceRoomDataSourceManager.getInstance().findUserById(roleUpdate.user_id)
            if (enterRoomUserItem != null && !TextUtils.isEmpty(enterRoomUserItem.id)) {
                // Only seated users have a chair to update. A non-empty label takes precedence
                // over the audio role.
                if (PositionHelper.isUpSeatAll(enterRoomUserItem.position)) {
                    if (TextUtils.isEmpty(enterRoomUserItem.label)) {
                        voiceMainViewUI?.getRoomChair(enterRoomUserItem.position)?.updateRole(enterRoomUserItem.audio_role)
                    } else {
                        voiceMainViewUI?.getRoomChair(enterRoomUserItem.position)?.updateLabel(enterRoomUserItem.label)
                    }
                }

                // the current user now holds an audio role
                if (CommonHelper.isCurrentUser(enterRoomUserItem.id) && roleUpdate.audio_role >= 1) {
                    RoomTempManager.postSeatApplyReset()
                }
            }
        }
        voiceRoomDating?.updateNextVisibility()

        GeneralUtils.postOnLineUsersChange()
    }

    override fun handleRoomFalsePKRequest(bean: VoiceMessageBean?) {
        // False PK requests are handled only with code 1000. True PK requests return only when
        // parsing yields null.
        if (bean?.code == 1000) {
            val result = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, bean.payload.toString()) as PKRoomApplyResult?
            handleRoomPKRequest(result, false)
        }
    }

    override fun handleRoomLabelUpdate(bean: VoiceMessageBean?) {
        // A null bean throws on the !! here before the spy-room check.
        val labelUpdate = GsonTurnToolKit.fromJsonOrFastjson(RoomLabel::class.java, bean!!.payload.toString()) as RoomLabel?
        if (labelUpdate != null && !VoiceRoomConfig.isSpyRoom()) {
            // The user needs a non-empty id and a seat position; a missing audio_role falls back
            // to 0.
            if (labelUpdate.uinfo?.id.isNullOrEmpty().not() && PositionHelper.isUpSeatAll(labelUpdate.uinfo?.position)) {
                if (TextUtils.isEmpty(labelUpdate.uinfo?.label)) {
                    voiceMainViewUI?.getRoomChair(labelUpdate.uinfo?.position)?.updateRole(labelUpdate.uinfo?.audio_role ?: 0)
                } else {
                    voiceMainViewUI?.getRoomChair(labelUpdate.uinfo?.position)?.updateLabel(labelUpdate.uinfo?.label)
                }
            }
        }
    }

    fun handleRoomPKRequest(result: PKRoomApplyResult?, isTruePk: Boolean) {
        // Only false PK requests refresh the whisper button; true requests change nothing here.
        if (!isTruePk) {
            voiceMainViewUI?.refreshWhisperBtn()
        }
    }

    override fun handleRoomPKStart(bean: VoiceMessageBean?) {
        voiceMainViewUI?.refreshWhisperBtn()
    }

    override fun handleRoomPKStop(bean: VoiceMessageBean?) {
        voiceMainViewUI?.refreshWhisperBtn()
    }

    override fun handleRoomTruePKRequest(bean: VoiceMessageBean?) {
        val result = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, bean?.payload.toString()) as PKRoomApplyResult? ?: return
        handleRoomPKRequest(result, true)
    }

    override fun handleSendPacket(messageBean: VoiceMessageBean) {
        val returns = GsonParser.fromJson2(RedPacketResult::class.java, messageBean.payload.toString()) as RedPacketResult?
        RedPacketServiceHelper.showRedPacketResult(mContext, VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getPsw(), VoiceRoomConfig.getRoomType(), returns)
    }

}
