package cybemex.project.chat.view;

import android.text.TextUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cybemex.project.chat.ConversationActivity;
import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.ConversationListener;
import cybemex.project.chat.ConversationMsgAdapter;
import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.api.ConversationApiManager;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.chat.bean.CrowdChatMemberListBean;
import cybemex.project.chat.callback.ConversationMsgRequestCallBack;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.chat.listener.ConversationContextListener;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.event.DraftEvent;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.family.model.FamilyMemberInfo;
import cybemex.project.common.manager.FamilyMemberManager;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.project.common.model.minigame.MiniGamePopWindowItemClickEvent;
import cybemex.project.common.view.EmptySpaceClickRecyclerView;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.union.UnifiedConstant;
import cybemex.project.common.utils.SafeHandler;

import unnamed.ConversationCallback;
import unnamed.ConversationSendTask;
import unnamed.ConversationTextEmotionSendTask;
import unnamed.ConversationViewCallbacks;
import unnamed.DispatchRunnable2;

/**
 * The presenter of a chat screen: it owns the message list, sends what the input bar hands on,
 * keeps the database in step and shows what the socket brings. The numbered pieces
 * (ConversationTextSendCallback, 7, 8 …) are its send callbacks.
 */
public class ConversationViewManager implements ConversationListener, ConversationContextListener {
    private static final String TAG = "ConversationViewManager";
    /**
     * How many messages one page of history holds.
     */
    public static final int PAGE_SIZE = 20;

    public final ConversationActivity activity;
    public final ConversationContext context;
    public final ConversationLaunch launch;
    public final ChatInfo chatInfo;
    /**
     * The other side of the chat: the user, the family group or the group chat.
     */
    public final ConversationUser userInfo;
    public final String tid;
    public final SafeHandler uiHandler = new SafeHandler();
    public final ConversationMsgAdapter messageAdapter;
    public final RecyclerView messageList;
    /**
     * Pictures on their way up, by the upload key.
     */
    public final HashMap<String, ConversationMsgWrapper> pendingMessages = new HashMap<>();
    public final WrapImagePicker uploadManager = new WrapImagePicker();
    /**
     * The token that picture uploads of this chat go up with.
     */
    public String uploadToken = "";
    public final ConversationMsgRequestCallBack<ConversationMsgWrapper> normalCallBack;
    public String imageKey;

    public static class ChatInfo {
        public final Params params = new Params();

        public static class Params {
            public int chatType;
            public String targetId;
            public ConversationUser user;
            public boolean feedBack;
        }
    }

    public ConversationViewManager(ConversationActivity activity, ConversationContext context, RecyclerView messageList) {
        this.activity = activity;
        this.context = context;
        this.launch = context.launch;
        this.messageList = messageList;
        this.userInfo = launch.leftUser != null ? launch.leftUser : new ConversationUser();
        this.tid = launch.tid;
        this.chatInfo = new ChatInfo();
        chatInfo.params.chatType = launch.conversationType;
        chatInfo.params.targetId = launch.tid;
        chatInfo.params.user = userInfo;
        chatInfo.params.feedBack = launch.isFeedBack;
        this.normalCallBack = new ConversationResendCallback(this);
        this.messageAdapter = new ConversationMsgAdapter(context);
        // The sixth row's binding preloads the page of history older than the first row.
        messageAdapter.addPreloaded(text -> onLoadMore(this));
        uploadManager.bindCallBack(new ConversationImagePickerObserver(this));
        uploadManager.initImageConfig(1080, 1920);
        messageList.setLayoutManager(new ConversationListLayoutManager(activity));
        messageList.setAdapter(messageAdapter);
        messageList.addOnScrollListener(new ConversationHistoryScrollListener(this));
        if (messageList instanceof EmptySpaceClickRecyclerView) {
            ((EmptySpaceClickRecyclerView) messageList).setOnEmptySpaceClickListener(new ConversationViewCallbacks(this, 0));
        }
        context.listeners.add(this);
        ConversationsManager.INSTANCE.register(this);
        // The text left unsent in this chat is kept by the script: asked for now, shown when its
        // answer comes (DraftEvent), handed back on release.
        RxToolKit.RxBuilder<DraftEvent> draftBuilder = RxToolKit.forObject(DraftEvent.class, this);
        draftBuilder.action = event -> onDraftEvent(this, event);
        draftBuilder.subscribe();
        UnifiedBridgeHelper.sendQueryDraftMsgToRn(msgType(), tid);
        loadHistory();
        // A family chat's tid is the family's id, a group chat's the crowd's: their members' names
        // and heads are learnt at once.
        if (launch.isGroupType() && !TextUtils.isEmpty(tid)) {
            FamilyMemberManager.INSTANCE.getAllMember(tid, new ConversationViewCallbacks(this, 0));
        } else if (launch.isCrowdType() && !TextUtils.isEmpty(tid)) {
            ConversationApiManager.getCrowdMemberList(new ConversationViewCallbacks(this, 0), tid);
        }
    }

