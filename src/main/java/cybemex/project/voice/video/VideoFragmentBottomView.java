/*
 * Runs the bottom control bar of a video or voice room: press-and-hold and tap speaking, the
 * silence toggle, the chat input dialog, the gift and private-chat buttons, and a function dialog
 * holding lottery, red packet, theme and PK state. Room socket callbacks (handle*), EventBus and
 * RxToolKit events, and temp-message observer callbacks all feed in. Most of them end in
 * updateSpeakView, which chooses updateUpSeat or updateDownSeat from the seat state.
 * mSpeakContainer and mSpeakStatus point at either the portrait or the landscape views, as chosen
 * by setMicrophoneSpeak, and the mCanSpeak, mIsSpeak and mIsHoldSpeak flags track speaking. The
 * constructor registers with several buses and managers, and destroy undoes those registrations.
 */
package cybemex.project.voice.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import cn.sytarex.support.ReportRobot;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.ClickProtector;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.activity.TemporaryConversationActivity;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.RedpacketEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.web.TransWebViewActivity;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.gdx.GuestPetRoomHelper;
import cybemex.project.gdx.model.GuestPetCacheEntity;
import cybemex.project.gdx.model.PetSocketEntity;
import cybemex.project.lottery.LotteryActivity;
import cybemex.project.lottery.LotteryConfig;
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager;
import cybemex.project.online.bean.EventCloseApplySeat;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceSendGiftActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.component.VoiceBulletSwitchListener;
import cybemex.project.voice.component.VoiceRoomViewContext;
import cybemex.project.voice.component.VoiceSpeakViewComponent;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.BasicTipDialog;
import cybemex.project.voice.dialog.TemporaryMsgDialog;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.dialog.VoiceClickMsgDialog;
import cybemex.project.voice.dialog.VoiceFriendDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.interceptors.ISilenceInterceptor;
import cybemex.project.voice.interceptors.SimpleVoiceSilenceInterceptor;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.msg.RoomTempMsgObserver;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.video.dialog.VideoFunctionBottomDialog;
import cybemex.project.voice.view.VoiceSpeakStatusView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.SwitchTaskRunnable;

