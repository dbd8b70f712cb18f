/*
 * Receives server messages and server responses from the event bus and fans each one out to
 * registered handlers in a fixed order. Each event takes three hops: onto the safe handler, then
 * onto a single background thread that converts it to a VoiceMessageBean, then back onto the safe
 * handler for dispatch. Dispatch runs this object's own handleMessageEvent when pre-handlers
 * exist, then the data source manager, then the UI handlers. Switchers are notified before
 * conversion and after dispatch. Responses are dropped unless their type is in a fixed list, and
 * destroy stops the thread and forgets the singleton.
 */
package cybemex.norlevik.manager;

import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.RxToolKit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.GlobalEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.IHandlerSwitcher;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.utils.TransferClassHelper;

public class NorleVikServerMessageManager extends AbstractSocketMessageHandler {

    private static final String TAG = "NorleVikServerMessageManager";
    //engin socket 校验token
    private String enginToken = "";
    //过滤服务器消息
    private boolean needFilter = false;
    //后台处理线程
    private ExecutorService executor;
    //是否订阅了
    private boolean isRegister = false;
    //单例
    private static NorleVikServerMessageManager instance;
    //数据处理类
    private List<AbstractSocketMessageHandler> PreMessageHandler = new ArrayList<>(0);
    //视图处理类
    private List<AbstractSocketMessageHandler> UIMessageHandler = new ArrayList<>(0);
    //操作处理切换
    private List<IHandlerSwitcher> switchers = new ArrayList<>(0);


    //singleton mode
    private NorleVikServerMessageManager() {
        // One worker thread, so message and response conversions run one at a time in the order
        // they were queued.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Created on first call; destroy sets the field back to null, so the next call builds a new
     * manager with a fresh executor and empty handler lists.
     */
    public static NorleVikServerMessageManager getInstance() {
        if (instance == null) {
            synchronized (NorleVikServerMessageManager.class) {
                if (instance == null) {
                    instance = new NorleVikServerMessageManager();
                }
            }
        }
        return instance;
    }


    /**
     * Subscribes only once until unRegister; the token is kept for shutting down the game socket
     * when the voice room is destroyed.
     */
    public void register(String enginToken) {
        if (!this.isRegister) {
            this.enginToken = enginToken;
            initVoiceRoomDestroyEvent();
            initServerMessageListener();
            initServerResponseListener();
            this.isRegister = true;
        }
    }

    /**
     * Clearing isRegister lets a later register subscribe again and replace the token.
     */
    public void unRegister() {
        RxToolKit.removeSticky(this);
        isRegister = false;
    }

    private void initServerMessageListener() {
        // The subscription is keyed on this object; the event only triggers the first hop onto the
        // handler.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerMessageEvent.class, this);
        builder.action = event -> postServerMessageForHandling((ServerMessageEvent) event);
        builder.subscribe2();
    }

    private void initServerResponseListener() {
        RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerResponseEvent.class, this);
        builder.action = event -> postServerResponseForHandling((ServerResponseEvent) event);
        builder.subscribe2();
    }

    private void initVoiceRoomDestroyEvent() {
        RxToolKit.RxBuilder builder = RxToolKit.forObject(GlobalEvent.VoiceDestroyEvent.class, this);
        builder.action = event -> onVoiceRoomDestroyed((GlobalEvent.VoiceDestroyEvent) event);
        builder.subscribe2();
    }

    /**
     * The own-handler step comes before dispatchToDataHandler, so the seat hooks below look users
     * up in the data source before it applies the same bean. Any exception skips the remaining
     * steps, including the after-switch, and is reported and logged instead of propagating.
     */
    private void handleServerMessageBean(VoiceMessageBean bean) {
        try {
            if (needFilter()) {
                handleMessageEvent(bean);
            }
            dispatchToDataHandler(bean);
            dispatchToUIHandler(bean);
            switchHandlerAfterHandleMessage();
        } catch (Throwable t) {
            ReportEventUtils.reportError(t);
            PLog.d(TAG, "an error occur when handle server message, ths error is: " + t.getMessage());
        }
    }

