/*
 * Runs the bottom control bar of a voice room: push-to-talk and free-style speaking, the text
 * input dialog, the speaker-silence switch, the emotion, tool and gift buttons, the like counter
 * with its praise animation, and the private-message badge. The constructor finds the views and
 * builds the input dialog, then wires the touch and click listeners, the RxToolKit subscriptions,
 * the room-like LiveData observer and the temp-message observer; destroy() releases these. Socket
 * callbacks inherited from AbstractSocketMessageHandler mostly funnel into updateSpeakView, which
 * switches between the up-seat and down-seat layouts and resets mCanSpeak. Starting or ending
 * speech always posts a ViewEvent.SpeakViewEvent (0 to start, 1 to end) before calling
 * RoomSocketEngineHelper. Bus events that touch views are re-posted through safeHandler.postSafely
 * first.
 */
package cybemex.project.voice.component;

import android.content.DialogInterface;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.sytarex.support.ReportRobot;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.mirezo.ClickProtector;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.activity.TemporaryConversationActivity;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent;
import cybemex.project.common.effect.event.RoomFunctStatusEvent;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.action.ServerActionChangeUserState;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.activity.VoiceSendGiftActivity;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.TemporaryMsgDialog;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.interceptors.ISilenceInterceptor;
import cybemex.project.voice.interceptors.SimpleVoiceSilenceInterceptor;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.msg.RoomTempMsgObserver;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.utils.VoiceRoomDecorate;
import cybemex.project.voice.view.LikeViewNew;
import cybemex.project.voice.view.VoiceSpeakStatusView;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;

/**
 * Acts as the socket message handler, the touch listener for the push-to-talk button, a bullet
 * switch listener and a temp-message observer, all at once.
 */
public class VoiceSpeakViewNew extends AbstractSocketMessageHandler implements VoiceSpeakViewComponent, View.OnTouchListener, VoiceBulletSwitchListener, RoomTempMsgObserver {

    private static final String TAG = "VoiceSpeakViewNew";
    /**
     * Root view group holding the bar; it supplies the Context for launched activities and
     * dialogs, and destroy() empties it.
     */
    private final ViewGroup mContainer;
    /**
     * Views made unclickable while the push-to-talk button is held and made clickable again on
     * release; null and duplicate entries are never added.
     */
    private final List<View> exclusionViews = new ArrayList<>();
    /**
     * Consulted only by onVoiceSwitchClick; while it reports silenced, taps on the switch do
     * nothing.
     */
    private final ISilenceInterceptor silenceInterceptor = new SimpleVoiceSilenceInterceptor();
    //for bullet
    private final VoiceRoomViewContext mRoomViewContext;
    //setting
    private ImageView mIvVoiceSwitch;

    /**
     * Built once by inputMethod() during construction, so mRoomViewContext must already be
     * assigned when it is created.
     */
    private InputMethodDialog inputMethodDialog;
    // emotion
    private ImageView mEmotion;

    private ImageView mTool;

    //for speak
    private View mSpeakContainer;
    private VoiceSpeakStatusView mSpeakStatus;
    private ImageView mMicCtrl;
    /**
     * Set by speak()/unSpeak() and overwritten from PersonalData on room restore.
     */
    private boolean mIsSpeak = false;
    /**
     * True only while self is seated and not mic-banned; judgeCanSpeak() combines it with the seat
     * check to gate push-to-talk.
     */
    private boolean mCanSpeak = false;
    //for gift
    private ImageView mSendGift;
    //for praise
    private LikeViewNew mLikeView;
    /**
     * Toggled by register/unRegisterKeyboardListener; @-mentions are inserted into the dialog only
     * while it is true.
     */
    private boolean isInputMethodShow = false;
    private TextView mLikeCount;
    /**
     * Plays the praise animation only when the shown count differs from the new one, the new count
     * is non-zero and the label is not empty. For example, label "5" and likeCount 6 animate and
     * then show "6", while the first update onto an empty label just sets the text.
     */
    private Observer<VoiceEvent.LikeConfig> mRoomLikeObserver = new Observer<VoiceEvent.LikeConfig>() {
        @Override
        public void onChanged(VoiceEvent.LikeConfig likeConfig) {
            if (!TextUtils.equals(mLikeCount.getText().toString().trim(), String.valueOf(likeConfig.likeCount)) && likeConfig.likeCount != 0 && mLikeCount.length() != 0) {
                likeRoom(likeConfig.ledt);
            }
            mLikeCount.setText(String.valueOf(likeConfig.likeCount));
        }
    };
    //private message
    private View mPrivateMsg;
    private TextView mMsgCount;
    /**
     * Holds at most one temporary-message dialog; each new message dismisses and replaces it.
     */
    private TemporaryMsgDialog mTempMsgDialog;
    //function count
    private View mFunctionCount;

