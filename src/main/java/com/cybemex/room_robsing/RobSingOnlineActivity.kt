/*
 * Lists the online members of a rob-sing room and lets one be chosen. The room context is read
 * from TransportHelper under this class's simple name, and the screen closes at once if none is
 * stored. The screen registers with EventBus before that check; onDestroy unregisters it even
 * after an early finish. A friend-change event redraws every row, and a FinishConversationEvent
 * closes the screen.
 */
package com.cybemex.room_robsing

import unnamed.DispatchFunction
import android.annotation.SuppressLint
import android.os.Bundle
import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.UIDecoration
import com.cybemex.room_robsing.adapter.RobSingOnlineAdapter
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.ActivityRobSingOnlineBinding
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.voice.event.VoiceEvent
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RobSingOnlineActivity : SafeActivity() {

    private lateinit var binding: ActivityRobSingOnlineBinding
    var roomContext: IRobSingContext? = null
    lateinit var adapter: RobSingOnlineAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRobSingOnlineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        UIDecoration.makeStatusBarTransparent(window)
        window.setBackgroundDrawableResource(com.R.drawable.trancparent_bg)

        EventBus.getDefault().register(this)

        // The cast to a nullable type lets a missing entry come back as null instead of throwing.
        roomContext = TransportHelper.getTransport(RobSingOnlineActivity::class.java.simpleName) as IRobSingContext?
        if (roomContext == null) {
            this.finish()
            return
        }

        // Sends the ids of every current online member to UnifiedBridgeHelper in an
        // RNGetFriendsList request.
        UnifiedBridgeHelper.getFriendIDsFromRN(UnifiedBridgeModel.RNGetFriendsList().apply {
            userIds = roomContext!!.getOnlineMemberHelper().asList().map {
                it.id
            }
        })

        // A tapped row picks that member as the robber and closes the screen (DispatchFunction 9).
        adapter = RobSingOnlineAdapter(roomContext!!, DispatchFunction(this, 9))

        binding.recyclerView.adapter = adapter

        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishConversationEvent) {
        this.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onFriendChanged(event: VoiceEvent.FriendChangeEvent?) {
        // The event can arrive before the adapter is assigned, or after onCreate returned early
        // with no context. Without this guard, touching the lateinit adapter would throw.
        if (!::adapter.isInitialized) return
        adapter.notifyDataSetChanged()
    }

    private fun callback(position: Int) {

        // The chosen member becomes the robber first, as a tapped row makes it, then the list
        // scrolls so that row is visible.
        roomContext?.setRobber(adapter.users[position])

        // The position must be a valid index into adapter.users, since the same index selected the
        // robber.
        binding.recyclerView.scrollToPosition(position)
    }


    companion object {

        const val DEFAULT_INDEX = 0
    }
}