public class VideoFragmentBottomView extends AbstractSocketMessageHandler implements VoiceSpeakViewComponent,
        VoiceBulletSwitchListener,
        View.OnTouchListener,
        RoomTempMsgObserver {

    private static final String TAG = "VideoFragmentBottomView";

    /**
     * Consulted first in onSilenceClick; while it reports silenced, tapping the silence button
     * does nothing at all.
     */
    private final ISilenceInterceptor silenceInterceptor = new SimpleVoiceSilenceInterceptor();
    /**
     * inputMethod and several handlers dereference this without a null check, so the constructor
     * needs a non-null context even though some methods test it.
     */
    private final VoiceRoomViewContext mRoomViewContext;
    /**
     * Views made unclickable while the speak button is held down (ACTION_DOWN) and made clickable
     * again on ACTION_UP or ACTION_CANCEL; initData adds livMic so the silence toggle cannot be
     * tapped mid-press.
     */
    private final List<View> exclusionViews = new ArrayList<>();
    private InputMethodDialog inputMethodDialog;
    private View mSpeakContainer;
    /**
     * Root of the bar; destroy removes all of its child views.
     */
    private final ViewGroup mContainer;
    private VoiceSpeakStatusView mSpeakStatus;

    /**
     * The "moved up to a seat" tip, built once on first use and reused so repeated force-seat
     * messages never stack dialogs; destroy dismisses it and clears the field.
     */
    private BasicTipDialog dialog;
    /**
     * Set only through setLandscapeInitialization; in landscape, updateUpSeat shows the speak
     * container only while this view is visible.
     */
    private View isThisDisplay;
    /**
     * Built lazily by whichever path needs it first; refreshPKBtn(true) throws the old instance
     * away and builds a fresh one, so other references to it must not be kept.
     */
    private VideoFunctionBottomDialog videoFunctionBottomDialog;
    private TextView mMsgCount;
    private View mFunctionCount;
    private Long mSelectImageKey;


    private ImageView livMic;
    private ImageView livPrivate;
    private ImageView livGiftButton;

    private boolean mIsSpeak = false; //本地是否讲话
    public boolean mIsHoldSpeak = false; //本地是否正在按住说话
    private boolean mCanSpeak = false; //是否可以讲话
    /**
     * initBaseView calls intValue on it and several methods unbox it, so it must be non-null. A
     * value of 1 or 2 selects a background, and any other value also starts the room-master
     * observer; 2 additionally drives the touch backgrounds and the packet and gift-animation
     * refreshes.
     */
    private Integer chatType;
    /**
     * Written by setMicrophoneSpeak; also gates the delayed speak-listener callback after a hold
     * is released.
     */
    public boolean isLandscapeOrientation = false;

    private ImageView mSendEmotion;
    private ImageView mFunctionBox;
    private ImageView mMicCtrl;


    /**
     * Optional; onTouch schedules it only in landscape and only when it is set at the moment of
     * release.
     */
    private VideoRoomSpeakListener myVideoRoomSpeakListener;

    /**
     * Handler used for the lottery dialog update; it is separate from safeHandler, which the other
     * posts in this class go through, and is released in destroy.
     */
    private SafeHandler mSafeHandler = new SafeHandler();
    private WrapImagePicker mWrapImagePicker;
    /**
     * Id of the picture message shown while an image is uploading; set when the image is picked.
     * pictureMessageIds keeps each picked path's own id, so overlapping uploads update their own
     * message.
     */
    private long pictureMessageId;
    private final Map<String, Long> pictureMessageIds = new HashMap<>();
    /**
     * Portrait pair found in the layout; the landscape pair below is supplied from outside through
     * setLandscapeInitialization.
     */
    private View mSpeakContainerVertical;
    private VoiceSpeakStatusView mSpeakStatusVertical;
    private View mSpeakContainerLandscape;
    private VoiceSpeakStatusView mSpeakStatusLandscape;
    /**
     * Null until a lottery config request succeeds; a failed request leaves the previous value in
     * place.
     */
    private LotteryConfig mLotteryConfig;


    /**
     * Registered only when chatType is neither 1 nor 2 (see initFunctionCount). On every change,
     * whatever the item, it ends by hiding mFunctionCount; destroy removes it from the LiveData.
     */
    private Observer<EnterRoomResult.EnterRoomUserItem> mRoomObserver = new Observer<EnterRoomResult.EnterRoomUserItem>() {
        @Override
        public final void onChanged(EnterRoomResult.EnterRoomUserItem userItem) {
            if (userItem != null) {
                TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), userItem.id);
            }
            mFunctionCount.setVisibility(View.GONE);
        }
    };

    /**
     * The order matters: initBaseView must run first because it looks up every view that
     * initListener and inputMethod bind, and initData needs the picker callbacks to refer to a
     * fully wired instance.
     */
    public VideoFragmentBottomView(ViewGroup view, VoiceRoomViewContext roomViewContext, Integer chatType) {
        this.mRoomViewContext = roomViewContext;
        this.mContainer = view;
        this.chatType = chatType;
        initBaseView(view);
        initListener();
        inputMethod();
        initData();
    }

    /**
     * Counterpart of canExclusionView; the pair brackets one press of the speak button so other
     * controls cannot fire during it.
     */
    private void banExclusionView() {
        for (View view : exclusionViews) {
            PLog.d(TAG, "ban click: " + view);
            view.setClickable(false);
        }
    }

    private void canExclusionView() {
        for (View view : exclusionViews) {
            PLog.d(TAG, "can: " + view);
            view.setClickable(true);
        }
    }

    /**
     * The mic is enabled only when the user is on a seat and is not out; any other case goes
     * through noInsertMic, which also stops speaking.
     */
    private void canInsertMic() {
        if (PositionHelper.isUpSeat() && !PersonalDataHelper.getPersonalData().isOut()) {
            //            首先判断自己是否上麦
            //            其次判断没有淘汰
            mMicCtrl.setEnabled(true);
        } else {
            noInsertMic();
        }
    }

    private void endSpeak() {
        // The UI event is posted before the engine call, so listeners update even if the engine
        // call throws.
        RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        RoomSocketEngineHelper.endSpeak();
    }

    private void initBaseView(View view) {
        view.setVisibility(View.VISIBLE);
        mSpeakContainerVertical = view.findViewById(R.id.speak_by_mouth_container);
        mSpeakStatusVertical = (VoiceSpeakStatusView) view.findViewById(R.id.speak_by_mouth);
        mMicCtrl = (ImageView) view.findViewById(R.id.liv_news);
        livPrivate = (ImageView) view.findViewById(R.id.liv_private);
        livGiftButton = (ImageView) view.findViewById(R.id.liv_gift_button);
        livMic = (ImageView) view.findViewById(R.id.liv_mic);
        mMsgCount = (TextView) view.findViewById(R.id.msg_count);
        mSendEmotion = view.findViewById(R.id.send_emotion);
        mFunctionBox = view.findViewById(R.id.function_box);
        mFunctionCount = view.findViewById(R.id.function_count);
        // Selects the portrait views, because no landscape views exist yet; this also runs
        // displayData for the first time.
        setMicrophoneSpeak(false);
        // A no-op at this point, because inputMethodDialog is created later in inputMethod; the
        // real bullet state is applied there.
        onBulletSwitchChanged(false);
        // Enables the @Subscribe methods below; destroy unregisters.
        EventBus.getDefault().register(this);
        // Example: chatType 1 gets bg_video_buttom, 2 gets drawable_main_speak_view_bg, and 3 gets
        // bg_ktv_buttom and also starts the room-master observer.
        if (chatType.intValue() == 1) {
            mSpeakContainerVertical.setBackgroundResource(R.drawable.bg_video_buttom);
        } else if (chatType.intValue() == 2) {
            mSpeakContainerVertical.setBackgroundResource(R.drawable.drawable_main_speak_view_bg);
        } else {
            mSpeakContainerVertical.setBackgroundResource(R.drawable.bg_ktv_buttom);
            initFunctionCount();
        }
    }

    private void initFunctionCount() {
        mFunctionCount.setVisibility(View.GONE);
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData(), mRoomObserver);
    }

    private void initHideKeyboardEvent() {
    }

    private void initListener() {
        livPrivate.setOnClickListener(this::openTemporaryConversation);
        livGiftButton.setOnClickListener(this::openGift);
        if (mRoomViewContext != null) {
            mRoomViewContext.registerBulletSwitchListener(this);
        }
        mMicCtrl.setOnClickListener(this::onInputClick);
        // Binds livMic's click handler to match the stored silence state, so the button starts in
        // the right mode.
        refreshSilenceBtn();
        initHideKeyboardEvent();
        VoiceServerMessageHandler.getInstance().registerUIHandler(this);
        // The 500 ms time intercept drops emoji-button taps that come sooner than that after the
        // previous one.
        ClickProtector clickProtector = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                EffectsUtils.postRoomEffectConsoleView("show_emoji_magic");
            }
        };
        clickProtector.addIntercept(new ClickProtector.ClickTimeIntercept(500L));
        mSendEmotion.setOnClickListener(clickProtector);
        mFunctionBox.setOnClickListener(this::showFunctionDialog);
        // @-mention requests arrive through RxToolKit and are passed to postAitPerson, which
        // defers the insertion through safeHandler.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(VoiceEvent.SendAitPerson.class, this);
        builder.action = event -> postAitPerson((VoiceEvent.SendAitPerson) event);
        builder.subscribe2();
    }

    private void inputMethod() {
        inputMethodDialog = new InputMethodDialog(mRoomViewContext.getContext(), true, false);
        inputMethodDialog.setOnInputMethodMessage(new InputMethodDialog.InputMethodDialogCallback() {
            @Override
            public final void mSendMsg(String msg, List at) {
                try {
                    String[] msgs = msg.split(" ");
                    if (msgs.length > 1) {
                        GmeEngineManager.getGmeEngine().startShareRoom(msgs[0], msgs[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canChat()) {
                    Utils.handleSendMessage(msg, at, mRoomViewContext, inputMethodDialog);
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission));
                }
            }

            @Override
            public final void mSendImage() {
                // This post happens before the permission check, so it runs even when sending
                // images is refused.
                VideoFragmentBottomView.this.safeHandler.post(new SwitchTaskRunnable(15));
                if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canSendImage()) {
                    // Received by onSendPicEvent in this same class, which starts the image
                    // picker.
                    EventBus.getDefault().post(new ActivityEvent.SendPicEvent());
                    inputMethodDialog.dismiss();
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission));
                }
            }


            @Override
            public final void mBulletSetting() {
                // Flips the bullet state only for users who may manage bullets;
                // onBulletSwitchChanged then syncs the dialog.
                if (mRoomViewContext.canManageBullet()) {
                    mRoomViewContext.setMBulletOpen(!mRoomViewContext.getBulletOpen());
                }
            }

        });
        // Once the callbacks are set, the dialog is synced with the send-image rights, the
        // multi-screen bullet management flag and the current bullet state.
        inputMethodDialog.refreshSendImageBtn();
        inputMethodDialog.canManageBullet(VoiceRoomDataSourceManager.getInstance().isMultiScreen());
        inputMethodDialog.setBulletSetting(mRoomViewContext.getBulletOpen());
        inputMethodDialog.setOnKeyListener(this::onInputMethodKey);
    }

    private boolean judgeCanSpeak() {
        // Returns true when speaking is NOT allowed, that is when mCanSpeak is false or the user
        // is off seat, so callers negate it. Example: mCanSpeak true and on a seat gives false, so
        // ACTION_DOWN goes ahead.
        return !mCanSpeak || !PositionHelper.isUpSeat();
    }

    private void openTemporaryConversation(View view) {
        TemporaryConversationActivity.Companion.start(null, mContainer.getContext());
    }

    private void openGift(View view) {
        // Tourists get a toast instead of the gift screen.
        if (GlobalUserState.getGlobalState().isTourist()) {
            ToastToolKit.showRes(R.string.gifts_preset_from_tourist);
        } else {
            VoiceSendGiftActivity.Launch(mContainer.getContext());
        }
    }

    private void onInputClick(View v) {
        upDialogInput();
    }

    private void showFunctionDialog(View view) {
        // The dialog is created on first use; the packet and gift-animation refreshes below only
        // act when chatType is 2.
        if (videoFunctionBottomDialog == null) {
            videoFunctionBottomDialog = new VideoFunctionBottomDialog(mFunctionBox.getContext(), chatType);
        }
        refreshPacketBtn();
        refreshGiftAnimBtn();
        videoFunctionBottomDialog.show();
    }

    private void insertAitPerson(VoiceEvent.SendAitPerson event) {
        if (inputMethodDialog != null) {
            // The input dialog is opened first if it is hidden, so the mention always lands in a
            // visible input.
            if (!inputMethodDialog.isShowing()) {
                inputMethodDialog.showIn();
            }
            inputMethodDialog.insertAitMemberInner(event.getMember(), event.isNeedInsertAitInText());
        }
    }

    public static void insertAitPerson(VideoFragmentBottomView view, VoiceEvent.SendAitPerson event) {
        // Null-safe static entry point for outside callers.
        if (view != null) {
            view.insertAitPerson(event);
        }
    }

    /** The lottery config request answered. */
    public static void onRequestResult(VideoFragmentBottomView view, String result, Exception e) {
        // Delegates to handleLotteryConfigResult, which ignores the result whenever e is non-null.
        view.handleLotteryConfigResult(result, e);
    }

    private void postAitPerson(VoiceEvent.SendAitPerson event) {
        // Deferred through safeHandler instead of running inline in the Rx callback.
        safeHandler.postSafely(() -> insertAitPerson(event));
    }

    public boolean onInputMethodKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back closes the input dialog and consumes the key; all other keys return false so
        // default handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            inputMethodDialog.dismiss();
            return true;
        }
        return false;
    }

    private void notifySpeakListener() {
        myVideoRoomSpeakListener.onSpeakEvent();
    }

    private void onMicrophoneClick(View view) {
        // Tap handler for the speak container, which only matters in free-style mode. The self
        // item must be non-null here. Example: free-style and already speaking (from the item or
        // the personal data) gives sendEndSpeak then unSpeak (status 4); not speaking gives
        // sendStartSpeak then speak (status 3).
        EnterRoomResult.EnterRoomUserItem item = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (item.isFreeStyle()) {
            if (item.speaking || (personalData != null && personalData.isSpeaking())) {
                sendEndSpeak();
                unSpeak();
            } else {
                sendStartSpeak();
                speak();
            }
        }
    }

    private void turnToSilence() {
        // livMic's click listener switches between onSilenceClick and applyNormalMode, so the
        // bound listener itself records which mode the button is in.
        livMic.setImageResource(R.drawable.ic_voice_sel);
        livMic.setOnClickListener(this::applyNormalMode);
    }

    private void applySilenceMode() {
        // Steps in order: cancel any pending silence runnable, restore music for a singer, mark
        // silence in the data source, close speaker and recorder, tell the server, then switch the
        // button.
        VoiceRoomAudioSocketManager.getInstance().clearSilenceRunnable();
        if (PositionHelper.isSinger()) {
            MusicCompanyManager.getInstance().toRestore();
        }
        VoiceRoomDataSourceManager.getInstance().silence(true);
        OrbitEngineManager.INSTANCE.closeSpeaker();
        OrbitEngineManager.INSTANCE.closeRecord();
        VoiceSocketHelper.sendSilence(true);
        turnToSilence();
    }

    public static void confirmSilenceTip(Runnable apply, TipsDialog dialog) {
        // The silence is applied before the dialog closes and the confirmation is reported.
        apply.run();
        dialog.dismiss();
        ReportRobot.robot.reportSilenceConfirm();
    }

    public static void cancelSilenceTip(TipsDialog dialog) {
        dialog.dismiss();
        ReportRobot.robot.reportSilenceCancel();
    }

    private void onSilenceClick(View v) {
        // When the interceptor reports silenced, nothing happens, not even the show report.
        if (silenceInterceptor.isSilenced()) {
            return;
        }
        ReportRobot.robot.reportSilenceShow();
        Runnable apply = this::applySilenceMode;
        {
            // The tip dialog appears only while showSilenceTips is true. It is marked as shown
            // right after it opens, before the user answers, so a later tap applies silence
            // directly with a toast even if the tip was cancelled.
            if (VoiceRoomDataSourceManager.getInstance().showSilenceTips()) {
                TipsDialog dialog = new TipsDialog(livMic.getContext());
                dialog.setTitles(R.string.dialog_hint)
                        .setTips(R.string.str_silence_tips)
                        .setConfirm(R.string.confirm, () -> confirmSilenceTip(apply, dialog))
                        .setCancel(R.string.str_cancel, () -> cancelSilenceTip(dialog))
                        .show();
                VoiceRoomDataSourceManager.getInstance().setShownSilence(true);
            } else {
                apply.run();
                ToastToolKit.showRes(R.string.str_silence_ing);
            }
        }
    }

    private void applyNormalMode(View view) {
        // Clears the pending silence runnable first, as applySilenceMode does, then reopens the
        // speaker, tells the server and switches the button back.
        VoiceRoomAudioSocketManager.getInstance().clearSilenceRunnable();
        VoiceRoomDataSourceManager.getInstance().silence(false);
        OrbitEngineManager.INSTANCE.openSpeaker();
        VoiceSocketHelper.sendSilence(false);
        turnToNormal();
        ToastToolKit.showRes(R.string.str_silence_closed);
    }

    private void turnToNormal() {
        livMic.setImageResource(R.drawable.ic_voice_nor);
        livMic.setOnClickListener(this::onSilenceClick);
    }

    private void handleLotteryConfigResult(String result, Exception e) {
        // On success the JSON is parsed and the dialog update is posted through mSafeHandler; on
        // error nothing changes.
        if (e == null) {
            mLotteryConfig = GsonTurnToolKit.fromJsonOrFastjson(LotteryConfig.class, result);
            mSafeHandler.post(this::updateLotteryDialog);
        }
    }

    private void noInsertMic() {
        // Always ends speaking, but disables the mic control only when the user sits on a seat.
        sendEndSpeak();
        if (PositionHelper.isUpSeat()) {
            mMicCtrl.setEnabled(false);
        }
    }

    /*
     * 按下说话图标
     * */
    private void onTouchDownSpeaking() {
        // A low-volume toast is shown first when flagged; then status 2 is set and, for chatType
        // 2, the container is highlighted for the length of the press.
        if (VoiceRoomDataSourceManager.getInstance().showLowVolumeTips())
            ToastToolKit.showRes(R.string.str_low_volume_tips);
        mSpeakStatus.updateSpeakStatus(2);
        if (chatType == 2) {
            mSpeakContainer.setBackgroundResource(R.drawable.drawable_common_80ffffff);
        }
    }

    private void onTouchUpEndSpeak() {
        // Reverses onTouchDownSpeaking: status 1 and, for chatType 2, the default background
        // again.
        mSpeakStatus.updateSpeakStatus(1);
        if (chatType == 2) {
            mSpeakContainer.setBackgroundResource(R.drawable.drawable_main_speak_view_bg);
        }
    }

    private void redPacketInfoClick(String id) {
        // Ordinary users always get an EventWithPosition, with position -1 when the id is not
        // found in the room. Masters and admins get the same only for themselves or for the user
        // at position 0; anyone else opens VoiceClickMsgDialog, whose user item may be null.
        EnterRoomResult.EnterRoomUserItem userItem = VoiceRoomDataSourceManager.getInstance().findUserById(id);
        if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster() && !VoiceRoomDataSourceManager.getInstance().selfIsAdmin()) {
            if (userItem != null) {
                EventBus.getDefault().post(new VoiceEvent.EventWithPosition(userItem.id, userItem.position));
            } else {
                EventBus.getDefault().post(new VoiceEvent.EventWithPosition(id, -1));
            }
        } else {
            if (PositionHelper.isSelf(id) || (userItem != null && userItem.position == 0)) {
                if (userItem != null) {
                    EventBus.getDefault().post(new VoiceEvent.EventWithPosition(userItem.id, userItem.position));
                } else {
                    EventBus.getDefault().post(new VoiceEvent.EventWithPosition(id, -1));
                }
            } else {
                new VoiceClickMsgDialog(mRoomViewContext.getContext(), userItem, id).show();
            }

        }
    }

    private void refreshGiftAnimBtn() {
        // Acts only for chatType 2 and only when the function dialog already exists.
        if (chatType != null && chatType == 2) {
            if (videoFunctionBottomDialog != null) {
                videoFunctionBottomDialog.refreshGiftAnimStatus();
            }
        }
    }

    private void refreshPacketBtn() {
        if (chatType != null && chatType == 2) {
            if (videoFunctionBottomDialog != null) {
                videoFunctionBottomDialog.setPacketStatus();
            }
        }
    }

    private void refreshSilenceBtn() {
        // Reads the stored silence flag so the button matches it after construction.
        if (VoiceRoomDataSourceManager.getInstance().isSilence()) {
            turnToSilence();
        } else {
            turnToNormal();
        }
    }

    private void restoreSpeech(RestoreResult.RestoreRoleMessage game_info) {
        // Returns quietly on any missing link in the chain; the mic is enabled only when the
        // current speech slot is the user's own position.
        if (game_info == null) return;
        if (game_info.speech_info == null) return;
        if (game_info.speech_info.current == null) return;
        if (!PositionHelper.isSelfPosition(game_info.speech_info.current.position)) {
            return;
        }
        canInsertMic();
    }

    private void sendEndSpeak() {
        // The connection state is only logged; speaking is ended whether or not the socket is
        // connected.
        LogStringUtils.logConcatBool("sendEndSpeak: ", VoiceRoomAudioSocketManager.getInstance().isConnected(), TAG);
        endSpeak();
    }

    private void sendStartSpeak() {
        // When the audio socket is not connected it is started with the stored audio config before
        // speaking begins, so a press still works after a dropped connection.
        boolean connected = VoiceRoomAudioSocketManager.getInstance().isConnected();
        LogStringUtils.logConcatBool("sendStartSpeak: ", connected, TAG);
        if (!connected) {
            VoiceRoomAudioConfigBean config = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
            PLog.d("OrbitEngineManager", "restore room, start " + config.mediaServer.server_type);
            VoiceRoomAudioSocketManager.getInstance().Start(config);
        }
        startSpeak();
    }

    private void showBeUpSeat() {
        // Closes any pending seat-application UI before the tip is shown.
        EventBus.getDefault().post(new EventCloseApplySeat(false));
        if (dialog == null) {
            dialog = new BasicTipDialog(mContainer.getContext());
            dialog.setTitle(MessageUtils.getString(R.string.dialog_hint));
            dialog.setMsg(MessageUtils.getString(R.string.str_be_up_seat));
            dialog.setImage(R.mipmap.vocie_be_seat_bg);
            dialog.positive();
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    private void speak() {
        // speak and unSpeak set mIsSpeak and the status values 3 and 4 that updateUpSeat also uses
        // for free-style.
        mIsSpeak = true;
        mSpeakStatus.updateSpeakStatus(3);
    }

    /**
     * 开始说话
     */
    private void startSpeak() {
        RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
        RoomSocketEngineHelper.startSpeak();
    }

    private void unSpeak() {
        mIsSpeak = false;
        mSpeakStatus.updateSpeakStatus(4);
    }

    private void updateDownSeat() {
        // Going down a seat ends speaking, hides the speak and emotion controls and clears
        // mCanSpeak.
        RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        RoomSocketEngineHelper.endSpeak();
        mSpeakContainer.setVisibility(View.GONE);
        mSendEmotion.setVisibility(View.GONE);
        mCanSpeak = false;
    }

    private void updateLotteryConfig() {
        // Runs at init and after every lottery launch; the reply goes through
        // handleLotteryConfigResult.
        String roomId = VoiceRoomConfig.getRoomId();
        ApiManager.getLotteryConfig((e, result) -> handleLotteryConfigResult((String) result, e), roomId);
    }

    private void updateLotteryDialog() {
        // Acts only when the config, its inner config and its icons are all present; the dialog is
        // created if it does not exist yet.
        if (mLotteryConfig != null && mLotteryConfig.getConfig() != null && mLotteryConfig.getConfig().icons != null) {
            if (videoFunctionBottomDialog == null) {
                videoFunctionBottomDialog = new VideoFunctionBottomDialog(mFunctionBox.getContext(), chatType);
            }
            videoFunctionBottomDialog.setLotteryStatus(mLotteryConfig.getConfig().icons.audio, mLotteryConfig.getConfig().name);
        }
    }

    private void updateRedPacketNewStatus(boolean hasNew) {
        // Created here if needed so that a red-packet notice arriving before the first tap is not
        // lost.
        if (videoFunctionBottomDialog == null) {
            videoFunctionBottomDialog = new VideoFunctionBottomDialog(mFunctionBox.getContext(), chatType);
        }
        videoFunctionBottomDialog.setRedStatus(hasNew);
    }

    private void updateSpeakView() {

        // Single decision point used by most socket handlers: on seat gives updateUpSeat,
        // otherwise updateDownSeat.
        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
            updateUpSeat();
        } else {
            updateDownSeat();
        }
    }

    private void updateThemeStatus() {
        // Theme actions are updated only in KTV or live rooms, and are enabled according to
        // whether the user is master.
        if (VoiceRoomConfig.isIsKTV() || VoiceRoomConfig.isIsLive()) {
            if (videoFunctionBottomDialog == null) {
                videoFunctionBottomDialog = new VideoFunctionBottomDialog(mFunctionBox.getContext(), chatType);
            }
            videoFunctionBottomDialog.setThemeActionStatus(VoiceRoomDataSourceManager.getInstance().selfIsMaster());
        }
    }

    private void updateUpSeat() {
        // In landscape the container is shown only while isThisDisplay is visible; it is never
        // hidden here, so any earlier visibility remains.
        if (isLandscapeOrientation) {
            if (isThisDisplay != null && isThisDisplay.getVisibility() == View.VISIBLE) {
                mSpeakContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mSpeakContainer.setVisibility(View.VISIBLE);
        }
        mSendEmotion.setVisibility(View.VISIBLE);

        // Default for an on-seat user is status 1, enabled, with mCanSpeak true; the checks below
        // may override this.
        mSpeakStatus.setEnabled(true);
        mSpeakStatus.updateSpeakStatus(1);

        mCanSpeak = true;
        EnterRoomResult.EnterRoomUserItem local = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (local != null) {
            // A banned mic wins: status 0, touch disabled, a speak-ended event posted and
            // mCanSpeak false.
            if (local.isBanMic()) {
                mSpeakStatus.updateSpeakStatus(0);
                mSpeakStatus.setEnabled(false);
                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                mCanSpeak = false;
            } else if (local.isFreeStyle()) {
                mSpeakStatus.setEnabled(false);
                if (local.speaking || (personalData != null && personalData.isSpeaking())) {
                    mSpeakStatus.updateSpeakStatus(3);
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
                } else {
                    mSpeakStatus.updateSpeakStatus(4);
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                }
                mCanSpeak = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DrawerBoxEvent(ActivityEvent.DrawerBoxEvent event) {
        // The type "lottery" opens LotteryActivity only once a config has loaded. Any other type
        // opens a web page for every sidebar button whose type matches; for example url "X" in
        // room R opens "X?room_id=R".
        List list = (List) VoiceRoomConfig.getSidebarButtonListe().getValue();
        if (TextUtils.equals(event.getType(), "lottery")) {
            if (mLotteryConfig != null && mLotteryConfig.getConfig() != null) {
                LotteryActivity.Companion.start(mFunctionBox.getContext(), VoiceRoomConfig.getRoomId(), mLotteryConfig.getConfig().url);
                return;
            }
        } else if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VoiceTopicManager.Params.SidebarButton button = (VoiceTopicManager.Params.SidebarButton) list.get(i);
                if (TextUtils.equals(button.type, event.getType())) {
                    TransWebViewActivity.start(mFunctionBox.getContext(), button.url + "?room_id=" + VoiceRoomConfig.getRoomId());
                }
            }
        }
    }

    @Override
    public void addExclusionView(View view) {
        // Null values and views already in the list are ignored, so a view is never added twice.
        if (view != null) {
            if (!exclusionViews.contains(view)) {
                exclusionViews.add(view);
            }
        }
    }

    @Override
    public void destroy() {
        // Every registration made in the constructor is undone below: bullet listener, socket UI
        // handler, EventBus, temp-message observer and LiveData observer.
        if (mRoomViewContext != null) {
            mRoomViewContext.unregisterBulletSwitchListener(this);
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (inputMethodDialog != null) {
            inputMethodDialog.dismiss();
        }
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (videoFunctionBottomDialog != null) {
            if (videoFunctionBottomDialog.isShowing()) {
                videoFunctionBottomDialog.dismiss();
            }
            videoFunctionBottomDialog.releaseRx();
            videoFunctionBottomDialog = null;
        }
        mSafeHandler.release();
        exclusionViews.clear();
        mSpeakStatus.destroy();
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this);
        EventBus.getDefault().unregister(this);
        RoomTempManager.removeObserver(this);
        // Any running image upload is cancelled before the picker is destroyed.
        if (mWrapImagePicker != null) {
            mWrapImagePicker.cancelUpload();
            mWrapImagePicker.destroy();
        }
        RxToolKit.removeSticky(this);
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData(), mRoomObserver);
    }

    @Override
    public void displayData() {
        // Runs on every orientation switch through setMicrophoneSpeak; the PK refresh passes
        // false, so an existing dialog is kept.
        updateSpeakView();
        refreshPKBtn(false);
    }


    @Override
    public void handleAddFriend(VoiceMessageBean bean) {
        VoiceAddFriendBean voiceAddFriendBean = VoiceRoomDataSourceManager.getInstance().getLatestAddFriendBean();
        // The friend dialog is shown only when the latest add-friend request has not yet been
        // handled.
        if (!voiceAddFriendBean.isHandle) {
            VoiceFriendDialog dialog = new VoiceFriendDialog(mContainer.getContext(), voiceAddFriendBean.id);
            dialog.show();
        }
    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean messageBean) {
        // Ignored when the user is master; otherwise the speak and theme views refresh only if the
        // payload position is the user's own, and the PK status is refreshed without rebuilding
        // the dialog.
        if (PositionHelper.isMaster()) return;
        int position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload);
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
            updateSpeakView();
            updateThemeStatus();
        }
        refreshPKBtn(false);
    }

    @Override
    public void handleChangeState(VoiceMessageBean messageBean) {
        int position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload);
        // For the user's own seat the view is refreshed, and if the user is not free-style the
        // engine is told to end speaking.
        if (VoiceRoomDataSourceManager.getInstance().isSelfPosition(position)) {
            updateSpeakView();
            EnterRoomResult.EnterRoomUserItem local = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
            if (local != null && !local.isFreeStyle()) {
                RoomSocketEngineHelper.endSpeak();
            }
        }
    }

    @Override
    public void handleDownSeat(VoiceMessageBean messageBean) {
        String uid = messageBean.payload.optString("user_id");
        // The ban and free-style flags are cleared before updateSpeakView, so stale seat flags
        // cannot shape the next view; the PK dialog is then rebuilt.
        if (PositionHelper.isSelf(uid)) {
            if (PersonalDataHelper.getPersonalData() == null) return;
            PersonalDataHelper.getPersonalData().setBanMic(false);
            PersonalDataHelper.getPersonalData().setFreeStyle(false);
            updateSpeakView();
            updateThemeStatus();
            refreshPKBtn(true);
            refreshPacketBtn();
            RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        }
    }

    @Override
    public void handleForceSeat(VoiceMessageBean bean) {
        // Handled as a normal up-seat first; the tip appears only when the target is the user and
        // the user really ended up on a seat.
        handleUpSeat(bean);
        String uid = bean.payload.optString("user_id");
        if (PositionHelper.isSelf(uid) && PositionHelper.isUpSeat()) {
            showBeUpSeat();
        }
    }

    @Override
    public void handleJoin(VoiceMessageBean messageBean) {
        EnterRoomResult.EnterRoomUserItem userItem = messageBean.userItem;
        if (userItem != null) {
            // Refreshes only when the joining user is the current user.
            if (CommonHelper.isCurrentUser(userItem.id)) {
                updateSpeakView();
                updateThemeStatus();
            }
        }
    }

    @Override
    public void handleMultiJoin(VoiceMessageBean bean) {

    }


    @Override
    public void handlePetGift(PetSocketEntity bean) {
        // The pet gift is turned into a guest cache entry, its chat info is passed into the normal
        // chat pipeline as a message, and the entry is cached.
        GuestPetCacheEntity entity = GuestPetRoomHelper.Companion.createGuestCache(bean.getPet(), bean.getPeerInfo().getPeerUserId(), bean.getChatInfo());
        VoiceMessageBean messageBean = new VoiceMessageBean(entity.getChatInfo());
        VoiceRoomDataSourceManager.getInstance().handleChat(messageBean);
        VoiceRoomDataSourceManager.getInstance().petCache.add(entity);
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean bean) {
        updateSpeakView();
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        // mIsSpeak is synced from the personal data. A user who is not speaking is stopped; a
        // free-style user who is speaking gets an audio-server event and starts speaking again.
        if (personalData != null) {
            mIsSpeak = personalData.isSpeaking();
            if (!mIsSpeak) {
                endSpeak();
            }
            if (personalData.isFreeStyle()) {
                if (mIsSpeak) {
                    RxToolKit.post(new ServerEvent.AudioServerEvent(1));
                    startSpeak();
                } else {
                    endSpeak();
                }
            }
        }

        // Only for a spy room in play. Insertion is allowed when the config permits it or the user
        // is master; an out player is then forced off. Example: config off and not master gives
        // noInsertMic, but restoreSpeech can still re-enable the mic if the user holds the current
        // speech slot.
        if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
            RestoreResult result = GsonParser.getGson().fromJson(bean.payload.toString(), RestoreResult.class);
            if (VoiceRoomConfig.SpyConfig.isCanInsertMic() || PositionHelper.isMaster()) {
                canInsertMic();
            } else {
                noInsertMic();
            }
            if (personalData != null && personalData.isOut()) {
                noInsertMic();
            } else {
                restoreSpeech(result.game_info);
            }
        }
        // These run after every restore, whatever the room type; PK uses true, so the function
        // dialog is rebuilt.
        updateThemeStatus();
        refreshPKBtn(true);
        refreshPacketBtn();
    }

    @Override
    public void handleServerEvent(VoiceMessageBean bean) {
        PLog.debug(TAG, "event:" + bean.type);
        // Logs the type, then passes the message to handleMessageEvent.
        handleMessageEvent(bean);
    }

    @Override
    public void handleSpeak(boolean canSpeak) {
        LogStringUtils.logConcatBool("mCanSpeak:", canSpeak, TAG);
        // Stored before the refresh, because the refresh reads the flag.
        mCanSpeak = canSpeak;
        updateSpeakView();
    }

    @Override
    public void handleUpSeat(VoiceMessageBean messageBean) {
        String uid = messageBean.payload.optString("user_id");
        // Only the user's own up-seat matters; restoreFormSmallWindow refreshes the speak view and
        // may end speaking.
        if (PositionHelper.isSelf(uid)) {
            restoreFormSmallWindow();
            updateThemeStatus();
            refreshPKBtn(true);
            refreshPacketBtn();
        }
    }

    @Override
    public void handleUpdateConfig(VoiceMessageBean messageBean) {
        updateSpeakView();
        refreshPKBtn(false);
        refreshPacketBtn();
    }

    @Override
    public void handleUpdateMaster(VoiceMessageBean bean) {
        refreshPKBtn(true);
    }

    public static long getPictureMessageId(VideoFragmentBottomView view) {
        // Returns the id set most recently, whatever path it was set for.
        return view.pictureMessageId;
    }

    public static long getPictureMessageId(VideoFragmentBottomView view, String path) {
        // Falls back to the most recent id when the path is unknown. Example: set "a"→7 then
        // "b"→9; "a" gives 7 and "c" gives 9.
        Long id = view.pictureMessageIds.get(path);
        return id != null ? id : view.pictureMessageId;
    }

    public static void setPictureMessageId(VideoFragmentBottomView view, String path, long id) {
        // Both fields are written, so the path-free getter always returns the latest id.
        view.pictureMessageId = id;
        view.pictureMessageIds.put(path, id);
    }

    public static WrapImagePicker getImageUploader(VideoFragmentBottomView view) {
        return view.mWrapImagePicker;
    }

    public void initData() {
        // Starts the lottery fetch and excludes livMic from presses. The temp-message observer is
        // registered before the room update is dispatched, so this view receives that first
        // update.
        updateLotteryConfig();
        addExclusionView(livMic);
        RoomTempManager.addObserver(this);
        RoomTempManager.dispatchRoomUpdate(VoiceRoomConfig.getRoomId(), GlobalUserState.getGlobalState().getUserId());

        mWrapImagePicker = new WrapImagePicker();
        mWrapImagePicker.initImageConfig(1080, 1920);
        // Each callback posts its work through safeHandler.postSafely; ImageUploadStateRunnable
        // gets state 0 when picked, 1 when the upload starts and 2 on error, while progress and
        // success have their own runnables.
        mWrapImagePicker.bindCallBack(new WrapImagePicker.EmptyImagePickerObserver() {
            @Override
            public void onPicked(String key) {
                VideoFragmentBottomView.this.safeHandler.postSafely(new ImageUploadStateRunnable(VideoFragmentBottomView.this, key, 0));
            }

            @Override
            public void onUploadStart(String key) {
                VideoFragmentBottomView.this.safeHandler.postSafely(new ImageUploadStateRunnable(VideoFragmentBottomView.this, key, 1));
            }

            @Override
            public void onUploadProgress(String key, double progress) {
                VideoFragmentBottomView.this.safeHandler.postSafely(new UploadProgressRunnable(VideoFragmentBottomView.this, key, progress));
            }

            @Override
            public void onUploadSuccess(String key, String url, String keyInfo) {
                VideoFragmentBottomView.this.safeHandler.postSafely(new UploadSuccessRunnable(VideoFragmentBottomView.this, key, url, keyInfo));
            }

            @Override
            public void onUploadError(String key, Exception exception) {
                VideoFragmentBottomView.this.safeHandler.postSafely(new ImageUploadStateRunnable(VideoFragmentBottomView.this, key, 2));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void launchLottery(ActivityEvent.LotteryLaunchEvent lotteryLaunchEvent) {
        // Opens the lottery when a config exists, then always requests a fresh config.
        if (mLotteryConfig != null && mLotteryConfig.getConfig() != null) {
            LotteryActivity.Companion.start(mFunctionBox.getContext(), VoiceRoomConfig.getRoomId(), mLotteryConfig.getConfig().url);
        }
        updateLotteryConfig();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results are forwarded only when both the picker and the activity are non-null.
        if (mWrapImagePicker != null && activity != null) {
            mWrapImagePicker.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBulletSwitchChanged(boolean open) {
        // Re-reads the multi-screen flag each time, so the dialog follows the current screen mode.
        if (inputMethodDialog != null) {
            inputMethodDialog.canManageBullet(VoiceRoomDataSourceManager.getInstance().isMultiScreen());
            inputMethodDialog.setBulletSetting(open);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FMEvent.RefreshMusicConsole refreshMusicConsole) {
        // Music actions are added only if the function dialog already exists.
        if (videoFunctionBottomDialog != null) {
            videoFunctionBottomDialog.addMusicActionIfNeed();
        }
    }

    @Override
    public void onReceiveApplySeatForBox(int applyCount) {
    }

    @Override
    public void onReceivePetCallApplyForBox(int applyCount) {
    }

    @Override
    public void onReceiveRoomPKApplyForBox(int acceptCount) {
    }

    @Override
    public void onReceiveTempMsgForBox(int msgCount, int intimateCount) {
        // Any count above 0 shows the badge with that number; 0 or below hides it; intimateCount
        // is not used.
        if (msgCount > 0) {
            mMsgCount.setVisibility(View.VISIBLE);
            mMsgCount.setText(String.valueOf(msgCount));
        } else {
            mMsgCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveTempMsgForConversion(@Nullable String s, @Nullable String s1, @Nullable String s2, @Nullable String s3) {

    }

    @Override
    public void onReceiveTempMsgForConversionList(@NotNull EnterRoomResult.EnterRoomUserItem enterRoomUserItem, @NotNull EnterRoomResult.EnterRoomUserItem enterRoomUserItem1, @NotNull String s, @NotNull Date date, boolean b, boolean b1) {

    }

    @Override
    public void onReceiveTempMsgForDialog(@NotNull EnterRoomResult.EnterRoomUserItem enterRoomUserItem, @NotNull EnterRoomResult.EnterRoomUserItem enterRoomUserItem1, @NotNull ServerActionChat serverActionChat) {
        // Adds flag 2 before showing the dialog for the second user item.
        RoomTempManager.addFlags(2);
        new TemporaryMsgDialog(mContainer.getContext(), enterRoomUserItem1, serverActionChat).show();
    }

    @Override
    public void onReceiveTempMsgSilent() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketCheck(RedpacketEvent.RedPacketCheck event) {
        // The error is shown and visibility set before the info dialog is built. That dialog is
        // shown only inside VoiceRoomActivity or VoiceSlideActivity, because it needs their
        // fragment manager; in other contexts it is built but not shown.
        RedPacketServiceHelper.showRedPacketError(event.id);
        RedPacketServiceHelper.setRedPacketVisible(VoiceRoomDataSourceManager.getInstance().selfIsManager());
        DialogFragment dialog = RedPacketServiceHelper.showRedPacketInfo(mRoomViewContext.getContext(), event.id, event.cover_type, userId -> redPacketInfoClick((String) userId));
        if (dialog != null && mRoomViewContext.getContext() instanceof VoiceRoomActivity) {
            dialog.show(((VoiceRoomActivity) mRoomViewContext.getContext()).getSupportFragmentManager(), "red_packet_info");
        }
        if (dialog != null && mRoomViewContext.getContext() instanceof VoiceSlideActivity) {
            dialog.show(((VoiceSlideActivity) mRoomViewContext.getContext()).getSupportFragmentManager(), "red_packet_info");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketNewEvent(RedpacketEvent.RedPacketNewEvent redpacketEvent) {
        // Creates the function dialog if needed so the red-dot state is kept.
        updateRedPacketNewStatus(redpacketEvent.status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendPicEvent(ActivityEvent.SendPicEvent sendPicEvent) {
        // Picking needs an Activity context; in any other context the request is dropped.
        if (mRoomViewContext.getContext() instanceof Activity) {
            if (mWrapImagePicker != null) {
                mWrapImagePicker.startPick((Activity) mRoomViewContext.getContext());
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                banExclusionView();
                // Exclusion views are locked before the permission check, so they stay locked
                // until release even when speaking is refused. With Silence on and the room
                // silenced, a toast replaces speaking.
                if (!judgeCanSpeak()) {
                    if (VoiceRoomConfig.Silence) {
                        if (VoiceRoomDataSourceManager.getInstance().isSilence()) {
                            ToastToolKit.showRes(R.string.str_silence_press_speak);
                            break;
                        }
                    }
                    onTouchDownSpeaking();
                    sendStartSpeak();
                    if (mRoomViewContext != null) {
                        mRoomViewContext.updateTouchSpeakingStatus(true);
                    }
                    mIsHoldSpeak = true;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                // Keeps parents from taking the gesture, and ends speaking if the right to speak
                // is lost while the button is still held.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (judgeCanSpeak()) {
                    sendEndSpeak();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Always unlocks views and ends speaking, even if ACTION_DOWN never started, so a
                // release cannot leave the mic open.
                canExclusionView();
                onTouchUpEndSpeak();
                sendEndSpeak();
                if (mRoomViewContext != null) {
                    mRoomViewContext.updateTouchSpeakingStatus(false);
                }
                mIsHoldSpeak = false;
                if (isLandscapeOrientation && myVideoRoomSpeakListener != null) {
                    // In landscape the speak listener is called 5000 ms after release.
                    safeHandler.postDelaySafely(this::notifySpeakListener, 5000L);
                }
                break;
        }
        // Every event is consumed so the press is never passed on to the parent.
        return true;
    }

    public void refreshPKBtn(boolean first) {
        // KTV rooms only. first=true dismisses the old dialog, releases its Rx work, builds a new
        // one and reapplies the lottery state; false only creates the dialog when missing.
        if (!VoiceRoomConfig.isIsKTV()) return;
        if (first) {
            if (videoFunctionBottomDialog != null) {
                if (videoFunctionBottomDialog.isShowing()) {
                    videoFunctionBottomDialog.dismiss();
                }
                videoFunctionBottomDialog.releaseRx();
            }
            videoFunctionBottomDialog = new VideoFunctionBottomDialog(mFunctionBox.getContext(), chatType);
            updateLotteryDialog();
        } else {
            if (videoFunctionBottomDialog == null) {
                videoFunctionBottomDialog = new VideoFunctionBottomDialog(mFunctionBox.getContext(), chatType);
            }
        }
        // Example: master with PK rights outside a spy room gets status 1, master otherwise gets
        // 3, and anyone who is not master gets 0.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().supportPK() && !VoiceRoomConfig.isSpyRoom()) {
                videoFunctionBottomDialog.setPKLiveStatus(1);
            } else {
                videoFunctionBottomDialog.setPKLiveStatus(3);
            }
        } else {
            videoFunctionBottomDialog.setPKLiveStatus(0);
        }
    }

    @Override
    public void restoreFormSmallWindow() {
        updateSpeakView();
        // While a game is playing, a user who may not insert and is not master has speaking ended
        // after the refresh.
        if (VoiceRoomConfig.isIsPlaying() && !VoiceRoomConfig.SpyConfig.isCanInsertMic() && !PositionHelper.isMaster()) {
            sendEndSpeak();
        }
    }

    public void setLandscapeInitialization(FrameLayout speakContainer, VoiceSpeakStatusView speakStatus, View isThisDisplay) {
        // Only stores the views; they take effect on the next setMicrophoneSpeak(true), which
        // needs them set beforehand.
        this.mSpeakContainerLandscape = speakContainer;
        this.mSpeakStatusLandscape = speakStatus;
        this.isThisDisplay = isThisDisplay;
    }

    public void setLiveVideo(boolean isAutoOpenCamera) {
        if (videoFunctionBottomDialog != null) {
            videoFunctionBottomDialog.setLiveVideo(isAutoOpenCamera);
        }
    }

    public void setMicrophoneSpeak(Boolean landscapeOrientation) {
        // Points mSpeakContainer and mSpeakStatus at the chosen pair, then refreshes and binds the
        // listeners to that pair; the pair not chosen keeps any listeners it already had.
        isLandscapeOrientation = landscapeOrientation;
        if (isLandscapeOrientation) {
            mSpeakContainer = mSpeakContainerLandscape;
            mSpeakStatus = mSpeakStatusLandscape;
        } else {
            mSpeakContainer = mSpeakContainerVertical;
            mSpeakStatus = mSpeakStatusVertical;
        }
        displayData();
        mSpeakStatus.setOnTouchListener(this);
        mSpeakContainer.setOnClickListener(this::onMicrophoneClick);
    }

    public void setVideoRoomSpeakListener(VideoRoomSpeakListener speakListener) {
        this.myVideoRoomSpeakListener = speakListener;
    }

    /**
     * 输入界面弹出
     */
    public void upDialogInput() {
        // Opens the input only with chat rights; the dialog's own send callback checks the rights
        // again.
        if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canChat()) {
            if (inputMethodDialog != null) {
                inputMethodDialog.showIn();
            }
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission));
        }
    }

    /**
     * Single callback fired 5 s after a hold-to-speak press ends in landscape.
     */
    public interface VideoRoomSpeakListener {
        void onSpeakEvent();
    }
}
