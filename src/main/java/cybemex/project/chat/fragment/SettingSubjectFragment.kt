/*
 * Shows the settings page of a group conversation and opens its member and management sub-pages.
 * It reads the activity-scoped group chat view model: each chat item value goes to a callback, and
 * group title events from the event bus are written back into that item. The event bus
 * registration lasts from view creation to view destruction. Sub-pages are added over this
 * fragment, which stays hidden while they are open and is shown again through the back stack.
 */
package cybemex.project.chat.fragment

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.SwitchButton

import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.chat.event.ConversationEvent
import cybemex.project.chat.event.DisbandGroupWasKickedEvent
import cybemex.project.chat.viewmodel.ConversationGroupChatViewModel
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.dialog.EnterLoadingDialog
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.MessageUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SubjectFragmentCallback

/**
 * titleView is the hosting screen's title view and may be null; this fragment rewrites it when it
 * is shown again and before opening each sub-page.
 */
class SettingSubjectFragment(@JvmField val titleView: TextView?, @JvmField val conversationId: String?, val subjectName: String?) : SafeFragment() {

    var isPinnedFlag: Boolean = false

    /**
     * Copied into the management sub-page as its canManage flag each time showGroupManagement
     * runs.
     */
    var isManager: Boolean = false

    /**
     * Closed through dismissLoading, which leaves a dialog that is null or not showing untouched.
     */
    var loadingDialog: EnterLoadingDialog? = null

    @JvmField
    var chatViewModel: ConversationGroupChatViewModel? = null

    private var attachedContext: Context? = null

    @JvmField
    var rootView: View? = null
    var groupChatMembersLayout: FrameLayout? = null
    var groupManagementLayout: FrameLayout? = null
    var chatBackgroundLayout: FrameLayout? = null
    var groupNameLayout: FrameLayout? = null
    var groupChatAvatarsLayout: FrameLayout? = null
    var groupIdLayout: FrameLayout? = null
    var groupIdText: TextView? = null
    var groupIdCopyIcon: ImageView? = null
    var groupQrCodeLayout: FrameLayout? = null
    var passwordSwitch: SwitchButton? = null

    var headImage: ImageView? = null
    @JvmField
    var groupNameText: TextView? = null
    var groupMemberText: TextView? = null
    var notGroupChatText: TextView? = null

    private var chatPinToLayout: FrameLayout? = null
    var chatPinToSwitch: SwitchButton? = null

    var isSearchMode: Boolean = false
    var isEditable: Boolean = false
    @JvmField
    var isSelectingMembers: Boolean = false

    @JvmField
    val imagePicker = WrapImagePicker()

    /**
     * Android recreates fragments through a no-argument constructor; this one leaves titleView
     * null and passes empty strings for conversationId and subjectName, so title updates are
     * skipped.
     */
    constructor() : this(null, "", "")

