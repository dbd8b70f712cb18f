/*
 * Keeps an in-memory list of the user's group chats, filled page by page from
 * ConversationApiManager.getCrowdChatList, and copies each chat's disable and is_top flags into
 * SP. init empties the list, bumps a generation counter and starts at page 1; each page's response
 * chains the next request while more remain. Answers carrying an older generation are dropped, so
 * a reload cancels an earlier chain. The other methods search, edit, add or remove entries in
 * chatList directly. Removal also resets the stored flags and sends a remove command through
 * UnifiedBridge. The mute and pin methods only send commands and change no local state.
 */
package cybemex.project.chat.api

import android.text.TextUtils
import com.garteria.PLog
import com.cybemex.lib_tools.network.SP
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.common.union.UnifiedBridge
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ConversationGroupChatsListManager {

    /**
     * Stays -1 until the first accepted page arrives, then holds the total from the latest
     * accepted page.
     */
    var total = -1
        private set
    /**
     * Holds fetched items in page order, followed by anything the set methods add later.
     */
    val chatList = ArrayList<ConversationCrowdChatListBean.ChatListItemBean>()
    /**
     * Key prefix for SP: a chat's disable flag is stored under prefix plus crowd_id, and its pin
     * flag under that key plus "is_top".
     */
    val groupChats = "GROUP_CHATS"
    /**
     * Each init bumps this, and each request remembers the value it started with.
     */
    private var generation = 0
    /**
     * Counts items taken in since the last init and is compared with total to decide whether
     * another page is needed.
     */
    private var loaded = 0
    @Synchronized
    fun init() {
        // Clearing first stops a reload from appending the same chats a second time. A page's
        // answer is taken under the same lock, so a reload cannot come between its check and its add.
        chatList.clear()
        generation++
        loaded = 0
        getList(1)
    }

    private fun getList(page: Int) {
        // Captured before the request. If the request starts under generation 1 and init then
        // raises it to 2, the late answer fails the check below, is discarded, and its chain of
        // pages stops.
        val gen = generation
        ConversationApiManager.getCrowdChatList(page) { e, result -> synchronized(this) {
            // On an error the chain simply ends, and total and loaded keep the values from earlier
            // pages.
            if (e == null && gen == generation) {
                chatList.addAll(result.datas)
                loaded += result.datas.size
                total = result.total
                result.datas.forEach {
                    SP.getInstance().putBoolean(groupChats + it.crowd_id, it.disable)
                    SP.getInstance().putBoolean(groupChats + it.crowd_id + "is_top", it.is_top)
                }
                // Pages are fetched until the number loaded reaches the total or a page is empty.
                // With total 45 and 20 per page, pages 1, 2 and 3 load, and the list then holds 45.
                if (result.datas.isNotEmpty() && loaded < result.total) {
                    getList(page + 1)
                } else {
                    PLog.logInfo("getList", chatList.toString())
                    return@getCrowdChatList
                }
            }
        } }
    }

    /**
     * Scans the whole list. TextUtils.equals treats two nulls as equal, so a null chatId matches
     * an item whose crowd_id is null.
     */
    fun getChatListContains(chatId: String?): Boolean {
        var result = false
        chatList.forEach {
            if (TextUtils.equals(it.crowd_id, chatId)) {
                result = true
            }
        }
        return result
    }

    /**
     * Returns the first item with that crowd_id, or null when none has it.
     */
    fun getChatListContainsItem(chatId: String?): ConversationCrowdChatListBean.ChatListItemBean? {
        chatList.forEach {
            if (TextUtils.equals(it.crowd_id, chatId)) {
                return it
            }
        }
        return null
    }

    /**
     * Updates every item with that id; a null or empty name or image leaves the old value in
     * place.
     */
    fun setChatListContainsItem(chatId: String?, name: String?, image: String?) {
        chatList.forEach {
            if (TextUtils.equals(it.crowd_id, chatId)) {
                if (!TextUtils.isEmpty(name)) {
                    it.name = name
                }
                if (!TextUtils.isEmpty(image)) {
                    it.image = image
                }
            }
        }
    }

    /**
     * A null bean is ignored. Duplicates are not checked, so adding the same chat twice lists it
     * twice.
     */
    fun setAddChatList(bean: ConversationCrowdChatListBean.ChatListItemBean?) {
        if (null != bean) {
            chatList.add(bean)
        }
    }

    /**
     * Builds an item holding only id, name and image, with every other field left at its default.
     */
    fun setAddChatList(crowdId: String?, name: String?, image: String?) {
        val chatListBean = ConversationCrowdChatListBean.ChatListItemBean()
        chatListBean.crowd_id = crowdId
        chatListBean.name = name
        chatListBean.image = image
        chatList.add(chatListBean)
    }


    /**
     * Removes only the first match. The flags are reset and the command is sent even when nothing
     * matched.
     */
    fun setRemoveChatList(chatId: String?) {
        val iterator = chatList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (TextUtils.equals(item.crowd_id, chatId)) {
                iterator.remove()
                break
            }
        }
        SP.getInstance().putBoolean(groupChats + chatId, false)
        SP.getInstance().putBoolean(groupChats + chatId + "is_top", false)
        setConversationConversationIds(chatId)
    }

    //RN   REMOVE CHATS
    private fun setConversationConversationIds(chatId: String?) {
        // The payload is {"removed_ids": [chatId]}. A JSONException is printed, and the command is
        // still sent with whatever was put so far.
        val parm = JSONObject()
        try {
            val conversation_ids = JSONArray()
            conversation_ids.put(chatId)
            parm.put("removed_ids", conversation_ids)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_REMOVE_CONVERSATION_IDS", parm)
    }

    /**
     * Sends conversation_id, status and msg_type; pinning below uses the same payload shape under
     * a different command.
     */
    fun setConversationMuted(id: String?, friendType: String?, status: Boolean) {
        val parm = JSONObject()
        try {
            parm.put("conversation_id", id)
            parm.put("status", status)
            parm.put("msg_type", friendType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_SET_CONVERSATION_MUTED", parm)
    }

    fun setConversationPinned(id: String?, friendType: String?, status: Boolean) {
        val parm = JSONObject()
        try {
            parm.put("conversation_id", id)
            parm.put("status", status)
            parm.put("msg_type", friendType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_SET_CONVERSATION_PINNED", parm)
    }
}
