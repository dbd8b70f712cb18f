/*
 * Shows a group's administrators as a list, reading from a ConversationGroupChatViewModel shared
 * with the hosting activity. The view model is fetched in onAttach, before onCreateView subscribes
 * to its chatItem and memberList with the view's lifecycle owner, so the observations end when the
 * view is destroyed. showAdministrators builds the list by intersecting the member list with a
 * chat item's deputy ids. Each time the fragment becomes visible again, onHiddenChanged resets the
 * host activity's selection state.
 */
package cybemex.project.chat.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.chat.adapter.GroupManagementAdapter
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.bean.CrowdChatMemberListBean
import cybemex.project.chat.viewmodel.ConversationGroupChatViewModel
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils

import unnamed.ObserverDispatcher
import unnamed.GroupModificationsCallback
import unnamed.ViewClickHandler

/* group administrators */
class GroupModificationsFragment(val groupId: String) : SafeFragment() {

    /**
     * This argument-free form is used when the framework recreates the fragment. groupId is then
     * the empty string, and that is the value showAdministrators hands to the adapter.
     */
    constructor() : this("")

    private var rootView: View? = null
    private var addButton: TextView? = null
    private var recyclerView: RecyclerView? = null
    @JvmField
    var viewModel: ConversationGroupChatViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Using the activity as owner returns the same view model instance that the activity and
        // its other fragments get, rather than one private to this fragment.
        val activity = requireActivity()
        viewModel = ViewModelProvider(activity)
                .get(ConversationGroupChatViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.layout_fragment_setting_group_modifications, container, false)
        rootView?.let {
            addButton = it.findViewById(R.id.ltv_add_group_management)
            recyclerView = it.findViewById(R.id.rv_group_management)
        }
        (activity as? ConversationSettingActivity)
                ?.subjectTextView?.text = MessageUtils.getString(com.R.string.conversation_chat_group_administrator)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(context)
        viewModel?.chatItem?.observe(viewLifecycleOwner, ObserverDispatcher(GroupModificationsCallback(this, 0), 23))
        viewModel?.memberList?.observe(viewLifecycleOwner, ObserverDispatcher(GroupModificationsCallback(this, 1), 24))
        addButton?.setOnClickListener(ViewClickHandler(this, 22))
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
            (activity as? ConversationSettingActivity)?.subjectTextView?.text =
                    MessageUtils.getString(com.R.string.conversation_chat_group_administrator)
            // Only a SettingGroupChatMembersFragment under this tag has its lists cleared; a
            // missing fragment or a fragment of any other type is ignored.
            val fragment = activity?.supportFragmentManager?.findFragmentByTag("SUBJECT_GROUP_CHAT")
            when (fragment) {
                is SettingGroupChatMembersFragment -> {
                    fragment.apply {
                        selectedList.clear()
                        tempList.clear()
                    }
                }
            }
        }
    }

    /**
     * Returns without touching the list when the bean, its deputy ids, the member list value or
     * its datas is null, or when the value is not a CrowdChatMemberListBean. Otherwise each call
     * installs a new adapter.
     */
    fun showAdministrators(bean: ConversationCrowdChatListBean.ChatListItemBean?) {
        bean?.deputy?.toSet()?.let { administrators ->
            (viewModel?.memberList?.value as? CrowdChatMemberListBean)?.datas?.let { datas ->
                val tempList = ArrayList<FriendItem>()
                // Keeps member-list order and drops deputy ids that have no matching member:
                // deputy [b, c, x] over members [a, c, b] yields [c, b].
                datas.forEach {
                    if (administrators.contains(it.user_id)) {
                        tempList.add(it)
                    }
                }
                recyclerView?.adapter = GroupManagementAdapter(
                        groupId, tempList)
            }
        }
    }
}
