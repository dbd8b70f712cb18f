/*
 * Handles clicks on the conversation settings subject screen, and the action code fixed at
 * construction picks the response. The responses are copying the group id, opening the group QR
 * code page, launching the chat background screen, showing group management, quitting the group,
 * or showing group members. Each branch runs in the fragment's scope, so bare names resolve to the
 * fragment's members. The QR page is added through the host activity's fragment manager under a
 * fixed tag. This fragment is hidden and the change goes on the back stack, so Back returns here.
 */
package unnamed

import android.view.View
import com.R
import cybemex.project.chat.ConversationBackgroundActivity
import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.fragment.SettingGroupQrCodeFragment
import cybemex.project.chat.fragment.SettingResultCallback
import cybemex.project.chat.fragment.SettingSubjectFragment
import cybemex.project.common.utils.MessageUtils

class SettingSubjectClickListener(private val fragment: SettingSubjectFragment, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        fragment.apply {
            when (action) {
                //复制群id
                0 -> {
                    copyGroupId()
                }
                //复制群id
                1 -> {
                    copyGroupId()
                }
                //群二维码
                2 -> {
                    titleView?.text = MessageUtils.getString(R.string.conversation_chat_group_qr_code)
                    (activity as? ConversationSettingActivity)?.hideRemoveButton()
                    (activity as? ConversationSettingActivity)?.hideUserSettingView()
                    // Reuses a fragment already registered under the tag. A new one is built only
                    // when none exists, and then conversationId must be non-null or the !! throws.
                    val qrFragment = activity?.supportFragmentManager?.findFragmentByTag("SUBJECT_GROUP_QR_CODE")
                        ?: SettingGroupQrCodeFragment(conversationId!!)
                    // Adding a fragment that is already added throws, so a repeat tap on a shown
                    // QR page does nothing.
                    if (!qrFragment.isAdded) {
                        activity?.supportFragmentManager?.beginTransaction()?.apply {
                            hide(fragment)
                            add(
                                R.id.fl_setting,
                                qrFragment,
                                "SUBJECT_GROUP_QR_CODE"
                            )
                            addToBackStack("SUBJECT_GROUP_QR_CODE")
                        }?.commit()
                    }
                }
                //聊天背景
                3 -> {
                    chatBackgroundLayout?.context?.let {
                        // Nothing launches when the layout or its context is null. A null
                        // conversationId or subjectName is sent as an empty string.
                        ConversationBackgroundActivity.start(
                            it,
                            conversationId ?: "",
                            subjectName ?: "",
                            false,
                            conversationId ?: ""
                        )
                    }
                }
                //群管理
                4 -> {
                    showGroupManagement()
                }
                //退出群
                5 -> {
                    // The result callback reads viewLifecycleOwner, which requires the fragment's
                    // view to exist at the time of the click.
                    ConversationApiManager.quitCrowd(
                        conversationId,
                        SettingResultCallback(
                            viewLifecycleOwner,
                            fragment,
                            2
                        )
                    )
                }
                6 -> {
                    showGroupManagement()
                }
                //群成员管理
                else -> {
                    // Action codes outside 0 to 6 also land here. The user setting view is made
                    // visible only when the pinned flag is off.
                    if (!isPinnedFlag) {
                        (activity as? ConversationSettingActivity)?.userSettingView?.visibility = View.VISIBLE
                    }
                    showGroupMembers()
                }
            }
        }
    }

}