    /**
     * initBaseView must run before initListener because the listeners attach to views found there,
     * and initBaseView builds the dialog from the view context assigned just above.
     */
    public VoiceSpeakViewNew(ViewGroup container, VoiceRoomViewContext viewContext) {
        this.mRoomViewContext = viewContext;
        this.mContainer = container;
        initBaseView(container);
        initListener();
        viewContext.getContext();
    }

    /**
     * Null views and views already in the list are ignored, so each view is toggled once per
     * press.
     */
    @Override
    public void addExclusionView(View view) {
        if (view != null && !exclusionViews.contains(view)) {
            this.exclusionViews.add(view);
        }
    }

    private void banExclusionView() {
        for (View temp : exclusionViews) {
            PLog.logWarning(TAG, "ban click: " + temp);
            temp.setClickable(false);
        }
    }

    private void canExclusionView() {
        for (View temp : exclusionViews) {
            PLog.logWarning(TAG, "can: " + temp);
            temp.setClickable(true);
        }
    }

    /**
     * Enables the mic button only for a seated user who is not marked out; otherwise it ends any
     * current speech.
     */
    private void canInsertMic() {
        if (PositionHelper.isUpSeat() && !PersonalDataHelper.getPersonalData().isOut()) {
            mMicCtrl.setEnabled(true);
        } else {
            noInsertMic();
        }
    }

    /**
     * The UI event (state 1) goes out before the engine is told to stop, matching the order used
     * in startSpeak().
     */
    private void endSpeak() {
        RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        RoomSocketEngineHelper.endSpeak();
    }

    /**
     * onBulletSwitchChanged(false) pushes an initial bullet state into the dialog. The voice
     * switch is registered as an exclusion view so it cannot be tapped mid push-to-talk.
     */
    private void initBaseView(View view) {
        inputMethod();
        mIvVoiceSwitch = view.findViewById(R.id.iv_voice_switch);
        mSpeakContainer = view.findViewById(R.id.speak_by_mouth_container);
        mSpeakStatus = view.findViewById(R.id.speak_by_mouth);
        mMicCtrl = view.findViewById(R.id.mic_ctrl);
        mEmotion = view.findViewById(R.id.send_emotion);
        mTool = view.findViewById(R.id.tool);
        mSendGift = view.findViewById(R.id.gift_button);
        mLikeView = view.findViewById(R.id.praise_view);
        mLikeCount = view.findViewById(R.id.praise_view_count);
        mPrivateMsg = view.findViewById(R.id.private_msg);
        mMsgCount = view.findViewById(R.id.msg_count);
        mFunctionCount = view.findViewById(R.id.function_count);
        initFunctionCount();
        onBulletSwitchChanged(false);
        addExclusionView(mIvVoiceSwitch);
        updateEmotionButtonStatus();
    }

    private void initFunctionCount() {
        mFunctionCount.setVisibility(View.GONE);
    }

