/*
 * Shows the solo singing lobby and connects it to the shared socket. It fills a recycler view from
 * soloHallList and wires the back, tag, search, create and room-type views to listener objects
 * built with this activity. onStart adds lobbyHandler and subscribes to the solo_hall channel, and
 * onStop reverses both steps. Server messages are logged and handed back to the activity as a
 * task. createRoom and enterRoom both use the game type solo_sing and take the user's identity
 * from GlobalUserState.
 */
package com.cybemex.room_robsing

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.UIDecoration
import com.cybemex.room_robsing.adapter.RobSingLobbyAdapter
import com.cybemex.room_robsing.databinding.ActivityRobSingHomeBinding
import cybemex.project.MainApplication
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.GameActionBean
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import org.json.JSONObject
import unnamed.ArgClickListener
import unnamed.DispatchFunction
import unnamed.EventDispatchTask3
import unnamed.MultiTaskApiCallback
import unnamed.RobSingClickListener
import unnamed.RobSingHomeAction
import unnamed.RobSingHomeClickListener
import unnamed.RobSingHomeButtonClickListener

class RobSingHomeActivity : SafeActivity() {

    companion object {
        const val initialState = 0
    }

    /**
     * Set only in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityRobSingHomeBinding

    val adapter: RobSingLobbyAdapter
    /**
     * Starts empty, and this same list instance is handed to the adapter in init.
     */
    val soloHallList = arrayListOf<Any>()

    /**
     * soloHallList is declared above this block, so it is already set when the adapter is built. Declared
     * below, it would still be unset here.
     */
    init {
        adapter = RobSingLobbyAdapter(soloHallList, DispatchFunction(this, 8))
    }

    /**
     * Receives socket events only between onStart and onStop, because it is added and removed
     * there. Response events are ignored.
     */
    private val lobbyHandler = object : DefaultGlobalSocketHandler() {
        override fun onServerResponseEvent(event: ServerResponseEvent?) {
        }

        override fun onServerMessageEvent(event: ServerMessageEvent) {
            PLog.logInfo("RobSingHomeActivity", "onServerMessageEvent: $event")
            // Instead of handling the message here, the handler passes it with this activity to
            // runOnUiThreadSafely as a task.
            this@RobSingHomeActivity.runOnUiThreadSafely(EventDispatchTask3(20, event, this@RobSingHomeActivity))
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflation has to come before setContentView and before any binding view is used below.
        binding = ActivityRobSingHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        UIDecoration.makeStatusBarTransparent(window)
        window.setBackgroundDrawableResource(com.R.drawable.trancparent_bg)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = DefaultItemAnimator()

        binding.ivBack.setOnClickListener(RobSingHomeButtonClickListener(this, 1))

        binding.livTag.setOnClickListener(RobSingHomeButtonClickListener(this, 3))

        // The search icon and its label share one action instance, built once, so both are wired
        // through the same object.
        val tapAction1 = RobSingHomeAction(this, 0)
        binding.ivSearch.setOnClickListener(RobSingClickListener(tapAction1, 0))
        binding.tvSearch.setOnClickListener(RobSingClickListener(tapAction1, 1))

        val tapAction2 = RobSingHomeAction(this, 1)
        binding.ivCreate.setOnClickListener(RobSingHomeClickListener(tapAction2, 0))
        binding.tvCreate.setOnClickListener(RobSingHomeClickListener(tapAction2, 1))

        binding.clTypeQuick.setOnClickListener(RobSingHomeButtonClickListener(this, 0))
        // TextUtils.isEmpty is true for both null and "", so in either case clTypeRank keeps its
        // layout visibility and gets no listener.
        val text = MainApplication.instance.pendingText
        if (!TextUtils.isEmpty(text)) {
            binding.clTypeRank.visibility = View.VISIBLE
            binding.clTypeRank.setOnClickListener(ArgClickListener(10, text, this))
        }

        binding.clTypeHot.setOnClickListener(RobSingHomeButtonClickListener(this, 2))
    }

    override fun onStart() {
        super.onStart()
        // The handler is added before register_channel is sent, so it is already in place when the
        // channel starts sending.
        GlobalSocketEngine.INSTANCE.addHandler(lobbyHandler)
        val json = JSONObject()
        json.put("channel", "solo_hall")
        GlobalSocketEngine.INSTANCE.sendMessage("register_channel", json)
    }

    override fun onStop() {
        super.onStop()
        // Undoes onStart in mirror order, so each start/stop cycle subscribes to solo_hall once
        // and unsubscribes once.
        GlobalSocketEngine.INSTANCE.removeHanlder(lobbyHandler)
        val json = JSONObject()
        json.put("channel", "solo_hall")
        GlobalSocketEngine.INSTANCE.sendMessage("remove_channel", json)
    }

    fun createRoom(maxPlayer: Long, title: String, password: String) {
        // The loading indicator is shown before the asynchronous call. The callback receives
        // password and maxPlayer.
        showLoading()
        val model = GameActionBean("solo_sing", title, GlobalUserState.getGlobalState().getUserId(), GlobalUserState.getGlobalState().getToken())
        model.setCreate(true)
        // Player count and persons both get the same maxPlayer value, for example 4 and 4.
        model.setPlayer_count(maxPlayer)
        model.setPersons(maxPlayer)
        model.setPassword(password)
        model.setTitle("Karaoke")
        ApiManager.createRoom(model, MultiTaskApiCallback(this, password, maxPlayer, 2))
    }

    fun enterRoom(roomId: String) {
        // This payload uses the same solo_sing type as createRoom. The user fields are read from
        // the global user state at call time.
        val payload = EnterRoomPayload()
        payload.gameType = "solo_sing"
        payload.roomId = roomId
        payload.userName = GlobalUserState.getGlobalState().getUserName()
        payload.userId = GlobalUserState.getGlobalState().getUserId()
        payload.userSex = GlobalUserState.getGlobalState().getUserSex()
        payload.avatar = GlobalUserState.getGlobalState().getUserIcon()
        payload.token = GlobalUserState.getGlobalState().getToken()
        RoomLaunchActivity.startWithIntentType(this, "TYPE_ENTER_ROOM_FROM_RN", payload)
    }
}
