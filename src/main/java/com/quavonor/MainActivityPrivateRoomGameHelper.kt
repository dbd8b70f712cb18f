/*
 * Opens a private two-person room when a join-room message arrives on the default EventBus. The
 * instance registers in init and unregisters in destroy(), so destroy() must be called to stop
 * delivery. The handler runs on the main thread. It copies room, invite and password fields plus
 * the global token and user id into an EnterRoomPayload, then starts RoomLaunchActivity.
 */
package com.quavonor

import android.content.Context
import android.text.TextUtils

import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable

import cybemex.project.UserMonitor
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.minigame.model.GlobalSocketJoinRoom

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivityPrivateRoomGameHelper(mainActivity: Context?) : Destroyable {
    private var mainActivity: Context? = mainActivity

    init {
        EventBus.getDefault().register(this)
    }

    override fun destroy() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinRoom(joinRoom: GlobalSocketJoinRoom) {
        try {
            // Only the privacy_double level is handled, and nothing happens while the user is in a
            // game. Any exception from reading the message fields is caught and printed.
            if (!TextUtils.equals(joinRoom.data.level, "privacy_double")) return
            if (UserMonitor.isInGame()) return
            val payload = EnterRoomPayload()
            payload.invitee = joinRoom.data.extra.invitee
            payload.inviter = joinRoom.data.extra.inviter
            payload.gameType = joinRoom.data.level
            payload.password = joinRoom.data.password
            payload.token = GlobalUserState.getGlobalState().token
            payload.roomId = joinRoom.data.room_id
            payload.userId = GlobalUserState.getGlobalState().userId
            RoomLaunchActivity.startWithIntentType(mainActivity, "TYPE_ENTER_ROOM_FROM_RN", payload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
