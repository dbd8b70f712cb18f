/*
 * Drives the voice lobby screen by keeping one RoomChair per seat index and a message list
 * adapter, and updating both as room socket messages arrive. Construction builds the UI wrapper,
 * registers on the default EventBus, creates the chairs, wires UI events, builds the adapter and
 * registers a pre-handler with the VoiceServerMessageHandler singleton; destroy undoes these and
 * releases adapter, chairs and dialogs. Each handle* override reads a seat position or user id
 * from the message's JSON payload, checks it with SeatIndexHelper.isValidPosition, moves users
 * between chairs, appends the message id to the adapter and posts member or position events. User
 * lookups go to the VoiceRoomDataSourceManager singleton, so chair contents and that manager's
 * data are expected to agree.
 */
package cybemex.project.voice.lobby.component;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import cn.sytarex.support.JsonParser;

import com.garteria.RxToolKit;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.R;
import com.nornedex.GlobalUserState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.PlayerEffectEvents;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.ServerMessageEventOver;
import cybemex.project.common.model.ServerResponseEventOver;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.utils.LeanCloudChatHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.RunnableFactory;
import cybemex.project.common.utils.Utils;
import cybemex.project.game.model.WereWolfGiftRebate;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceClickMsgDialog;
import cybemex.project.voice.dialog.VoiceFreeStyleDialog;
import cybemex.project.voice.dialog.VoiceFriendDialog;
import cybemex.project.voice.dialog.VoiceSystemDialog;
import cybemex.project.voice.element.RoomChair;
import cybemex.project.voice.element.VoiceChair;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.lobby.LobbyMessageAdapter;
import cybemex.project.voice.lobby.event.LobbyEvent;
import cybemex.project.voice.lobby.data.SeatIndexHelper;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.utils.TransferClassHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * General voice main view
 */
public class LobbyMainView extends AbstractSocketMessageHandler {

    private static final String TAG = "LobbyMainView";

    //Dialog
    private VoiceFreeStyleDialog freeStyleDialog;
    /**
     * Holds the dialog built by the latest "dialog" system message, so destroyDialog can dismiss
     * it if it is still showing.
     */
    private VoiceSystemDialog msgDialog;

    //message list
    private List<SystemMessageItem> messageList;
    /**
     * Built in initData over messageList; most handlers append to it by message id, so it must
     * exist before any message arrives and is set to null by destroy.
     */
    private LobbyMessageAdapter adapter;
    //Up seat
    private SparseArray<RoomChair> voiceChairs = new SparseArray<>();

    private Context context;
    /**
     * Wraps the root view; initChairs asks it for each seat's container view by resource id.
     */
    private LobbyMainViewUI voiceMainViewUI;

    /**
     * Registered as a pre-handler on the VoiceServerMessageHandler singleton in init and
     * unregistered in destroy; it overrides only handlePreDownSeat (and an empty destroy) from the
     * base handler.
     */
    private AbstractSocketMessageHandler preHandler = new AbstractSocketMessageHandler() {
        @Override
        public void handlePreDownSeat(int position) {
            if (SeatIndexHelper.isValidPosition(position)) {
                RoomChair chair = voiceChairs.get(position);
                if (chair != null) {
                    // Empties the chair with the same argument handleLeave uses, then posts a
                    // PositionEvent so effect listeners can react to that seat changing.
                    chair.downSeat(-101);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PlayerEffectEvents.PositionEvent(position));
                }
            }
        }

