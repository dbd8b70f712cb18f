/*
 * Manages chat conversations over a shared global socket. It tells the server when the user enters
 * or leaves a conversation, sends chat, recall and removal messages, and turns server pushes into
 * listener callbacks, local storage and forwards to the room socket and the RN bridge. Public
 * entry points post their work to GlobalSocketEngine, where each outgoing request is sent, stored
 * as a task record keyed by its message id and given a 30-second timeout. A server reply carrying
 * r_id looks up that record, fires its success or failure callback when the event type matches the
 * expected server type, and then drops it. Leaving a conversation moves that sender's pending
 * records into a second map with their callbacks removed, so a late acknowledgment is reported to
 * RN instead, using the launch recorded at enter time and the message kept at send time.
 */
package cybemex.project.chat;

import android.text.TextUtils;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.chat.bean.ConversationBasePayload;
import cybemex.project.chat.bean.ConversationEnterRequest;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.bean.ConversationLeaveRequest;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgReceive;
import cybemex.project.chat.bean.ConversationMsgRequest;
import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.chat.bean.ConversationVipDecorModel;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.GlobalSocketHandler;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.exception.NetWorkException;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArgDispatchRunnable;
import unnamed.LogStringUtils;

//聊天对话管理
public enum ConversationsManager implements GlobalSocketHandler {

    /**
     * Single enum constant, so every caller shares one set of listeners, conversation ids and
     * task-record maps.
     */
    INSTANCE;
    private static final String TAG = "ConversationsManager";

    //消息超时，单位毫秒
    private final long mConversationMsgTimeOut = 30 * 1000;

    /**
     * Listeners notified of incoming messages, recalls and socket open and close. It is changed
     * only through register and unregister, which post the change to the socket engine.
     */
    private List<ConversationListener> mListeners;
    /**
     * Conversation ids the user has entered, in order. enterConversation appends one entry per
     * call, so the same id can appear more than once.
     */
    private List<String> mConversationIds = new ArrayList<>();
    /**
     * Conversation type of the latest enter. It is reset to -2 on leave and compared by
     * hasConversation(int).
     */
    private int mcType = -2;

    //消息请求记录
    private final Map<String, ConversationTaskRecord> mConversationTaskRecordMap = new HashMap<>();

    //已清理的消息请求记录
    private final Map<String, ConversationTaskRecord> mConversationTaskRecordGarbageMap = new HashMap<>();

    /**
     * Last ConversationLaunch per client sender id. tryToReportMsgToRn reads it to rebuild an RN
     * chat event for a late acknowledgment.
     */
    private final Map<String, ConversationLaunch> mLaunchRecordMap = new HashMap<>();

    /**
     * Outgoing ConversationMsg objects keyed by message id. They are stored by sendMessageNow and
     * sendRemoveMessage and read back when an acknowledgment arrives after its task record was
     * moved to the garbage map.
     */
    private final Map<String, ConversationMsg> mConversationMsgRecordMap = new HashMap<>();

    /**
     * Map handed out as-is by getConversationVipCache. Callers share and change this same
     * instance.
     */
    private HashMap<String, ConversationVipDecorModel> conversationVipMap = new HashMap<>();

    ConversationsManager() {
        mListeners = new ArrayList<>();
    }

    /**
     * Drops the stored latest payload for this sender, which is the key that
     * onInterceptServerMessageEvent writes and getNewMessage reads.
     */
    public void cleanNewMessage(String clientSenderId) {
        SP.getInstance().remove(TAG + clientSenderId);
    }

