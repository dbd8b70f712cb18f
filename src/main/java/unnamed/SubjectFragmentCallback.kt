/*
 * Fills the group-chat settings screen of a SettingSubjectFragment from callback data, with the
 * mode fixed at construction deciding how the untyped argument is cast and applied. Mode 0 takes a
 * chat list item and binds texts, switches, role-dependent visibility and the click and check
 * listeners; later writes override earlier ones, so capability flags from crowd_binding decide
 * visibility last. Mode 1 formats a selected-member count into the title, and the default branch
 * renames the group in both the view and the shared chat view model.
 */
package unnamed

import android.view.View
import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment
import cybemex.project.chat.fragment.SettingSubjectImagePickerObserver
import cybemex.project.chat.fragment.SettingSubjectFragment
import cybemex.project.common.utils.MessageUtils

class SubjectFragmentCallback(

    val fragment: SettingSubjectFragment,
    val mode: Int

) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (mode) {
            0 -> {
                if (p == null) return
                // Any other type throws ClassCastException here; after the cast p is smart-cast
                // for the rest of the branch.
                p as ConversationCrowdChatListBean.ChatListItemBean
                fragment.groupMemberText?.text = p.member_count.toString()
                fragment.groupNameText?.text = p.name
                PicassoUtils.loadRoundedMiddle(fragment.context, p.image, fragment.headImage)
                fragment.groupIdText?.text = p.cid

                // Switch states are set before the listeners at 207 and 208 are attached, so the
                // listeners created in this call do not react to this initial fill; the fragment
                // flags below mirror the same two values.
                fragment.passwordSwitch?.setChecked(p.disable)
                fragment.chatPinToSwitch?.setChecked(p.is_top)

                fragment.isSearchMode = p.disable
                fragment.isEditable = p.is_top

                val manager = p.manager
                val deputy = p.deputy
                // superManager is true only when a deputy list exists and contains the current
                // user id; a null deputy gives false.
                val superManager = deputy?.contains(GlobalUserState.INSTANCE.userId) == true
                // 设置图片裁剪工具
                fragment.imagePicker.initImageConfig(500, 500)
                fragment.imagePicker.bindCallBack(SettingSubjectImagePickerObserver(fragment))

                // Manager status decides which of the two rows is visible and which click mode, 4
                // or 5, it gets.
                fragment.isManager = GlobalUserState.getGlobalState().isSelf(manager)
                if (fragment.isManager) {
                    fragment.groupManagementLayout?.visibility = View.VISIBLE
                    fragment.notGroupChatText?.visibility = View.GONE
                    fragment.groupManagementLayout?.setOnClickListener(SettingSubjectClickListener(fragment, 4))
                } else {
                    fragment.groupManagementLayout?.visibility = View.GONE
                    fragment.notGroupChatText?.visibility = View.VISIBLE
                    fragment.notGroupChatText?.setOnClickListener(SettingSubjectClickListener(fragment, 5))
                }

                // This runs after the manager branch, so a deputy always sees the management row,
                // and its click mode becomes 6, replacing the mode-4 listener a manager would have
                // received.
                if (superManager) {
                    fragment.groupManagementLayout?.visibility = View.VISIBLE
                    fragment.groupManagementLayout?.setOnClickListener(SettingSubjectClickListener(fragment, 6))
                }

                // Name and avatar rows use the second listener class, which is handed manager and
                // superManager along with the fragment.
                fragment.groupNameLayout?.setOnClickListener(SettingSubjectClickListener2(manager, superManager, fragment, 0))
                fragment.groupChatAvatarsLayout?.setOnClickListener(SettingSubjectClickListener2(manager, superManager, fragment, 1))
                fragment.chatBackgroundLayout?.setOnClickListener(SettingSubjectClickListener(fragment, 3))
                fragment.groupIdLayout?.setOnClickListener(SettingSubjectClickListener(fragment, 0))
                fragment.groupIdCopyIcon?.setOnClickListener(SettingSubjectClickListener(fragment, 1))
                fragment.groupQrCodeLayout?.setOnClickListener(SettingSubjectClickListener(fragment, 2))
                fragment.groupChatMembersLayout?.setOnClickListener(SettingSubjectClickListener(fragment, 7))

                fragment.passwordSwitch?.setOnCheckedChangeListener(SubjectCheckListener(fragment, 0))
                fragment.chatPinToSwitch?.setOnCheckedChangeListener(SubjectCheckListener(fragment, 1))

                // When capabilities exist they override the visibility set above, e.g.
                // group_manage false hides the management row even for a manager; both share rows
                // follow can_share, and isPinnedFlag is the inverse of member_manage.
                p.crowd_binding?.capabilities?.let {
                    fragment.notGroupChatText?.visibility = if (p.crowd_binding.capabilities.quit) View.VISIBLE else View.GONE
                    fragment.groupManagementLayout?.visibility = if (p.crowd_binding.capabilities.group_manage) View.VISIBLE else View.GONE
                    fragment.groupNameLayout?.visibility = if (p.crowd_binding.capabilities.edit_name) View.VISIBLE else View.GONE
                    fragment.groupIdLayout?.visibility = if (p.crowd_binding.capabilities.can_share) View.VISIBLE else View.GONE
                    fragment.groupQrCodeLayout?.visibility = if (p.crowd_binding.capabilities.can_share) View.VISIBLE else View.GONE
                    fragment.groupChatAvatarsLayout?.visibility = if (p.crowd_binding.capabilities.edit_image) View.VISIBLE else View.GONE
                    fragment.isPinnedFlag = p.crowd_binding.capabilities.member_manage.not()
                }

                // The title changes only if the fragment tagged SUBJECT_GROUP_CHAT is a
                // SettingGroupChatMembersFragment whose mode is not 3; e.g. member_count 12 yields
                // the members string followed by "(12)".
                val name = fragment.activity?.supportFragmentManager?.findFragmentByTag("SUBJECT_GROUP_CHAT")
                if (name is SettingGroupChatMembersFragment) {
                    if (name.mode != 3) {
                        fragment.titleView?.text = MessageUtils.getString(com.R.string.conversation_chat_group_chat_members) + "(${p.member_count})"
                    }
                }
            }
            1 -> {

                // Arguments that are not an Int, including null, throw here.
                p as Int

                // Zero shows the bare label; any other count is appended, e.g. 5 gives the label
                // followed by "(5)".
                if (p == 0) {
                    fragment.titleView?.text = MessageUtils.getString(com.R.string.conversation_chat_select_member)
                } else {
                    fragment.titleView?.text = MessageUtils.getString(com.R.string.conversation_chat_select_member) + "(${p})"
                }
            }
            else -> {

                // Null passes the cast and is written to both the name text and the chat item
                // name.
                p as String?

                fragment.groupNameText?.text = p
                // The existing chat item is changed in place and then passed back to setChatItem;
                // the model is left alone when it has no current item.
                fragment.chatViewModel?.chatItem?.value?.also {
                    it.name = p
                    fragment.chatViewModel?.setChatItem(it)
                }
            }
        }
    }

}