        // Nothing to release here; the outer destroy is what unregisters this handler.
        @Override
        public void destroy() {

        }
    };

    /**
     * Registers on EventBus before init, so onRemoveMessageEvent can be delivered as soon as the
     * object exists; destroy must be called to unregister it.
     */
    public LobbyMainView(Context context, ViewGroup pRoot) {
        this.context = context;
        voiceMainViewUI = new LobbyMainViewUI(context, pRoot);
        // The default EventBus rejects a subscriber with no @Subscribe methods, so
        // onRemoveMessageEvent must stay for this registration to succeed.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        init();
    }

    /**
     * Chairs are built first and the pre-handler is registered last, so a down-seat callback can
     * only reach handlePreDownSeat once voiceChairs is filled and the adapter exists.
     */
    private void init() {
        initChairs();
        initUIEvent();
        initData();
        VoiceServerMessageHandler.getInstance().registerPreHandler(preHandler);
    }

    /**
     * Looks up each seat view by reflection on the R.id class, e.g. i = 3 reads the static field
     * voice_member3; a seat whose field is missing only prints a stack trace and gets no chair,
     * which is why many handlers check for a null chair.
     */
    private void initChairs() {
        for (int i = 0; i <= SeatIndexHelper.MAX_POSITION; i++) {
            try {
                Field field = R.id.class.getField("voice_member" + i);
                // R.id fields are static, so the field value is read with a null instance.
                int res = field.getInt(null);
                PLog.d(TAG, res + "");
                ViewGroup pRoot = voiceMainViewUI.findChairUIById(res);
                voiceChairs.put(i, new VoiceChair(pRoot, i));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subscriptions are made with this as owner; the add-friend event looks up the target user to
     * send their seat position with the request, and the bottom-button subscriptions only toggle
     * its visibility.
     */
    private void initUIEvent() {
        //add friend
        RxToolKit.forObject(ViewEvent.RequestAddFriendEvent.class, this)
                .action((e) -> {
                    // The position sent is whatever the data source manager currently records for
                    // that user id.
                    EnterRoomResult.EnterRoomUserItem user = findUserById(e.getToUserId());
                    int position = user.position;
                    RoomSocketEngineHelper.sendRequestFriendInGame(e.getToUserId(), position);
                }).register();
        //toBottom
        voiceMainViewUI.setToBottom((view) -> {
            // Scrolling is skipped while the adapter is null, such as after destroy.
            if (adapter != null) {
                adapter.scrollToBottom();
                voiceMainViewUI.hideToBottom();
            }
        });
        // The adapter reports whether the list is at the bottom; the button is shown only when it
        // is not.
        RxToolKit.forObject(VoiceEvent.ToBottomChanged.class, this)
                .action((e) -> {
                    if (e.isAtBottom) {
                        voiceMainViewUI.hideToBottom();
                    } else {
                        voiceMainViewUI.showToBottom();
                    }
                }).register();
    }

    private void initData() {
        //message list
        messageList = new ArrayList<>();
        adapter = new LobbyMessageAdapter(context, voiceMainViewUI.getListMsg(), messageList);
        adapter.setOnUserClickListener((id) -> {
            // A message click does something only when the current user is master and clicked
            // someone else; then it opens VoiceClickMsgDialog for that user, or shows a toast when
            // the data manager no longer knows the id.
            if (!PositionHelper.isMaster() || PositionHelper.isSelf(id)) {
                PLog.d(TAG, "useless click!");
            } else {
                EnterRoomResult.EnterRoomUserItem item = findUserById(id);
                if (item != null) {
                    new VoiceClickMsgDialog(context, item).show();
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
                }
            }
        });
        voiceMainViewUI.getListMsg().setAdapter(adapter);
        //hidden Message
        voiceMainViewUI.getCheckBoxHiddenMessage().setOnCheckedChangeListener((btn, isChecked) -> {
            if (isChecked) {
                adapter.hideMessages();
                voiceMainViewUI.hideToBottom();
            } else {
                adapter.showMessages();
                voiceMainViewUI.hideToBottom();
            }
            VoiceRoomConfig.setIsHiddenMsg(isChecked);
        });
    }

    /**
     * Data is displayed
     */
    public void displayData() {
        //lock seat
        List<Integer> lockedSeatList = VoiceRoomDataSourceManager.getInstance().getLockedSeatList();
        // Locks are applied before users are seated; positions outside SeatIndexHelper's valid
        // range are skipped.
        if (lockedSeatList != null) {
            for (Integer integer : lockedSeatList) {
                if (SeatIndexHelper.isValidPosition(integer)) {
                    voiceChairs.get(integer).lockSeat();
                }
            }
        }
        //up seat
        List<EnterRoomResult.EnterRoomUserItem> onLineUsers = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
        // Each online user whose recorded position is valid is placed in the chair with that key.
        if (onLineUsers != null) {
            for (EnterRoomResult.EnterRoomUserItem item : onLineUsers) {
                if (SeatIndexHelper.isValidPosition(item.position)) {
                    voiceChairs.get(item.position).upSeat(item);
                }
            }
        }
    }

    /**
     * modify title
     *
     * @param previousTitle The original title
     * @param newTitle      modified title
     */
    public void showChangeTitleUI(String previousTitle, String newTitle) {
        voiceMainViewUI.showChangeTitleUI(previousTitle, newTitle);
    }

    /**
     * connection status
     *
     * @param isConnected true->connected
     */
    public void updateSocketState(boolean isConnected) {
        // Each connection state appends its own fixed message key to the list.
        if (isConnected) {
            adapter.addMessage(100011L);
        } else {
            adapter.addMessage(100012L);
        }
    }

    @Override
    public void destroy() {
        // The pre-handler is unregistered first so no seat callback can reach chairs being
        // destroyed; after this method adapter, messageList and voiceChairs are null, so no
        // handler may run again.
        VoiceServerMessageHandler.getInstance().unRegisterPreHandler(preHandler);
        RxToolKit.removeSticky(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        voiceMainViewUI.destroy();
        messageList.clear();
        messageList = null;
        adapter.destroy();
        adapter = null;
        destroyChairs();
        destroyDialog();
    }

    private void destroyChairs() {
        // Walks keys 0 through getMaxChairNumber inclusive and destroys each chair present, then
        // clears and drops the map.
        for (int i = 0; i <= VoiceRoomConfig.getMaxChairNumber(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.destroy();
            }
        }
        voiceChairs.clear();
        voiceChairs = null;
    }

    private void destroyDialog() {
        // Only dialogs that exist and are still showing are dismissed.
        if (msgDialog != null && msgDialog.isShowing()) {
            msgDialog.dismiss();
        }
        if (freeStyleDialog != null && freeStyleDialog.isShowing()) {
            freeStyleDialog.dismiss();
        }
    }

    /**
     * Entry points for socket data: both hand the object to the inherited dispatch methods, which
     * end in the handle* overrides below.
     */
    public void handleServerResponseEvent(ServerResponseEventOver response) {
        handleResponseEvent(response);
    }

    public void handleServerEvent(ServerMessageEventOver response) {
        PLog.d(TAG, "event:" + response);
        handleMessageEvent(response);
    }

    @Override
    public void handleJoin(VoiceMessageBean messageBean) {
        // Parses the payload with Gson into ServerMessageEnterResult and converts it to a room
        // user, adds the message, seats the user at their position if valid, then announces that
        // members changed.
        JSONObject payload = messageBean.payload;
        ServerMessageEnterResult response = JsonParser.getGson().fromJson(payload.toString(), ServerMessageEnterResult.class);
        EnterRoomResult.EnterRoomUserItem user = TransferClassHelper.EnterResult2EnterRoomUser(response);
        PLog.d("test", "key:" + messageBean.msg_id);
        adapter.addMessage(messageBean.msg_id);
        if (SeatIndexHelper.isValidPosition(user.position)) {
            voiceChairs.get(user.position).upSeat(user);
        }
        RxToolKit.post(new VoiceEvent.MembersChangedEvent());
    }

    @Override
    public void handleLeave(VoiceMessageBean messageBean) {
        // The chair is emptied and a PositionEvent posted only for a valid position; the message
        // is added either way.
        int position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload);
        adapter.addMessage(messageBean.msg_id);
        if (SeatIndexHelper.isValidPosition(position)) {
            voiceChairs.get(position).downSeat(-101);
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlayerEffectEvents.PositionEvent(position));
        }
        RxToolKit.post(new VoiceEvent.MembersChangedEvent());
        // Reapplies the stored hide flag so the list matches the checkbox after the new entry.
        if (VoiceRoomConfig.isIsHiddenMsg()) {
            adapter.hideMessages();
        } else {
            adapter.showMessages();
        }
    }

    @Override
    public void handleUpSeat(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        // Moves a user: the seat the data manager records for them is emptied, then they are
        // seated at dest_position, e.g. recorded seat 2 and dest 5 empties chair 2, fills chair 5
        // and posts PositionEvent(5); an unknown user id does nothing.
        String id = payload.optString("user_id");
        EnterRoomResult.EnterRoomUserItem user = findUserById(id);
        if (user != null) {
            if (SeatIndexHelper.isValidPosition(user.position)) {
                RoomChair chair = voiceChairs.get(user.position);
                if (chair != null) {
                    chair.downSeat(-101);
                }
            }
            // optInt yields 0 when dest_position is absent, so such a message targets seat 0
            // whenever 0 is valid.
            int destPos = payload.optInt("dest_position");
            if (SeatIndexHelper.isValidPosition(destPos)) {
                RoomChair chair = voiceChairs.get(destPos);
                if (chair != null) {
                    chair.upSeat(user);
                    // The message is added only when the destination chair exists.
                    adapter.addMessage(messageBean.msg_id);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PlayerEffectEvents.PositionEvent(destPos));
                }
            }
            RxToolKit.post(new VoiceEvent.MembersChangedEvent());
        }
    }

    @Override
    public void handleDownSeat(VoiceMessageBean messageBean) {
        // No chair is touched here; in this class the chair for a down-seat is emptied by
        // preHandler.handlePreDownSeat.
        adapter.addMessage(messageBean.msg_id);
        RxToolKit.post(new VoiceEvent.MembersChangedEvent());
    }

    @Override
    public void handleSpeak(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        // optInt yields 0 when position is absent, so a missing key lights seat 0 if that position
        // is valid.
        int position = payload.optInt("position");
        if (SeatIndexHelper.isValidPosition(position)) {
            voiceChairs.get(position).speak();
        }
    }

    @Override
    public void handleUnSpeak(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        // Same position handling as handleSpeak, clearing the speaking state instead.
        int position = payload.optInt("position");
        if (SeatIndexHelper.isValidPosition(position)) {
            voiceChairs.get(position).unSpeak();
        }
    }

    @Override
    public void handleKickOut(VoiceMessageBean messageBean) {
        // Like handleLeave but empties the chair with -1 instead of -101, and does not reapply the
        // hide flag afterwards.
        int position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload);

        adapter.addMessage(messageBean.msg_id);
        if (SeatIndexHelper.isValidPosition(position)) {
            voiceChairs.get(position).downSeat(-1);
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlayerEffectEvents.PositionEvent(position));
        }
        RxToolKit.post(new VoiceEvent.MembersChangedEvent());
    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean messageBean) {
        // Runs only for a user who is not master: the new owner is looked up by their old
        // position, that chair is emptied, and the same user is seated in chair 0.
        if (!PositionHelper.isMaster()) {
            int position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload);
            EnterRoomResult.EnterRoomUserItem theNew = findUserByPosition(position);
            if (SeatIndexHelper.isValidPosition(position)) {
                voiceChairs.get(position).downSeat(-1);
            }
            adapter.addMessage(messageBean.msg_id);
            voiceChairs.get(0).upSeat(theNew);
        }
    }

    @Override
    public void handleChat(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        // A gift goes to sendGift, which adds the message and plays the gift animation.
        if (payload.optJSONObject("gift") != null) {
            sendGift(messageBean.msg_id, payload.optJSONObject("gift"));
        } else {
            adapter.addMessage(messageBean.msg_id);
        }
        // When the hide flag is off, the checkbox is forced unchecked and messages shown; when it
        // is on, the list is left as is.
        if (!VoiceRoomConfig.isIsHiddenMsg()) {
            voiceMainViewUI.getCheckBoxHiddenMessage().setChecked(false);
            adapter.showMessages();
        }
    }

    /**
     * Written by handleSystemMsg and handleUpdateTitle; in this class only the switch in
     * handleSystemMsg reads it, straight after assigning it.
     */
    private String type;

    @Override
    public void handleSystemMsg(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        // A "text" type adds the message, "toast" shows the content as a toast, "dialog" opens a
        // timed dialog; a missing, empty or other type is ignored.
        if (payload.has("type")) {
            type = payload.optString("type");
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "text":
                        adapter.addMessage(messageBean.msg_id);
                        break;
                    case "toast":
                        RunnableFactory.createMsgToastRunnable(payload.optString("content")).run();
                        break;
                    case "dialog":
                        String content = payload.optString("content");
                        // The display time comes from RoomSocketEngineHelper.getOptDurTime on the
                        // payload.
                        int time = RoomSocketEngineHelper.getOptDurTime(payload);
                        msgDialog = new VoiceSystemDialog(context, content);
                        msgDialog.showDialog(time);
                        break;
                }
            }
        }
    }

    @Override
    public void handleDisconnect(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        // Marks the chair at the given position with status 10003 when the position is valid and a
        // chair exists; optInt gives 0 if the key is absent.
        int postion = payload.optInt("position");
        if (SeatIndexHelper.isValidPosition(postion)) {
            RoomChair chair = voiceChairs.get(postion);
            if (chair != null) {
                chair.updateStatus(10003);
            }
        }
    }

    @Override
    public void handleConnect(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        // Reverses the disconnected marking on the chair at the given position, with the same
        // checks as handleDisconnect.
        int postion = payload.optInt("position");
        if (SeatIndexHelper.isValidPosition(postion)) {
            RoomChair chair = voiceChairs.get(postion);
            if (chair != null) {
                chair.reConnected();
            }
        }
    }

    @Override
    public void handleRequestFreeMode(VoiceMessageBean messageBean) {
        // Any earlier free-mode dialog is dismissed and dropped first, so at most one is tracked.
        if (freeStyleDialog != null) {
            if (freeStyleDialog.isShowing()) {
                freeStyleDialog.dismiss();
            }
            freeStyleDialog = null;
        }
        JSONObject payload = messageBean.payload;
        int position = payload.optInt("position");
        int duration = payload.optInt("duration");
        // Integer division by 1000, e.g. 15000 gives 15 and 999 gives 0.
        int time = duration / 1000;
        // Only the user at the named position responds: a master accepts at once through
        // VoiceSocketHelper, anyone else gets a dialog with the computed time.
        if (PositionHelper.isSelfPosition(position)) {
            if (PositionHelper.isMaster(position)) {
                VoiceSocketHelper.acceptFreeMode();
            } else {
                freeStyleDialog = new VoiceFreeStyleDialog(context, time, position);
                freeStyleDialog.show();
            }
        }
    }

    @Override
    public void handleAcceptFreeMode(VoiceMessageBean messageBean) {
        // Opens free style on the chair even if no user is found there; the message is added only
        // when the data manager has a user at that position.
        JSONObject payload = messageBean.payload;
        int position = payload.optInt("position");
        handleFreeStyle(position);
        EnterRoomResult.EnterRoomUserItem user = findUserByPosition(position);
        if (user != null) {
            adapter.addMessage(messageBean.msg_id);
        }
    }

    @Override
    public void handleRejectFreeMode(VoiceMessageBean messageBean) {
        // No chair changes on rejection; the message is added only when a user is recorded at that
        // position.
        JSONObject payload = messageBean.payload;
        int position = payload.optInt("position");
        EnterRoomResult.EnterRoomUserItem user = findUserByPosition(position);
        if (user != null) {
            adapter.addMessage(messageBean.msg_id);
        }
    }

    @Override
    public void handlePurchasedResult(VoiceMessageBean messageBean) {
        // Shows the server's text only when it is non-empty.
        if (!TextUtils.isEmpty(messageBean.message)) {
            ToastToolKit.showSafe(messageBean.message);
        }
    }

    @Override
    public void handleHandleOverCreatorResult(VoiceMessageBean messageBean) {
        // No payload, or a missing from or to, shows the server text; otherwise the sender sees
        // the server text and the receiver a fixed string, e.g. from = self shows the server
        // message, to = self shows the deed string, and a third user sees nothing.
        JSONObject payload = messageBean.payload;
        if (payload == null) {
            if (!TextUtils.isEmpty(messageBean.message)) {
                ToastToolKit.showSafe(messageBean.message);
            }
        } else {
            String from = payload.optString("from");
            String to = payload.optString("to");
            if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
                if (!TextUtils.isEmpty(messageBean.message)) {
                    ToastToolKit.showSafe(messageBean.message);
                }
            } else {
                if (!TextUtils.isEmpty(from) && PositionHelper.isSelf(from)) {//self handed over the room
                    if (!TextUtils.isEmpty(messageBean.message)) {
                        ToastToolKit.showSafe(messageBean.message);
                    }
                } else if (!TextUtils.isEmpty(to) && PositionHelper.isSelf(to)) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_be_deed));
                }
            }
        }
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean messageBean) {
        // Parses the payload into RestoreResult with Gson; only a present room_info rebuilds the
        // chairs.
        JSONObject payload = messageBean.payload;
        RestoreResult data = JsonParser.getGson().fromJson(payload.toString(), RestoreResult.class);
        if (data.room_info != null) {
            PLog.d(TAG, "restore: " + data.room_info.toString());
            restoreMembers(data.room_info);
        }
    }

    @Override
    public void handleUpdateTitle(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        // Stores the type but does not branch on it; the message is added regardless.
        type = payload.optString("type");
        adapter.addMessage(messageBean.msg_id);
    }

    @Override
    public void handleAddFriend(VoiceMessageBean messageBean) {
        // Reads the latest request from the data manager rather than the payload, and shows the
        // dialog only if that request is not yet handled.
        VoiceAddFriendBean addFriend = VoiceRoomDataSourceManager.getInstance().getLatestAddFriendBean();
        if (!addFriend.isHandle) {
            new VoiceFriendDialog(context, addFriend.id).show();
        }
    }

    @Override
    public void handleLikeRoom(VoiceMessageBean messageBean) {
        // The chair animation uses the payload position, while the message depends on finding the
        // user under the key userId (handleUpSeat reads user_id).
        JSONObject payload = messageBean.payload;
        int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
        if (SeatIndexHelper.isValidPosition(position)) {
            RoomChair chair = voiceChairs.get(position);
            if (chair != null) {
                chair.likeRoom();
            }
        }
        EnterRoomResult.EnterRoomUserItem item = findUserById(payload.optString("userId"));
        if (item != null) {
            adapter.addMessage(messageBean.msg_id);
        }
    }

    @Override
    public void handleChangeState(VoiceMessageBean messageBean) {
        // "limit" bans the mic, "free" opens free style, and an empty or missing state (optString
        // gives "") clears both; any other state changes nothing and adds no message.
        JSONObject payload = messageBean.payload;
        String state = payload.optString("state");
        int position = RoomSocketEngineHelper.getPositionFromJSON(payload);
        EnterRoomResult.EnterRoomUserItem user = findUserByPosition(position);
        PLog.d(TAG, "uerState: " + user.state);
        if (TextUtils.equals("limit", state)) {
            handleBanMic(position);
            adapter.addMessage(messageBean.msg_id);
        } else if (TextUtils.equals("free", state)) {
            handleFreeStyle(position);
            adapter.addMessage(messageBean.msg_id);
        } else if (TextUtils.equals("", state) || TextUtils.isEmpty(state)) {
            handleUnBanMic(position);
            handleUnFreeStyle(position);
            adapter.addMessage(messageBean.msg_id);
        }
    }

    /**
     * Bans the mic on the chair at a valid position that has a chair; otherwise does nothing.
     */
    private void handleBanMic(int position) {
        if (SeatIndexHelper.isValidPosition(position)) {
            RoomChair chair = voiceChairs.get(position);
            if (chair != null) {
                chair.banMic();
            }
        }
    }

    /**
     * Reopens the mic on the chair at a valid position that has a chair; otherwise does nothing.
     */
    private void handleUnBanMic(int position) {
        if (SeatIndexHelper.isValidPosition(position)) {
            RoomChair chair = voiceChairs.get(position);
            if (chair != null) {
                chair.openMic();
            }
        }
    }

    /**
     * Turns on free style for the chair at a valid position that has a chair; also used by
     * handleAcceptFreeMode.
     */
    private void handleFreeStyle(int position) {
        if (SeatIndexHelper.isValidPosition(position)) {
            RoomChair chair = voiceChairs.get(position);
            if (chair != null) {
                chair.openFreeStyle();
            }
        }
    }

    /**
     * Turns free style off for the chair at a valid position that has a chair.
     */
    private void handleUnFreeStyle(int position) {
        if (SeatIndexHelper.isValidPosition(position)) {
            RoomChair chair = voiceChairs.get(position);
            if (chair != null) {
                chair.closeFreeStyle();
            }
        }
    }

    /**
     * The message is always added; the flying animation and rebate run only for types
     * EffectsManager.SupportThisCard rejects and only when screen points exist for both ends.
     */
    private void sendGift(Long pMsgId, JSONObject pGift) {
        String type = pGift.optString("type");
        adapter.addMessage(pMsgId);
        if (!EffectsManager.SupportThisCard(type)) {
            int from = pGift.optInt("from");
            int to = pGift.optInt("to");
            PointF fromPoint = null;
            PointF toPoint = null;
            // Seat to seat uses both chairs' screen points; a sender above the last seat starts
            // from the screen corner; a receiver above the last seat gets no points, so only the
            // message is shown.
            if (from <= VoiceRoomConfig.getMaxChairNumber() && to <= VoiceRoomConfig.getMaxChairNumber()) {
                fromPoint = getGiftPosition(from);
                toPoint = getGiftPosition(to);
            }
            if (from > VoiceRoomConfig.getMaxChairNumber() && to <= VoiceRoomConfig.getMaxChairNumber()) {
                fromPoint = getGiftPosition(from);
                toPoint = getGiftPosition(to);
            }
            if (fromPoint != null && toPoint != null) {
                RoomChair chair = voiceChairs.get(to);
                int mWidth = 0;
                int mHeight = 0;
                if (chair != null) {
                    mWidth = chair.getHeadWidth();
                    mHeight = chair.getHeadHeight();
                    // When the owner is one end of a gift between different seats, seat 1's head
                    // size is used and the owner's point is shifted by half the size difference,
                    // e.g. heads 120 and 80 wide add 20 to the owner's x.
                    if ((PositionHelper.isMaster(from) || PositionHelper.isMaster(to)) && from != to) {
                        chair = voiceChairs.get(0);
                        int ownerWidth = chair.getHeadWidth();
                        int ownerHeight = chair.getHeadHeight();
                        chair = voiceChairs.get(1);
                        mWidth = chair.getHeadWidth();
                        mHeight = chair.getHeadHeight();
                        int calWidth = (ownerWidth - mWidth) >> 1;
                        int calHeight = (ownerHeight - mHeight) >> 1;
                        if (PositionHelper.isMaster(from)) {
                            fromPoint.x = fromPoint.x + calWidth;
                            fromPoint.y = fromPoint.y + calHeight;
                        } else if (PositionHelper.isMaster(to)) {
                            toPoint.x = toPoint.x + calWidth;
                            toPoint.y = toPoint.y + calHeight;
                        }
                    }
                    // Both ends are lifted by half of 13dp, e.g. 19 pixels if dip2px(13) returns
                    // 39.
                    int heightOffset = ScreenUtils.dip2px(13) >> 1;
                    PointF animFromPoint = new PointF(fromPoint.x, fromPoint.y - heightOffset);
                    PointF animToPoint = new PointF(toPoint.x, toPoint.y - heightOffset);
                    EffectsManager.DispatchAnimEvent(context, "GIFT_FROM_TYPE_VOICE", type, animFromPoint, animToPoint, 1, 1,
                            mWidth, mHeight, from, to);
                }
                // Runs whenever both points exist, even with no chair at to, in which case the
                // size passed is 0 by 0; any failure while parsing or sending is caught and
                // printed.
                try {
                    if (EffectsManager.SupportThisType(type) && pGift.has("rebate")) {
                        JSONObject jsonObject = pGift.optJSONObject("rebate");
                        WereWolfGiftRebate rebateResult = JsonParser.getGson().fromJson(jsonObject.toString(), WereWolfGiftRebate.class);
                        if (rebateResult != null) {
                            String rebateNum = Integer.toString(rebateResult.value);
                            if (!TextUtils.isEmpty(rebateNum)) {
                                // The rebate animation shows only when the receiver is seated, but
                                // the chat message is still sent.
                                if (PositionHelper.isUpSeat(to)) {
                                    PLog.d("gift-rebate", "to:" + to);
                                    EffectsManager.DispatchRebateAnimEvent(context, rebateNum, new PointF(fromPoint.x, fromPoint.y), new PointF(toPoint.x, toPoint.y), 1, 1, mWidth, mHeight);
                                }
                                EnterRoomResult.EnterRoomUserItem item = findUserByPosition(to);
                                // The gift note goes into a chat conversation only when the
                                // receiver is neither the current user nor a tourist id.
                                if (!(TextUtils.equals(item.id, GlobalUserState.getGlobalState().getUserId()) || Utils.checkUserIdIsTourist(item.id))) {
                                    PLog.d("gift-rebate", "is not self and tourist");
                                    LeanCloudChatHelper.sendGiftMessageIntoConversationAsync(type, item.id, item.name, item.avatar, item.sex, rebateNum);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * gift position
     */
    private PointF getGiftPosition(int position) {
        // Seats up to getMaxChairNumber map to their chair's screen point, or null if no chair
        // exists; a larger number maps to the point at screen width and height, e.g. (1080, 1920)
        // on a 1080 by 1920 screen.
        PointF pointF;
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair chair = voiceChairs.get(position);
            if (chair != null) {
                pointF = chair.getPositionOnScreen();
            } else {//not chair
                pointF = null;
            }
        } else {
            int[] size = new int[]{ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()};
            pointF = new PointF(size[0], size[1]);
        }
        return pointF;
    }

    /**
     * restore member listener
     */
    private void restoreMembers(EnterRoomResult.EnterRoomMessage message) {
        // Resetting first ensures seats absent from the snapshot end up empty rather than keeping
        // stale users or locks.
        resetChairs();
        restoreChairs(message);
    }

    /**
     * Reset seat information
     */
    private void resetChairs() {
        // Calls reset on the chairs with keys 0 up to voiceChairs.size() minus one.
        for (int i = 0; i < voiceChairs.size(); i++) {
            voiceChairs.get(i).reset();
        }
    }

    /**
     * Sitting status recovery
     */
    private void restoreChairs(EnterRoomResult.EnterRoomMessage message) {
        // Locks are restored before users; null users and invalid positions are skipped.
        for (Integer lockedPos : message.locked_positions) {
            if (SeatIndexHelper.isValidPosition(lockedPos)) {
                voiceChairs.get(lockedPos).lockSeat();
            }
        }
        for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : message.users.entrySet()) {
            EnterRoomResult.EnterRoomUserItem user = entry.getValue();
            if (user != null && SeatIndexHelper.isValidPosition(user.position)) {
                voiceChairs.get(user.position).upSeat(user);
            }
        }
    }

    /**
     * find user by position
     */
    public EnterRoomResult.EnterRoomUserItem findUserByPosition(int position) {
        // Both lookups delegate to the VoiceRoomDataSourceManager singleton and may return null
        // for an unknown position or id.
        return VoiceRoomDataSourceManager.getInstance().findUserByPosition(position);
    }

    public EnterRoomResult.EnterRoomUserItem findUserById(String id) {
        return VoiceRoomDataSourceManager.getInstance().findUserById(id);
    }

    public void onResume() {
        // Forwards the resume to every chair present under keys 0 up to voiceChairs.size() minus
        // one.
        for (int i = 0; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.onResume();
            }
        }
    }

    /**
     * Nothing needs pausing here.
     */
    public void onPause() {
    }

    public void onReEnter() {
        //reSet
        if (adapter != null) {
            // Replaces the visible list with the data manager's stored messages when the view is
            // entered again.
            adapter.setMessages(VoiceRoomDataSourceManager.getInstance().getMessageList());
        }
    }

    @Override
    public void handleLobbyInviteGame(VoiceMessageBean messageBean) {
        // A game invite only appends its message to the list.
        adapter.addMessage(messageBean.msg_id);
    }

    @Override
    public void handleLobbyAcceptGame(VoiceMessageBean messageBean) {
        // Accepting a game adds no message; it only makes the list visible again.
        adapter.showMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveMessageEvent(LobbyEvent.RemoveMessageEvent pEvent) {
        adapter.showMessages();
    }
}