    /**
     * Two posts are queued: the launch is recorded first, then the conversation id and type are
     * registered and a cs_ain request is sent, with cs_ain_sr as the reply type that completes its
     * task record. launch must not be null, because isFeedBack is read from it.
     */
    public void enterConversation(String clientSenderId, ConversationLaunch launch, int type, String tid, SocketCallBack callBack, SocketCallBack errorCallBack) {
        GlobalSocketEngine.INSTANCE.post(() -> {
            recordLaunch(clientSenderId, launch);
        });

        // feed_back_from carries the launch's feedback type only for feedback launches, and is an
        // empty string otherwise.
        GlobalSocketEngine.INSTANCE.post(() -> {
            mConversationIds.add(tid);
            mcType = type;
            //发送给服务器进入哪个会话
            ConversationEnterRequest enter = new ConversationEnterRequest();
            enter.cType = type;
            enter.tid = tid;
            if (launch.isFeedBack) {
                enter.feed_back_from = launch.feedBackType;
            } else {
                enter.feed_back_from = "";
            }
            // A fresh random UUID is the message id, so each enter gets its own task record and
            // its own timeout.
            sendConversationMessage(clientSenderId, UUID.randomUUID().toString(), "cs_ain", "cs_ain_sr", GsonTurnToolKit.toJsonObject(enter), callBack, errorCallBack);
        });
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, ConversationVipDecorModel> getConversationVipCache() {
        return conversationVipMap;
    }

    /**
     * Parses the raw payload last stored for this sender by onInterceptServerMessageEvent.
     */
    public ConversationMsgReceive getNewMessage(String clientSenderId) {
        String val = SP.getInstance().mmkv.getString(TAG + clientSenderId, "");
        ConversationMsgReceive receive = GsonTurnToolKit.fromJsonOrFastjson(ConversationMsgReceive.class, val);
        return receive;
    }

    /**
     * A null or empty tid is never reported as entered.
     */
    public boolean hasConversation(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return false;
        }
        return (mConversationIds.contains(tid));
    }

    public boolean isInConversation() {
        return !mConversationIds.isEmpty();
    }

    /**
     * Pending requests from this sender lose their callbacks at once on the calling thread, before
     * the cs_alv request is even queued. Replies to them that arrive later take the RN-report path
     * instead.
     */
    public void leaveConversation(String clientSenderId, ConversationLaunch launch, int type, String tid, SocketCallBack callBack, SocketCallBack errorCallBack) {
        clearTaskRecord(clientSenderId);
        GlobalSocketEngine.INSTANCE.post(() -> leaveConversationAsync(tid, type, clientSenderId, callBack, errorCallBack));
    }

    public void onConversationWithdraw(ConversationMsg conversationMsg) {
        for (ConversationListener l : mListeners) {
            l.onConversationWithdraw(conversationMsg);
        }
    }

