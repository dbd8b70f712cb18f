/*
 * A settings view that shows which room settings the host may change, along with the room's
 * trusted users. observer reacts to restore-room and config-update socket messages by running
 * refreshPermissionViews and then refreshRoomSettings, and onCleanup unregisters it from
 * VoiceServerMessageHandler. refreshPermissionViews sets each TypeValueView to can-change or
 * can-not-change from RoomSettingContext.getRoomRight(). refreshRoomSettings fetches the trust
 * list and pushes it into trustUserAdapter on the UI thread. The lateinit views must be assigned
 * before either refresh runs, or reading them throws.
 */
package cybemex.project.voice.setting

import android.annotation.SuppressLint
import android.util.Log
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.SwitchButton
import com.garteria.view.TypeValueView

import cybemex.project.common.engine.context.RoomSettingContext
import cybemex.project.common.manager.ApiManager
import cybemex.project.view.NativeDecorView
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler

@SuppressLint("ViewConstructor")
class HostPermissionView(val activity: HostPermissionActivity) : NativeDecorView(activity) {

    private lateinit var tvTitle: TextView
    lateinit var tvSubtitle: TextView
    lateinit var tvTheme: TypeValueView
    lateinit var tvPassword: TypeValueView
    lateinit var tvSeatCount: TypeValueView
    lateinit var tvBgAndCover: TypeValueView
    lateinit var tvFunctionSwitch: TypeValueView
    lateinit var tvHint: TextView
    lateinit var ivBack: TextView
    lateinit var tvAdd: TextView
    lateinit var switch1: SwitchButton
    lateinit var switch2: SwitchButton
    lateinit var recyclerViewTrustUsers: RecyclerView
    private lateinit var tvTrustTitle: TextView

    //信任用户列表
    var trustUserList: List<TrustUserList.TrustUser>? = null
    val TAG = "HostPermissionView"
    val maxTrustUsers = 20
    val trustUserAdapter = TrustUserAdapter(arrayListOf())

    val observer = object : AbstractSocketMessageHandler() {
        override fun handleRestoreRoom(bean: VoiceMessageBean?) {
            refreshPermissionViews()
            refreshRoomSettings()
        }

        override fun handleUpdateConfig(bean: VoiceMessageBean?) {
            refreshPermissionViews()
            refreshRoomSettings()
        }
    }

    /**
     * Stops observer from receiving room messages once the view is cleaned up.
     */
    override fun onCleanup() {
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(observer)
    }


    fun refreshPermissionViews() {
        // update is only logged; each row below queries getRoomRight() again for its own
        // permission.
        var update = RoomSettingContext.getRoomRight().update;
        Log.e(TAG, "refreshData, update $update")
        if (RoomSettingContext.getRoomRight().canHostChangeTitle()) {
            tvTheme.setValue(R.string.str_can_change)
        } else {
            tvTheme.setValue(R.string.str_can_not_change)
        }
        if (RoomSettingContext.getRoomRight().canHostChangePsw()) {
            tvPassword.setValue(R.string.str_can_change)
        } else {
            tvPassword.setValue(R.string.str_can_not_change)
        }
        if (RoomSettingContext.getRoomRight().canHostChangeSeat()) {
            tvSeatCount.setValue(R.string.str_can_change)
        } else {
            tvSeatCount.setValue(R.string.str_can_not_change)
        }
        if (RoomSettingContext.getRoomRight().canHostChangeBg()) {
            tvBgAndCover.setValue(R.string.str_can_change)
        } else {
            tvBgAndCover.setValue(R.string.str_can_not_change)
        }
        if (RoomSettingContext.getRoomRight().canHostChangeFunction()) {
            tvFunctionSwitch.setValue(R.string.str_can_change)
        } else {
            tvFunctionSwitch.setValue(R.string.str_can_not_change)
        }
    }

    fun refreshRoomSettings() {
        // The fetched list replaces trustUserList and is shown in the trusted users' list.
        ApiManager.getRoomTrustList(RoomSettingContext.getRoomId2()) { _, users ->
            val trusted = (users as TrustUserList?)?.users
            // trustUserList is set in the callback itself, while the adapter change is posted to
            // the UI thread, since RecyclerView adapters must be updated there.
            trustUserList = trusted
            activity.runOnUiThread {
                // The whole list is replaced, so notifyDataSetChanged redraws every row instead of
                // diffing.
                trustUserAdapter.users = trusted ?: emptyList()
                trustUserAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
