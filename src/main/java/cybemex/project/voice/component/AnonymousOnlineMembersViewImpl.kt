/*
 * Drives a collapsible list of online room users, where a tap on the root calls handleClick, which
 * flips between open and close based on mIsOpen. Opening shows the list, subscribes to
 * VoiceRoomDataSourceManager server actions and loads users. It loads them through a
 * RoomUsersManager observer when isNewUserList is true, and straight from getOnLineUsers
 * otherwise. Closing hides the list, empties the adapter and drops those subscriptions. While
 * subscribed, seat, join, leave, kick-out and restore events only ask the adapter to redraw, and
 * destroy releases the observer, the subscription and the adapter data.
 */
package cybemex.project.voice.component

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionDownSeat
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.manager.RoomUsersManager
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

/**
 * 匿名房的在线人员列表
 */
class AnonymousOnlineMembersViewImpl(private val mRootView: View, mSender: AnonymousSender) : LightWeightDataSourceObserverAdapter(), AnonymousOnlineMembersView {

    /**
     * Decides whether the next tap runs close or open; it is set only after the UI and
     * subscriptions have switched.
     */
    private var mIsOpen = false
    private val mRecyclerView: RecyclerView = mRootView.findViewById(R.id.online_members_recyclerview)
    private val mIcon: ImageView = mRootView.findViewById(R.id.online_members_icon)
    private var mAdapter: Adapter? = null
    /**
     * Held so that the same instance registered in turnIntoOpenUI is the one unregistered in close
     * and destroy.
     */
    private var mUserInfoObserver: RoomUsersManager.UserInfoObserver? = null

    init {
        mRecyclerView.layoutManager = WrapContentLinearLayoutManager(mRootView.context)
        mAdapter = Adapter(mRootView.context, mSender)
        mRecyclerView.adapter = mAdapter
        mRootView.setOnClickListener { handleClick(this, it) }
        mUserInfoObserver = object : RoomUsersManager.UserInfoObserver {
            // A failed add replaces the whole list with the given users (clear = true), while a
            // successful add merges them into the users already held.
            override fun onUsersAddFailed(users: List<EnterRoomResult.EnterRoomUserItem>) {
                mAdapter?.init(users, true)
            }

            override fun onUsersAddSuccess(users: List<EnterRoomResult.EnterRoomUserItem>) {
                mAdapter?.init(users, false)
            }
        }
    }

    override fun open() {
        turnIntoOpenUI()
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(this)
        mIsOpen = true
    }

    override fun close() {
        turnIntoCloseUI()
        VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(this)
        // The user-info observer is only registered when isNewUserList is true, so it is only
        // unregistered under the same check.
        if (VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            VoiceRoomDataSourceManager.getInstance().roomUsersManager.unRegisterUserInfo(mUserInfoObserver)
        }
        mIsOpen = false
    }

    override fun destroy() {
        if (VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            VoiceRoomDataSourceManager.getInstance().roomUsersManager.unRegisterUserInfo(mUserInfoObserver)
        }
        // Cleared only after the unregister call above, which needs the same instance.
        mUserInfoObserver = null
        VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(this)
        mAdapter?.destroy()
    }

    override fun setVisibility(visibility: Int) {
        mRootView.visibility = visibility
    }

    private fun turnIntoCloseUI() {
        mIcon.setImageResource(R.drawable.ico_anonymous_online_members_open)
        mRecyclerView.visibility = View.GONE
        // Emptying the adapter on close means the next open starts from an empty list.
        mAdapter?.destroy()
    }

    private fun turnIntoOpenUI() {
        mIcon.setImageResource(R.drawable.ico_anonymous_online_members_close)
        mRecyclerView.visibility = View.VISIBLE
        // Stale rows are cleared first so that init(..., false) in the else branch does not merge
        // with users from an earlier open.
        mAdapter?.destroy()
        if (VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            // In this mode no rows are loaded here; they arrive through mUserInfoObserver.
            VoiceRoomDataSourceManager.getInstance().roomUsersManager.registerUserInfo(mUserInfoObserver, false)
        } else {
            mAdapter?.init(VoiceRoomDataSourceManager.getInstance().getOnLineUsers(), false)
        }
    }

    /**
     * Seat changes leave the member list as it is but change the row buttons, which
     * ViewHolder.bindUser picks from isUpSeat, so all rows are rebound.
     */
    override fun onServerActionUpSeat(up: ServerActionUpSeat?) {
        if (up != null) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onServerActionDownSeat(down: ServerActionDownSeat?) {
        if (down != null) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onServerActionJoin(join: ServerActionJoin?) {
        if (join != null) {
            mAdapter?.notifyAdd()
        }
    }

    override fun onServerActionLeave(leave: ServerActionLeave?) {
        if (leave != null) {
            mAdapter?.notifyRemove()
        }
    }

    override fun onServerActionKickOut(kickOut: ServerActionKickOut?) {
        if (kickOut != null) {
            mAdapter?.notifyRemove()
        }
    }

    /**
     * Gift, config and red-packet events have no effect on this list.
     */
    override fun onServerActionSendGift(gift: ServerActionChat.ServerActionChatGift?, userId: Long) {
    }

    override fun onServerActionUpdateConfig() {
    }

    override fun onServerActionRestoreRoom(item: RestoreResult?) {
        if (item != null) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onServerActionSendPacket(item: RedPacketResult?) {
    }

    companion object {
        /** Tapping the root toggles between the open and closed states. Also the target of the unnamed ClickDispatcher3 kind 3. */
        @JvmStatic
        fun handleClick(membersView: AnonymousOnlineMembersViewImpl, view: View?) {
            with(membersView) {
                if (mIsOpen) {
                    close()
                } else {
                    open()
                }
            }
        }
    }
}