    /**
     * Runs on the executor thread; only the conversion happens here, and dispatch is posted back
     * to the handler.
     */
    private void postServerMessageAsVoice(ServerMessageEvent msg) {
        VoiceMessageBean bean = TransferClassHelper.ServerMessage2VoiceMessage(msg);
        safeHandler.postSafely(() -> handleServerMessageBean(bean));
    }

    /**
     * The before-switch runs on the handler thread before conversion is queued, so it comes ahead
     * of the matching after-switch. Once destroy has shut the executor down, execute rejects the
     * task and the catch reports it.
     */
    private void handleServerMessageInBackground(ServerMessageEvent msg) {
        try {
            switchHandlerBeforeHandleMessage();
            //消息转换在后台线程执行，结果再回到主线程分发
            executor.execute(() -> postServerMessageAsVoice(msg));
        } catch (Exception e) {
            e.printStackTrace();
            ReportEventUtils.reportError(e);
            PLog.d(TAG, "an error occur when handle server message, ths error is: " + e.getMessage());
        }
    }

    /**
     * First hop: moves the bus event onto the handler before anything else runs.
     */
    private void postServerMessageForHandling(ServerMessageEvent event) {
        safeHandler.postSafely(() -> handleServerMessageInBackground(event));
    }

    private void handleResponseBean(VoiceMessageBean bean) {
        try {
            if (needFilter()) {
                handleResponseEvent(bean);
            }
            dispatchToDataHandler(bean);
            dispatchToUIHandler(bean);
            switchHandlerAfterHandleMessage();
        } catch (Throwable t) {
            ReportEventUtils.reportError(t);
            PLog.d(TAG, "an error occur when handle server response, ths error is: " + t.getMessage());
        }
    }

    private void postServerResponse(ServerResponseEvent msg) {
        VoiceMessageBean bean = TransferClassHelper.ServerResponse2VoiceMessage(msg);
        safeHandler.postSafely(() -> handleResponseBean(bean));
    }

    /**
     * The type check comes before the switchers, so a dropped response triggers neither switch.
     */
    private void handleServerResponseInBackground(ServerResponseEvent msg) {
        try {
            //只处理 filterMessage 列出的响应类型
            if (!filterMessage(msg.type)) {
                return;
            }
            switchHandlerBeforeHandleMessage();
            executor.execute(() -> postServerResponse(msg));
        } catch (Exception e) {
            ReportEventUtils.reportError(e);
            PLog.d(TAG, "an error occur when handle server response, ths error is: " + e.getMessage());
        }
    }

    private void postServerResponseForHandling(ServerResponseEvent event) {
        safeHandler.postSafely(() -> handleServerResponseInBackground(event));
    }

    /**
     * Nine response types pass; a null type matches none of them and is dropped.
     */
    private boolean filterMessage(String type) {
        return TextUtils.equals(type, "show_game_emoticon") ||
                TextUtils.equals(type, "block_user_list") ||
                TextUtils.equals(type, "unblock_user") ||
                TextUtils.equals(type, "book_song") ||
                TextUtils.equals(type, "pop_song") ||
                TextUtils.equals(type, "enable_auto_sing") ||
                TextUtils.equals(type, "request_free_mode") ||
                TextUtils.equals(type, "accept_free_mode") ||
                TextUtils.equals(type, "authorize_sing");
    }

