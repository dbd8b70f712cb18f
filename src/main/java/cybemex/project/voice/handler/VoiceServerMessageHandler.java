/*
 * Singleton that subscribes through RxToolKit to server messages, server responses and voice-room
 * destroy events, and reposts each message or response through safeHandler so it is handled later.
 * Handling turns the event into a VoiceMessageBean. It then calls the registered switchers, lets
 * this class's seat overrides notify pre-handlers, and passes the bean to the data source manager
 * and then to each UI handler. Responses go through only when their type is in a fixed list. A
 * deep copy of the latest game_action_result is kept so it can be replayed to UI handlers. No
 * events arrive until register is called, and destroy clears every list, unsubscribes and drops
 * the singleton.
 */
package cybemex.project.voice.handler;

import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.RxToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.GlobalEvent;
import cybemex.project.common.model.BaseServerEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager;
import cybemex.project.voice.utils.TransferClassHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceServerMessageHandler extends AbstractSocketMessageHandler {

    private static final String TAG = "VoiceServerMessageHandler";
    /**
     * Created on the first getInstance call; destroy sets it back to null, so the next getInstance
     * builds a new instance that must be registered again.
     */
    private static VoiceServerMessageHandler instance;

    /**
     * Set by the first register call and passed to the game socket shutdown when the room is
     * destroyed.
     */
    private String enginToken = "";
    /**
     * When true, self-handling of each bean runs even if no pre-handler is registered; see
     * needFilter().
     */
    private boolean needFilter = false;

    /**
     * Handlers told a seat position during self-handling, before the data manager sees the bean.
     */
    private List<AbstractSocketMessageHandler> PreMessageHandler;
    /**
     * Handlers that get each bean after the data manager, and also any replayed game result.
     */
    private List<AbstractSocketMessageHandler> UIMessageHandler;
    private List<IHandlerSwitcher> switchers;

    private boolean isRegister = false;

    /**
     * Independent copy of the last game_action_result bean, or null; cleared by releaseUIHandler.
     */
    private VoiceMessageBean mLastGameActionResult;

    private VoiceServerMessageHandler() {
        PreMessageHandler = new ArrayList<>(0);
        UIMessageHandler = new ArrayList<>(0);
        switchers = new ArrayList<>(0);
    }

    /**************************** public method ******************************/
    /**
     * 通过 safeHandler 投递 server message，稍后处理
     *
     * @param handler
     * @param event
     */
    public static void postServerMessage(final VoiceServerMessageHandler handler, final ServerMessageEvent event) {
        handler.queueServerMessage(event);
    }

    /**
     * 正式处理server message
     *
     * @param handler
     * @param event
     */
    public static void processServerMessage(final VoiceServerMessageHandler handler, final ServerMessageEvent event) {
        handler.handleServerMessage(event);
    }

    public static void postServerResponse(final VoiceServerMessageHandler handler, final ServerResponseEvent event) {
        handler.queueServerResponse(event);
    }

    public static void processServerResponse(final VoiceServerMessageHandler handler, final ServerResponseEvent event) {
        handler.handleServerResponse(event);
    }

    public static void handleVoiceDestroy(final VoiceServerMessageHandler handler, final GlobalEvent.VoiceDestroyEvent destroyEvent) {
        handler.shutDownSockets(destroyEvent);
    }

    /**
     * Double-checked locking, so only the first caller builds the instance.
     */
    public static VoiceServerMessageHandler getInstance() {
        if (instance == null) {
            synchronized (VoiceServerMessageHandler.class) {
                if (instance == null) {
                    instance = new VoiceServerMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * The subscription is keyed on this object, which unRegister later hands to
     * RxToolKit.removeSticky; the action only queues the event rather than handling it inline.
     */
    private void initServerMessageListener() {
        RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerMessageEvent.class, this);
        builder.action = t -> VoiceServerMessageHandler.postServerMessage(VoiceServerMessageHandler.this, (ServerMessageEvent) t);
        builder.subscribe();
    }

    private void initServerResponseListener() {
        RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerResponseEvent.class, this);
        builder.action = t -> VoiceServerMessageHandler.postServerResponse(VoiceServerMessageHandler.this, (ServerResponseEvent) t);
        builder.subscribe();
    }

    private void initVoiceRoomDestroyEvent() {
        RxToolKit.RxBuilder builder = RxToolKit.forObject(GlobalEvent.VoiceDestroyEvent.class, this);
        builder.action = t -> VoiceServerMessageHandler.handleVoiceDestroy(VoiceServerMessageHandler.this, (GlobalEvent.VoiceDestroyEvent) t);
        builder.subscribe();
    }

    /**
     * Order: switchers before, conversion, recording, self-handling, data manager, UI handlers,
     * switchers after. If any handler throws, the inner catch reports it and skips the remaining
     * handlers and the after-switch for this message. The outer catch covers failures in switching
     * or conversion.
     */
    private void handleServerMessage(final ServerMessageEvent event) {
        try {
            // filterType returns true for every event, so every message reaches this block.
            if (filterType(event)) {
                switchHandlerBeforeHandleMessage();
                VoiceMessageBean bean = TransferClassHelper.ServerMessage2VoiceMessage(event);
                recordLastGameActionResult(bean);//记录最后一条游戏结果
                try {
                    // Self-handling through the inherited handleMessageEvent is skipped when
                    // needFilter is false and no pre-handler is registered, since the seat
                    // overrides below only notify pre-handlers.
                    if (needFilter()) {
                        handleMessageEvent(bean);
                    }
                    // The data source manager gets the bean before any UI handler in the same
                    // call.
                    dispatchToDataHandler(bean);
                    dispatchToUIHandler(bean);
                    switchHandlerAfterHandleMessage();
                } catch (Throwable e) {
                    ReportEventUtils.reportError(e);
                    PLog.d(TAG, "an error occur when handle server message, ths error is: " + e.getMessage() + bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReportEventUtils.reportError(e);
            PLog.d(TAG, "an error occur when handle server message, ths error is: " + e.getMessage());
        }
    }

    /**
     * Defers the work; processServerMessage is the entry point that runs when the posted task
     * executes.
     */
    private void queueServerMessage(final ServerMessageEvent event) {
        safeHandler.postSafely(() -> VoiceServerMessageHandler.processServerMessage(this, event));
    }

    /**
     * Same pipeline as server messages, but a response is dropped silently unless its type passes
     * filterMessage.
     */
    private void handleServerResponse(final ServerResponseEvent event) {
        try {
            // For example, type "book_song" passes, while a null type or any type missing from the
            // list stops here.
            if (filterType(event) && filterMessage(event.type)) {
                switchHandlerBeforeHandleMessage();
                VoiceMessageBean bean = TransferClassHelper.ServerResponse2VoiceMessage(event);
                recordLastGameActionResult(bean);
                try {
                    if (needFilter()) {
                        handleResponseEvent(bean);
                    }
                    dispatchToDataHandler(bean);
                    dispatchToUIHandler(bean);
                    switchHandlerAfterHandleMessage();
                } catch (Throwable e) {
                    ReportEventUtils.reportError(e);
                    PLog.d(TAG, "an error occur when handle server response, ths error is: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            ReportEventUtils.reportError(e);
            PLog.d(TAG, "an error occur when handle server response, ths error is: " + e.getMessage());
        }
    }

    private void queueServerResponse(final ServerResponseEvent event) {
        safeHandler.postSafely(() -> VoiceServerMessageHandler.processServerResponse(this, event));
    }

    /**
     * The game socket shuts down with the token from register; the audio socket is given null.
     */
    private void shutDownSockets(GlobalEvent.VoiceDestroyEvent destroyEvent) {
        VoiceRoomGameSocketManager.getInstance().ShutDown(enginToken);
        VoiceRoomAudioSocketManager.getInstance().ShutDown(null);
    }

    /**
     * Example: with needFilter false and one pre-handler registered, 0 < 1 gives true.
     */
    private boolean needFilter() {
        return needFilter || PreMessageHandler.size() > 0;
    }

    /**
     * TextUtils.equals accepts null, so a null type matches nothing and returns false.
     */
    private boolean filterMessage(String type) {
        return TextUtils.equals(type, "show_game_emoticon")
                || TextUtils.equals(type, "block_user_list")
                || TextUtils.equals(type, "unblock_user")
                || TextUtils.equals(type, "book_song")
                || TextUtils.equals(type, "pop_song")
                || TextUtils.equals(type, "enable_auto_sing")
                || TextUtils.equals(type, "request_free_mode")
                || TextUtils.equals(type, "accept_free_mode")
                || TextUtils.equals(type, "s_open_room_decor")
                || TextUtils.equals(type, "s_close_room_decor")
                || TextUtils.equals(type, "start_nexus")
                || TextUtils.equals(type, "system_msg")
                || TextUtils.equals(type, "authorize_sing")
                || TextUtils.equals(type, "revisit_action");
    }

    /**
     * Returns true for every event; the isAudio and isPair calls do not change the result.
     */
    private boolean filterType(BaseServerEvent event) {
        if (!event.isAudio()) {
            event.isPair();
        }
        return true;
    }

    /**
     * 把消息分发给VoiceRoomDataSourceManager
     *
     * @param bean
     */
    private void dispatchToDataHandler(VoiceMessageBean bean) {
        VoiceRoomDataSourceManager.getInstance().handleMessageEvent(bean);
    }

    /**
     * 分发给所有ui 监听的handler
     *
     * @param bean
     */
    private void dispatchToUIHandler(VoiceMessageBean bean) {
        // The size is read once before the loop, and null entries are skipped.
        int size = UIMessageHandler.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (UIMessageHandler.get(i) != null) {
                    UIMessageHandler.get(i).handleMessageEvent(bean);
                }
            }
        }
    }

    /**
     * 复制GameActionResult
     *
     * @param source
     */
    private VoiceMessageBean copyGameActionResult(VoiceMessageBean source) throws JSONException {
        // Round-trips the payload through its string form, so later changes to either payload do
        // not reach the other. userItem and isClient are not copied, and display goes back to
        // true.
        JSONObject object = new JSONObject(source.payload.toString());
        return new VoiceMessageBean(source.code, source.msg_id, source.type, object, source.message, source.isMessage);
    }

    private void recordLastGameActionResult(VoiceMessageBean bean) {
        // Only beans typed game_action_result with a payload replace the record; any other message
        // leaves the previous record as it was.
        if (bean != null && bean.payload != null && TextUtils.equals("game_action_result", bean.type)) {
            try {
                mLastGameActionResult = copyGameActionResult(bean);
            } catch (JSONException e) {
                PLog.d(TAG, "recordLastGameActionResult: " + e.getMessage());
            }
        }
    }

    private void switchHandlerAfterHandleMessage() {
        // Each switcher is called in the order it was added.
        for (IHandlerSwitcher switcher : switchers) {
            switcher.switchAfterHandleMessage();
        }
    }

    private void switchHandlerBeforeHandleMessage() {
        // Each switcher is called in the order it was added, before the bean is built.
        for (IHandlerSwitcher switcher : switchers) {
            switcher.switchBeforeHandleMessage();
        }
    }

    /**************************** public method ******************************/
    public void addHandlerSwitcher(IHandlerSwitcher switcher) {
        // Null and already-added switchers, compared with equals, are ignored.
        if (switcher != null && !switchers.contains(switcher)) {
            switchers.add(switcher);
        }
    }

    public boolean containsUIHandler(AbstractSocketMessageHandler handler) {
        return UIMessageHandler.contains(handler);
    }

    @Override
    public void destroy() {
        // After the superclass teardown, this clears all handlers, switchers and the replay
        // record, drops the RxToolKit subscriptions, and releases the singleton.
        super.destroy();
        releaseUIHandler();
        unRegister();
        instance = null;
    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean bean) {
        // The position is read from the payload with the helper and looked up once per
        // pre-handler. If no user is at that position, no handler is notified.
        for (AbstractSocketMessageHandler handler : PreMessageHandler) {
            int position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload);
            EnterRoomResult.EnterRoomUserItem user = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position);
            if (user != null) {
                handler.handlePreDownSeat(user.position);
            }
        }
    }

    @Override
    public void handleDownSeat(VoiceMessageBean bean) {
        for (AbstractSocketMessageHandler handler : PreMessageHandler) {
            // optString gives an empty string when user_id is absent. The lookup runs before the
            // data manager has seen this bean, so it returns the user's seat as it was before the
            // change.
            String userId = bean.payload.optString("user_id");
            EnterRoomResult.EnterRoomUserItem user = VoiceRoomDataSourceManager.getInstance().findUserById(userId);
            if (user != null) {
                handler.handlePreDownSeat(user.position);
            }
        }
    }

    @Override
    public void handleForceSeat(VoiceMessageBean bean) {
        // A forced seat change is handled exactly like an up-seat message.
        handleUpSeat(bean);
    }

    @Override
    public void handleUpSeat(VoiceMessageBean bean) {
        // Because self-handling runs before dispatchToDataHandler, the position passed is the seat
        // the user held before this message, which pre-handlers are told is being vacated.
        for (AbstractSocketMessageHandler handler : PreMessageHandler) {
            String userId = bean.payload.optString("user_id");
            EnterRoomResult.EnterRoomUserItem user = VoiceRoomDataSourceManager.getInstance().findUserById(userId);
            if (user != null) {
                handler.handlePreDownSeat(user.position);
            }
        }

    }

    /**
     * Only the first call since construction or the last unRegister takes effect; a later token is
     * ignored until then.
     */
    public void register(String engineToken) {
        if (!isRegister) {
            enginToken = engineToken;
            initVoiceRoomDestroyEvent();
            initServerMessageListener();
            initServerResponseListener();
            isRegister = true;
        }
    }

    /**
     * A null handler is also rejected and goes to the same log line as a duplicate.
     */
    public void registerPreHandler(AbstractSocketMessageHandler handler) {
        if (handler != null && !PreMessageHandler.contains(handler)) {
            PreMessageHandler.add(handler);
        } else {
            PLog.d(TAG, "can't register same handler: " + handler);
        }
    }

    public void registerUIHandler(AbstractSocketMessageHandler handler) {
        if (handler != null && !UIMessageHandler.contains(handler)) {
            UIMessageHandler.add(handler);
        } else {
            PLog.d(TAG, "can't register same handler: " + handler);
        }
    }

    /**
     * Clears the pre-handlers, switchers and stored game result as well as the UI handlers.
     */
    public void releaseUIHandler() {
        PreMessageHandler.clear();
        UIMessageHandler.clear();
        switchers.clear();
        mLastGameActionResult = null;
    }

    public void removeHandlerSwitcher(IHandlerSwitcher switcher) {
        // Removal compares with equals; a switcher that is not present is ignored.
        if (switchers.contains(switcher)) {
            switchers.remove(switcher);
        }
    }

    /**
     * Sends a fresh copy only to UI handlers, not to the data manager or pre-handlers, so a
     * handler that changes the copy leaves the stored record intact. Nothing happens when no
     * result is stored or no UI handler is registered.
     */
    public void replayLastGameActionResult() {
        if (mLastGameActionResult != null && !UIMessageHandler.isEmpty()) {
            try {
                VoiceMessageBean gameActionResult = copyGameActionResult(mLastGameActionResult);
                dispatchToUIHandler(gameActionResult);
            } catch (JSONException e) {
                PLog.d(TAG, "replayLastGameActionResult: " + e.getMessage());
            }
        }
    }

    /**
     * Resets the flag so that a later register subscribes again and takes a new token.
     */
    public void unRegister() {
        RxToolKit.removeSticky(this);
        isRegister = false;
    }

    public void unRegisterPreHandler(AbstractSocketMessageHandler handler) {
        // Removing a handler that is not registered does nothing.
        PreMessageHandler.remove(handler);
    }

    public void unRegisterUIHandler(AbstractSocketMessageHandler handler) {
        UIMessageHandler.remove(handler);
    }


}
