/*
 * Drives the voice room settings screen: it turns room config, permission and purchase state into
 * a list of VoiceSettingViewIntent items, renders them in one pass, then pushes single-item
 * updates as socket messages, EventBus events and a private-mode countdown arrive. The constructor
 * registers a socket handler with the shared VoiceServerMessageHandler. onAttach registers with
 * EventBus, resumes the handler, observes five view intents and fills the click tables keyed by
 * view id. onDetach unregisters both, releases the handler and cancels the countdown. Socket
 * messages replay the Runnables in refreshCallbacks, and countDownTask is the single private-mode
 * timer.
 */
package cybemex.project.voice.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.R;
import com.garteria.DateToolKit;
import com.garteria.ToastToolKit;

import java.util.ArrayList;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.architecture.RenderView;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.RightDetailNewBean;
import cybemex.project.voice.render.VoiceSettingRenderData;
import cybemex.project.voice.view.IVoiceNewSettingView;
import cybemex.project.voice.view.intentmodel.VoiceSettingViewIntent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SwitchTaskRunnable;
import unnamed.VoiceNewSettingObserver;
import unnamed.VoiceSettingClickAction;
import unnamed.VoiceRoomDelayedTask;
import unnamed.VoiceSettingCallback;
import unnamed.VoiceSettingUpdateTask;

public class VoiceNewSettingPresenter extends RenderPresenter<IVoiceNewSettingView, VoiceSettingRenderData> {

    /**
     * Kept from construction; the constructor uses it to open the preferences file.
     */
    public final Context context;
    /**
     * Resumed in onAttach and released in onDetach, so its life follows the view's attachment.
     */
    public final SafeHandler handler = new SafeHandler();
    public final SharedPreferences preferences;
    /**
     * Maps a clicked view id to a VoiceSettingClickAction. onAttach puts the same keys each time,
     * so a repeated attach overwrites entries instead of adding duplicates.
     */
    public final SparseArray clickListeners = new SparseArray();
    /**
     * Maps a view id to a nested SparseArray that maps an option index (0, 1, 2 …) to the task for
     * that option in the view's choice dialog.
     */
    public final SparseArray subClickListeners = new SparseArray();
    public String pendingRoomId;
    /**
     * Runnables keyed by view id, replayed by the socket handler. The privateModeLayout entry also
     * marks a pending private-mode request and is removed after one rights-change message.
     */
    public final SparseArray refreshCallbacks = new SparseArray();

    public VoiceNewSettingPresenter(Context context) {
        this.context = context;
        // The preferences file is named after this class and opened with MODE_PRIVATE, so only
        // this app can read it.
        this.preferences = context.getSharedPreferences("VoiceNewSettingPresenter", Context.MODE_PRIVATE);
        // Field initializers run before the constructor body, so socketMessageHandler is already
        // set here even though it is declared below. It is unregistered in onDetach, and
        // onAttach does not register it again.
        VoiceServerMessageHandler.getInstance().registerUIHandler(this.socketMessageHandler);
    }

