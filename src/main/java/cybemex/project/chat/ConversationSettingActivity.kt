/*
 * Hosts the chat-settings screen. onCreate reads the conversation id, image key and launch flag
 * from the Intent that start builds, then shows either SettingSubjectFragment or, in launch mode,
 * a SettingGroupChatMembersFragment tagged SUBJECT_GROUP_CHAT with a visible complete button. It
 * then starts three network requests whose answers reach callback objects holding this activity.
 * EventBus events arrive on the main thread between register in onCreate and unregister in
 * onDestroy. They keep the tagged fragment's memberList and the shared view model's chat item and
 * member list in step when members join, quit or are kicked, and other events finish the screen.
 * Back presses leave member selection before closing.
 */
package cybemex.project.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.R
import com.cybemex.lib_tools.view.UIDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.bean.ConversationCrowdChatConfigBean
import cybemex.project.chat.event.DisbandGroupFinishEvent
import cybemex.project.chat.event.DisbandGroupWasKickedEvent
import cybemex.project.chat.event.EnterCrowdGroupEvent
import cybemex.project.chat.event.FromChooseFinishEvent
import cybemex.project.chat.event.KickCrowdGroupEvent
import cybemex.project.chat.event.MaxMemberGroupEvent
import cybemex.project.chat.event.QuitCrowdGroupEvent
import cybemex.project.chat.event.RemoveGroupEvent
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment
import cybemex.project.chat.fragment.SettingSubjectFragment
import cybemex.project.chat.utils.FriendGetTagsManager
import cybemex.project.chat.viewmodel.ConversationGroupChatViewModel
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import cybemex.thirdparty.leancloud.chatkit.event.FromVoiceRoomFinishEvent
import unnamed.CallbackDispatcher
import unnamed.ConversationSettingApiCallback
import unnamed.ConversationSettingClickListener

/**
 *  聊天详情
 */
class ConversationSettingActivity : SafeActivity() {

    /**
     * Activity-scoped, so the fragments can share this instance; the event handlers below update
     * its chat item and member list.
     */
    val groupChatViewModel: ConversationGroupChatViewModel by viewModels()

    @JvmField
    var isGroupChatMode: Boolean = false
    @JvmField
    var isMemberSelecting: Boolean = false
    @JvmField
    var isSubmitting: Boolean = false
    @JvmField
    var isMemberListDirty: Boolean = false

    var subjectTextView: TextView? = null
    @JvmField
    var removeButton: Button? = null
    var userSettingView: ImageView? = null
    @JvmField
    var subjectFragment: SettingSubjectFragment? = null
    /**
     * Nothing in this class assigns it, so it is still null in onCreate and the member limit there
     * falls back to 5.
     */
    var crowdChatConfig: ConversationCrowdChatConfigBean? = null

    /**
     * getStringExtra can replace these empty defaults with null when the Intent lacks the extra,
     * hence the null checks in onCreate.
     */
    var conversationTid: String? = ""
    var conversationImageKey: String? = ""
    var isLaunch: Boolean? = false

    fun hideRemoveButton() {
        removeButton?.visibility = View.GONE
    }