    /**
     * Handlers run in registration order; null entries are skipped.
     */
    private void dispatchToUIHandler(VoiceMessageBean bean) {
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
     * Called for every bean, with or without pre-handlers.
     */
    private void dispatchToDataHandler(VoiceMessageBean bean) {
        NorleVikDataSourceManager.getInstance().handleMessageEvent(bean);
    }

    /**
     * For each pre-handler, the position is parsed from the payload, and the user the data source
     * holds there is reported; with no pre-handlers nothing is parsed.
     */
    @Override
    public void handleChangeRoomOwner(VoiceMessageBean bean) {
        for (AbstractSocketMessageHandler handler : PreMessageHandler) {
            int HosterPosition = RoomSocketEngineHelper.getPositionFromJSON(bean.payload);
            EnterRoomResult.EnterRoomUserItem user = NorleVikDataSourceManager.getInstance().findUserByPosition(HosterPosition);
            if (user != null) {
                handler.handlePreDownSeat(user.position);
            }
        }
    }

    /**
     * Finds the leaving user by user_id in the data source and passes that user's stored position
     * to each pre-handler.
     */
    @Override
    public void handleDownSeat(VoiceMessageBean bean) {
        for (AbstractSocketMessageHandler handler : PreMessageHandler) {
            String userId = bean.payload.optString("user_id");
            EnterRoomResult.EnterRoomUserItem user = NorleVikDataSourceManager.getInstance().findUserById(userId);
            if (user != null) {
                handler.handlePreDownSeat(user.position);
            }
        }
    }

    /**
     * A forced seat is handled exactly like a user taking a seat.
     */
    @Override
    public void handleForceSeat(VoiceMessageBean bean) {
        handleUpSeat(bean);
    }

    /**
     * Also reports handlePreDownSeat, using the position the data source holds for the user before
     * this bean reaches it.
     */
    @Override
    public void handleUpSeat(VoiceMessageBean bean) {
        for (AbstractSocketMessageHandler handler : PreMessageHandler) {
            String userId = bean.payload.optString("user_id");
            EnterRoomResult.EnterRoomUserItem user = NorleVikDataSourceManager.getInstance().findUserById(userId);
            if (user != null) {
                handler.handlePreDownSeat(user.position);
            }
        }
    }

    /**
     * Shuts down the game socket with the token given to register, and the audio socket with no
     * token.
     */
    private void onVoiceRoomDestroyed(GlobalEvent.VoiceDestroyEvent event) {
        NorleVikGameSocketManager.getInstance().ShutDown(enginToken);
        VoiceRoomAudioSocketManager.getInstance().ShutDown(null);
    }

    /**
     * The own-handler step runs when the flag is set or at least one pre-handler is registered.
     */
    private boolean needFilter() {
        return this.needFilter || PreMessageHandler.size() > 0;
    }

    private void switchHandlerAfterHandleMessage() {
        for (IHandlerSwitcher switcher : this.switchers) {
            switcher.switchAfterHandleMessage();
        }
    }

    private void switchHandlerBeforeHandleMessage() {
        for (IHandlerSwitcher switcher : this.switchers) {
            switcher.switchBeforeHandleMessage();
        }
    }

    /**
     * Null or already registered handlers are refused with a log line; registerUIHandler below
     * does the same.
     */
    public void registerPreHandler(AbstractSocketMessageHandler handler) {
        if (handler != null && !PreMessageHandler.contains(handler)) {
            PreMessageHandler.add(handler);
        } else {
            PLog.d(TAG, "can't register same handler: " + handler);
        }
    }

    public void unRegisterPreHandler(AbstractSocketMessageHandler handler) {
        PreMessageHandler.remove(handler);
    }


    public void registerUIHandler(AbstractSocketMessageHandler handler) {
        if (handler != null && !UIMessageHandler.contains(handler)) {
            UIMessageHandler.add(handler);
        } else {
            PLog.d(TAG, "can't register same handler: " + handler);
        }
    }

    public void unRegisterUIHandler(AbstractSocketMessageHandler handler) {
        UIMessageHandler.remove(handler);
    }

    /**
     * Clears the pre-handlers as well as the UI handlers.
     */
    public void releaseUIHandler() {
        PreMessageHandler.clear();
        UIMessageHandler.clear();
    }


    /**
     * Null and duplicate switchers are ignored, so each switcher is called once before and once
     * after each event.
     */
    public void addHandlerSwitcher(IHandlerSwitcher switcher) {
        if (switcher != null && !switchers.contains(switcher)) {
            this.switchers.add(switcher);
        }
    }

    public void removeHandlerSwitcher(IHandlerSwitcher switcher) {
        if (switchers.contains(switcher)) {
            this.switchers.remove(switcher);
        }
    }

    /**
     * shutdownNow drops queued conversions, unRegister stops the subscriptions, and nulling the
     * static field lets getInstance build a fresh manager.
     */
    @Override
    public void destroy() {
        super.destroy();
        //don't care about result
        executor.shutdownNow();
        unRegister();
        this.instance = null;
    }
}