    /**
     * Routes pushed server events by type: new chat messages, recalls, and replies that carry
     * r_id. For a non-null event it returns false on every path, including after a caught
     * exception.
     */
    @Override
    public boolean onInterceptServerMessageEvent(ServerMessageEvent event) {
        // A null event is the only case that returns true.
        if (event == null) return true;
        try {
            // The five push types for incoming chat messages.
            if (TextUtils.equals(event.type, "cs_cgrp_s") ||
                    TextUtils.equals(event.type, "cs_cp2p_s") ||
                    TextUtils.equals(event.type, "cs_cfb_s") ||
                    TextUtils.equals(event.type, "cs_crowd_force_s") ||
                    TextUtils.equals(event.type, "cs_crowd_s")) {
                ConversationMsgReceive receive = GsonTurnToolKit.fromJsonOrFastjson(ConversationMsgReceive.class, event.payload.toString());
                // Incomplete messages are silently ignored: nothing is stored, no listener is
                // called and nothing is forwarded.
                if (msgIsComplete(receive)) {
                    // Keeps the raw payload under TAG plus the message's user id, so only the
                    // latest message per user is kept. getNewMessage reads this key later.
                    SP.getInstance().mmkv.putString(TAG + receive.getMsgUserId(), event.payload.toString()).apply();
                    //持久化数据库
                    ConversationMsgDBHelper.invoke(helper -> saveMessage(receive, helper));
                    PLog.logInfo("ConversationViewManager", "接收到一条消息：" + receive.created_at);

                    // The feedback flag is set on the parsed object only after the database call
                    // has been issued, and before listeners see it.
                    if (TextUtils.equals(event.type, "cs_cfb_s")) {
                        receive.setFeedBack(true);
                    }

                    //告诉收到新消息了
                    postConversationMsg(receive);

                    //告诉游戏 一条新消息
                    if (TextUtils.equals(event.type, "cs_cp2p_s") && TextUtils.isEmpty(receive.cov_data.data.attrs.get("CHAT_AT_ROOM_ID"))) {
                        // Only a one-to-one message without a CHAT_AT_ROOM_ID attribute is
                        // forwarded to the room socket as a lobby notice.
                        String json = ConversationHelper.buildLobbyTempMsgJson(receive);
                        sendTemporaryMsg(json);
                    }
                }
            } else if (TextUtils.equals(event.type, "cs_cp2p_recall_s") ||
                       TextUtils.equals(event.type, "cs_crowd_recall_s")) {
                // Listeners are told about a recall before the completeness check, so they receive
                // the parsed object even when it would not be stored.
                ConversationMsgReceive receive = GsonTurnToolKit.fromJsonOrFastjson(ConversationMsgReceive.class, event.payload.toString());
                onConversationWithdraw(receive);
                if (msgIsComplete(receive)) {
                    //持久化数据库
                    ConversationMsgDBHelper.invoke(helper -> persistMessage(receive, helper));
                }
            } else if (event.payload.has("r_id")) {
                // Any other event whose payload has a non-empty r_id is treated as the reply to a
                // request sent earlier with that id.
                String msg_id = event.payload.optString("r_id");
                if (!TextUtils.isEmpty(msg_id)) {
                    //这里可能是确认消息送达了 或者是报错
                    ConversationBasePayload receive = GsonTurnToolKit.fromJsonOrFastjson(ConversationBasePayload.class, event.payload.toString());
                    if (receive != null) {
                        // An error reply calls the failure callback with 1001 and the server's
                        // error text, but only if a live record exists and its expected server
                        // type equals this event's type.
                        if (receive.err != null) {
                            ConversationTaskRecord record = getTaskRecord(msg_id);
                            if (record != null) {
                                //报错
                                if (TextUtils.equals(record.getServerType(), event.type)) {
                                    if (record.failed != null) {
                                        record.failed.onCallBack(1001, receive.err.msg);
                                    }
                                }
                            }
                        } else {
                            // A success reply passes 1000 and the whole payload string to the
                            // success callback. With no live record, which happens after the
                            // sender left or the timeout removed it, the message is reported to RN
                            // through the garbage map instead.
                            ConversationTaskRecord record = getTaskRecord(msg_id);
                            if (record != null) {
                                //成功 告诉调用方成功
                                if (TextUtils.equals(record.getServerType(), event.type)) {
                                    if (record.success != null) {
                                        record.success.onCallBack(1000, event.payload.toString());
                                    }
                                }
                            } else {
                                //这里就收到消息了，直接发给rn
                                tryToReportMsgToRn(msg_id);
                            }
                        }
                    }
                    // The record is removed from both maps whatever the type check decided, so a
                    // later timeout for this id finds nothing and calls nothing.
                    if (removeTaskRecord(msg_id) != null) {
                        PLog.debug(TAG, "remove task [" + msg_id + "]");
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Response events are not handled here.
     */
    @Override
    public boolean onInterceptServerResponseEvent(ServerResponseEvent event) {
        return false;
    }

    @Override
    public void onServerMessageEvent(ServerMessageEvent event) {

    }

    @Override
    public void onServerResponseEvent(ServerResponseEvent event) {

    }

    /**
     * Tells the RN side the global socket disconnected, then notifies every listener.
     */
    @Override
    public void onSocketClose() {
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_GLOBAL_SOCKET_DISCONNECT");
        for (ConversationListener l : mListeners) {
            l.onConversationClose();
        }
    }

    /**
     * Tells the RN side the global socket connected, then notifies every listener.
     */
    @Override
    public void onSocketOpen() {
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_GLOBAL_SOCKET_CONNECTION");
        for (ConversationListener l : mListeners
                ) {
            l.onConversationOpen();
        }
    }

    /**
     * Calls listeners synchronously on the caller's thread, in registration order.
     */
    public void postConversationMsg(ConversationMsg msg) {
        for (ConversationListener l : mListeners) {
            l.onReceiveConversationMsg(msg);
        }
    }

    /**
     * Posting the change to the socket engine orders it with the other queued work that touches
     * the listener list.
     */
    public void register(ConversationListener listener) {
        GlobalSocketEngine.INSTANCE.post(() -> registerListener(listener));
    }

    /**
     * Builds the request for a chat message on the engine thread, then posts again to send it as
     * JSON.
     */
    public void sendConversationMessage(String clientSenderId, String msg_id, String clientType, String serverType, ConversationMsg conversationMsg,
                                        SocketCallBack callBack, SocketCallBack errorCallBack) {
        GlobalSocketEngine.INSTANCE.post(() -> sendMessageNow(msg_id, conversationMsg, clientType, clientSenderId, serverType, callBack, errorCallBack));
    }

    /**
     * Entry point that every outgoing request ends up using. The actual send, the task record and
     * the timeout are all done in sendJsonMessage on the engine thread.
     */
    public void sendConversationMessage(String clientSenderId, String msg_id, String clientType, String serverType, JSONObject payload, SocketCallBack callBack, SocketCallBack errorCallBack) {
        GlobalSocketEngine.INSTANCE.post(() -> sendJsonMessage(msg_id, errorCallBack, clientType, payload, clientSenderId, serverType, callBack));
    }

    /**
     * Like the chat-message overload, but the request is built by sendRemoveMessage.
     */
    public void sendConversationRemoveMessage(String clientSenderId, String msg_id, String clientType, String serverType, ConversationMsg conversationMsg,
                                              SocketCallBack callBack, SocketCallBack errorCallBack) {
        GlobalSocketEngine.INSTANCE.post(() -> sendRemoveMessage(msg_id, conversationMsg, clientType, clientSenderId, serverType, callBack, errorCallBack));
    }

    public void setUp() {

    }

    /**
     * Sends the same cs_ain request as enterConversation, but leaves the entered-conversation
     * list, the type and the launch record unchanged.
     */
    public void syncLastReadAtConversation(String clientSenderId, ConversationLaunch launch, int cType, String tid, SocketCallBack successCallback, SocketCallBack errorCallBack) {

        GlobalSocketEngine.INSTANCE.post(() -> syncLastRead(cType, tid, launch, clientSenderId, successCallback, errorCallBack));

    }

    public void unregister(ConversationListener listener) {
        GlobalSocketEngine.INSTANCE.post(() -> unregisterListener(listener));
    }

    /**
     * Every caller in this enum passes a message id as the key, despite the parameter name.
     */
    private void addTaskRecord(String clientType, ConversationTaskRecord record) {
        synchronized (mConversationTaskRecordMap) {
            mConversationTaskRecordMap.put(clientType, record);
        }
    }

    /**
     * Keys are collected first and removed after the loop ends, because removing from a HashMap
     * while iterating its entry set would throw ConcurrentModificationException. The lock on the
     * live map also guards the garbage map.
     */
    private void clearTaskRecord(String clientSenderId) {
        synchronized (mConversationTaskRecordMap) {
            List<String> needClear = new LinkedList<>();
            Map<String, ConversationTaskRecord> records = mConversationTaskRecordMap;
            if (!ToolKit.isMapEmpty(records)) {
                Set<Map.Entry<String, ConversationTaskRecord>> set = records.entrySet();
                for (Map.Entry<String, ConversationTaskRecord> entry : set) {
                    String msg_id = entry.getKey();
                    ConversationTaskRecord record = entry.getValue();
                    collectMatchingKey(clientSenderId, needClear, msg_id, record);
                }
            }
            // For example, if ids a and b belong to this sender and c belongs to another, a and b
            // move to the garbage map and c keeps its callbacks.
            if (!ToolKit.isCollectionEmpty(needClear)) {
                for (String clear : needClear) {
                    moveToGarbage(clear);
                }
            }
        }
    }

    /**
     * Adds msg_id to needClear when the record was sent by this sender. TextUtils.equals lets a
     * null sender match a null sender.
     */
    private static void collectMatchingKey(String clientSenderId, List<String> needClear, String msg_id, ConversationTaskRecord record) {
        if (TextUtils.equals(record.getClientSender(), clientSenderId)) {
            needClear.add(msg_id);
        }
    }

    /**
     * Must run while holding the lock on mConversationTaskRecordMap, which clearTaskRecord does.
     */
    private void moveToGarbage(String msg_id) {
        ConversationTaskRecord record = mConversationTaskRecordMap.remove(msg_id);
        if (record != null) {
            // The copy keeps the ids and types but has null callbacks, so a late reply can still
            // be matched by id without calling back into a sender that has left.
            ConversationTaskRecord dirty = new ConversationTaskRecord(record.clientSender,
                    record.msg_id, record.clientType, record.serverType,
                    null, null);
            mConversationTaskRecordGarbageMap.put(msg_id, dirty);
        }
    }

    /**
     * Looks up only live records. Ids moved to the garbage map return null here.
     */
    private ConversationTaskRecord getTaskRecord(String msg_id) {
        synchronized (mConversationTaskRecordMap) {
            return mConversationTaskRecordMap.get(msg_id);
        }
    }

    /**
     * Synchronizes on the live map because that single lock guards both maps.
     */
    private ConversationTaskRecord getTaskRecordFromGarbage(String msg_id) {
        synchronized (mConversationTaskRecordMap) {
            return mConversationTaskRecordGarbageMap.get(msg_id);
        }
    }

    /**
     * Replaces any launch recorded earlier for the same sender.
     */
    public void recordLaunch(String clientSenderId, ConversationLaunch launch) {
        mLaunchRecordMap.put(clientSenderId, launch);
        PLog.logInfo(TAG, "record launch[" + clientSenderId + "]:" + launch);
    }

    /**
     * Runs on the engine thread: it unregisters the tid, resets the type and sends cs_alv, which
     * is completed by cs_alv_sr.
     */
    public void leaveConversationAsync(String tid, int type, String clientSenderId, SocketCallBack back, SocketCallBack errorCallBack) {
        // List.remove removes only the first occurrence. A tid entered twice needs two leaves
        // before hasConversation(tid) turns false.
        mConversationIds.remove(tid);
        // The type is reset to -2 whatever type is being left.
        mcType = -2;
        //发送给服务器离开哪个会话
        ConversationLeaveRequest enter = new ConversationLeaveRequest();
        enter.cType = type;
        enter.tid = tid;
        INSTANCE.sendConversationMessage(clientSenderId, UUID.randomUUID().toString(), "cs_alv", "cs_alv_sr", GsonTurnToolKit.toJsonObject(enter), back, errorCallBack);
    }

    /**
     * Used for recall events. Each inserts the received message through the helper that
     * ConversationMsgDBHelper.invoke passes in.
     */
    public static void persistMessage(ConversationMsgReceive receive, ConversationMsgDBHelper dbHelper) {
        dbHelper.insert(receive);
    }

    public static void saveMessage(ConversationMsgReceive receive, ConversationMsgDBHelper dbHelper) {
        dbHelper.insert(receive);
    }

    public void registerListener(ConversationListener listener) {
        mListeners.add(listener);
    }

    /**
     * Builds a chat request from the message and hands it to the JSON send path, using the same
     * message id for the saved message and the task record.
     */
    private void sendMessageNow(String msg_id, ConversationMsg conversationMsg, String clientType, String clientSenderId, String serverType,
                                SocketCallBack callBack, SocketCallBack errorCallBack) {
        // The id is generated here rather than in sendJsonMessage, so mConversationMsgRecordMap
        // and the task record share it.
        if (TextUtils.isEmpty(msg_id)) {
            msg_id = UUID.randomUUID().toString();
        }
        ConversationMsgRequest request = new ConversationMsgRequest();
        // The target id depends on conversation type: type 2 uses gid, type 5 uses cid, and any
        // other type uses to_id.
        if (conversationMsg.cType == 2) {
            request.tid = conversationMsg.gid;
        } else if (conversationMsg.cType == 5) {
            request.tid = conversationMsg.cid;
        } else {
            request.tid = conversationMsg.to_id;
        }
        // This is the caller's own cov_data object, so the CHAT_TIME written below also changes
        // the message passed in.
        request.cd = conversationMsg.cov_data;
        // Crowd removals and recalls also carry the crowd id and the chat id.
        if (TextUtils.equals(clientType, "cs_crowd_remove_chat") || TextUtils.equals(clientType, "cs_crowd_recall")) {
            request.crowd_id = conversationMsg.cid;
            request.chat_id = conversationMsg._id;
        }
        // If cov_data, data or attrs is null, the exception is only printed and the request is
        // still sent, without CHAT_TIME.
        try {
            request.cd.data.attrs.put("CHAT_TIME", Long.toString(GlobalSocketEngine.INSTANCE.getServerCurTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept so that a reply which arrives after the sender has left can still be reported to
        // RN.
        mConversationMsgRecordMap.put(msg_id, conversationMsg);
        sendConversationMessage(clientSenderId, msg_id, clientType, serverType, GsonTurnToolKit.toJsonObject(request), callBack, errorCallBack);
    }

    /**
     * Runs 30 seconds after a send. If no reply removed the record first, the failure callback
     * gets 1001 and CLIENT_MSG_TIME_OUT. If the record was moved to the garbage map, it is removed
     * from there without calling back.
     */
    private void onMessageTimeout(String msg_id) {
        ConversationTaskRecord record = removeTaskRecord(msg_id);
        if (record != null) {
            if (record.failed != null) {
                record.failed.onCallBack(1001, "CLIENT_MSG_TIME_OUT");
            }
        }
    }

    /**
     * Sends a request and tracks it. On success a live record waits either for a matching reply or
     * for the timeout, whichever comes first.
     */
    private void sendJsonMessage(String msg_id, SocketCallBack errorCallBack, String clientType, JSONObject payload, String clientSenderId, String serverType,
                                 SocketCallBack callBack) {
        if (TextUtils.isEmpty(msg_id)) {
            msg_id = UUID.randomUUID().toString();
        }
        // When the socket is in an error state, only the error callback runs, with 1001, and no
        // record or timeout is created.
        if (GlobalSocketEngine.INSTANCE.isSocketError()) {
            if (errorCallBack != null) {
                errorCallBack.onCallBack(1001, new NetWorkException().getMessage());
            }
            return;
        }
        // The record is added right after sending, on the engine thread. A reply handled before it
        // is added would find no record.
        GlobalSocketEngine.INSTANCE.sendMessage(clientType, payload, null, null, msg_id);
        PLog.logInfo(TAG, "sender:" + clientSenderId + " clientType:" + clientType + " sendMessage:" + payload);
        ConversationTaskRecord record = new ConversationTaskRecord(clientSenderId, msg_id, clientType, serverType, callBack, errorCallBack);
        addTaskRecord(msg_id, record);
        // msg_id is reassigned above, so it is not effectively final, and the lambda needs this
        // copy.
        String taskId = msg_id;
        //普通的任务 如果30秒没收到，就报超时
        GlobalSocketEngine.INSTANCE.postDelay(() -> onMessageTimeout(taskId), mConversationMsgTimeOut);
    }

    /**
     * Builds a removal request. When the message was addressed to the current user, it is sent
     * back to its original author.
     */
    private void sendRemoveMessage(String msg_id, ConversationMsg conversationMsg, String clientType, String clientSenderId, String serverType,
                                   SocketCallBack callBack, SocketCallBack errorCallBack) {
        if (TextUtils.isEmpty(msg_id)) {
            msg_id = UUID.randomUUID().toString();
        }
        ConversationMsgRequest request = new ConversationMsgRequest();
        // For a message to self, the target becomes the sender's USER_ID, and USER_ID is then
        // replaced with the current user's id in the caller's own cov_data.
        if (GlobalUserState.INSTANCE.isSelf(conversationMsg.to_id)) {
            request.tid = conversationMsg.cov_data.fromAttrs("USER_ID");
            //用对方的头像加自己的id,告诉对方删除了对方
            conversationMsg.cov_data.data.attrs.put("USER_ID", GlobalUserState.INSTANCE.getUserId());
        } else {
            if (conversationMsg.cType == 2) {
                request.tid = conversationMsg.gid;
            } else if (conversationMsg.cType == 5) {
                request.tid = conversationMsg.cid;
            } else {
                request.tid = conversationMsg.to_id;
            }
        }
        // Unlike sendMessageNow, only cs_crowd_remove_chat adds the crowd id and the chat id here.
        if (TextUtils.equals(clientType, "cs_crowd_remove_chat")) {
            request.crowd_id = conversationMsg.cid;
            request.chat_id = conversationMsg._id;
        }
        request.cd = conversationMsg.cov_data;
        try {
            request.cd.data.attrs.put("CHAT_TIME", Long.toString(GlobalSocketEngine.INSTANCE.getServerCurTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConversationMsgRecordMap.put(msg_id, conversationMsg);
        sendConversationMessage(clientSenderId, msg_id, clientType, serverType, GsonTurnToolKit.toJsonObject(request), callBack, errorCallBack);
    }

    /**
     * Static, so it does not read or change instance state directly. It queues through INSTANCE,
     * and launch must not be null.
     */
    public static void syncLastRead(int type, String tid, ConversationLaunch launch, String clientSenderId, SocketCallBack back, SocketCallBack errorCallBack) {
        //发送给服务器进入哪个会话
        ConversationEnterRequest enter = new ConversationEnterRequest();
        enter.cType = type;
        enter.tid = tid;
        if (launch.isFeedBack) {
            enter.feed_back_from = launch.feedBackType;
        } else {
            enter.feed_back_from = "";
        }
        INSTANCE.sendConversationMessage(clientSenderId, UUID.randomUUID().toString(), "cs_ain", "cs_ain_sr", GsonTurnToolKit.toJsonObject(enter), back, errorCallBack);
    }

    public void unregisterListener(ConversationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Accepts a message only if it has cov_data and data. Type 109 passes with attrs created if
     * needed. Other types need non-empty attrs holding USER_ID, USER_SEX and USER_NAME.
     */
    private boolean msgIsComplete(ConversationMsgReceive receive) {
        if (receive == null) {
            return false;
        }

        if (receive.cov_data == null) {
            return false;
        }

        if (receive.cov_data.data == null) {
            return false;
        }

        //收到撤回消息 特殊处理
        if (receive.cov_data.mType == 109) {
            // Creating the empty map lets later code write into attrs without a null check.
            if (receive.cov_data.data.attrs == null) {
                receive.cov_data.data.attrs = new HashMap<>();
            }
            return true;
        }

        // For example, attrs holding only USER_ID and USER_NAME fails at the USER_SEX check, and
        // the message is dropped.
        if (receive.cov_data.data.attrs == null) {
            return false;
        }

        if (receive.cov_data.data.attrs.isEmpty()) {
            return false;
        }

        if (!receive.cov_data.data.attrs.containsKey("USER_ID")) {
            return false;
        }

        if (!receive.cov_data.data.attrs.containsKey("USER_SEX")) {
            return false;
        }

        if (!receive.cov_data.data.attrs.containsKey("USER_NAME")) {
            return false;
        }

        return true;

    }

    /**
     * Clears the id from both maps under one lock and returns only the live record, so callers act
     * on callbacks that are still attached.
     */
    private ConversationTaskRecord removeTaskRecord(String msg_id) {
        synchronized (mConversationTaskRecordMap) {
            ConversationTaskRecord dirty = mConversationTaskRecordGarbageMap.remove(msg_id);
            if (dirty != null) {
                PLog.debug(TAG, "remove dirtyTask [" + msg_id + "]");
            }
            return mConversationTaskRecordMap.remove(msg_id);
        }
    }

    /**
     * Builds an RN chat event for a message that was sent successfully. Feedback launches and a
     * null launch produce nothing.
     */
    private void sendConversationMsgToRN(ConversationLaunch launch, ConversationMsg msg) {
        // Group and crowd launches stamp the launch tid onto the message and use the current
        // user's profile. Other launches use leftUser, which must not be null.
        if (launch != null && launch.isFeedBack == false) {
            if (launch.isGroupType()) {
                msg.gid = launch.tid;
                GlobalUserState userState = GlobalUserState.INSTANCE;
                ConversationHelper.sendChatEventToRn(msg, userState.getUserId(), userState.getUserIcon(), Integer.toString(userState.getUserSex()), userState.getUserName(), true, 0);
            } else if (launch.isCrowdType()) {
                msg.cid = launch.tid;
                GlobalUserState userState = GlobalUserState.INSTANCE;
                ConversationHelper.sendChatEventToRn(msg, userState.getUserId(), userState.getUserIcon(), Integer.toString(userState.getUserSex()), userState.getUserName(), true, 0);
            } else {
                ConversationUser user = launch.leftUser;
                ConversationHelper.sendChatEventToRn(msg, user.userId, user.userHead, Integer.toString(user.userSex), launch.leftUser.userName, true, 0);
            }
        }
    }

    /**
     * Forwards a lobby notice to the room socket engine as an event named for the current room or
     * game. The first matching state wins, and if none matches the data is dropped.
     */
    private void sendTemporaryMsg(String data) {
        if (!TextUtils.isEmpty(data)) {
            LogStringUtils.logConcat("sendTemporaryMsg ", data, TAG);
            try {
                // An audio room takes priority over fm, and both take priority over the game-type
                // checks.
                if ((UserMonitor.isAudio() && VoiceRoomDataSourceManager.getInstance().isVoiceRoom())) {
                    ServerMessageEvent event = new ServerMessageEvent("audio", new JSONObject(data));
                    MainApplication.instance.getRoomSocketEngine().getSocketEngine().execute(new ArgDispatchRunnable(4, MainApplication.instance.getRoomSocketEngine().getSocketEngine(), event));
                    return;
                } else if (UserMonitor.isFm()) {
                    ServerMessageEvent event = new ServerMessageEvent("fm", new JSONObject(data));
                    MainApplication.instance.getRoomSocketEngine().getSocketEngine().execute(new ArgDispatchRunnable(4, MainApplication.instance.getRoomSocketEngine().getSocketEngine(), event));
                    return;
                }
                // 飞行棋
                if ((MainApplication.instance.getRoomSocketEngine() == null ? "" : (MainApplication.instance.getRoomSocketEngine().getSocketEngine() == null ? "" : MainApplication.instance.getRoomSocketEngine().getSocketEngine().gameType)).equals("hig_ludo")) {
                    // Each game-type check treats a missing room engine or socket engine as an
                    // empty type, so it simply does not match.
                    ServerMessageEvent event = new ServerMessageEvent("hig_ludo", new JSONObject(data));
                    MainApplication.instance.getRoomSocketEngine().getSocketEngine().execute(new ArgDispatchRunnable(4, MainApplication.instance.getRoomSocketEngine().getSocketEngine(), event));
                    return;
                }
                // Same as the check above, for the hig_rocket game type.
                if ((MainApplication.instance.getRoomSocketEngine() == null ? "" : (MainApplication.instance.getRoomSocketEngine().getSocketEngine() == null ? "" : MainApplication.instance.getRoomSocketEngine().getSocketEngine().gameType)).equals("hig_rocket")) {
                    ServerMessageEvent event = new ServerMessageEvent("hig_rocket", new JSONObject(data));
                    MainApplication.instance.getRoomSocketEngine().getSocketEngine().execute(new ArgDispatchRunnable(4, MainApplication.instance.getRoomSocketEngine().getSocketEngine(), event));
                    return;
                }
                // Last case checked. A JSONException from malformed data is only printed.
                if (UserMonitor.isHigMatchRocket()) {
                    ServerMessageEvent event = new ServerMessageEvent("hig_match_rocket", new JSONObject(data));
                    MainApplication.instance.getRoomSocketEngine().getSocketEngine().execute(new ArgDispatchRunnable(4, MainApplication.instance.getRoomSocketEngine().getSocketEngine(), event));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Needs all three of a garbage record, the sent message and the sender's launch. If any is
     * missing, nothing is reported.
     */
    private void tryToReportMsgToRn(String msg_id) {
        ConversationTaskRecord record = getTaskRecordFromGarbage(msg_id);
        ConversationMsg msg = mConversationMsgRecordMap.get(msg_id);
        if (msg != null && record != null) {
            ConversationLaunch launch = mLaunchRecordMap.get(record.clientSender);
            if (launch != null) {
                sendConversationMsgToRN(launch, msg);
            }
        }
    }

    /**
     * True only while the latest entered conversation type equals cType. After a leave the stored
     * type is -2.
     */
    public boolean hasConversation(int cType) {
        return mcType == cType;
    }

    /**
     * Pending request: who sent it, its id, the client and server message types, and its success
     * and failure callbacks. Garbage copies have both callbacks set to null.
     */
    public static class ConversationTaskRecord {

        /**
         * callBack becomes success and errorCallBack becomes failed. Either one may be null.
         */
        public ConversationTaskRecord(String clientSenderId, String msg_id, String clientType, String serverType, SocketCallBack callBack, SocketCallBack errorCallBack) {
            this.clientSender = clientSenderId;
            this.msg_id = msg_id;
            this.clientType = clientType;
            this.serverType = serverType;
            this.success = callBack;
            this.failed = errorCallBack;
        }

        public final String getClientSender() {
            return clientSender;
        }

        public final String getServerType() {
            return serverType;
        }

        /**
         * The fields are read directly by ConversationsManager, which can reach them because this
         * is a nested class.
         */
        private String clientSender;
        private String msg_id;
        private String clientType;
        private String serverType;
        private SocketCallBack success;
        private SocketCallBack failed;

    }

}
