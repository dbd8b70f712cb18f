/*
 * Drives the room screen's UI by building two parts from one content view, a voice-room part and
 * an anonymous-room part, then initializing only the one that matches the current room kind and
 * setting the background to suit it. A data-source observer watches role and title updates, so
 * that when the room changes kind it can release one part and initialize the other. Server socket
 * messages arrive through the handler base class and become enter or leave effects and operator
 * warning dialogs. Callers construct the controller, call init and getSurprised, forward lifecycle
 * calls, bracket socket outages with disableTouch and enableTouch, and call destroy last to
 * unregister its listeners.
 */
package cybemex.project.voice.component;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.picture.ImageLoader;
import com.garteria.view.ScreenUtils;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import cybemex.project.common.effect.entereffect.EnterEffectBean;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.GlobalSocketHandler;
import cybemex.project.common.exhibition.ExhibitionsEvent;
import cybemex.project.common.floatwindow.util.DeviceUtil;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.action.ServerActionJoin;
import cybemex.project.common.model.action.ServerActionKickOut;
import cybemex.project.common.model.action.ServerActionLeave;
import cybemex.project.common.model.action.ServerActionMultiJoin;
import cybemex.project.common.model.action.ServerActionUpdateAnonymousRoles;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.room.entity.OperatorMsgBean;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.view.SurprisedView;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.RoomWarnDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.VoiceRoomCommander;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.GeneralUtils;
import unnamed.IndexedTaskRunnable;
import unnamed.MultiCallback2;
import unnamed.TaggedActionRunnable;
import unnamed.VoiceRoomDelayedTask;

/**
 * 语聊房的UI控制
 */
public class VoiceRoomController extends AbstractSocketMessageHandler implements Keepable, Destroyable {

    private static final String TAG = "VoiceRoomController";
    /**
     * Root of the room layout: every view lookup and both delayed loading runnables go through it.
     */
    private final ViewGroup contentView;


    private View viewDisconnectCover;//用于显示socket断连的时候显示loading界面的, 此时不能进行任何操作
    private ImageView mLoadingView;//socket断开连接的时候用于显示loading的

    /**
     * Full-screen background image, used for the voice, blurred, dating and anonymous backgrounds
     * and also as the view passed when hiding the keyboard.
     */
    private final ImageView ivBg;

    /**
     * Surprise-pool socket handler, created by getSurprised only on a non-restore call while still
     * null, then removed and cleared in destroy.
     */
    private GlobalSocketHandler handler = null;

    /**
     * Looked up after both parts are built, and null-checked at every use.
     */
    private final SurprisedView rlSurprisedStock;
    //界面管理器
    private final VoiceRoomComponent mVoiceRoomUIComponent;
    /**
     * Both parts always exist, but only one is initialized at a time; a change of room kind
     * releases one and initializes the other.
     */
    private final AnonymousRoomUIComponentImpl mAnonymousRoomUIComponent;