    /**
     * Most callbacks here rerun every pending refresh callback, so each registered view reloads
     * after the server changes config, title, password or auto-sing. Rights changes take a
     * separate one-shot path.
     */
    public final AbstractSocketMessageHandler socketMessageHandler = new AbstractSocketMessageHandler() {
        @Override
        public void handleRestoreRoom(VoiceMessageBean message) {
            refreshSettingItems();
        }

        @Override
        public void handleUpdateConfig(VoiceMessageBean message) {
            // SparseArray keeps its keys sorted, so the callbacks run in ascending view-id order.
            for (int i = 0; i < refreshCallbacks.size(); i++) {
                int key = refreshCallbacks.keyAt(i);
                Runnable refresh = (Runnable) refreshCallbacks.get(key);
                refresh.run();
            }
            // Only a config change also renders the function-fragment update, after all refreshes
            // have run.
            render(new VoiceSettingRenderData.VoiceSettingUpdateFunctionFragmentRenderData());
        }

        @Override
        public void handleUpdateTitle(VoiceMessageBean message) {
            for (int i = 0; i < refreshCallbacks.size(); i++) {
                int key = refreshCallbacks.keyAt(i);
                Runnable refresh = (Runnable) refreshCallbacks.get(key);
                refresh.run();
            }
        }

        @Override
        public void handleChangePassword(VoiceMessageBean message) {
            for (int i = 0; i < refreshCallbacks.size(); i++) {
                int key = refreshCallbacks.keyAt(i);
                Runnable refresh = (Runnable) refreshCallbacks.get(key);
                refresh.run();
            }
        }

        @Override
        public void handleRightDetailChange(VoiceMessageBean message) {
            // A payload that cannot be parsed yields null and the message is ignored.
            RightDetailNewBean newBean = GsonTurnToolKit.fromJsonOrFastjson(RightDetailNewBean.class, message.payload.toString());
            if (newBean == null) {
                return;
            }
            // Mic changes and non-private rights changes are not handled here. Only a private-mode
            // change gets past these two checks.
            if (newBean.inMic()) {
                return;
            }
            if (!newBean.isPrivate()) {
                return;
            }

            Runnable privateModeChangeCallback = (Runnable) refreshCallbacks.get(R.id.privateModeLayout);
            if (privateModeChangeCallback == null) {
                return;//此时该模块并没有请求私有模式变更信息
            }

            // A non-zero detail means private mode was opened. The countdown length comes from the
            // server's own expire and current times, so the local clock is not involved:
            // expire_time 1,700,000 and curr_time 1,100,000 give 600,000 ms, a 600-second
            // countdown.
            if (newBean.detail != 0) {
                long targetTime = newBean.expire_time - newBean.curr_time;
                startPrivateModeCountDown(targetTime);
                ToastToolKit.showRes(R.string.private_mode_opened);
            } else {
                if (countDownTask != null) {
                    countDownTask.cancelTask();
                }
                privateModeChangeCallback.run();
            }
            // Removed after both branches, so the next private-mode message returns at the null
            // check until a new callback is stored.
            refreshCallbacks.remove(R.id.privateModeLayout);
        }

        @Override
        public void handleEnableAutoSing(VoiceMessageBean message) {
            for (int i = 0; i < refreshCallbacks.size(); i++) {
                int key = refreshCallbacks.keyAt(i);
                Runnable refresh = (Runnable) refreshCallbacks.get(key);
                refresh.run();
            }
        }
    };

