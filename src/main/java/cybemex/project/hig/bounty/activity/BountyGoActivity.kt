/*
 * Shows a transparent confirmation screen for entering a bounty room. onCreate makes the status
 * bar transparent and light, loads the layout, and reads a ServerActionSystemNotify passed through
 * TransportHelper under the key "BountyGoActivity". The cancel and confirm buttons each get a
 * BountyGoClickListener, told apart only by 0 and 1. The companion's enterRoom builds an
 * EnterRoomPayload from the global user state and starts RoomLaunchActivity with it.
 */
package cybemex.project.hig.bounty.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.R
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.UIDecoration
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.action.ServerActionSystemNotify
import unnamed.BountyGoClickListener

/**
 * des:悬赏进房确定弹框
 */
class BountyGoActivity : SafeActivity() {
    @JvmField
    var systemNotify: ServerActionSystemNotify? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        window.decorView.setBackgroundResource(R.color.color_00000000)
        setContentView(R.layout.layout_bounty_go)
        // The nullable cast means a missing or absent transport leaves systemNotify null instead
        // of throwing.
        systemNotify = TransportHelper.getTransport("BountyGoActivity") as ServerActionSystemNotify?


        findViewById<View>(R.id.btn_cancel).setOnClickListener(BountyGoClickListener(
                this, DEFAULT_INDEX))

        findViewById<View>(R.id.btn_sure).setOnClickListener(BountyGoClickListener(
                this, DEFAULT_COUNT))
    }

    /**
     * The override is empty, so this class adds no work of its own at that step.
     */
    override fun onActivityWindowInitFinish() {}


    companion object {
        const val DEFAULT_INDEX = 0
        private const val DEFAULT_COUNT = 1

        /**
         * Every user field is read from GlobalUserState when the method is called, and the game
         * type is always "sud_high". roomId is not checked here, so onCurrentItemClick rejects
         * null or empty ids before it calls this.
         */
        fun enterRoom(context: Context, roomId: String?) {
            val mEnterRoomPayload = EnterRoomPayload()
            mEnterRoomPayload.gameType = "sud_high"
            mEnterRoomPayload.roomId = roomId
            mEnterRoomPayload.userName = GlobalUserState.getGlobalState().userName
            mEnterRoomPayload.userId = GlobalUserState.getGlobalState().userId
            mEnterRoomPayload.userSex = GlobalUserState.getGlobalState().userSex
            mEnterRoomPayload.avatar = GlobalUserState.getGlobalState().userIcon
            mEnterRoomPayload.token = GlobalUserState.getGlobalState().token
            RoomLaunchActivity.startWithIntentType(context, "TYPE_ENTER_ROOM_FROM_RN", mEnterRoomPayload)
        }
    }
}
