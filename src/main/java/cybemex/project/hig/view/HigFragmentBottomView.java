/*
 * Drives the bottom bar of a voice room screen: a hold-to-talk button, a mic control, a like view
 * and a chat input dialog. As a socket message handler registered with VoiceServerMessageHandler,
 * it reacts to seat, owner, join, config and restore messages by calling updateSpeakView, which
 * redraws the bar depending on whether the current user holds a seat. Touches on the speak status
 * view start speech on press and end it on release or cancel; each start posts SpeakViewEvent 0
 * and calls RoomSocketEngineHelper.startSpeak, and each end does the same with 1 and endSpeak.
 * mCanSpeak gates presses, and mIsSpeak is set on restore and by the forced speak methods. The
 * constructor wires views, then listeners, then the dialog, and destroy undoes each registration.
 */
package cybemex.project.hig.view;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;

import java.util.List;

import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.component.VoiceBulletSwitchListener;
import cybemex.project.voice.component.VoiceRoomViewContext;
import cybemex.project.voice.component.VoiceSpeakViewComponent;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.view.LikeViewNew;
import cybemex.project.voice.view.VoiceSpeakStatusView;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActionRunnable;
import unnamed.CommonHelper;
import unnamed.InputMethodDialogKeyListener;
import unnamed.GeneralUtils;
import unnamed.HigBottomViewAction;
import unnamed.HigFragmentBottomClickListener;
import unnamed.LogStringUtils;

/**
 * Acts as a server message handler, a speak view component, a bullet switch listener and the touch
 * listener of its own speak button.
 */
public class HigFragmentBottomView extends AbstractSocketMessageHandler implements VoiceSpeakViewComponent, VoiceBulletSwitchListener, View.OnTouchListener {

    /**
     * Room-wide context used for bullet switch registration, touch speaking status, bullet
     * management and the dialog's Context.
     */
    private final VoiceRoomViewContext mRoomViewContext;
    /**
     * The bar's root view; it is made visible on construction and has its children removed in
     * destroy.
     */
    private final ViewGroup mContainer;

    private static final String TAG = "HigFragmentBottomView";


    private View mSpeakContainer;
    private VoiceSpeakStatusView mSpeakStatus;

    /**
     * Set from PersonalData on room restore and by speak and unSpeak; read only inside
     * handleRestoreRoom.
     */
    private boolean mIsSpeak = false;
    /**
     * Stays false until handleSpeak or updateSpeakView sets it; judgeCanSpeak reads it to block
     * presses on the speak button.
     */
    private boolean mCanSpeak = false;
    private InputMethodDialog inputMethodDialog;
    private ImageView mMicCtrl;
    private LikeViewNew mLikeView;

    public HigFragmentBottomView(ViewGroup container, VoiceRoomViewContext roomViewContext) {
        mRoomViewContext = roomViewContext;
        mContainer = container;
        // Views must be looked up before initListener attaches listeners to them. The
        // onBulletSwitchChanged call inside initBaseView runs while the dialog is still null, so
        // it has no effect; inputMethod applies the bullet state itself afterwards.
        initBaseView(container);
        initListener();
        inputMethod();
    }

    private void initBaseView(View view) {
        view.setVisibility(View.VISIBLE);
        mSpeakContainer = view.findViewById(R.id.speak_by_mouth_container);
        mSpeakStatus = view.findViewById(R.id.speak_by_mouth);
        mMicCtrl = view.findViewById(R.id.mic_ctrl);
        mLikeView = view.findViewById(R.id.praise_view);
        mLikeView.setHig(true);
        onBulletSwitchChanged(false);
    }

    private void initListener() {
        if (mRoomViewContext != null) {
            mRoomViewContext.registerBulletSwitchListener(this);
        }
        mSpeakStatus.setOnTouchListener(this);
        // The same listener class serves both views, and the second argument (0 or 1) tells them
        // apart.
        mSpeakContainer.setOnClickListener(new HigFragmentBottomClickListener(this,0));
        mMicCtrl.setOnClickListener(new HigFragmentBottomClickListener(this,1));
        initHideKeyboardEvent();
        // Paired with unRegisterUIHandler in destroy.
        VoiceServerMessageHandler.getInstance().registerUIHandler(this);
    }