    @Override
    public final void onAttach(IVoiceNewSettingView view) {
        IVoiceNewSettingView sview = (IVoiceNewSettingView) view;

        // EventBus throws if the same subscriber registers twice, so onAttach must not run again
        // before onDetach has unregistered this presenter.
        EventBus.getDefault().register(this);
        handler.resume();

        // Each observer is bound to this presenter's lifecycle, and its index 0–4 selects which of
        // the five intents it handles.
        sview.initIntent().observe(this, new VoiceNewSettingObserver(this, 0));
        sview.updateIntent().observe(this, new VoiceNewSettingObserver(this, 1));
        sview.clickIntent().observe(this, new VoiceNewSettingObserver(this, 2));
        sview.clickDialogIntent().observe(this, new VoiceNewSettingObserver(this, 3));
        sview.updateBackGround().observe(this, new VoiceNewSettingObserver(this, 4));

        // The number passed to each VoiceSettingClickAction selects its behaviour. The codes do
        // not follow view order, and code 0 is kept for the private-mode dialog below.
        clickListeners.put(R.id.iv_back, new VoiceSettingClickAction(this, 1));
        clickListeners.put(R.id.themeLayout, new VoiceSettingClickAction(this, 12));
        clickListeners.put(R.id.pinLayout, new VoiceSettingClickAction(this, 15));
        clickListeners.put(R.id.bgLayout, new VoiceSettingClickAction(this, 16));
        clickListeners.put(R.id.bg_ktv_Layout, new VoiceSettingClickAction(this, 17));
        clickListeners.put(R.id.deedLayout, new VoiceSettingClickAction(this, 18));
        clickListeners.put(R.id.deedTransLayout, new VoiceSettingClickAction(this, 19));
        clickListeners.put(R.id.cardLayout, new VoiceSettingClickAction(this, 20));
        clickListeners.put(R.id.adminLayout, new VoiceSettingClickAction(this, 21));
        clickListeners.put(R.id.blackLayout, new VoiceSettingClickAction(this, 22));
        clickListeners.put(R.id.micLayout, new VoiceSettingClickAction(this, 2));
        clickListeners.put(R.id.chatLayout, new VoiceSettingClickAction(this, 3));
        clickListeners.put(R.id.set_title_tv, new VoiceSettingClickAction(this, 4));
        clickListeners.put(R.id.ktvLayout, new VoiceSettingClickAction(this, 5));
        clickListeners.put(R.id.modeLayout, new VoiceSettingClickAction(this, 6));
        clickListeners.put(R.id.multiScreenLayout, new VoiceSettingClickAction(this, 7));
        clickListeners.put(R.id.privateModeLayout, new VoiceSettingClickAction(this, 8));
        clickListeners.put(R.id.funcLayout, new VoiceSettingClickAction(this, 9));
        clickListeners.put(R.id.rightLayout, new VoiceSettingClickAction(this, 10));
        clickListeners.put(R.id.btn_deed, new VoiceSettingClickAction(this, 11));
        clickListeners.put(R.id.decorateLayout, new VoiceSettingClickAction(this, 13));
        clickListeners.put(R.id.welcomeLayout, new VoiceSettingClickAction(this, 14));

        // Mic options 0–3: option 0 is a delayed room task, and options 1–3 are switch tasks built
        // without the presenter.
        SparseArray guestArray = new SparseArray();
        guestArray.put(0, new VoiceRoomDelayedTask(3));
        guestArray.put(1, new SwitchTaskRunnable(24));
        guestArray.put(2, new SwitchTaskRunnable(25));
        guestArray.put(3, new SwitchTaskRunnable(26));
        subClickListeners.put(R.id.micLayout, guestArray);

        // Chat options 0–2 map one-to-one to switch codes 27–29.
        SparseArray chatArray = new SparseArray();
        chatArray.put(0, new SwitchTaskRunnable(27));
        chatArray.put(1, new SwitchTaskRunnable(28));
        chatArray.put(2, new SwitchTaskRunnable(29));
        subClickListeners.put(R.id.chatLayout, chatArray);

        SparseArray ktvArray = new SparseArray();
        ktvArray.put(0, new VoiceRoomDelayedTask(0));
        ktvArray.put(1, new VoiceRoomDelayedTask(1));
        subClickListeners.put(R.id.ktvLayout, ktvArray);

        // Mode option 0 is a delayed room task. Options 1 and 2 update settings through this
        // presenter.
        SparseArray modeArray = new SparseArray();
        modeArray.put(0, new VoiceRoomDelayedTask(2));
        modeArray.put(1, new VoiceSettingUpdateTask(this, 5));
        modeArray.put(2, new VoiceSettingUpdateTask(this, 6));
        subClickListeners.put(R.id.modeLayout, modeArray);

        SparseArray multiScreenArray = new SparseArray();
        multiScreenArray.put(0, new VoiceRoomDelayedTask(4));
        multiScreenArray.put(1, new VoiceSettingUpdateTask(this, 7));
        subClickListeners.put(R.id.multiScreenLayout, multiScreenArray);

        // Private mode is the only case where the switch task gets the presenter. Option 1 reuses
        // click action 0.
        SparseArray privateModeArray = new SparseArray();
        privateModeArray.put(0, new SwitchTaskRunnable(this, 23));
        privateModeArray.put(1, new VoiceSettingClickAction(this, 0));
        subClickListeners.put(R.id.privateModeLayout, privateModeArray);
    }