    /**
     * Registers as a temp-message observer and immediately dispatches a room update for the
     * current room id and user id, then attaches the view listeners and the four RxToolKit
     * subscriptions bound to this instance.
     */
    private void initListener() {
        RoomTempManager.addObserver(this);
        RoomTempManager.dispatchRoomUpdate(VoiceRoomConfig.getRoomId(), GlobalUserState.getGlobalState().getUserId());
        if (mRoomViewContext != null) {
            mRoomViewContext.registerBulletSwitchListener(this);
        }
        // for speak;
        mSpeakStatus.setOnTouchListener(this);
        mSpeakContainer.setOnClickListener(this::onSpeakClick);
        mMicCtrl.setOnClickListener(this::showInputMethod);
        // The emotion button goes through a ClickProtector with a ClickTimeIntercept of 500, so
        // rapid repeat taps are filtered before the console view is requested.
        ClickProtector protector = new ClickProtector() {
            @Override
            public void onClickWithProtector(View view) {
                EffectsUtils.postRoomEffectConsoleView("show_emoji_magic");
            }
        };
        protector.addIntercept(new ClickProtector.ClickTimeIntercept(500));
        mEmotion.setOnClickListener(protector);
        mTool.setOnClickListener(VoiceSpeakViewNew::showGameEmoticon);
        mSendGift.setOnClickListener(this::openSendGift);
        //private message
        mPrivateMsg.setOnClickListener(this::openTemporaryConversation);
        // for praise
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomLike(), mRoomLikeObserver);
        // for emotion
        RxToolKit.RxBuilder builder = RxToolKit.forObject(RoomEmotionNewStatusEvent.class, this);
        builder.action = event -> onEmotionStatus((RoomEmotionNewStatusEvent) event);
        builder.subscribe2();
        // for room function
        RxToolKit.RxBuilder builder1 = RxToolKit.forObject(RoomFunctStatusEvent.class, this);
        builder1.action = event -> onRoomFunctStatus((RoomFunctStatusEvent) event);
        builder1.subscribe2();
        //send msg
        RxToolKit.RxBuilder builder2 = RxToolKit.forObject(ActivityEvent.VoiceSpeakBottom.class, this);
        builder2.action = event -> postSpeakBottom((ActivityEvent.VoiceSpeakBottom) event);
        builder2.subscribe2();
        //at Person
        RxToolKit.RxBuilder builder3 = RxToolKit.forObject(VoiceEvent.SendAitPerson.class, this);
        builder3.action = event -> postAitPerson((VoiceEvent.SendAitPerson) event);
        builder3.subscribe2();
    }

    /**
     * Builds the input dialog and its callbacks. Cancelable state and bullet management both
     * depend on multi-screen mode, and the key listener routes Back to onInputKeyDown.
     */
    private void inputMethod() {
        inputMethodDialog = new InputMethodDialog(mRoomViewContext.getContext(), true, false);
        inputMethodDialog.setOnInputMethodMessage(new InputMethodDialog.InputMethodDialogCallback() {
            @Override
            public void mBulletSetting() {
                // Bullets are toggled only when the view context allows managing them; otherwise
                // the tap has no effect.
                if (mRoomViewContext.canManageBullet()) {
                    mRoomViewContext.setMBulletOpen(!mRoomViewContext.getBulletOpen());
                    return;
                }
            }

            @Override
            public void mSendImage() {
                // Room sharing is stopped before the permission check, so it stops even when the
                // image cannot be sent.
                GmeEngineManager.getGmeEngine().stopShareRoom();
                if (VoiceRoomConfig.getRight() == null || !VoiceRoomConfig.getRight().canSendImage() ||
                        inputMethodDialog == null) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission));
                    return;
                }
                EventBus.getDefault().post(new ActivityEvent.SendPicEvent());
                inputMethodDialog.dismiss();
            }

            @Override
            public void mSendMsg(@NotNull String text, List naughtyWords) {
                // Text containing at least one space has its first two space-separated tokens
                // passed to startShareRoom before the chat permission check; for "x y z",
                // startShareRoom("x", "y") is called. Exceptions here are printed and swallowed.
                try {
                    String[] lives = text.split(" ");
                    if (lives.length > 1) {
                        GmeEngineManager.getGmeEngine().startShareRoom(lives[0],
                                lives[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sending needs a non-null right object that allows chat; otherwise a
                // no-permission toast is shown and nothing is sent.
                if (VoiceRoomConfig.getRight() == null || !VoiceRoomConfig.getRight().canChat()) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission));
                    return;
                }
                Utils.handleSendMessage(text, naughtyWords, mRoomViewContext, inputMethodDialog);
            }
        });
        inputMethodDialog.refreshSendImageBtn();
        inputMethodDialog.setCancelable(VoiceRoomDataSourceManager.getInstance().isMultiScreen());
        inputMethodDialog.setBulletSetting(mRoomViewContext.getBulletOpen());
        inputMethodDialog.canManageBullet(VoiceRoomDataSourceManager.getInstance().isMultiScreen());
        inputMethodDialog.setOnKeyListener(this::onInputKeyDown);
    }

    /**
     * Returns true when speaking is NOT allowed: only mCanSpeak plus a seated user yields false.
     * For example, mCanSpeak true but not up seat returns true, and onTouch then ignores the
     * press.
     */
    private boolean judgeCanSpeak() {
        return !(mCanSpeak && PositionHelper.isUpSeat());
    }

    public static void showGameEmoticon(View view) {
        EffectsUtils.postRoomEffectConsoleView("show_game_emoticon");
    }

    /**
     * Tourists get a toast instead of the gift screen.
     */
    private void openSendGift(View view) {
        if (GlobalUserState.getGlobalState().isTourist()) {
            ToastToolKit.showRes(R.string.gifts_preset_from_tourist);
            return;
        }
        VoiceSendGiftActivity.Launch(mContainer.getContext());
    }

    /**
     * Acts only in free-style mode, as a toggle. If neither the seat item nor PersonalData reports
     * speaking, speech starts and VoiceSpeakBottom(true) is posted; that event returns through
     * postSpeakBottom to speak(). Otherwise speech ends and false is posted.
     */
    private void onSpeakClick(View view) {
        EnterRoomResult.EnterRoomUserItem userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (userItem.isFreeStyle()) {
            if (!userItem.speaking && (personalData == null || !personalData.isSpeaking())) {
                sendStartSpeak();
                RxToolKit.post(new ActivityEvent.VoiceSpeakBottom(true));
            } else {
                sendEndSpeak();
                RxToolKit.post(new ActivityEvent.VoiceSpeakBottom(false));
            }
        }
    }

    /**
     * The same permission check as mSendMsg guards opening the dialog, and a missing dialog also
     * counts as no permission.
     */
    private void showInputMethod(View view) {
        if (VoiceRoomConfig.getRight() == null || !VoiceRoomConfig.getRight().canChat() ||
                inputMethodDialog == null) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission));
            return;
        }
        inputMethodDialog.showIn();
    }

    /**
     * Ignored unless the keyboard listener is registered; it reopens a hidden dialog before
     * inserting the mention.
     */
    public void insertAitPerson(VoiceEvent.SendAitPerson event) {
        if (inputMethodDialog != null && isInputMethodShow) {
            if (!inputMethodDialog.isShowing()) {
                inputMethodDialog.showIn();
            }
            inputMethodDialog.insertAitMemberInner(event.getMember(), event.isNeedInsertAitInText());
        }
    }

    private void postAitPerson(VoiceEvent.SendAitPerson event) {
        this.safeHandler.postSafely(() -> insertAitPerson(event));
    }

    /**
     * Back closes the input dialog and consumes the key; all other keys pass through.
     */
    public boolean onInputKeyDown(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && inputMethodDialog != null) {
            inputMethodDialog.dismiss();
            return true;
        }
        return false;
    }

    private void openTemporaryConversation(View view) {
        if (mContainer != null && mContainer.getContext() != null) {
            TemporaryConversationActivity.Companion.start(null, mContainer.getContext());
        }
    }

    private void onEmotionStatus(RoomEmotionNewStatusEvent event) {
        updateEmotionButtonStatus();
    }

    private void hideFunctionCount() {
        mFunctionCount.setVisibility(View.GONE);
    }


    /**
     * Any room-function status event hides the function-count badge, whatever the event contains.
     */
    private void onRoomFunctStatus(RoomFunctStatusEvent event) {
        this.safeHandler.postSafely(this::hideFunctionCount);
    }

    /**
     * Maps the bottom-bar speak state onto speak() or unSpeak(), which set mIsSpeak and the status
     * view together.
     */
    public void onSpeakBottom(ActivityEvent.VoiceSpeakBottom bottom) {
        if (bottom.getSpeakState()) {
            this.speak();
        } else {
            this.unSpeak();
        }
    }

    private void postSpeakBottom(ActivityEvent.VoiceSpeakBottom bottom) {
        this.safeHandler.postSafely(() -> onSpeakBottom(bottom));
    }

    /**
     * Order: cancel any pending silence runnable, mark the room silenced in the data source, close
     * speaker and recording, tell the server, then swap the switch to its silenced icon and click
     * handler.
     */
    private void turnToSilenceInternal() {
        VoiceRoomAudioSocketManager.getInstance().clearSilenceRunnable();
        VoiceRoomDataSourceManager.getInstance().silence(true);
        OrbitEngineManager.INSTANCE.closeSpeaker();
        OrbitEngineManager.INSTANCE.closeRecord();
        VoiceSocketHelper.sendSilence(true);
        turnToSilence();
    }

    /**
     * The action runs before the dialog is dismissed and the confirmation is reported.
     */
    public static void confirmSilence(@NotNull Runnable confirm, TipsDialog dialog) {
        confirm.run();
        dialog.dismiss();
        ReportRobot.robot.reportSilenceConfirm();
    }

    public static void cancelSilenceDialog(TipsDialog dialog) {
        dialog.dismiss();
        ReportRobot.robot.reportSilenceCancel();
    }

    /**
     * When the data source asks for tips, a confirm dialog is shown and the shown flag is set;
     * otherwise silencing happens at once with a toast. turnToNormal and turnToSilence swap this
     * switch's click handler between this method and onSilenceOffClick.
     */
    private void onVoiceSwitchClick(View view) {
        if (silenceInterceptor.isSilenced()) return;
        ReportRobot.robot.reportSilenceShow();
        final Runnable confirm = this::turnToSilenceInternal;
        if (VoiceRoomDataSourceManager.getInstance().showSilenceTips()) {
            TipsDialog dialog = new TipsDialog(mIvVoiceSwitch.getContext());
            dialog.setTitles(R.string.dialog_hint)
                    .setTips(R.string.str_silence_tips)
                    .setConfirm(R.string.confirm, () -> confirmSilence(confirm, dialog))
                    .setCancel(R.string.str_cancel, () -> cancelSilenceDialog(dialog))
                    .show();
            VoiceRoomDataSourceManager.getInstance().setShownSilence(true);
        } else {
            confirm.run();
            ToastToolKit.showRes(R.string.str_silence_ing);
        }
    }

    /**
     * Reverses silencing but reopens only the speaker; recording, closed by turnToSilenceInternal,
     * is left to the speak path.
     */
    private void onSilenceOffClick(View view) {
        VoiceRoomAudioSocketManager.getInstance().clearSilenceRunnable();
        VoiceRoomDataSourceManager.getInstance().silence(false);
        OrbitEngineManager.INSTANCE.openSpeaker();
        VoiceSocketHelper.sendSilence(false);
        turnToNormal();
        ToastToolKit.showRes(R.string.str_silence_closed);
    }

    private void noInsertMic() {
        sendEndSpeak();
    }

    /**
     * Pressed look: status 2 plus a translucent container background; onTouchUpEndSpeak restores
     * status 1 and the normal background.
     */
    private void onTouchDownSpeaking() {
        mSpeakStatus.updateSpeakStatus(2);
        mSpeakContainer.setBackgroundResource(R.drawable.drawable_common_80ffffff);
    }

    private void onTouchUpEndSpeak() {
        mSpeakStatus.updateSpeakStatus(1);
        mSpeakContainer.setBackgroundResource(R.drawable.drawable_main_speak_view_bg);
    }

    /**
     * Syncs the switch icon and handler with the data source's silence flag, for example after
     * displayData.
     */
    private void refreshSilenceBtn() {
        if (VoiceRoomDataSourceManager.getInstance().isSilence()) {
            turnToSilence();
        } else {
            turnToNormal();
        }
    }

    /**
     * Re-enables the mic only when the restored game's current speaker position is self; missing
     * restore data does nothing.
     */
    private void restoreSpeech(RestoreResult.RestoreRoleMessage messageBean) {
        if (messageBean != null && messageBean.speech_info != null && messageBean.speech_info.current != null) {
            if (PositionHelper.isSelfPosition(messageBean.speech_info.current.position)) {
                canInsertMic();
            }
        }
    }

    private void sendEndSpeak() {
        LogStringUtils.logConcatBool("sendEndSpeak: ", VoiceRoomAudioSocketManager.getInstance().isConnected(), TAG);
        endSpeak();
    }

    /**
     * If the audio socket is down, it is restarted with the data source's audio config before
     * speech starts, so a press after a disconnect still reaches the engine.
     */
    private void sendStartSpeak() {
        if (VoiceRoomDataSourceManager.getInstance().showLowVolumeTips()) {
            ToastToolKit.showRes(R.string.str_low_volume_tips);
        }
        boolean isConnect = VoiceRoomAudioSocketManager.getInstance().isConnected();
        LogStringUtils.logConcatBool("sendStartSpeak: ", isConnect, TAG);
        if (!isConnect) {
            VoiceRoomAudioConfigBean bean = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
            PLog.logWarning("OrbitEngineManager", "restore room, start " + bean.mediaServer.server_type);
            VoiceRoomAudioSocketManager.getInstance().Start(bean);
        }
        startSpeak();
    }

    private void speak() {
        mIsSpeak = true;
        mSpeakStatus.updateSpeakStatus(3);
    }

    private void startSpeak() {
        RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
        RoomSocketEngineHelper.startSpeak();
    }

    private void turnToNormal() {
        mIvVoiceSwitch.setImageResource(R.drawable.ic_voice_nor);
        mIvVoiceSwitch.setOnClickListener(this::onVoiceSwitchClick);
    }

    private void turnToSilence() {
        mIvVoiceSwitch.setImageResource(R.drawable.ic_voice_sel);
        mIvVoiceSwitch.setOnClickListener(this::onSilenceOffClick);
    }

    private void unSpeak() {
        mIsSpeak = false;
        mSpeakStatus.updateSpeakStatus(4);
    }

    /**
     * Ends any speech and hides the emotion, tool and speak controls; a user off seat can never
     * speak.
     */
    private void updateDownSeat() {
        RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        RoomSocketEngineHelper.endSpeak();
        mEmotion.setVisibility(View.GONE);
        mTool.setVisibility(View.GONE);
        mSpeakContainer.setVisibility(View.GONE);
        mCanSpeak = false;
    }

    private void updateSpeakView() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
            updateUpSeat();
        } else {
            updateDownSeat();
        }
    }

    /**
     * Default seated state is visible, enabled, status 1 and allowed to speak. A mic ban disables
     * the button and forbids speaking. Free-style disables the press button (Android skips the
     * touch listener on disabled views), so speech is toggled by the container click, and the
     * status shows 3 or 4 by speaking state.
     */
    private void updateUpSeat() {
        mEmotion.setVisibility(View.VISIBLE);
        mTool.setVisibility(View.VISIBLE);
        mSpeakContainer.setVisibility(View.VISIBLE);
        mSpeakStatus.setEnabled(true);
        mSpeakStatus.updateSpeakStatus(1);
        mCanSpeak = true;
        EnterRoomResult.EnterRoomUserItem userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (userItem != null) {
            if (userItem.isBanMic()) {
                mSpeakStatus.updateSpeakStatus(0);
                mSpeakStatus.setEnabled(false);
                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                mCanSpeak = false;
            } else if (userItem.isFreeStyle()) {
                mSpeakStatus.setEnabled(false);
                if (!userItem.speaking && (personalData == null || !personalData.isSpeaking())) {
                    mSpeakStatus.updateSpeakStatus(4);
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                } else {
                    mSpeakStatus.updateSpeakStatus(3);
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
                }
                mCanSpeak = true;
            }
        }
    }

    /**
     * Undoes what initListener and inputMethod set up; the temp dialog is dismissed defensively
     * and dropped so it is not reused.
     */
    @Override
    public void destroy() {
        exclusionViews.clear();
        RxToolKit.removeSticky(this);
        RoomTempManager.removeObserver(this);
        mLikeView.destroy();
        mSpeakStatus.destroy();
        if (mRoomViewContext != null) {
            mRoomViewContext.unregisterBulletSwitchListener(this);
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (inputMethodDialog != null) {
            inputMethodDialog.dismiss();
        }
        if (mTempMsgDialog != null) {
            try {
                mTempMsgDialog.dismiss();
            } catch (Throwable e) {
                LogStringUtils.debugLogThrowable("dismiss temp msg dialog on destroy failed: ", TAG, e);
            }
            mTempMsgDialog = null;
        }
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomLike(), mRoomLikeObserver);
    }

    /**
     * Redraws the speak controls and the silence switch from current data-source state.
     */
    @Override
    public void displayData() {
        updateSpeakView();
        refreshSilenceBtn();
    }

    /**
     * The screen x is moved by one screen width into range; with width 1080, x 1200 becomes 120
     * and x −100 becomes 980. The returned point is the horizontal center of the like view at its
     * top edge.
     */
    public PointF getThumbPosition() {
        int[] location = new int[2];
        mLikeView.getLocationOnScreen(location);
        VoiceRoomDecorate.decorateAnimRoomViewPosition(mLikeView.getContext(), location);
        int x = location[0];
        if (x > ScreenUtils.screenWidth) {
            x -= ScreenUtils.screenWidth;
        } else if (x < 0) {
            x += ScreenUtils.screenWidth;
        }
        PointF pointF = new PointF(x + mLikeView.getLikeWidth() / 2.0F, location[1]);
        return pointF;
    }

    //Message handle
    @Override
    public void handleChangeRoomOwner(VoiceMessageBean messageBean) {
        // The room master is skipped; others refresh only when the payload position is their own.
        if (PositionHelper.isMaster()) return;

        int position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload);
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
            updateSpeakView();
        }
    }

    /**
     * Applies the new state to the user at that position before refreshing. Speech is then ended
     * for any non-free-style self user, so a user leaving free-style stops speaking.
     */
    @Override
    public void handleChangeState(VoiceMessageBean messageBean) {
        int position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload);
        if (VoiceRoomDataSourceManager.getInstance().isSelfPosition(position)) {
            ServerActionChangeUserState state = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChangeUserState.class, messageBean.payload.toString());
            EnterRoomResult.EnterRoomUserItem item
                    = VoiceRoomDataSourceManager.getInstance().findUserByPosition(state.position);
            item.state = state.state;
            handleUpdateUserInfo(item);
            updateSpeakView();
            //if not free style, end speak to cancel self speaking
            EnterRoomResult.EnterRoomUserItem userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
            if (userItem != null && !userItem.isFreeStyle()) {
                RoomSocketEngineHelper.endSpeak();
            }
        }
    }

    @Override
    public void handleDownSeat(VoiceMessageBean messageBean) {
        // The ban-mic and free-style flags are reset before updateSpeakView so the stale state
        // does not leak into the next seat.
        if (PositionHelper.isSelf(messageBean.payload.optString("user_id"))) {
            PersonalDataHelper.getPersonalData().setBanMic(false);
            PersonalDataHelper.getPersonalData().setFreeStyle(false);
            updateSpeakView();
            if (inputMethodDialog != null) {
                inputMethodDialog.refreshSendImageBtn();
            }
            RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        }
    }

    @Override
    public void handleForceSeat(VoiceMessageBean messageBean) {
        // A forced seat is handled exactly like a voluntary one.
        handleUpSeat(messageBean);
    }

    @Override
    public void handleJoin(VoiceMessageBean messageBean) {
        // Only a join by the current user refreshes the bar.
        EnterRoomResult.EnterRoomUserItem userItem = messageBean.userItem;
        if (userItem != null && CommonHelper.isCurrentUser(userItem.id)) {
            updateSpeakView();
        }
    }

    @Override
    public void handleMultiJoin(VoiceMessageBean messageBean) {

    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean messageBean) {
        // Speech is re-synced from PersonalData: not speaking ends speech; free-style speaking
        // posts an audio server event and restarts speech.
        updateSpeakView();
        if (inputMethodDialog != null) {
            inputMethodDialog.refreshSendImageBtn();
        }
        PersonalData personalData = PersonalDataHelper.getPersonalData();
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
        // In a spy room with a game running, the mic follows the game rule or master status; a
        // player marked out loses the mic and skips the speech restore.
        if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
            RestoreResult restoreResult = GsonParser.getGson().fromJson(messageBean.payload.toString(), RestoreResult.class);
            if (VoiceRoomConfig.SpyConfig.isCanInsertMic() || PositionHelper.isMaster()) {
                canInsertMic();
            } else {
                noInsertMic();
            }
            if (personalData != null && personalData.isOut()) {
                noInsertMic();
                return;
            }
            restoreSpeech(restoreResult.game_info);
        }
    }

    @Override
    public void handleServerEvent(VoiceMessageBean messageBean) {
        PLog.debug(TAG, "event:" + messageBean.type);
        handleMessageEvent(messageBean);
    }

    @Override
    public void handleSpeak(boolean mic) {
        // The mic flag is logged and stored, then updateSpeakView runs.
        LogStringUtils.logConcatBool("mCanSpeak:", mic, TAG);
        mCanSpeak = mic;
        updateSpeakView();
    }

    @Override
    public void handleUpSeat(VoiceMessageBean messageBean) {
        // Only self seating triggers the small-window restore and the image-button refresh.
        if (PositionHelper.isSelf(messageBean.payload.optString("user_id"))) {
            restoreFormSmallWindow();
            if (inputMethodDialog != null) {
                inputMethodDialog.refreshSendImageBtn();
            }
        }
    }

    @Override
    public void handleUpdateConfig(VoiceMessageBean messageBean) {
        // Outside multi-screen mode bullets are forced off before the dialog's bullet controls are
        // resynced.
        updateSpeakView();
        if (inputMethodDialog != null) {
            inputMethodDialog.refreshSendImageBtn();
            if (!VoiceRoomDataSourceManager.getInstance().isMultiScreen()) {
                mRoomViewContext.setMBulletOpen(false);
            }
            inputMethodDialog.setBulletSetting(mRoomViewContext.getBulletOpen());
            inputMethodDialog.canManageBullet(VoiceRoomDataSourceManager.getInstance().isMultiScreen());
        }
    }

    /**
     * Uses the same one-width wrap as getThumbPosition; the animation runs from the like view's
     * position straight up to y 0 with the given picture name.
     */
    public void likeRoom(String picName) {
        int[] location = new int[2];
        mLikeView.getLocationOnScreen(location);
        VoiceRoomDecorate.decorateAnimRoomViewPosition(mLikeView.getContext(), location);
        int x = location[0];
        if (x > ScreenUtils.screenWidth) {
            x -= ScreenUtils.screenWidth;
        } else if (x < 0) {
            x += ScreenUtils.screenWidth;
        }
        PointF start = new PointF(x, location[1]);
        PointF end = new PointF(x, 0);
        EffectsManager.DispatchPraiseAnimEvent(mLikeView.getContext(), start, end, mLikeView.getLikeWidth(), mLikeView.getLikeHeight(), picName);
    }

    /**
     * Only the dialog is updated; the bullet state itself belongs to the view context.
     */
    @Override
    public void onBulletSwitchChanged(boolean switchOpen) {
        if (inputMethodDialog != null) {
            inputMethodDialog.canManageBullet(VoiceRoomDataSourceManager.getInstance().isMultiScreen());
            inputMethodDialog.setBulletSetting(switchOpen);
        }
    }

    @Override
    public void onReceiveApplySeatForBox(int type) {
    }

    @Override
    public void onReceivePetCallApplyForBox(int type) {

    }

    @Override
    public void onReceiveRoomPKApplyForBox(int type) {

    }

    /**
     * With temp-manager flag 128 set, wordsCount is subtracted first: 5 and 2 show "3", while 2
     * and 2 hide the badge.
     */
    @Override
    public void onReceiveTempMsgForBox(int count, int wordsCount) {
        if (RoomTempManager.hasFlag(128)) {
            count = count - wordsCount;
        }
        if (count > 0) {
            mMsgCount.setVisibility(View.VISIBLE);
            mMsgCount.setText(String.valueOf(count));
        } else {
            mMsgCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveTempMsgForConversion(@Nullable String toId, @Nullable String toName, @Nullable String fromId, @Nullable String fromName) {

    }

    @Override
    public void onReceiveTempMsgForConversionList(@NotNull EnterRoomResult.EnterRoomUserItem selfItem, @NotNull EnterRoomResult.EnterRoomUserItem friendItem, @NotNull String message, @NotNull Date timestamp, boolean fromMe, boolean manager) {

    }

    @Override
    public void onReceiveTempMsgForDialog(@NotNull EnterRoomResult.EnterRoomUserItem fromUser, @NotNull EnterRoomResult.EnterRoomUserItem toUser, @NotNull ServerActionChat serverActionChat) {
        // Flag 2 is added before the old dialog is dismissed and a new one is shown for this
        // message.
        RoomTempManager.addFlags(2);
        if (mTempMsgDialog != null) {
            try {
                mTempMsgDialog.dismiss();
            } catch (Throwable e) {
                LogStringUtils.debugLogThrowable("dismiss old temp msg dialog failed: ", TAG, e);
            }
            mTempMsgDialog = null;
        }
        mTempMsgDialog = new TemporaryMsgDialog(mContainer.getContext(), toUser, serverActionChat);
        mTempMsgDialog.show();
    }

    @Override
    public void onReceiveTempMsgSilent() {

    }

    /**
     * Consumes every event. On down, exclusion views are disabled before the checks, so a rejected
     * press leaves them disabled until up or cancel. Up and cancel always restore the views and
     * end speech, even if none started.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                banExclusionView();
                //handle speak
                if (judgeCanSpeak()) return true;
                if (VoiceRoomConfig.Silence && VoiceRoomDataSourceManager.getInstance().isSilence()) {
                    ToastToolKit.showRes(R.string.str_silence_press_speak);
                    return true;
                }
                onTouchDownSpeaking();
                sendStartSpeak();
                if (mRoomViewContext != null) {
                    mRoomViewContext.updateTouchSpeakingStatus(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                canExclusionView();
                onTouchUpEndSpeak();
                sendEndSpeak();
                if (mRoomViewContext != null) {
                    mRoomViewContext.updateTouchSpeakingStatus(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops scrolling parents from stealing the held gesture, and ends speech if
                // permission is lost mid-press.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (judgeCanSpeak()) {
                    sendEndSpeak();
                }
                break;
        }
        return true;
    }

    @Override
    public void registerKeyboardListener() {
        isInputMethodShow = true;
    }

    /**
     * During a game where inserting the mic is not allowed, non-masters have speech ended after
     * the refresh.
     */
    @Override
    public void restoreFormSmallWindow() {
        updateSpeakView();
        if (VoiceRoomConfig.isIsPlaying() && !VoiceRoomConfig.SpyConfig.isCanInsertMic() && !PositionHelper.isMaster()) {
            sendEndSpeak();
        }
    }

    @Override
    public void unRegisterKeyboardListener() {
        isInputMethodShow = false;
    }

    /**
     * Shows the "new" emotion icon if any emotion in the global list is flagged new; a null or
     * empty list gives the plain icon.
     */
    public void updateEmotionButtonStatus() {
        if (GlobalUserState.getGlobalState().getEmotions() != null && !ToolKit.isCollectionEmpty(GlobalUserState.getGlobalState().getEmotions().list)) {
            for (int i = 0; i < GlobalUserState.getGlobalState().getEmotions().list.size(); i++) {
                if (GlobalUserState.getGlobalState().getEmotions().list.get(i).is_new) {
                    mEmotion.setImageResource(R.drawable.ic_voice_emotion_new);
                    return;
                }
            }
        }
        mEmotion.setImageResource(R.drawable.ic_voice_emotion);
    }
}
