/*
 * Screen for a group's management options: entries to the member and administrator pages, a finish
 * button, and two switches for joining by group id and by QR code. groupId and canManage come from
 * the constructor and survive recreation through the saved instance state. When the view is
 * created, the fragment requests the current join settings. applyQrcodeInfo copies a fetched
 * settings bean into the fields and switches. updateJoinSetting sends a change, and
 * applyJoinSettingResult either keeps the new values or rolls the switches back.
 */
package cybemex.project.chat.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.SwitchButton

import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.bean.ConversationCrowdChatQrcodeInfoBean
import cybemex.project.common.activity.SafeFragment

import unnamed.GroupManagementClickListener
import unnamed.SettingCheckListener

/* group management */
class SettingGroupManagementFragment(@JvmField var groupId: String?, var canManage: Boolean) : SafeFragment() {

    /**
     * No-arg constructor for the framework: groupId starts empty and canManage true until the
     * saved state restores them in onCreate.
     */
    constructor() : this("", true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onSaveInstanceState always writes both keys together, so the presence of one stands for
        // both; on a fresh start the constructor values are kept. onCreate runs before
        // onCreateView, so updateVisibility already sees the restored canManage.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CAN_MANAGE)) {
            groupId = savedInstanceState.getString(STATE_GROUP_ID)
            canManage = savedInstanceState.getBoolean(STATE_CAN_MANAGE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_GROUP_ID, groupId)
        outState.putBoolean(STATE_CAN_MANAGE, canManage)
    }

    private var rootView: View? = null
    private var finishButton: TextView? = null
    private var groupMembersView: View? = null
    private var administratorView: View? = null
    private var joinByGroupIdView: View? = null
    private var joinByGroupIdSwitch: SwitchButton? = null
    private var joinByQrCodeView: View? = null
    private var joinByQrCodeSwitch: SwitchButton? = null
    /**
     * These hold the last values accepted by the server, not the switch state.
     * applyJoinSettingResult resets the switches to these values when a change fails.
     */
    var joinByQrcode = // join by qr code or not
            false
    var joinByIdSearch = // join by id search
            false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.layout_fragment_setting_group_management, container, false)
        rootView?.let {
            finishButton = it.findViewById(R.id.tv_finish)
            groupMembersView = it.findViewById(R.id.fl_group_chat_members)
            administratorView = it.findViewById(R.id.fl_group_administrator)
            joinByGroupIdView = it.findViewById(R.id.fl_join_by_group_id)
            joinByGroupIdSwitch = it.findViewById(R.id.switch_join_by_group_id)
            joinByQrCodeView = it.findViewById(R.id.fl_join_by_qr_code)
            joinByQrCodeSwitch = it.findViewById(R.id.switch_join_by_qr_code)
        }
        updateVisibility()
        finishButton?.setOnClickListener(GroupManagementClickListener(this, 0))
        groupMembersView?.setOnClickListener(GroupManagementClickListener(this, 1))
        administratorView?.setOnClickListener(GroupManagementClickListener(this, 2))
        joinByGroupIdSwitch?.setOnCheckedChangeListener(SettingCheckListener(this, 0))
        joinByQrCodeSwitch?.setOnCheckedChangeListener(SettingCheckListener(this, 1))
        // With a null or empty groupId no request is made, and the switches stay as inflated.
        if (!groupId.isNullOrEmpty()) {
            ConversationApiManager.getCrowdQrcodeInfo(SettingResultCallback(viewLifecycleOwner, this, 0), groupId)
        }
        return rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as? ConversationSettingActivity)?.let {
                it.isGroupChatMode = false
                it.isMemberSelecting = false
                it.hideRemoveButton()
            }
            (activity as? ConversationSettingActivity)?.hideUserSettingView()
            (activity as? ConversationSettingActivity)?.hideRemoveButton()
        }
    }

    fun updateVisibility() {
        // The join switches are not touched here, so they stay visible even when canManage is
        // false.
        val visibility = if (canManage) View.VISIBLE else View.GONE
        groupMembersView?.visibility = visibility
        administratorView?.visibility = visibility
        finishButton?.visibility = visibility
    }

    fun applyQrcodeInfo(bean: ConversationCrowdChatQrcodeInfoBean) {
        joinByQrcode = bean.join_by_qrcode
        joinByIdSearch = bean.join_by_id_search
        joinByQrCodeSwitch?.isChecked = joinByQrcode
        joinByGroupIdSwitch?.isChecked = joinByIdSearch
    }

    /**
     * On success, a null argument leaves its field unchanged, so a request that set only one
     * option keeps the other. On failure the switch goes back to the stored value: with a stored
     * joinByQrcode of false, after the user turned that switch on, it is set back to false. A
     * non-empty error message is then shown as a toast.
     */
    fun applyJoinSettingResult(e: Exception?, joinByQrcode: Boolean?, joinByIdSearch: Boolean?) {
        if (e == null) {
            joinByQrcode?.let { this.joinByQrcode = it }
            joinByIdSearch?.let { this.joinByIdSearch = it }
        } else {
            this.joinByQrCodeSwitch?.isChecked = this.joinByQrcode
            this.joinByGroupIdSwitch?.isChecked = this.joinByIdSearch
            if (!TextUtils.isEmpty(e.message)) {
                ToastToolKit.showSafe(e.message)
            }
        }
    }

    companion object {
        private const val STATE_GROUP_ID = "state_group_id"
        private const val STATE_CAN_MANAGE = "state_can_manage"

        /**
         * This reads fragment.viewLifecycleOwner, which throws while the fragment has no view, so
         * call it only between onCreateView and onDestroyView. Nothing is sent when groupId is
         * null or empty, and a null option is passed to the request as null.
         */
        fun updateJoinSetting(fragment: SettingGroupManagementFragment, joinByQrcode: Boolean? = null,
                              joinByIdSearch: Boolean? = null) {
            val groupId = fragment.groupId
            if (!groupId.isNullOrEmpty()) {
                ConversationApiManager.setCrowdJoinSetting(groupId, joinByQrcode, joinByIdSearch,
                        JoinSettingResultCallback(fragment.viewLifecycleOwner, joinByQrcode, fragment, joinByIdSearch))
            }
        }
    }
}
