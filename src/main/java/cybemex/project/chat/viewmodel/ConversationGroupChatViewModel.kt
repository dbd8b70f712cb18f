/*
 * Holds the current crowd chat item and its member list as LiveData for observers. chatItem and
 * memberList are the same objects as the mutable fields, exposed as plain Java fields. setChatItem
 * uses postValue, so it may be called from any thread and delivers later. removeMembers edits the
 * current list in place and publishes it with setValue, so it must run on the main thread.
 */
package cybemex.project.chat.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.bean.CrowdChatMemberListBean
import cybemex.project.common.model.FriendItem

class ConversationGroupChatViewModel : ViewModel() {

    val mutableChatItem = MutableLiveData<ConversationCrowdChatListBean.ChatListItemBean>()
    val mutableMemberList = MutableLiveData<CrowdChatMemberListBean>()

    @JvmField
    val chatItem: MutableLiveData<ConversationCrowdChatListBean.ChatListItemBean> = mutableChatItem
    @JvmField
    val memberList: MutableLiveData<CrowdChatMemberListBean> = mutableMemberList


    fun setChatItem(item: ConversationCrowdChatListBean.ChatListItemBean?) {
        mutableChatItem.postValue(item)
    }


    /**
     * For each id, the first member whose user_id matches is removed. For example, ids [a, b]
     * against members [a, c] leave [c]. The list is published again even when nothing changed or
     * it is null.
     */
    fun removeMembers(members: ArrayList<String>?) {
        val memberList = mutableMemberList.getValue()
        members?.forEach { id ->
            val removeMember = memberList?.datas?.find { fri -> TextUtils.equals(id, fri.user_id) }
            memberList?.datas?.remove(removeMember)
        }
        mutableMemberList.setValue(memberList)
    }
}
