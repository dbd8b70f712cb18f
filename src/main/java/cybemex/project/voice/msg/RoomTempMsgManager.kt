/*
 * Keeps a temporary chat history for each peer and sends each new message either to observers or
 * to a pending queue. Server chats enter through addMsg, are stored under the other party's id,
 * and then go to postMsg. postMsg decides using the open peer (set by attachMsgList, cleared by
 * detachMsgList), the observer list and a gate that allows one popup at a time. Messages that
 * cannot be shown yet wait in mChannelCache, and nextChannel, detachMsgList or adding the first
 * observer replays them one at a time.
 */
package cybemex.project.voice.msg

import android.text.TextUtils

import cn.sytarex.support.JsonParser

import com.nornedex.GlobalUserState

import org.json.JSONObject

import cybemex.project.MainApplication
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.common.model.action.ClientActionSendPaperPlane
import cybemex.project.common.model.action.ClientActionSendTemporaryMsg
import cybemex.project.common.model.action.ServerActionChat

class RoomTempMsgManager : IRoomTempMsgManager {

    /**
     * Per-peer history cap: once a list holds 80 entries, the oldest is dropped before the new one
     * is appended.
     */
    private val MAX_MSG_VALUE: Int = 80//留80条作为历史消息

    /**
     * History lists keyed by the other party's user id, whichever side sent the message.
     */
    private val mMsgMap: MutableMap<String, MutableList<Msg>> = HashMap()

    /**
     * Peer whose conversation is open; an empty string means no conversation is open.
     */
    private var mCurWantUserId = ""

    private var mObserver: MutableList<RoomTempMsgObserver> = ArrayList()

    //缓存外频道
    private var mChannelCache: MutableList<Msg> = ArrayList()

    /**
     * Session-only mute list checked against incoming senders; destroy empties it.
     */
    private var mTempBlackList: MutableList<String> = ArrayList()

    //外频道弹出状态，如果在外频道弹出状态，那么无论有多少消息来都会走缓存
    private var mOutChannelDone: Boolean = true


    /**
     * Queued messages with this peer are dropped because they are already in the returned history.
     * The returned list is the stored one, so later addMsg calls change it.
     */
    override fun attachMsgList(withUserId: String): List<Msg> {
        mCurWantUserId = withUserId
        //一旦进入频道，就先把和这个人的缓存清理了
        clearCache(withUserId)
        return getWithUserIdList(withUserId)
    }

    /**
     * Matches both directions: messages the local user sent to withUserId and messages withUserId
     * sent to the local user. A null or empty id does nothing.
     */
    override fun clearCache(withUserId: String?) {
        if (!TextUtils.isEmpty(withUserId)) {
            val itr = mChannelCache.iterator()
            while (itr.hasNext()) {
                val msg = itr.next()
                if (GlobalUserState.getGlobalState().isSelf(msg.fromUserId)) {
                    if (TextUtils.equals(msg.toUserId, withUserId)) {
                        itr.remove()
                    }
                } else if (GlobalUserState.getGlobalState().isSelf(msg.toUserId)) {
                    if (TextUtils.equals(msg.fromUserId, withUserId)) {
                        itr.remove()
                    }
                }
            }
        }

    }

    private fun putEmptyListIntoMap(withUserId: String) {
        mMsgMap[withUserId] = ArrayList()
    }

    /**
     * Creates the list on first access; the recursive call then finds it, so it recurses at most
     * once.
     */
    private fun getWithUserIdList(withUserId: String): MutableList<Msg> {
        var list = mMsgMap[withUserId]
        if (list == null) {
            putEmptyListIntoMap(withUserId)
            list = getWithUserIdList(withUserId)
        }
        return list
    }

    private fun addMsg(withUserId: String, msg: Msg?, needNotify: Boolean) {
        if (msg == null) {
            return
        }
        val list = getWithUserIdList(withUserId)
        // Lists only grow here, one entry at a time, so the equality check keeps each size at 80
        // or below.
        if (list.size == MAX_MSG_VALUE) {
            list.removeAt(0)
        }
        list.add(msg)
        if (needNotify) {
            postMsg(getWithUserIdFromMsg(msg), msg)
        }
    }

    /**
     * Keeps only traffic between the local user and someone else; self-to-self messages and
     * messages between two other users are dropped.
     */
    override fun addMsg(fromUser: String, toUser: String, chat: ServerActionChat) {
        //自己发出去的消息
        val state = GlobalUserState.getGlobalState()
        val selfId = state.userId
        if (TextUtils.equals(fromUser, selfId) && !TextUtils.equals(toUser, selfId)) {
            //代表是自己发出的消息，通知toUser存入缓存中
            if (chat.image != null) {
                // The second Msg argument is 1 for sent and 0 for received; the third is 1 for an
                // image URL and 0 for text.
                val msg = Msg(chat.image.url, 1, 1)
                msg.fromUserId = fromUser
                msg.toUserId = toUser
                // Sent images are stored without being posted, while sent text is posted.
                addMsg(toUser, msg, false)
            } else {
                val msg = Msg(chat.message, 1, 0)
                msg.fromUserId = fromUser
                msg.toUserId = toUser
                addMsg(toUser, msg, true)
            }
        } else if (!TextUtils.equals(fromUser, selfId) && TextUtils.equals(toUser, selfId)) {
            // Messages from senders on either blacklist are neither stored nor posted.
            if (AppLifecycleDataStore.blackListManager.isBlacklisted(fromUser)) {
                return
            }
            if (mTempBlackList.contains(fromUser)){
                return
            }
            if (chat.image != null) {
                val msg = Msg(chat.image.url, 0, 1)
                msg.fromUserId = fromUser
                msg.toUserId = toUser
                addMsg(fromUser, msg, true)
            } else {
                val msg = Msg(chat.message, 0, 0)
                msg.fromUserId = fromUser
                msg.toUserId = toUser
                addMsg(fromUser, msg, true)
            }
        }
    }