    /**
     * Each fragment gets the result before the default handling; any exception along the way is
     * printed and swallowed rather than propagated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            supportFragmentManager.fragments.forEach {
                it?.onActivityResult(requestCode, resultCode, data)
            }
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While the subject fragment is selecting members, Back only leaves selection. Otherwise
        // the callback disables itself before dispatching again, so the press goes to the next
        // handler or the default close instead of coming back here.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 选择成员状态下：退出选择，不关闭 Activity
                if (subjectFragment?.isSelectingMembers == true) {
                    resetSelectionState()
                } else {
                    // 重新启用默认处理，执行系统返回（关 Activity）
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(View.inflate(this, R.layout.layout_conversation_setting_activity, null))
        EventBus.getDefault().register(this)

        // Read before any fragment is built, because both fragments take the tid.
        conversationTid = this.intent.getStringExtra("conversation_tid")
        isLaunch = intent.getBooleanExtra("conversation_islaunch", false)
        conversationImageKey = this.intent.getStringExtra("conversation_image_key")
        subjectTextView = this.findViewById(R.id.ltv_setting)
        subjectFragment = SettingSubjectFragment(subjectTextView, conversationTid, conversationImageKey)

        removeButton = this.findViewById(R.id.btn_remove)
        userSettingView = this.findViewById(R.id.user_setting)
        // Launch mode opens straight into member picking, with a complete button, instead of the
        // subject settings.
        if (isLaunch == true) {
            subjectTextView?.text = MessageUtils.getString(R.string.conversation_chat_select_member) +
                    "(0/${crowdChatConfig?.create_member_max ?: 5})"
            var groupMemberFragment: SettingGroupChatMembersFragment? = null
            if (conversationTid != null) {
                // Only built when a tid is present; without one, nothing is placed in fl_setting
                // in this branch.
                groupMemberFragment = SettingGroupChatMembersFragment(2, conversationTid!!, true)
            }
            // The SUBJECT_GROUP_CHAT tag is how applyMemberLimitLabels, resetSelectionState and
            // the event handlers find this fragment later.
            if (subjectFragment?.isAdded == false && groupMemberFragment != null) {
                supportFragmentManager.beginTransaction().replace(R.id.fl_setting, groupMemberFragment, SUBJECT_GROUP_CHAT).commit()
            }
            // commit is asynchronous, so these assignments land on the fragment object before it
            // is attached.
            groupMemberFragment?.callback = CallbackDispatcher(this, 9)
            groupMemberFragment?.selectedIndex = crowdChatConfig?.create_member_max ?: 5
            removeButton?.text = MessageUtils.getString(R.string.complete)
            removeButton?.visibility = View.VISIBLE
            applyRemoveButtonStyle()
        } else {
            // subjectFragment was built just above, so isAdded is false here and the replace runs.
            if (subjectFragment?.isAdded == false) {
                supportFragmentManager.beginTransaction().replace(R.id.fl_setting, subjectFragment!!, SUBJECT_SETTING).commit()
            }
        }

        this.findViewById<ImageView>(R.id.back).setOnClickListener(ConversationSettingClickListener(this, 0))
        removeButton?.setOnClickListener(ConversationSettingClickListener(this, 1))
        userSettingView?.setOnClickListener(ConversationSettingClickListener(this, 2))

        FriendGetTagsManager.getFriendGetTags()
        // The view model is made here, on the main thread, before the answers below reach it from
        // the network's threads: made there first, it could race the fragments' and leave them
        // observing another instance.
        groupChatViewModel
        // Three requests start together; their answers arrive through callback objects bound to
        // this activity, and no order between them is enforced here.
        ConversationApiManager.getCrowdInfo(ConversationSettingApiCallback(this, 0), conversationTid)
        ConversationApiManager.getCrowdChatConfig(ConversationSettingCallback(this, 0))
        ConversationApiManager.getCrowdMemberList(ConversationSettingApiCallback(this, 1), conversationTid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EnterCrowdGroupEvent?) {
        // payload.toString() is parsed as a FriendItem. The member is then added, at most once per
        // usetId, to both the tagged fragment's list and the view model's list.
        val friendItemJson = event?.payload
        var isMemeberExit = false
        val friendItem = GsonTurnToolKit.fromJsonOrFastjson(FriendItem::class.java, friendItemJson.toString())
        val fragment = supportFragmentManager.findFragmentByTag(SUBJECT_GROUP_CHAT)

        if (fragment is SettingGroupChatMembersFragment) {
            val members = fragment.memberList
            for (item in members) {
                if (TextUtils.equals(friendItem?.usetId, item.usetId)) {
                    isMemeberExit = true
                    break
                }
            }
            if (!isMemeberExit) {
                if (friendItem != null) {
                    members.add(friendItem)
                }
                fragment.refreshData()
            }
        }

        val chatItemBean = groupChatViewModel.chatItem.value
        // member_count rises only for someone in neither list. For example, a count of 10 and an
        // unseen user gives 11, while a repeated event for the same user leaves 11.
        val isKnownMember = isMemeberExit ||
                groupChatViewModel.mutableMemberList.value?.datas?.any { TextUtils.equals(friendItem?.usetId, it.usetId) } == true
        if (chatItemBean != null && friendItem != null && !isKnownMember) {
            chatItemBean.member_count += 1
        }
        val mutableChatItemBean = groupChatViewModel.mutableChatItem
        // Setting the value again, even to the same object, makes LiveData notify observers of the
        // in-place change.
        mutableChatItemBean.value = chatItemBean

        //====更新成员
        isMemeberExit = false
        val mutableLiveDataMemberList = groupChatViewModel.mutableMemberList
        val memberList = mutableLiveDataMemberList.value
        // This second duplicate check uses the view model's list; when that list or its datas is
        // null, nothing is added.
        if (memberList != null && memberList.datas != null) {
            for (item in memberList.datas) {
                if (TextUtils.equals(friendItem?.usetId, item.usetId)) {
                    isMemeberExit = true
                    break
                }
            }
        }
        if (!isMemeberExit) {
            memberList?.datas?.add(friendItem)
            mutableLiveDataMemberList.value = memberList
        }

    }

    fun hideUserSettingView() {
        userSettingView?.visibility = View.GONE
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Leaves member selection by switching back to the group members view, hiding the button,
     * showing user settings, clearing the picker's selections and resetting both flags. The Back
     * callback relies on it.
     */
    fun resetSelectionState() {
        subjectFragment?.showGroupMembers()
        hideRemoveButton()
        userSettingView?.visibility = View.VISIBLE
        val fragment = supportFragmentManager.findFragmentByTag(SUBJECT_GROUP_CHAT)
        if (fragment != null && fragment is SettingGroupChatMembersFragment) {
            fragment.selectedList.clear()
            fragment.tempList.clear()
        }
        isSubmitting = false
        isMemberListDirty = false
    }