    /**
     * The script's answer to the draft query: the draft of this chat goes into the input bar.
     */
    public static void onDraftEvent(ConversationViewManager manager, DraftEvent event) {
        if (TextUtils.equals(event.getId(), manager.tid)) {
            manager.activity.inputBar.setCurrentDraft(event.getMessage());
        }
    }

    /**
     * The chat's kind as the script names it.
     */
    public String msgType() {
        if (launch.isCrowdType()) {
            return UnifiedConstant.MSG_TYPE_CROWD;
        }
        return launch.isGroupType() ? UnifiedConstant.MSG_TYPE_FAMILY : UnifiedConstant.MSG_TYPE_SINGLE;
    }

    public static ConversationMsgAdapter adapter(ConversationViewManager manager) {
        return manager.messageAdapter;
    }

    public static ChatInfo chatInfo(ConversationViewManager manager) {
        return manager.chatInfo;
    }

    public static RecyclerView messageList(ConversationViewManager manager) {
        return manager.messageList;
    }

    public static HashMap<String, ConversationMsgWrapper> pendingMessages(ConversationViewManager manager) {
        return manager.pendingMessages;
    }

    public static ConversationViewManager uploadPicker(ConversationViewManager manager) {
        return manager;
    }

    public static WrapImagePicker uploadManager(ConversationViewManager manager) {
        return manager.uploadManager;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public static void updateFlag(ConversationViewManager manager, ConversationMsg msg, int flag) {
        manager.updateMessageFlag(msg, flag);
    }

    public static void notifyMessageSent(ConversationViewManager manager, ConversationMsg msg) {
        manager.onMessageSent(msg);
    }

    /**
     * The message changed on this side: it is written again; refresh also redraws every row.
     */
    public static void notifyMessageChanged(ConversationViewManager manager, ConversationMsg msg, boolean refresh) {
        ConversationMsgDBHelper.invoke(helper -> helper.replaceInsert(msg));
        if (refresh) {
            manager.messageAdapter.totalRefresh();
        }
    }

    public static void refreshLayout(ConversationViewManager manager) {
        manager.scrollToBottom();
    }

    /**
     * Loads the page of history older than the first row.
     */
    public static void onLoadMore(ConversationViewManager manager) {
        manager.queryHistory(manager.messageAdapter.getFirstMessage());
    }

    /**
     * A tap on the list outside the messages closes the keyboard.
     */
    public static void handleEmptySpaceClick(ConversationViewManager manager) {
        manager.activity.inputBar.hideKeyboard();
    }

    /**
     * The family's members came in: the rows can show their names and heads.
     */
    public static void handleLoadFinished(ConversationViewManager manager, List list) {
        if (list == null) {
            return;
        }
        for (Object member : list) {
            if (member instanceof FamilyMemberInfo) {
                manager.messageAdapter.recordMsg((FamilyMemberInfo) member);
            }
        }
    }

    public static void handleCrowdMemberListResult(ConversationViewManager manager, CrowdChatMemberListBean bean, Exception e) {
        if (e != null || bean == null || bean.datas == null) {
            return;
        }
        for (FriendItem item : bean.datas) {
            manager.messageAdapter.recordMsg(item);
        }
    }

    /**
     * The other user's fresh profile replaces what the launch brought along.
     */
    public static void handleUserInfoResult(Exception e, ConversationViewManager manager, UserInfoResult result) {
        if (e != null || result == null) {
            return;
        }
        ConversationUser user = manager.userInfo;
        user.userId = result.id;
        user.userName = result.name;
        user.userHead = result.image;
        user.userSex = result.sex;
        manager.context.cacheUser(user.userId, user);
        manager.uiHandler.postSafely(manager.messageAdapter::totalRefresh);
    }

    /**
     * Sends an expression the user picked.
     */
    public static void handleSendExpression(ConversationViewManager manager, EmotionManiFest.Emotion emotion) {
        ConversationLaunch launch = manager.launch;
        new ConversationTextEmotionSendTask(manager.activity.clientSenderId, manager.getSelfId(), manager.tid, manager.userInfo,
                launch.isGroupType(), launch.isCrowdType(), emotion, new ConversationTextSendCallback(manager)).run();
    }

    /**
     * Invites the other user to the mini game picked in the pop window, which then closes.
     */
    public static void handlePopWindowItemClick(ConversationViewManager manager, PopupWindow popupWindow, MiniGamePopWindowItemClickEvent event) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        MiniGameItem item = event.getMiniGameItem();
        ThreadToolKit.runOnWorker(new DispatchRunnable2(manager.activity.clientSenderId, manager.getSelfId(), manager.tid,
                item.type, item.icon, item.name, new ConversationMiniGameInviteCallback(manager, event), 0));
    }