    private fun observersIsEmpty(): Boolean {
        return mObserver.isEmpty()
    }

    /**
     * Example: no open peer, gate open, one observer. The first incoming message reaches
     * onReceiveMsgOutChannel and closes the gate, so a second message is queued until nextChannel.
     * With peer "a" open, messages with "b" are queued and messages with "a" go to
     * onReceiveMsgInChannel.
     */
    private fun postMsg(withUserId: String, msg: Msg) {
        if (mCurWantUserId.isEmpty()) {
            //不在频道内
            if (mOutChannelDone) {
                if (observersIsEmpty()) {
                    //没有监听者，只能缓存起来
                    mChannelCache.add(msg)
                } else {
                    //在外频道：通知监听者
                    mObserver.forEach {
                        it.onReceiveMsgOutChannel(withUserId, msg)
                    }
                    mOutChannelDone = false
                }

            } else {
                mChannelCache.add(msg)
            }
        } else {
            //在频道内
            if (TextUtils.equals(withUserId, mCurWantUserId)) {
                //是否当前频道：传输给当前的频道
                mObserver.forEach {
                    it.onReceiveMsgInChannel(withUserId, msg)
                }
            } else {
                //不是当前频道:保存缓存中
                mChannelCache.add(msg)
            }
        }
    }

    /**
     * Returns the other party, which matches the key used in mMsgMap.
     */
    private fun getWithUserIdFromMsg(msg: Msg): String {
        return if (GlobalUserState.getGlobalState().isSelf(msg.fromUserId)) {
            //自己发出去的
            msg.toUserId
        } else {
            //别人说的
            msg.fromUserId
        }
    }

    /**
     * Reopens the gate and replays the oldest queued message, which may close the gate again.
     */
    override fun nextChannel() {
        mOutChannelDone = true
        postLatestMsgFromCache()
    }


    /**
     * Stored history is kept; only the open peer and the gate are reset.
     */
    override fun detachMsgList(withUserId: String) {
        //不清除mMsgMap的数据，只抹除状态
        mOutChannelDone = true
        mCurWantUserId = ""
        postLatestMsgFromCache()
    }

    private fun postLatestMsgFromCache() {
        if (mChannelCache.isNotEmpty()) {
            // Only one message is replayed, and if postMsg queues it again, it goes to the end of
            // the cache.
            val msg = mChannelCache.removeAt(0)
            postMsg(getWithUserIdFromMsg(msg), msg)
        }
    }

    /**
     * When this is the first observer, the gate reopens and one queued message is replayed to it.
     */
    override fun addObserver(observer: RoomTempMsgObserver) {
        val reset = this.observersIsEmpty()
        if (reset) {
            mOutChannelDone = true
        }
        mObserver.add(observer)
        if (reset) {
            postLatestMsgFromCache()
        }
    }

    /**
     * With no observers left, the gate reopens, so later out-of-channel messages are queued.
     */
    override fun removeObserver(observer: RoomTempMsgObserver) {
        mObserver.remove(observer)
        //如果监听者没了，那么设置为完成状态
        if (mObserver.size == 0) {
            mOutChannelDone = true
        }
    }

    /**
     * Clears stored histories and the temporary blacklist; the pending cache, observers and open
     * peer are left as they are.
     */
    override fun destroy() {
        mMsgMap.forEach { entry ->
            entry.value.clear()
        }
        mMsgMap.clear()
        mTempBlackList.clear()
    }

    /**
     * Builds a request with a single recipient that carries the image id and URL; nothing is added
     * to local history here.
     */
    override fun sendImageMessage(toUserId: String, imageId: String, imageUrl: String) {
        val to = ClientActionSendPaperPlane.ClientActionSendPaperPlaneTo()
        to.users = ArrayList()
        val item = ClientActionSendPaperPlane.ClientActionSendPaperItem()
        item.id = toUserId
        to.users.add(item)
        val image = ServerActionChat.ServerActionChatImage()
        image.image_id = imageId
        image.url = imageUrl
        val clientTempMsg = ClientActionSendTemporaryMsg()
        clientTempMsg.image = image
        clientTempMsg.to = to
        val mainApplication = MainApplication.getInstance()
        val engine = mainApplication.getRoomSocketEngine()
        // The request is serialized with Gson into a JSONObject, and the send is skipped when the
        // socket engine is null.
        engine?.sendRequest("chat", JSONObject(JsonParser.getGson().toJson(clientTempMsg)), null, null)
    }

    /**
     * Same request shape as sendImageMessage, carrying text instead of an image.
     */
    override fun sendMessage(toUserId: String, message: String) {
        val to = ClientActionSendPaperPlane.ClientActionSendPaperPlaneTo()
        to.users = ArrayList()
        val item = ClientActionSendPaperPlane.ClientActionSendPaperItem()
        item.id = toUserId
        to.users.add(item)
        val clientTempMsg = ClientActionSendTemporaryMsg()
        clientTempMsg.message = message
        clientTempMsg.to = to
        val mainApplication = MainApplication.getInstance()
        val engine = mainApplication.getRoomSocketEngine()
        engine?.sendRequest("chat", JSONObject(JsonParser.getGson().toJson(clientTempMsg)), null, null)
    }

    /**
     * Ignores null and ids already in the list.
     */
    override fun addTempBlackList(tempUserId: String?) {
        if (tempUserId != null && !mTempBlackList.contains(tempUserId)) {
            mTempBlackList.add(tempUserId)
        }
    }

}