    /**
     * Only the part matching the room kind is initialized; if the room is neither a voice room nor
     * an anonymous room, neither part is initialized and no background is set here.
     */
    public VoiceRoomController(ViewGroup contentView,
                               FragmentActivity activity) {
        this.contentView = contentView;

        mVoiceRoomUIComponent = new VoiceRoomComponent(contentView.findViewById(R.id.voice_room_container));
        mAnonymousRoomUIComponent = new AnonymousRoomUIComponentImpl(contentView.findViewById(R.id.anonymous_room_container), activity);

        viewDisconnectCover = contentView.findViewById(R.id.view_voice_disconnect);
        mLoadingView = contentView.findViewById(R.id.loading_view);

        ivBg = contentView.findViewById(R.id.voice_room_bg_iv);
        // Explicit layout params keep the background at full screen width and height, whatever the
        // container's own size.
        ivBg.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));

        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            mVoiceRoomUIComponent.init();
            updateBackground();
        } else if (VoiceRoomDataSourceManager.getInstance().isAnonymousRoom()) {
            mAnonymousRoomUIComponent.init();

            //匿名房需要初始化背景图
            EnterRoomResult.AnonymousStatus anonymousStatus = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
            // Anonymous rooms read their background URL from the anonymous status; when the status
            // or its background is missing, the image view is left as it is.
            if (anonymousStatus != null) {
                EnterRoomResult.RoomConfigRoomInfoBackGround background = anonymousStatus.background;
                if (background != null) {
                    updateBackGround(background.url);
                }
            }

            // The report call dereferences the anonymous status, the owner lookup and its display
            // role with no null checks, so any missing value throws and is only printed, and
            // construction goes on.
            try {
                //玩法开始上报
                ReportUtils.INSTANCE.quickVoiceChatStart(
                        "",
                        VoiceRoomDataSourceManager.getInstance().getAnonymousStatus().child_type,
                        VoiceRoomDataSourceManager.getInstance().findUserById((String) VoiceRoomDataSourceManager.getInstance().getRoomOwnerId().getValue()).display.role.name
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Paired with the removal in destroy.
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mLightWeightAdapter);

        rlSurprisedStock = contentView.findViewById(R.id.rl_surprised_stock);
    }

    /**
     * Role updates always rebuild the anonymous layout, while title updates switch back to the
     * voice layout only when leaving an anonymous room for a type that is not anonymous.
     */
    private final LightWeightDataSourceObserverAdapter mLightWeightAdapter = new LightWeightDataSourceObserverAdapter() {
        @Override
        public void onServerActionUpdateAnonymousRoles(ServerActionUpdateAnonymousRoles msg) {
            //清理音乐相关的数据
            VoiceRoomDataSourceManager.getInstance().clearRankMusic();
            //因为房间的UI不一样, 所以不能只重置数据, 其他的无需复位
            if (mVoiceRoomUIComponent.isInit()) {
                // The voice part is released only if it was initialized, but the anonymous part is
                // always released and initialized again, so a role update inside an anonymous room
                // rebuilds that layout from scratch.
                mVoiceRoomUIComponent.release();
            }
            mAnonymousRoomUIComponent.release();
            mAnonymousRoomUIComponent.init();

            //匿名房也需要重置背景
            EnterRoomResult.AnonymousStatus anonymousStatus = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
            if (anonymousStatus != null) {
                EnterRoomResult.RoomConfigRoomInfoBackGround background = anonymousStatus.background;
                if (background != null) {
                    updateBackGround(background.url);
                }
            }
            // After the swap, the stored PLAY_MODE entry is dropped and the role-change, showcase
            // and finish-conversation events are sent; the finish event goes out on both EventBus
            // and RxToolKit, so listeners on either bus receive it.
            DeviceUtil.hideInputKeyboard(ivBg);
            clearPlayMode();
            RxToolKit.emit(new VoiceEvent.AnonymousRolesChange());
            RxToolKit.emit(new ExhibitionsEvent.ExhibitionsShowCaseEvent(2));
            EventBus.getDefault().post(new FinishConversationEvent());
            RxToolKit.emit(new FinishConversationEvent());
        }

        // The swap runs only when the anonymous part is initialized and the new type is not
        // anonymous; the background is recomputed in every case, so a plain title change in a
        // voice room still refreshes it.
        @Override
        public void onServerActionUpdateTitle(ServerActionUpdateTitle msg) {
            //当前是匿名房，切换到其他房间的时候需要
            if (mAnonymousRoomUIComponent.isInit()&&!VoiceRoomDataSourceManager.getInstance().isAnonymousRoom(msg.type)) {
                //清理音乐相关的数据
                VoiceRoomDataSourceManager.getInstance().clearRankMusic();
                mAnonymousRoomUIComponent.release();
                mVoiceRoomUIComponent.release();
                mVoiceRoomUIComponent.init();
                DeviceUtil.hideInputKeyboard(ivBg);
                RxToolKit.emit(new ExhibitionsEvent.ExhibitionsShowCaseEvent(2));
                EventBus.getDefault().post(new FinishConversationEvent());
                RxToolKit.emit(new FinishConversationEvent());
            }
            updateBackground();
        }
    };


    /**
     * Called only when switching into the anonymous layout.
     */
    private void clearPlayMode() {
        //删除掉本地存储的配置
        SP.getInstance().remove("PLAY_MODE");
    }

    // 以下静态方法供外部任务回调使用
    public static void dispatchTopicResult(VoiceRoomController controller, String result, Exception exception) {
        // These static entry points let outside task objects reach private members; each one
        // forwards without checks, so the controller passed in must be non-null.
        controller.onTopicResult(result, exception);
    }

    /**
     * Has no effect, because it forwards to an empty method.
     */
    public static void dispatchLoadingHint() {
        doNothingImpl();
    }

    public static void dispatchShowDisconnectCover(VoiceRoomController controller) {
        controller.showDisconnectCoverNow();
    }

    public static void dispatchSurprisedParams(VoiceRoomController controller, VoiceTopicManager.Params params) {
        controller.applySurprisedParams(params);
    }

    /**
     * Gives the surprise-pool handler access to the surprise view, which may be null.
     */
    public static SurprisedView getSurprisedView(VoiceRoomController controller) {
        return controller.rlSurprisedStock;
    }

    /**
     * Shows the activity-room entry carried by params, if the view exists.
     */
    private void applySurprisedParams(VoiceTopicManager.Params params) {
        if (rlSurprisedStock != null) {
            rlSurprisedStock.setSurprised(params.getActivityRoomEnter());
        }
    }

    /**
     * Handles the audio-config response: a non-empty body is parsed into params, and if they carry
     * an activity-room entry, a tagged runnable is posted to safeHandler; an empty body does
     * nothing, and an exception only shows its message as a toast.
     */
    private void onTopicResult(String result, Exception exception) {
        if (exception == null) {
            if (!TextUtils.isEmpty(result)) {
                VoiceTopicManager.Params params = (VoiceTopicManager.Params) GsonParser.fromJson(VoiceTopicManager.Params.class, result);
                if (params != null && params.getActivityRoomEnter() != null) {
                    safeHandler.post(new TaggedActionRunnable(13, this, params));
                }
                // Runs for any non-empty body, even when parsing gave null params, passing the raw
                // JSON with the current room id.
                VoiceTopicManager.getInstance().initTopic(VoiceRoomConfig.getRoomId(), result);
            }
        } else {
            ToastToolKit.showSafe(exception.getMessage());
        }
    }

    /**
     * Covers the room with the disconnect view and starts its loading animation; enableTouch hides
     * the cover and stops the animation again.
     */
    private void showDisconnectCoverNow() {
        viewDisconnectCover.setVisibility(View.VISIBLE);
        //启动socket断开连接时候的显示
        startDefaultAnim(mLoadingView);
    }

    private static void doNothingImpl() {

    }

    /**
     * A new dialog is built from the content view's context for each operator message.
     */
    private void launchRoomWarnDialog(OperatorMsgBean bean) {
        RoomWarnDialog roomWarnDialog = new RoomWarnDialog(contentView.getContext())
                .setTitle(bean.getTitle())
                .setContent(bean.getContent());
        roomWarnDialog.show();
    }

    /**
     * Starts the drawable only when it is an AnimationDrawable; any other drawable, or none, is
     * ignored.
     */
    private void startDefaultAnim(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void stopDefaultAnim(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    /**
     * 更新背景
     */
    private void updateBackGround(String bg) {
        // Delegates loading of the URL into the background view, passing the default voice
        // background resource as the third argument.
        VoiceRoomDataSourceManager.updateBackGround(ivBg, bg, R.mipmap.ic_bg_voice);
    }


    /**
     * 设置背景图
     */
    private void updateBackground() {
        // The background is picked in this order: a flat colour for video rooms, a fixed drawable
        // for dating voice rooms, the configured background or the default for other voice rooms,
        // and the anonymous background for everything else.
        if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {//视频玩法
            ivBg.setImageResource(R.color.color_141027);
            return;
        }

        //语音玩法
        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            if (VoiceRoomConfig.getDating()) {
                ImageLoader.loadTopCornerBg750(ivBg.getContext(), R.drawable.ic_voic_dating_bg, ivBg);
                return;
            }
            // 没有数据的情况下从默认图片
            EnterRoomResult.RoomConfigRoomInfoBackGround infoBackGround = VoiceRoomConfig.getRoomBackGround();
            if (infoBackGround == null) {
                ivBg.setImageResource(R.mipmap.ic_bg_voice);
                return;
            }
            // bg_type 3 is handled as an image set, and only its center URL is used; if that URL
            // is empty nothing is set, whereas the single-image branch falls back to the default
            // image.
            if (infoBackGround.bg_type == 3) {
                // 当是图集的时候从中间取
                if (!TextUtils.isEmpty(infoBackGround.center.url)) {
                    VoiceRoomDataSourceManager.updateBackGround(ivBg, infoBackGround.center.url, R.mipmap.ic_bg_voice);
                }
            } else {
                // 非图集
                if (TextUtils.isEmpty(infoBackGround.url)) {
                    ivBg.setImageResource(R.mipmap.ic_bg_voice);
                    return;
                }
                VoiceRoomDataSourceManager.updateBackGround(ivBg, infoBackGround.url, R.mipmap.ic_bg_voice);
            }
            return;
        }

        //匿名房
        updateBackGround(VoiceRoomDataSourceManager.getInstance().getAnonymousBg());
    }


    /**
     * 告诉语聊房当前audio的连接状态
     */
    public void changeAudioSocketConnectedState(boolean isConnect) {
        // The state is forwarded to both parts, whichever one is initialized.
        mVoiceRoomUIComponent.changeAudioSocketConnectedState(isConnect);
        mAnonymousRoomUIComponent.changeAudioSocketConnectedState(isConnect);
    }

    /**
     * 告诉语聊房socket的连接状态
     */
    public void changeGameSocketConnectedState(boolean isConnect) {
        // Forwarded to both parts, like the audio state above.
        mVoiceRoomUIComponent.changeGameSocketConnectedState(isConnect);
        mAnonymousRoomUIComponent.changeGameSocketConnectedState(isConnect);
    }

    /**
     * With blur enabled, BackGroundManager blurs the configured background into ivBg using
     * safeHandler; otherwise the normal choice in updateBackground applies.
     */
    public void customBG() {
        /**
         * 处理自定义背景的设置问题
         */
        if (VoiceRoomConfig.isBlurBg()) {
            VoiceRoomCommander.BackGroundManager.INSTANCE.BlurBackGround(
                    VoiceRoomConfig.getBackground(),
                    ivBg,
                    this.safeHandler);
        } else {
            updateBackground();
        }
    }


    // Destroyable 实现
    @Override
    public void destroy() {
        // Releases safeHandler, cancels both pending loading steps, resets the background image,
        // unregisters the socket handler and the UI message handler, removes the data-source
        // observer and releases both parts.
        this.safeHandler.release();
        contentView.removeCallbacks(loadingStartRun);
        contentView.removeCallbacks(loadingHintRun);
        ivBg.setImageResource(R.drawable.ic_voice_chat_3);

        // The handler is still null if getSurprised was never called with isRestore false, and it
        // is passed to removeHanlder as it is.
        GlobalSocketEngine.INSTANCE.removeHanlder(handler);
        handler = null;

        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this);
        VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(mLightWeightAdapter);
        mVoiceRoomUIComponent.release();
        mAnonymousRoomUIComponent.release();

        if (rlSurprisedStock != null) {
            rlSurprisedStock.destroy();
        }
    }


    /**
     * Kept as fields so that enableTouch and destroy can remove the very instances that
     * disableTouch posted, since removeCallbacks matches by instance.
     */
    private final Runnable loadingStartRun = new IndexedTaskRunnable(this, 7);
    private final Runnable loadingHintRun = new VoiceRoomDelayedTask(7);

    /**
     * Body of loadingHintRun (unnamed.VoiceRoomDelayedTask kind 7): the 13 s step does nothing.
     */
    public static void doNothing() {
    }

    /**
     * Schedules two delayed steps, 8 s and 13 s after the call, and enableTouch called before they
     * fire cancels both. Calling this twice queues each runnable twice, and a single
     * removeCallbacks clears both copies.
     */
    public void disableTouch() {
        contentView.postDelayed(loadingStartRun, 8 * 1000);
        contentView.postDelayed(loadingHintRun, 13 * 1000);
    }

    /**
     * 启用触摸事件
     */
    public void enableTouch() {
        // Cancels the pending steps, hides the cover and stops the loading animation, whether or
        // not the cover was ever shown.
        contentView.removeCallbacks(loadingStartRun);
        contentView.removeCallbacks(loadingHintRun);
        viewDisconnectCover.setVisibility(View.GONE);
        //停止socket显示的loading
        stopDefaultAnim(mLoadingView);
    }

    /**
     * 加载惊喜的房间
     */
    public void getSurprised(boolean isRestore) {
        // On a fresh entry with a cached topic, the cached activity entry is shown directly; on
        // restore, or when no topic is cached, the audio config for the room id is fetched again
        // with a callback object bound to this controller.
        VoiceTopicManager.Params topic = VoiceTopicManager.getInstance().getTopic();
        if (topic != null && !isRestore) {
            if (topic.getActivityRoomEnter() != null) {
                if (rlSurprisedStock != null) {
                    rlSurprisedStock.setSurprised(topic.getActivityRoomEnter());
                }
            }
        } else {
            String roomId = VoiceRoomConfig.getRoomId();
            VoiceApiManager.getAudioConfig(
                    new MultiCallback2(this, 29), roomId);
        }
        // The surprise-pool handler is registered at most once, on a non-restore call; restore
        // calls from handleRestoreRoom never create it.
        if (!isRestore && handler == null) {
            handler = new VoiceRoomSurprisePoolSocketHandler(this);
            GlobalSocketEngine.INSTANCE.addHandler(handler);
        }
    }

    /**
     * 从新进入房间的回调
     */
    public void init(boolean isRestore) {
        // Registers for server UI messages on every call, restores included; the enter effect is
        // posted only on a fresh entry into a voice room.
        VoiceServerMessageHandler.getInstance().registerUIHandler(this);
        if (!isRestore) {
            /**
             * 需要设置进入效果
             */
            if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
                EnterRoomResult.EnterRoomUserItem userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
                EnterEffectBean enterEffectBean = null;
                if (userItem != null && userItem.ef != null && !TextUtils.isEmpty(userItem.ef.type)) {
                    enterEffectBean = new EnterEffectBean(userItem.uid, userItem.avatar, userItem.name, userItem.ef.type, userItem.id);
                }
                // When the room config has a room effect, a welcome info built from the user's own
                // effect, which may be null, is posted in place of the plain effect, so at most
                // one of the two events is sent.
                if (VoiceRoomDataSourceManager.getInstance().getRoomConfig() != null && !TextUtils.isEmpty(VoiceRoomDataSourceManager.getInstance().getRoomConfig().room_effect)) {
                    RoomWelcomeInfo info = VoiceRoomDataSourceManager.getInstance().getRoomWelcomeInfo(enterEffectBean);
                    EventBus.getDefault().post(info);
                } else {
                    if (enterEffectBean != null) {
                        EventBus.getDefault().post(enterEffectBean);
                    }
                }
            }
        }
        //初始化连胜信息
        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            // The PK view is set up for voice rooms on both fresh and restored entry, with the
            // restore flag passed through.
            mVoiceRoomUIComponent.initPkView(isRestore);
        }
    }


    public void updateMasterUI() {
        mVoiceRoomUIComponent.updateMasterUI();
        mAnonymousRoomUIComponent.updateMasterUI();
    }

    public void restoreMessage() {
        mVoiceRoomUIComponent.restoreMessage();
        mAnonymousRoomUIComponent.restoreMessage();
    }

    /**
     * Lifecycle calls go to both parts, so whichever one is initialized receives them.
     */
    public void onPause() {
        mVoiceRoomUIComponent.onPause();
        mAnonymousRoomUIComponent.onPause();

    }

    public void onResume() {
        mVoiceRoomUIComponent.onResume();
        mAnonymousRoomUIComponent.onResume();
    }

    public void onStart() {
        mVoiceRoomUIComponent.onStart();
        mAnonymousRoomUIComponent.onStart();
    }

    public void onStop() {
        mVoiceRoomUIComponent.onStop();
        mAnonymousRoomUIComponent.onStop();
    }

    /**
     * 当activity result回来后调用的方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mVoiceRoomUIComponent.onActivityResult(requestCode, resultCode, data);
        mAnonymousRoomUIComponent.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Only the voice part is hidden; the anonymous part is not touched.
     */
    public void hideUI() {
        mVoiceRoomUIComponent.hideUI();
    }

    // 处理消息的定制化操作

    @Override
    public void handleLeave(VoiceMessageBean voiceMessageBean) {
        // When the leave payload carries user info, an EnterEffectBean holding only the uid, with
        // every other field null, is posted.
        ServerActionLeave action = GsonParser.getGson().fromJson(voiceMessageBean.payload.toString(), ServerActionLeave.class);
        if (action.uinfo != null) {
            EventBus.getDefault().post(new EnterEffectBean(action.uinfo.uid, null, null, null, null));
        }
    }

    @Override
    public void handleJoin(VoiceMessageBean voiceMessageBean) {
        // Join effects are posted only in voice rooms, only when the display flag is set and only
        // when the user has a non-empty effect type.
        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            ServerActionJoin action = GsonParser.getGson().fromJson(voiceMessageBean.payload.toString(), ServerActionJoin.class);
            boolean isSHow = action.display;
            EnterRoomResult.EnterRoomUserItem user = action.user;
            if (isSHow) {
                if (user.ef != null && !TextUtils.isEmpty(user.ef.type)) {
                    EventBus.getDefault().post(new EnterEffectBean(user.uid, user.avatar, user.name, user.ef.type, user.id));
                }
            }
        }
    }

    @Override
    public void handleOperatorMsg(VoiceMessageBean data) {
        // The base handling runs first, and the payload is parsed before the anonymous-room check,
        // so anonymous rooms still parse but never show the dialog.
        super.handleOperatorMsg(data);
        OperatorMsgBean bean = GsonTurnToolKit.fromJsonOrFastjson(OperatorMsgBean.class, data.payload.toString());
        if (VoiceRoomDataSourceManager.getInstance().isAnonymousRoom()) {
            //匿名房的逻辑先不弹dialog
            return;
        }
        launchRoomWarnDialog(bean);
    }

    @Override
    public void handleMultiJoin(VoiceMessageBean data) {
        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            // Applies the handleJoin rule to each user in the batch: a null parsed message ends
            // handling, and null users are skipped.
            ServerActionMultiJoin msg = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMultiJoin.class, data.payload.toString());
            if (msg != null && msg.display) {
                for (ServerMessageEnterResult result : msg.users) {
                    EnterRoomResult.EnterRoomUserItem user = result.user;
                    if (user != null) {
                        if (user.ef != null && !TextUtils.isEmpty(user.ef.type)) {
                            user = result.user;
                            EventBus.getDefault().post(new EnterEffectBean(user.uid, user.avatar, user.name, user.ef.type, user.id));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleKickOut(VoiceMessageBean voiceMessageBean) {
        // A kicked user is handled exactly like one who leaves, by posting a uid-only
        // EnterEffectBean.
        ServerActionKickOut action = GsonParser.getGson().fromJson(voiceMessageBean.payload.toString(), ServerActionKickOut.class);
        if (action.uinfo != null) {
            EventBus.getDefault().post(new EnterEffectBean(action.uinfo.uid, null, null, null, null));
        }
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean data) {
        // After the base restore, surprise data is fetched again with isRestore true, which never
        // registers a second socket handler.
        super.handleRestoreRoom(data);
        VoiceRoomController.this.getSurprised(true);
    }
}