    public SafeHandler getUiHandler() {
        return uiHandler;
    }

    public ConversationMsgAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getSelfId() {
        return GlobalUserState.getGlobalState().getUserId();
    }

    private void loadHistory() {
        queryHistory(null);
    }

    private void queryHistory(ConversationMsgWrapper before) {
        ConversationMsgDBHelper.invoke(helper -> helper.queryList(getSelfId(), tid, launch.conversationType, PAGE_SIZE, before,
                list -> uiHandler.postSafely(() -> {
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // The store gives the newest first; the list shows the oldest on top.
                    List<ConversationMsgWrapper> page = new ArrayList<>(list);
                    Collections.reverse(page);
                    if (before == null) {
                        messageAdapter.setMessages(page);
                        scrollToBottom();
                    } else {
                        messageAdapter.addMessages(page);
                    }
                })));
    }

    public void scrollToBottom() {
        int count = messageAdapter.getItemCount();
        if (count > 0) {
            messageList.scrollToPosition(count - 1);
        }
    }

    /**
     * Writes the message with its new state (8 sending, 16 failed, 32 sent) to the database.
     */
    public void updateMessageFlag(ConversationMsg msg, int flag) {
        if (msg == null) {
            return;
        }
        ConversationMsgDBHelper.invoke(helper -> helper.insert(getSelfId(), tid, msg, flag));
    }

    public void setMessageFailed(ConversationMsg msg, boolean remove) {
        if (msg == null) {
            return;
        }
        if (remove) {
            ConversationMsgDBHelper.invoke(helper -> helper.delete(getSelfId(), tid, launch.conversationType, msg.getClientId()));
        } else {
            updateMessageFlag(msg, 16);
        }
    }

    /**
     * A message went out: the home screen's conversation list hears of it.
     */
    public void onMessageSent(ConversationMsg msg) {
        if (msg == null) {
            return;
        }
        ConversationUser other = userInfo;
        ConversationHelper.sendChatEventToRn(msg, other.userId, other.userHead, String.valueOf(other.userSex), other.userName, true, 0);
    }