    fun applyRemoveButtonStyle() {
        removeButton?.setTextColor(ContextCompat.getColor(this, R.color.color_a3ffffff))
        removeButton?.background = null
    }

    /**
     * These closing events, like DisbandGroupWasKickedEvent below, only finish the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishConversationEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FromVoiceRoomFinishEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FromChooseFinishEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DisbandGroupFinishEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MaxMemberGroupEvent?) {
        val chatItemBean = groupChatViewModel.mutableChatItem.value
        if (chatItemBean != null) {
            // Changed in place without setting the LiveData value, so observers see the new
            // maximum only on a later emission; a null event writes 0.
            chatItemBean.max_member_count = event?.maxMember ?: 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuitCrowdGroupEvent?) {
        val fragment = supportFragmentManager.findFragmentByTag(SUBJECT_GROUP_CHAT)

        if (fragment is SettingGroupChatMembersFragment) {
            val members = fragment.memberList
            // groupId carries the leaving member's id here; it is matched against usetId in the
            // fragment list but against user_id in the view model list below.
            val memberId = event?.groupId
            val iterators = members.iterator()
            while (iterators.hasNext()) {
                val item = iterators.next()
                if (TextUtils.equals(item.usetId, memberId)) {
                    iterators.remove()
                }
            }
            fragment.refreshData()
        }

        //====更新群聊人数
        val mutableChatItemBean = groupChatViewModel.mutableChatItem
        val chatItemBean = groupChatViewModel.chatItem.value
        if (chatItemBean != null) {
            // Decremented by one whether or not the member was found in either list; for example,
            // 10 becomes 9.
            chatItemBean.member_count -= 1
        }
        mutableChatItemBean.value = chatItemBean

        //====更新成员
        val memberId = event?.groupId
        val mutableLiveDataMemberList = groupChatViewModel.mutableMemberList
        var deleteItem: FriendItem? = null
        val memberList = mutableLiveDataMemberList.value

        if (memberList != null && memberList.datas != null) {
            for (item in memberList.datas) {
                if (TextUtils.equals(memberId, item.user_id)) {
                    deleteItem = item
                    break
                }
            }
        }
        // Only the first entry whose user_id matched is removed.
        memberList?.datas?.remove(deleteItem)
        mutableLiveDataMemberList.setValue(memberList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: KickCrowdGroupEvent?) {
        val fragment = supportFragmentManager.findFragmentByTag(SUBJECT_GROUP_CHAT)

        if (fragment is SettingGroupChatMembersFragment) {
            val members = fragment.memberList
            val ids = event?.members
            val iterator = members.iterator()
            while (iterator.hasNext()) {
                val groupMemberItem = iterator.next()
                // Every fragment entry whose usetId is among the kicked ids is removed; a null id
                // list removes none.
                if (ids != null && ids.contains(groupMemberItem.usetId)) {
                    iterator.remove()
                }
            }
            fragment.refreshData()
        }

        //====更新群聊人数
        val mutableChatItemBean = groupChatViewModel.mutableChatItem
        val chatItemBean = groupChatViewModel.chatItem.value
        if (chatItemBean != null) {
            // The count drops by the number of ids sent, so 12 members with 3 ids gives 9, however
            // many were actually found. The same ids are then passed to removeMembers on the view
            // model.
            chatItemBean.member_count -= event?.members?.size ?: 0
        }
        mutableChatItemBean.value = chatItemBean
        //====更新成员
        groupChatViewModel.removeMembers(event?.members)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveGroupEvent?) {
        val chatItemBean = groupChatViewModel.chatItem.value
        if (chatItemBean != null) {
            // The event's members replace the deputy value wholesale, null included, and
            // setChatItem republishes the item.
            chatItemBean.deputy = event?.members
        }
        groupChatViewModel.setChatItem(chatItemBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DisbandGroupWasKickedEvent?) {
        finish()
    }

    companion object {
        /**
         * Tags used to find the two fragments that can be placed in fl_setting.
         */
        const val SUBJECT_GROUP_CHAT = "SUBJECT_GROUP_CHAT"
        const val SUBJECT_SETTING = "SUBJECT_SETTING"
        /** Read by RemoveMemberCallback and RemoveMemberCallbackWithBean, which only load this class. */
        const val classFlags = 0
        /** Read by SubjectSettingClickListener, which only loads this class. */
        const val defaultFlag = 0

        /**
         * Writes the three extras that onCreate reads back under the same keys.
         */
        fun start(context: Context, tid: String, image_key: String, isLanuch: Boolean) {
            val intent = Intent(context, ConversationSettingActivity::class.java)
            intent.putExtra("conversation_tid", tid)
            intent.putExtra("conversation_islaunch", isLanuch)
            intent.putExtra("conversation_image_key", image_key)
            context.startActivity(intent)
        }
    }

}
