/*
 * Handles pushed messages for multi-user private room invitations. isCareType filters to two
 * channel types, and handleMessage reacts to a success notice by showing a toast and to an
 * invitation by parsing its JSON payload into a float-window invite. All UI work is posted to the
 * main thread. destroy clears the window manager, so any invite handled after that shows nothing.
 */
package cybemex.project.voice.privateroom

import android.text.TextUtils

import com.AppResources
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.BaseGlobalServiceHandler
import cybemex.project.common.GlobalFloatWindowManager
import cybemex.project.common.IGlobalService
import cybemex.project.common.PrivateRoomInviteFloatWindowHelper
import cybemex.project.common.ServiceStatus
import cybemex.project.common.tool.JsonUtils
import cybemex.project.voice.privateroom.model.PrivateRoomBeSytarex

/**
 * 多人私密房邀请的全局消息处理
 */
class PrivateRoomMultiSytarexGlobalServiceHandler(globalService: IGlobalService?, windowManager: GlobalFloatWindowManager) : BaseGlobalServiceHandler(globalService) {

    private var mWindowManager: GlobalFloatWindowManager? = windowManager

    /**
     * TextUtils.equals treats null as distinct from any string, so a null type is never accepted.
     */
    override fun isCareType(type: String?): Boolean {
        return TextUtils.equals(type, "multi_pri_room") || TextUtils.equals(type, "multi_pri_room_server")
    }

    override fun handleMessage(type: String?, payload: String?) {
        if (TextUtils.equals(type, "invited_success")) {
            ThreadToolKit.runOnUi(Runnable {
                ToastToolKit.showRes(AppResources.StringRes.mini_game_sytarex_success)
            })
        } else if (TextUtils.equals(type, "be_invited")) {
            // Invitations that arrive while ServiceStatus reports unavailable are dropped, not
            // queued.
            if (ServiceStatus.isAvailable()) {
                ThreadToolKit.runOnUi(Runnable {
                    // Parsing happens inside the posted task. A null parse result or a missing
                    // invite_user ends the task without showing a window.
                    val beSytarex = JsonUtils.fromJson(payload, PrivateRoomBeSytarex::class.java)
                    if (beSytarex == null) return@Runnable
                    val inviter = beSytarex.invite_user ?: return@Runnable
                    val invite = PrivateRoomInviteFloatWindowHelper.PrivateRoomInvite()
                    invite.roomId = beSytarex.room_id
                    invite.roomPassword = beSytarex.room_pw
                    invite.roomType = beSytarex.room_type
                    invite.userIcon = inviter.avatar
                    invite.userId = inviter.id
                    invite.userName = inviter.name
                    // If destroy has run before this posted task executes, mWindowManager is null
                    // and the invite is silently discarded.
                    mWindowManager?.show(invite)
                })
            }
        }
    }

    override fun destroy() {
        super.destroy()
        mWindowManager = null
    }
}