    public void sendMsg(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (launch.isGroupType()) {
            new ConversationSendTask(tid, text, activity.clientSenderId, new ConversationTextSendCallback(this), 1).run();
            return;
        }
        ConversationUser self = launch.rightUser;
        new ConversationTextEmotionSendTask(launch.isFeedBack, self, tid, text, launch.isCrowdType(), userInfo, activity.clientSenderId,
                new ConversationTextSendCallback(this)).run();
    }

    public void release() {
        RxToolKit.removeSticky(this);
        UnifiedBridgeHelper.sendDraftUpdateToRn(msgType(), tid, activity.inputBar.getCurrentDraft());
        uploadManager.destroy();
        ConversationsManager.INSTANCE.unregister(this);
        context.listeners.remove(this);
        messageAdapter.destroy();
    }

    // ── ConversationContextListener ──

    @Override
    public void onSendTextMessage(String text) {
        sendMsg(text);
    }


    @Override
    public void onReSendMessage(ConversationMsgWrapper msg) {
        ConversationHelper.resendMessage(activity.clientSenderId, msg, normalCallBack);
    }

    @Override
    public void onSendAudio(String audioPath, String audioName, long duration) {
        ConversationMsg msg = ConversationHelper.createAudioMessage(launch.conversationType, audioName, getSelfId(), tid, userInfo,
                audioPath, new java.io.File(audioPath).length(), duration);
        msg.setFeedBack(launch.isFeedBack);
        ConversationHelper.sendMessage(activity.clientSenderId, msg, new ConversationAudioSendCallback(this));
    }

    @Override
    public void onSendPictureFromCamera() {
        uploadManager.startPick(activity);
    }

    @Override
    public void onSendPictureFromStorage() {
        uploadManager.startPick(activity);
    }

    // ── presenter actions of the rows ──

    public void onAvatarClick(boolean left, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            PersonalInfoActivity.Launch(activity, userId);
        }
    }

    public boolean onMessageLongClick(ConversationMsgWrapper message, boolean copy, boolean withdraw, boolean delete) {
        return false;
    }

    public void onBackNativeClick() {
        activity.finish();
    }

    /**
     * Enters the room that a message invites to.
     */
    @Override
    public void onEnterRoom(String roomId, String password, String gameType, String from) {
        EnterRoomPayload payload = new EnterRoomPayload();
        payload.roomId = roomId;
        payload.password = password;
        payload.gameType = gameType;
        RoomLaunchActivity.startWithIntentType(activity, "TYPE_ENTER_ROOM_FROM_RN", payload);
    }

    // ── ConversationListener ──

    @Override
    public void onReceiveConversationMsg(ConversationMsg e) {
        if (e == null || !belongsHere(e)) {
            return;
        }
        uiHandler.postSafely(() -> {
            messageAdapter.addMessage(ConversationHelper.wrapMessage(e));
            scrollToBottom();
        });
    }

    @Override
    public void onConversationWithdraw(ConversationMsg e) {
        if (e == null || !belongsHere(e)) {
            return;
        }
        uiHandler.postSafely(messageAdapter::totalRefresh);
    }

    @Override
    public void onConversationClose() {
        PLog.logInfo(TAG, "onConversationClose");
    }

    @Override
    public void onConversationOpen() {
        PLog.logInfo(TAG, "onConversationOpen");
        // The lobby is entered again (or at last): the server hears that this chat is open and read
        // up to now, while the chat stays entered once on this side.
        ConversationsManager.INSTANCE.syncLastReadAtConversation(activity.clientSenderId, launch, launch.conversationType, tid,
                new ConversationCallback(activity, 3), new ConversationCallback(activity, 2));
    }

    /**
     * A group message belongs here by its gid or cid, a message between two users by its sender.
     */
    private boolean belongsHere(ConversationMsg e) {
        if (launch.isGroupType()) {
            return TextUtils.equals(e.gid, tid);
        } else if (launch.isCrowdType()) {
            return TextUtils.equals(e.cid, tid);
        }
        return TextUtils.equals(e.from_id, tid) || TextUtils.equals(e.to_id, tid);
    }
}