    /**
     * The click tables are left filled; the next onAttach overwrites them.
     */
    @Override
    public final void onDetach(IVoiceNewSettingView view) {
        EventBus.getDefault().unregister(this);
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this.socketMessageHandler);
        handler.release();
        // Cancelling stops the countdown listener from rendering into a detached view.
        if (countDownTask != null) {
            countDownTask.cancelTask();
        }

    }

    /**
     * Rebuilds every settings item from the current room state, renders the list once as init
     * data, then sends KTV-only overrides as separate updates. The order matters: the later
     * updates override items in the first list.
     */
    public final void refreshSettingItems() {
        ArrayList models = new ArrayList();

        models.add(new VoiceSettingViewIntent(R.id.theme, true, VoiceRoomConfig.getRoomTitle()));
        models.add(new VoiceSettingViewIntent(R.id.type, true, VoiceTopicManager.getInstance().findTopicDesByType(VoiceRoomConfig.getRoomType())));
        models.add(new VoiceSettingViewIntent(R.id.pin, true, TextUtils.isEmpty(VoiceRoomConfig.getPsw()) ? MessageUtils.getString(R.string.str_voice_room_no_password) : VoiceRoomConfig.getPsw()));
        // Deed items: without deed support all are hidden. A non-master sees only the title entry,
        // shown when purchased. A master of their own purchased room sees every deed item except
        // the buy entry. An unpurchased owner sees only the buy entry. A master in someone else's
        // room gets welcome and card, plus the title when purchased.
        if (VoiceRoomConfig.isIsSupportDeed()) {
            if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                models.add(new VoiceSettingViewIntent(R.id.deedLayout, false, ""));
                models.add(new VoiceSettingViewIntent(R.id.deedTransLayout, false, ""));
                models.add(new VoiceSettingViewIntent(R.id.rightLayout, false, ""));
                models.add(new VoiceSettingViewIntent(R.id.set_title_tv, VoiceRoomConfig.isIsPurchased(), MessageUtils.getString(R.string.set_title)));
                models.add(new VoiceSettingViewIntent(R.id.welcomeLayout, false, ""));
                models.add(new VoiceSettingViewIntent(R.id.cardLayout, false, ""));
            } else {
                if (VoiceRoomConfig.isIsOwnerRoom()) {
                    if (VoiceRoomConfig.isIsPurchased()) {
                        models.add(new VoiceSettingViewIntent(R.id.deedLayout, false, ""));
                        models.add(new VoiceSettingViewIntent(R.id.deedTransLayout, true, ""));
                        models.add(new VoiceSettingViewIntent(R.id.rightLayout, true, ""));
                        models.add(new VoiceSettingViewIntent(R.id.set_title_tv, true, MessageUtils.getString(R.string.set_title)));
                        models.add(new VoiceSettingViewIntent(R.id.welcomeLayout, true, ""));
                        models.add(new VoiceSettingViewIntent(R.id.cardLayout, true, ""));
                    } else {
                        models.add(new VoiceSettingViewIntent(R.id.deedLayout, true, ""));
                        models.add(new VoiceSettingViewIntent(R.id.deedTransLayout, false, ""));
                        models.add(new VoiceSettingViewIntent(R.id.rightLayout, false, ""));
                        models.add(new VoiceSettingViewIntent(R.id.set_title_tv, false, MessageUtils.getString(R.string.set_title)));
                        models.add(new VoiceSettingViewIntent(R.id.welcomeLayout, false, ""));
                        models.add(new VoiceSettingViewIntent(R.id.cardLayout, false, ""));
                    }
                } else {
                    models.add(new VoiceSettingViewIntent(R.id.deedLayout, false, ""));
                    models.add(new VoiceSettingViewIntent(R.id.deedTransLayout, false, ""));
                    models.add(new VoiceSettingViewIntent(R.id.rightLayout, false, ""));
                    models.add(new VoiceSettingViewIntent(R.id.set_title_tv, VoiceRoomConfig.isIsPurchased(), MessageUtils.getString(R.string.set_title)));
                    models.add(new VoiceSettingViewIntent(R.id.welcomeLayout, true, ""));
                    models.add(new VoiceSettingViewIntent(R.id.cardLayout, true, ""));
                }
            }
        } else {
            models.add(new VoiceSettingViewIntent(R.id.deedLayout, false, ""));
            models.add(new VoiceSettingViewIntent(R.id.deedTransLayout, false, ""));
            models.add(new VoiceSettingViewIntent(R.id.rightLayout, false, ""));
            models.add(new VoiceSettingViewIntent(R.id.set_title_tv, false, MessageUtils.getString(R.string.set_title)));
            models.add(new VoiceSettingViewIntent(R.id.welcomeLayout, false, ""));
            models.add(new VoiceSettingViewIntent(R.id.cardLayout, false, ""));
        }

        // Admin and mic entries use the same upseat-permission check, so both appear or vanish
        // together.
        models.add(new VoiceSettingViewIntent(R.id.adminLayout, VoiceRoomConfig.getRight().canChangeUpseatPermission(), ""));
        models.add(new VoiceSettingViewIntent(R.id.card, VoiceRoomConfig.isIsPurchased(), VoiceRoomConfig.getRoomCard()));
        models.add(new VoiceSettingViewIntent(R.id.welcome, VoiceRoomConfig.isIsPurchased(), VoiceRoomConfig.getRoomWelcome()));

        models.add(new VoiceSettingViewIntent(R.id.micLayout, VoiceRoomConfig.getRight().canChangeUpseatPermission(), ""));

        // Label priority: queue-style apply seat first, then sub-seat permission 1, then seat
        // permission 2 or 0. Any other combination leaves the label empty.
        String peopleText = "";
        if (VoiceRoomConfig.isApplySeat()) {
            peopleText = MessageUtils.getString(R.string.str_rank_seat);
        } else {
            if (VoiceRoomConfig.getSubSeatPermission() == 1) {
                peopleText = MessageUtils.getString(R.string.string_apply_seat);
            } else {
                if (VoiceRoomConfig.getSeatPermission() == 2) {
                    peopleText = MessageUtils.getString(R.string.room_guest);
                } else if (VoiceRoomConfig.getSeatPermission() == 0) {
                    peopleText = MessageUtils.getString(R.string.str_voice_room_everyone);
                }
            }
        }

        models.add(new VoiceSettingViewIntent(R.id.mic, true, peopleText));
        models.add(new VoiceSettingViewIntent(R.id.modeLayout, !(VoiceRoomConfig.isSpyRoom() || VoiceRoomConfig.isIsKTV()), ""));
        // The mic-mode label fills the maximum chair number into a format string; with 8 chairs
        // the string receives 8.
        models.add(new VoiceSettingViewIntent(R.id.mode, true, String.format(MessageUtils.getString(R.string.str_voice_room_mic_mode), VoiceRoomConfig.getMaxChairNumber())));

        // Chat permission values 1, 2 and 4 map to everyone, mic guests and admins. Any other
        // value, or missing rights, leaves the label empty.
        String text = "";
        if (VoiceRoomConfig.getRight() != null) {
            if (VoiceRoomConfig.getRight().detail.chat == 1) {
                text = MessageUtils.getString(R.string.str_voice_room_everyone);
            } else if (VoiceRoomConfig.getRight().detail.chat == 2) {
                text = MessageUtils.getString(R.string.str_voice_room_mic_guest);
            } else if (VoiceRoomConfig.getRight().detail.chat == 4) {
                text = MessageUtils.getString(R.string.str_voice_room_admin);
            }
        }
        models.add(new VoiceSettingViewIntent(R.id.chat, true, text));

        models.add(new VoiceSettingViewIntent(R.id.ktvLayout, MusicCompanyConfig.canAutoSing(), ""));
        models.add(new VoiceSettingViewIntent(R.id.freeMic, true, MessageUtils.getString(MusicCompanyConfig.autoSing() ? R.string.str_voice_open : R.string.str_voice_room_close)));
        // Multi-screen is offered only when the rights allow it and the room is not KTV, spy or
        // wedding. A screens value of 3 reads as on.
        if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().supportMultiScreen() && !VoiceRoomConfig.isIsKTV() && !VoiceRoomConfig.isSpyRoom() && !VoiceRoomConfig.isWeddingRoom()) {
            models.add(new VoiceSettingViewIntent(R.id.multiScreenLayout, true, ""));
            models.add(new VoiceSettingViewIntent(R.id.multiScreen, true, MessageUtils.getString(VoiceRoomConfig.getRight().detail.screens == 3 ? R.string.str_voice_room_multi_screen_on : R.string.str_voice_room_multi_screen_off)));
        } else {
            models.add(new VoiceSettingViewIntent(R.id.multiScreenLayout, false, ""));
        }

        // The private-mode entry is visible only to the master, but its label is always filled.
        models.add(new VoiceSettingViewIntent(R.id.privateModeLayout, VoiceRoomDataSourceManager.getInstance().selfIsMaster(), ""));
        models.add(new VoiceSettingViewIntent(R.id.privateMode, true, MessageUtils.getString(isPrivateModeActive() ? R.string.str_voice_open : R.string.str_voice_room_close)));
        if (isPrivateModeActive()) {
            // Remaining time is the private-mode expiry minus local time shifted by the stored
            // offset. For example, inprivate 1,000,900,000, now 1,000,000,000 and offset 300,000
            // give 600,000 ms.
            long targetTime = VoiceRoomConfig.getRight().expire_time.inprivate - System.currentTimeMillis() - VoiceRoomDataSourceManager.getInstance().getTimeOffset();
            startPrivateModeCountDown(targetTime);
        }

        // Exactly one of the two background entries is visible, depending on whether the room is
        // KTV.
        models.add(new VoiceSettingViewIntent(R.id.bgLayout, !VoiceRoomConfig.isIsKTV(), ""));
        models.add(new VoiceSettingViewIntent(R.id.bg_ktv_Layout, VoiceRoomConfig.isIsKTV(), ""));

        render(new VoiceSettingRenderData.VoiceSettingInitRenderData(models));

        // Only the deed owner requests the room's active info. VoiceSettingCallback handles the
        // reply.
        if (VoiceRoomConfig.isDeedOwner()) {
            ApiManager.getRoomActiveInfo(new VoiceSettingCallback(this), VoiceRoomConfig.getRoomId());
        }

        // KTV rooms hide these seven entries after the init render, so this hiding wins over what
        // the list set.
        if (VoiceRoomConfig.isIsKTV()) {
            render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout, false, "")));
            render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout, false, "")));
            render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout, false, "")));
            render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout, false, "")));
            render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.privateModeLayout, false, "")));
            render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.decorateLayout, false, "")));
            render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout, false, "")));
        }
    }

    /**
     * Private mode counts as active while the shifted remaining time is above zero. Once onFinish
     * sets inprivate to 0, the difference is negative for any current clock, so it reads as
     * closed.
     */
    public static boolean isPrivateModeActive() {
        return (VoiceRoomConfig.getRight().expire_time.inprivate - System.currentTimeMillis()
                - VoiceRoomDataSourceManager.getInstance().getTimeOffset()) > 0L;
    }

    /**
     * Takes the remaining time in milliseconds. A value of zero or less returns before any cancel,
     * so a countdown already running keeps going.
     */
    public final void startPrivateModeCountDown(long model) {
        if (model <= 0L) {
            return;
        }
        if (countDownTask != null) {
            countDownTask.cancelTask();
        }

        // Milliseconds are truncated to whole seconds: 600,999 ms becomes 600 seconds, and
        // anything under 1,000 ms becomes a 0-second task.
        countDownTask = new CountDownTaskManager.CountDownTask((int) (model / 1000), new CountDownTaskManager.CountDownTaskListener() {
            @Override
            public void onStart(int seconds) {
                // The start call and each second's tick render the same "closes in" label, with
                // the remaining seconds formatted by DateToolKit.
                render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.privateMode, true, MessageUtils.getString(R.string.str_private_mode_close, DateToolKit.formatSeconds(seconds)))));
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onTick(int seconds) {
                render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.privateMode, true, MessageUtils.getString(R.string.str_private_mode_close, DateToolKit.formatSeconds(seconds)))));
            }

            @Override
            public void onFinish() {
                // At the end the label switches to closed, and inprivate is cleared so that
                // isPrivateModeActive and later refreshes report the mode as off.
                render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.privateMode, true, MessageUtils.getString(R.string.str_voice_room_close))));
                VoiceRoomConfig.getRight().expire_time.inprivate = 0;
            }
        });
        // Started only after the assignment, so onDetach or a close message can always reach the
        // running task through the field.
        countDownTask.startTask();
    }

    /**
     * Replaced by startPrivateModeCountDown and cancelled in onDetach and when private mode is
     * closed.
     */
    public CountDownTaskManager.CountDownTask countDownTask = null;//私人模式的定时任务

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateMasterFinishPageEvent event) {
        // When the master-finish event arrives, a back click is rendered so the view closes this
        // settings page.
        render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.iv_back, null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateCardEvent event) {
        // Re-renders only the card text, visible only when the room is purchased.
        render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.card, VoiceRoomConfig.isIsPurchased(), VoiceRoomConfig.getRoomCard())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateWelcomeEvent event) {
        // Re-renders only the welcome text, under the same purchase rule as the card.
        render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcome, VoiceRoomConfig.isIsPurchased(), VoiceRoomConfig.getRoomWelcome())));
    }
}
