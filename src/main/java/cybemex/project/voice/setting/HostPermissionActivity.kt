/*
 * Builds the room host-permission screen by creating a HostPermissionView as the activity content,
 * binding its widgets from activity_room_setting and filling the trust-user list. The two switches
 * are seeded from RoomSettingContext's room rights, and then the view's own refresh methods run.
 * Clickable views each get a HostPermissionClickListener built from the view and an integer code
 * from 0 to 6, and the switches get a SwitchCheckedListener with code 0 or 1. The view's observer
 * is registered with the VoiceServerMessageHandler singleton at creation, and the view's onCleanup
 * is called in onDestroy.
 */
package cybemex.project.voice.setting

import android.os.Bundle
import com.R
import cybemex.project.applyIconFont
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.engine.context.RoomSettingContext
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.Utils
import cybemex.project.voice.handler.VoiceServerMessageHandler
import unnamed.HostPermissionClickListener
import unnamed.SwitchCheckedListener

class HostPermissionActivity : SafeActivity() {

    var permissionView: HostPermissionView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is stored in permissionView as it is set as content, so the apply block below
        // works on the same instance that is on screen.
        setContentView(HostPermissionView(this).also { permissionView = it })
        //绑定数据－－－－－

        permissionView?.apply {
            setContentView(R.layout.activity_room_setting)
            ivBack = findViewById(R.id.iv_back)
            applyIconFont(ivBack)
            tvSubtitle = findViewById(R.id.tv_title)

            tvAdd = findViewById(R.id.add)
            tvTheme = findViewById(R.id.tv_can_change_theme)
            tvPassword = findViewById(R.id.tv_can_change_psw)
            tvSeatCount = findViewById(R.id.tv_can_change_seat_number)
            tvBgAndCover = findViewById(R.id.tv_can_change_bg)
            tvFunctionSwitch = findViewById(R.id.tv_can_change_function_switch)
            tvHint = findViewById(R.id.tv_trust_number)
            switch1 = findViewById(R.id.switch_only_trust_user_can_be_master)
            switch2 = findViewById(R.id.switch_trust_can_use_all_permission)
            //设置信任用户的列表----
            recyclerViewTrustUsers = findViewById(R.id.recycler_view_trust_users)
            recyclerViewTrustUsers.layoutManager = WrapContentLinearLayoutManager(recyclerViewTrustUsers.context)
            recyclerViewTrustUsers.adapter = trustUserAdapter

            // The switches are checked before their listeners are attached further down, so
            // seeding them from the stored rights does not fire SwitchCheckedListener.
            switch1.setChecked(RoomSettingContext.getRoomRight().isOnlyTrustCanBeMaster)
            switch2.setChecked(RoomSettingContext.getRoomRight().trustCanUseAllFunction())

            refreshPermissionViews()
            refreshRoomSettings()

            // The second argument tells the shared listener type which widget was clicked: 0 is
            // back, 1 to 5 are the permission rows in order, and 6 is the add view.
            ivBack.setOnClickListener(HostPermissionClickListener(this, 0))
            tvTheme.setOnClickListener(HostPermissionClickListener(this, 1))
            tvPassword.setOnClickListener(HostPermissionClickListener(this, 2))
            tvSeatCount.setOnClickListener(HostPermissionClickListener(this, 3))
            tvBgAndCover.setOnClickListener(HostPermissionClickListener(this, 4))
            tvFunctionSwitch.setOnClickListener(HostPermissionClickListener(this, 5))

            switch1.setOnCheckedChangeListener(SwitchCheckedListener(0))
            switch2.setOnCheckedChangeListener(SwitchCheckedListener(1))
            tvAdd.setOnClickListener(HostPermissionClickListener(this, 6))
            VoiceServerMessageHandler
                    .getInstance()
                    .registerUIHandler(observer)
        }
        // Full-screen window setup and the light status bar run only after all views are bound.
        initFulScreenWindow()
        //初始化状态栏为亮色模式－－－－
        Utils.setWindowStatusBarTheme(this, true)
    }

    override fun onActivityWindowInitFinish() {

    }

    override fun onDestroy() {
        super.onDestroy()
        permissionView?.onCleanup()
    }

    companion object
}