    companion object {
        @JvmStatic
        fun dismissLoading(fragment: SettingSubjectFragment) {
            // A missing dialog and one already hidden are both left alone, so callers may call
            // this on every result path.
            val dialog: Dialog? = fragment.loadingDialog
            if (dialog != null && dialog.isShowing) {
                fragment.loadingDialog?.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are also handed to the picker together with the hosting activity, which is null
        // once the fragment is detached.
        imagePicker.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
        chatViewModel = ViewModelProvider(requireActivity()).get(ConversationGroupChatViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Balanced by the unregister in onDestroyView; EventBus throws if one subscriber registers
        // twice, so moving either call would break a recreated view.
        EventBus.getDefault().register(this)
        rootView = inflater.inflate(R.layout.layout_fragment_setting_subject, container, false)
        rootView?.apply {
            groupChatMembersLayout = findViewById(R.id.fl_group_chat_members)
            groupManagementLayout = findViewById(R.id.fl_group_management)
            chatBackgroundLayout = findViewById(R.id.fl_chat_background)
            groupNameLayout = findViewById(R.id.fl_group_name)
            groupChatAvatarsLayout = findViewById(R.id.fl_group_chat_avatars)
            groupIdLayout = findViewById(R.id.fl_group_id)
            groupIdText = findViewById(R.id.tv_group_id)
            groupIdCopyIcon = findViewById(R.id.iv_group_id_copy)
            groupQrCodeLayout = findViewById(R.id.fl_group_qr_code)
            passwordSwitch = findViewById(R.id.password_switch)

            headImage = findViewById(R.id.lciv_head)
            groupNameText = findViewById(R.id.tv_group_name)
            groupMemberText = findViewById(R.id.ltv_group_member)

            notGroupChatText = findViewById(R.id.ltv_not_group_chat)

            chatPinToLayout = findViewById(R.id.fl_chat_pin_to)
            chatPinToSwitch = findViewById(R.id.switch_chat_pin_to)

        }
        // Bound to viewLifecycleOwner so a recreated view does not stack a second observer. Each
        // item binds the texts, the switches and the rows' click listeners.
        chatViewModel?.chatItem?.observe(viewLifecycleOwner, Observer {
            SubjectFragmentCallback(this, 0).invoke(it)
        })

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        imagePicker.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(conversationTitleEvent: ConversationEvent.ConversationTitleEvent) {
        // TextUtils.equals counts two nulls as equal, and an empty title is ignored, so the shown
        // name is never blanked.
        if (TextUtils.equals(conversationTitleEvent.groupId, conversationId) && !TextUtils.isEmpty(conversationTitleEvent.sendText)) {
            groupNameText?.text = conversationTitleEvent.sendText
            chatViewModel?.chatItem?.value?.let {
                it.name = conversationTitleEvent.sendText
                // Setting the edited item again lets every observer of the chat item, this
                // fragment included, pick up the new name.
                chatViewModel?.setChatItem(it)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs when a sub-page is popped off the back stack and this fragment reappears: it puts
        // back the settings title that showGroupMembers or showGroupManagement replaced and
        // re-reads the member count.
        if (!hidden) {
            titleView?.text = MessageUtils.getString(R.string.setting)
            (activity as? ConversationSettingActivity)?.hideUserSettingView()
            (activity as? ConversationSettingActivity)?.hideRemoveButton()
            groupMemberText?.apply {
                text = chatViewModel?.chatItem?.value?.member_count.toString()
            }
        }
    }

    fun copyGroupId() {
        // The copied text is the chat item's cid rather than conversationId; nothing is copied
        // when it is null or empty or when no context is attached.
        val conversation_id = chatViewModel?.chatItem?.value?.cid
        conversation_id.apply {
            if (!TextUtils.isEmpty(this)) {
                context?.apply {
                    val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE)
                    (clipboard as? ClipboardManager)?.apply {
                        setPrimaryClip(ClipData.newPlainText("group_id", conversation_id))
                    }
                    ToastToolKit.showRes(R.string.conversation_chat_copy_success)
                }
            }
        }
    }

    fun handleKickedError(e: Exception) {
        // 5421: the user is no longer in this group
        if (e is ApiFailedException && e.code == 5421) {
            // Other error types or codes return without finishing the activity or posting the
            // event.
            activity?.finish()
            EventBus.getDefault().post(DisbandGroupWasKickedEvent())
        }
    }

    fun showGroupMembers() {
        titleView?.text = MessageUtils.getString(R.string.conversation_chat_group_chat_members) + "(" + chatViewModel?.chatItem?.value?.member_count + ")"
        isSelectingMembers = false
        // A members page already under this tag is reused and reset to mode 1 with selection off,
        // instead of a second one being built.
        val existingFragment = activity?.supportFragmentManager?.findFragmentByTag("SUBJECT_GROUP_CHAT")
        val fragment: Fragment = existingFragment
                ?: SettingGroupChatMembersFragment(1, conversationId ?: "", isSelectingMembers)
        (existingFragment as? SettingGroupChatMembersFragment)?.apply {
            isFiltration = isSelectingMembers
            this.adapter?.selectable = isFiltration
            this.adapter?.notifyDataSetChanged()
            setMode(1)
        }
        // Only a page not yet added is pushed: this fragment is hidden and the transaction goes on
        // the back stack, so Back removes the page and shows this fragment again.
        if (!fragment.isAdded) {
            activity?.supportFragmentManager?.apply {
                this.beginTransaction().apply {
                    hide(this@SettingSubjectFragment)
                    add(R.id.fl_setting, fragment, "SUBJECT_GROUP_CHAT")
                    addToBackStack("SETTING_SUBJECT_GROUP_MANAGEMENT")
                    commit()
                }
            }
        }
    }

    fun showGroupManagement() {
        titleView?.text = MessageUtils.getString(R.string.conversation_chat_search_group_management)
        val existingFragment = activity?.supportFragmentManager?.findFragmentByTag("SUBJECT_GROUP_MANAGEMENT")
        val fragment: Fragment = existingFragment
                ?: SettingGroupManagementFragment(conversationId, isManager)
        (existingFragment as? SettingGroupManagementFragment)?.apply {
            // updateVisibility runs only when the manager flag differs from what the reused page
            // holds.
            if (canManage != isManager) {
                canManage = isManager
                updateVisibility()
            }
        }
        if (!fragment.isAdded) {
            activity?.supportFragmentManager?.apply {
                this.beginTransaction().apply {
                    hide(this@SettingSubjectFragment)
                    add(R.id.fl_setting, fragment, "SUBJECT_GROUP_MANAGEMENT")
                    addToBackStack("SETTING_SUBJECT_GROUP_MANAGEMENT")
                    commit()
                }
            }
        }
    }
}