    private void inputMethod() {
        // The dialog needs the room context's Context, so mRoomViewContext must be non-null by
        // this point.
        inputMethodDialog = new InputMethodDialog((mRoomViewContext.getContext()), true, false);
        inputMethodDialog.setOnInputMethodMessage(new InputMethodDialog.InputMethodDialogCallback() {
            @Override
            public void mSendMsg(String s, List list) {
                try {
                    // Any message of two or more space-separated tokens also starts a room share.
                    // For example, "abc def ghi" passes groupId "abc" and link "def", while a
                    // single-token message skips the share. A failure here is only printed, and
                    // the chat send below still runs.
                    String[] itemList = s.split(" ");
                    if (itemList.length > 1) {
                        String groupId = itemList[0];
                        String link = itemList[1];
                        GmeEngineManager.getGmeEngine().startShareRoom(groupId, link);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sending needs a non-null right with canChat; without it only a no-permission
                // toast is shown.
                if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canChat()) {
                    Utils.handleSendMessage(s, list, mRoomViewContext, inputMethodDialog);
                    // The personal data lookup runs outside a spy room, outside a game in play,
                    // when mic insertion is allowed, or for the master.
                    if (!VoiceRoomConfig.isSpyRoom() || !VoiceRoomConfig.isIsPlaying()
                            || VoiceRoomConfig.SpyConfig.isCanInsertMic() || PositionHelper.isMaster()) {
                        PersonalData personalData = PersonalDataHelper.getPersonalData();
                        if (personalData != null) {
                            personalData.isOut();
                        }
                    }


                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission));
                }
            }

            @Override
            public void mSendImage() {
                // Sharing stops before the permission check, so even a refused image request stops
                // it.
                GmeEngineManager.getGmeEngine().stopShareRoom();
                if (VoiceRoomConfig.getRight() == null || !VoiceRoomConfig.getRight().canSendImage()) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission));
                    return;
                }
                EventBus.getDefault().post(new ActivityEvent.SendPicEvent());
                // The dialog closes only after the send picture event has been posted.
                inputMethodDialog.dismiss();
            }

            @Override
            public void mBulletSetting() {
                // Flips the room's bullet state only for users who may manage bullets; otherwise
                // the tap does nothing.
                if (mRoomViewContext.canManageBullet()) {
                    mRoomViewContext.setMBulletOpen(!mRoomViewContext.getBulletOpen());
                }
            }
        });

        // refreshSendImageBtn runs first, and setSendImage(GONE) at the end hides the image button
        // regardless of what it set.
        inputMethodDialog.refreshSendImageBtn();
        inputMethodDialog.canManageBullet(VoiceRoomDataSourceManager.getInstance().isMultiScreen());
        inputMethodDialog.setBulletSetting(mRoomViewContext.getBulletOpen());
        // Key events go through InputMethodDialogKeyListener, which is bound to this view.
        inputMethodDialog.setOnKeyListener(new InputMethodDialogKeyListener(this,1));
        inputMethodDialog.setSendImage(View.GONE);
    }

    private void initHideKeyboardEvent() {
        // Both subscriptions are keyed by this instance, so the single
        // RxToolKit.removeSticky(this) in destroy covers them.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(ActivityEvent.VoiceSpeakBottom.class, this);
        builder.action = new HigBottomViewAction(this,0);
        builder.subscribe2();
        RxToolKit.RxBuilder builder2 = RxToolKit.forObject(VoiceEvent.SendAitPerson.class, this);
        builder2.action = new HigBottomViewAction(this,1);
        builder2.subscribe2();
    }


    @Override
    public void destroy() {
        // Subscriptions are dropped and child views destroyed before the container is emptied. The
        // dialog is dismissed and the server handler unregistered last.
        RxToolKit.removeSticky(this);
        mSpeakStatus.destroy();
        mLikeView.destroy();
        if (mRoomViewContext != null) {
            mRoomViewContext.unregisterBulletSwitchListener(this);
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (inputMethodDialog != null) {
            inputMethodDialog.dismiss();
        }
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this);
    }

    @Override
    public void displayData() {
        updateSpeakView();
    }

    @Override
    public void handleSpeak(boolean canSpeak) {
        // updateSpeakView recomputes mCanSpeak from seat state right after, so the stored value
        // lasts only when that recompute leaves it unchanged.
        LogStringUtils.logConcatBool("mCanSpeak:", canSpeak, TAG);
        mCanSpeak = canSpeak;
        updateSpeakView();
    }

    @Override
    public void handleChangeState(VoiceMessageBean bean) {
        // Acts only when the changed seat is the user's own. After a refresh it ends speech at the
        // engine unless the user's item is in free style; a null item skips the end.
        int pos = RoomSocketEngineHelper.getPositionFromJSON(bean.payload);
        if (VoiceRoomDataSourceManager.getInstance().isSelfPosition(pos)) {
            updateSpeakView();
            EnterRoomResult.EnterRoomUserItem userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
            if (userItem != null && !userItem.isFreeStyle()) {
                RoomSocketEngineHelper.endSpeak();
            }
        }
    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean bean) {
        // The master is skipped. Other users refresh only when the new owner position matches
        // their own seat.
        if (!PositionHelper.isMaster()) {
            int pos = RoomSocketEngineHelper.getPositionFromJSON(bean.payload);
            if (pos == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                updateSpeakView();
            }
        }
    }

    @Override
    public void handleDownSeat(VoiceMessageBean bean) {
        // Ban and free style flags are cleared before the refresh, so a later seat starts from a
        // neutral state. SpeakViewEvent(1) marks speech as ended.
        String userId = bean.payload.optString("user_id");
        if (PositionHelper.isSelf(userId) && PersonalDataHelper.getPersonalData() != null) {
            PersonalData pd = PersonalDataHelper.getPersonalData();
            pd.setBanMic(false);
            pd.setFreeStyle(false);
            updateSpeakView();
            RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        }
    }

    @Override
    public void handleForceSeat(VoiceMessageBean bean) {
        // A forced seat is handled exactly like a voluntary one.
        handleUpSeat(bean);
    }

    @Override
    public void handleUpSeat(VoiceMessageBean bean) {
        String userId = bean.payload.optString("user_id");
        if (PositionHelper.isSelf(userId)) {
            // Reuses the small-window restore path, which refreshes the bar and may end speech
            // during a game.
            restoreFormSmallWindow();
        }
    }

    @Override
    public void handleJoin(VoiceMessageBean bean) {
        EnterRoomResult.EnterRoomUserItem userItem = bean.userItem;
        // Only the current user's own join triggers a refresh; joins of others or a null item are
        // ignored.
        if (userItem != null && CommonHelper.isCurrentUser(userItem.id)) {
            updateSpeakView();
        }
    }

    /**
     * Walks roleMessage, speech_info and current, returning quietly at the first null. It enables
     * the mic only when the current speaker position is the user's own.
     */
    private void restoreSpeech(RestoreResult.RestoreRoleMessage roleMessage) {
        if (roleMessage == null) return;
        if (roleMessage.speech_info == null) return;
        RestoreResult.SpeechInfoCurrent current = roleMessage.speech_info.current;
        if (current == null) return;
        int position = current.position;
        if (PositionHelper.isSelfPosition(position)) {
            canInsertMic();
        }
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean bean) {
        // For example, speaking false and free style false ends speech once. Speaking false and
        // free style true ends it twice. Speaking true and free style true posts
        // AudioServerEvent(1) and starts speech. Speaking true and free style false changes
        // nothing beyond the refresh.
        updateSpeakView();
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


        // In a spy room with a game in play, the insert permission or master role decides the mic
        // state first. Being out then forces noInsertMic; otherwise restoreSpeech may enable the
        // mic again for the current speaker.
        if (VoiceRoomConfig.isSpyRoom()) {
            if (VoiceRoomConfig.isIsPlaying()) {
                RestoreResult restoreResult = GsonParser.getGson().fromJson(bean.payload.toString(), RestoreResult.class);
                      if (VoiceRoomConfig.SpyConfig.isCanInsertMic() || PositionHelper.isMaster()) {
                          canInsertMic();
                      } else {
                          noInsertMic();
                      }
                    if (personalData != null && personalData.isOut()) {
                        noInsertMic();
                    } else {
                        restoreSpeech(restoreResult.game_info);
                    }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed, because all paths return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A true result means speech is not allowed, so the press is swallowed without
                // starting anything.
                if (judgeCanSpeak()) {//不能说话
                    return true;
                }
                if (VoiceRoomConfig.Silence && VoiceRoomDataSourceManager.getInstance().isSilence()) {
                    ToastToolKit.showRes(R.string.str_silence_press_speak);
                    return true;
                }
                onTouchDownSpeaking();
                // The visual pressed state is set first, then the start request is sent, and only
                // then is the room context told that touch speaking began.
                sendStartSpeak();
                if (mRoomViewContext != null) {
                    mRoomViewContext.updateTouchSpeakingStatus(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops the parent from stealing the gesture while held. If speech becomes
                // disallowed mid-press, it is ended right away.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (judgeCanSpeak()) {
                    sendEndSpeak();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL share this path, so a cancelled gesture ends speech the same way a
                // release does.
                onTouchUpEndSpeak();
                sendEndSpeak();
                if (mRoomViewContext != null) {
                    mRoomViewContext.updateTouchSpeakingStatus(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns true when speaking is blocked, that is when mCanSpeak is false or the user has no
     * seat; true is returned when either holds.
     */
    private boolean judgeCanSpeak() {
        return !mCanSpeak || !PositionHelper.isUpSeat();
    }

    private void onTouchDownSpeaking() {
        // Shows the low volume toast on each press while the data manager reports it.
        if (VoiceRoomDataSourceManager.getInstance().showLowVolumeTips()) {
            ToastToolKit.showRes(R.string.str_low_volume_tips);
        }
        mSpeakStatus.updateSpeakStatus(2);
        mSpeakContainer.setBackgroundResource(R.drawable.drawable_common_80ffffff);
    }

    private void onTouchUpEndSpeak() {
        mSpeakStatus.updateSpeakStatus(1);
        mSpeakContainer.setBackgroundResource(R.drawable.drawable_main_speak_view_bg);
    }

    /**
     * 发送开始说话的request
     */
    private void sendStartSpeak() {
        // When the audio socket is disconnected, it is restarted with the data manager's audio
        // config before speaking. startSpeak runs whether or not the socket was connected.
        boolean connected = VoiceRoomAudioSocketManager.getInstance().isConnected();
        LogStringUtils.logConcatBool("sendStartSpeak: ", connected, TAG);
        if (!connected) {
            VoiceRoomDataSourceManager manager = VoiceRoomDataSourceManager.getInstance();
            VoiceRoomAudioConfigBean bean = manager.getAudioConfig();
            PLog.logWarning("OrbitEngineManager", "restore room, start " + bean.mediaServer.server_type);
            VoiceRoomAudioSocketManager.getInstance().Start(bean);
        }
        startSpeak();
    }

    /**
     * 发送结束说话的request
     */
    private void sendEndSpeak() {
        LogStringUtils.logConcatBool("sendEndSpeak: ", VoiceRoomAudioSocketManager.getInstance().isConnected(), TAG);
        endSpeak();
    }

    /**
     * 开始说话
     */
    private void startSpeak() {
        // SpeakViewEvent 0 pairs with start and 1 with end throughout this class.
        RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
        RoomSocketEngineHelper.startSpeak();
    }

    /**
     * 结束说话
     */
    private void endSpeak() {
        RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        RoomSocketEngineHelper.endSpeak();
    }

    /**
     * Central refresh called by most server message handlers; only the seat check chooses the
     * branch.
     */
    private void updateSpeakView() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
            updateUpSeat();
        } else {
            updateDownSeat();
        }
    }

    /**
     * Defaults are set first: visible, enabled, status 1 and mCanSpeak true. A banned item
     * overrides them to status 0, disabled and unable to speak. A free style item disables the
     * press button and shows status 3 if either userItem.speaking or the personal data says
     * speaking, else status 4. For example, free style with userItem.speaking false but
     * pd.isSpeaking true gives status 3 and SpeakViewEvent(0).
     */
    private void updateUpSeat() {
        mSpeakContainer.setVisibility(View.VISIBLE);
        mSpeakStatus.setEnabled(true);
        mSpeakStatus.updateSpeakStatus(1);
        mCanSpeak = true;
        EnterRoomResult.EnterRoomUserItem userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
        PersonalData pd = PersonalDataHelper.getPersonalData();
        //这里可以根据上下麦的名额是否变成自由发言时候闭麦或者开麦
        if (userItem != null) {
            if (userItem.isBanMic() == true) {
                mSpeakStatus.updateSpeakStatus(0);
                mSpeakStatus.setEnabled(false);
                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                mCanSpeak = false;
            } else if (userItem.isFreeStyle()) {
                mSpeakStatus.setEnabled(false);
                if (!userItem.speaking && !(pd != null && pd.isSpeaking())) {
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
     * Leaving the seat ends speech at the engine, not only in the view, before the button is
     * hidden.
     */
    private void updateDownSeat() {
        RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        RoomSocketEngineHelper.endSpeak();
        mSpeakContainer.setVisibility(View.GONE);
        mCanSpeak = false;
    }

    @Override
    public void handleUpdateConfig(VoiceMessageBean bean) {
        updateSpeakView();
    }

    @Override
    public void handleMultiJoin(VoiceMessageBean messageBean) {

    }

    @Override
    public void handleServerEvent(VoiceMessageBean bean) {
        // Logs the type, then passes the bean to handleMessageEvent.
        PLog.debug(TAG, "event:" + bean.type);
        this.handleMessageEvent(bean);
    }

    /**
     * 强制开始说话
     */
    private void speak() {
        // Only updates local state and the icon to status 3; unlike startSpeak, it sends nothing
        // to the engine.
        mIsSpeak = true;
        mSpeakStatus.updateSpeakStatus(3);
    }

    /**
     * 强制结束说话
     */
    private void unSpeak() {
        // Counterpart of speak: local state and status 4 only, with no engine call.
        mIsSpeak = false;
        mSpeakStatus.updateSpeakStatus(4);
    }

    @Override
    public void onBulletSwitchChanged(boolean open) {
        // The null check is needed because the constructor triggers this before the dialog exists.
        if (inputMethodDialog != null) {
            inputMethodDialog.canManageBullet(VoiceRoomDataSourceManager.getInstance().isMultiScreen());
            inputMethodDialog.setBulletSetting(open);
        }
    }

    @Override
    public void restoreFormSmallWindow() {
        updateSpeakView();
        // During a game, a user who is neither master nor allowed to insert has speech ended after
        // the refresh.
        if (VoiceRoomConfig.isIsPlaying() && !VoiceRoomConfig.SpyConfig.isCanInsertMic() && !PositionHelper.isMaster()) {
          sendEndSpeak();
        }
    }

    private boolean handleDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back dismisses the dialog and consumes the key; any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            inputMethodDialog.dismiss();
            return true;
        }
        return false;
    }


    /**
     * Static accessors let helper classes outside this file reach private state.
     */
    public static InputMethodDialog getInputMethodDialog(HigFragmentBottomView view) {
        return view.inputMethodDialog;
    }

    public static VoiceRoomViewContext getRoomViewContext(HigFragmentBottomView view) {
        return view.mRoomViewContext;
    }


    /**
     * Always ends speech, but disables the mic control only when the user holds a seat.
     */
    private void noInsertMic() {
        sendEndSpeak();
        if (PositionHelper.isUpSeat()) {
            mMicCtrl.setEnabled(false);
        }
    }

    private void canInsertMic() {
        // Enables the mic only for a seated user who is not out; every other case falls through to
        // noInsertMic.
        if (PositionHelper.isUpSeat() && !PersonalDataHelper.getPersonalData().isOut()) {
            mMicCtrl.setEnabled(true);
        } else {
            noInsertMic();
        }
    }

    /**
     * Maps the event flag to the forced speak or unSpeak state without touching the engine.
     */
    private void applySpeakState(ActivityEvent.VoiceSpeakBottom event) {
        boolean speakState = event.getSpeakState();
        if (speakState) {
            speak();
        } else {
            unSpeak();
        }
    }

    private void postSpeakBottom(final ActivityEvent.VoiceSpeakBottom event) {
        // Runs the event handling through the inherited safeHandler rather than on the caller's
        // thread.
        safeHandler.postSafely(new ActionRunnable(22, this, event));
    }

    private void toggleSpeakOnClick(View v) {
        // Only free style users are toggled. Speech starts when neither the user item nor the
        // personal data says speaking, and otherwise ends. Each branch posts VoiceSpeakBottom, the
        // event type subscribed to in initHideKeyboardEvent.
        final EnterRoomResult.EnterRoomUserItem userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
        final PersonalData selfData = PersonalDataHelper.getPersonalData();
        if (userItem.isFreeStyle()) {
            if (!userItem.speaking && !(selfData != null && selfData.isSpeaking())) {
                sendStartSpeak();
                RxToolKit.post(new ActivityEvent.VoiceSpeakBottom(true));
            } else {
                sendEndSpeak();
                RxToolKit.post(new ActivityEvent.VoiceSpeakBottom(false));
            }
        }
    }

    private void insertAitPerson(final VoiceEvent.SendAitPerson event) {
        // A mention is inserted only while the dialog is showing; otherwise the event is dropped.
        if (inputMethodDialog != null && inputMethodDialog.isShowing()) {
            inputMethodDialog.insertAitMemberInner(event.getMember(), event.isNeedInsertAitInText());
        }
    }

    private void postAitPersonEvent(final VoiceEvent.SendAitPerson event) {
        // Like postSpeakBottom, this defers the work through the inherited safeHandler.
        safeHandler.postSafely(new ActionRunnable(23, this, event));
    }

    private void showChatDialog(View v) {
        // Uses the same chat right check as sending, so users without it get the no-permission
        // toast instead of the dialog.
        if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canChat()) {
            if (inputMethodDialog != null) {
                inputMethodDialog.showIn();
            }
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission));
        }
    }

    // Entry points called by the listener, action and runnable classes bound to this view.

    public static void dispatchInsertAitPerson(HigFragmentBottomView view, VoiceEvent.SendAitPerson person) {
        view.insertAitPerson(person);
    }

    public static void dispatchPostSpeakBottom(HigFragmentBottomView view, ActivityEvent.VoiceSpeakBottom bottom) {
        view.postSpeakBottom(bottom);
    }

    public static boolean dispatchDialogKey(HigFragmentBottomView view, DialogInterface dialog, int keyCode, KeyEvent event) {
        return view.handleDialogKey(dialog, keyCode, event);
    }

    public static void dispatchPostAitPersonEvent(HigFragmentBottomView view, VoiceEvent.SendAitPerson person) {
        view.postAitPersonEvent(person);
    }

    public static void dispatchToggleSpeakOnClick(HigFragmentBottomView view, View clicked) {
        view.toggleSpeakOnClick(clicked);
    }

    public static void dispatchApplySpeakState(HigFragmentBottomView view, ActivityEvent.VoiceSpeakBottom bottom) {
        view.applySpeakState(bottom);
    }

    public static void dispatchShowChatDialog(HigFragmentBottomView view, View clicked) {
        view.showChatDialog(clicked);
    }



}
