/*
 * Drives the bottom control bar of a werewolf game room. It swaps the action buttons, the
 * hold-to-talk pad and the chat input as the room moves through pre-game, speeches, sheriff
 * elections, night and death. Server events arrive through the overridden handle… methods, and
 * each one rebuilds the bar through the turnInto… helpers. Clicks and touches send requests back
 * through RoomSocketEngineHelper. A seated player registers this object as the process listener,
 * while an observer registers the inner mObserverProcess; the two are swapped when an up_seat or
 * down_seat process ends. Shared flags carry state from one event to the next, such as the input
 * mode, election membership and night speech, and prop cards are shown or dismissed through a card
 * service fetched on first use.
 */
package cybemex.project.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteria.EventBus;
import com.garteria.Logger;
import com.garteria.ToastHelper;
import com.garteria.ViewLocator;
import com.garteria.transport.TransportHelper;
import com.R;
import com.mirezo.base.Destroyable;
import com.mirezo.base.SpeakEnableFilter;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.AppConfig;
import cybemex.project.common.dialog.DebugDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.DebugEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.card.ExhibitionActions;
import cybemex.project.common.exhibition.card.WereWolfCardService;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.utils.ActionsDetector;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.RunnableFactory;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.listener.game.GameEventListener;
import cybemex.project.game.WereWolfGameBaseView;
import cybemex.project.game.ProcessLifeCycle;
import cybemex.project.game.GameStateListener;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.dialog.WereWolfGamePresentGiftDialog;
import cybemex.project.game.model.WereWolfGameMember;
import cybemex.project.game.model.WereWolfGameSurvivorsInfo;
import cybemex.project.game.model.WereWolfObserverMember;
import cybemex.share.screenshot.ScreenshotHelper;

import org.json.JSONObject;

public class WereWolfGameOperatingFloorView extends WereWolfGameBaseView implements TextWatcher, View.OnClickListener, View.OnTouchListener, Destroyable, GameEventListener, ProcessLifeCycle, GameStateListener {

    private static final String TAG = "WereWolfConsoleView";
    /**********/
    /*  COMM  */
    /**********/
    private final static boolean SWITCH_TO_KEYBOARD = true;
    /**
     * mSwitchType holds one of these two values: true means the text input and send button are
     * showing, false means the hold-to-talk pad and gift button are showing.
     */
    private final static boolean SWITCH_TO_SPEAK = false;
    /**********/
    /*  VIEW  */
    /**********/
    private View mRootView;
    /**
     * Every visibility decision in this class is read from this shared context on demand (gaming,
     * dead, observer, sunset, positions), so no copy of that state is kept here.
     */
    private WereWolfGameContext mWolfGameContext;
    private Button mActionLeft;
    private Button mActionMid;
    private Button mActionRight;
    /**
     * The constructor passes this view as the chooser's listener, so a picked item arrives in
     * chooseType with the item's number.
     */
    private ChooseTypeButton mChooseTypeButton;
    private ImageView mSendGift;
    private Button mSendMessage;
    private ImageView mSwitchButton;
    private EditText mTypeWritingView;
    private View mSpeakView;
    private TextView mSpeakViewText;
    private ImageView mSpeakViewIco;
    private Button btnUpSeat;
    private Button btnToObserve;
    /**
     * Set only by turnIntoPrepareButton, so prepare and unprepare label updates reach only a
     * button that has actually been turned into a prepare button.
     */
    private Button mPrepareButton;
    /**
     * Set only by turnIntoMuteButton; handleMuteAll and handleUnMuteAll change its label when our
     * own mute command comes back from the server.
     */
    private Button mMuteButton;
    /**
     * Non-null only while the give-up-election button is live; it is cleared whenever that button
     * is hidden, so a later hide is a no-op.
     */
    private Button mQuitElectionButton;
    private DebugDialog debugDialog;
    /*************/
    /*  DATA    */
    /*************/
    private boolean mSwitchType = SWITCH_TO_SPEAK;
    /**
     * Set when our own mute_all echoes back and cleared on our own unmute_all, so the next click
     * on the mute button sends the opposite command.
     */
    private boolean mIsSendMuteAll = false;
    /**
     * True from handleWolfCanSpeak until canSpeakDismissTask runs, the sun rises, a restore
     * happens during the day, or the game ends; while true, the speak filter lets a player talk
     * out of turn.
     */
    private boolean mCanSpeakInNight = false;
    /**
     * True only while a finger is down on the speak pad; handleAppendTime uses it to avoid
     * re-arming the speech timeout mid-press.
     */
    private boolean mIsActionDown = false;
    /**
     * Screen origin of the root view; it is computed on the first card event and reused for every
     * later one.
     */
    private PointF mSpeakPointF = null;
    /**
     * Because isGaming is also required on its own, the first clause adds nothing, and speaking is
     * refused exactly when a game is running, night speech is off and the current speaker is not
     * us. Example: gaming, speaker at seat 3, we sit at seat 5 and night speech is off, so a toast
     * is shown and the result is false. A current speaker of -1 is refused the same way.
     */
    private SpeakEnableFilter mSpeakEnableFilter = () -> {
        if ((mWolfGameContext.getCurSpeechPosition() != -1 || mWolfGameContext.isGaming())
                && !mCanSpeakInNight && mWolfGameContext.isGaming()
                && mWolfGameContext.getCurSpeechPosition() != mWolfGameContext.getPersonalPosition()) {
            // check() on the context can throw, so the toast post is wrapped; the refusal still
            // returns false if posting fails.
            try {
                mWolfGameContext.check().post(RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.can_cut_speaker_txt)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    };
    /**
     * True while we are a sheriff candidate; handleSpeech reads it to decide whether to offer the
     * give-up-election button during other players' speeches.
     */
    private boolean mHasJoinElection = false;
    /**
     * Fetched from the context by the service key on first use by tryShowCard or tryDismissCard,
     * then kept.
     */
    private WereWolfCardService mWereWolfCardService = null;
    /**
     * Ends a night-speech window. It clears the flag, restores the in-game bar, hides the bar
     * again if it is still sunset, and stops any ongoing talk. handleWolfCanSpeak schedules it
     * after the timeout, and handleDemonCheck runs it at once.
     */
    private Runnable canSpeakDismissTask = () -> {
        mCanSpeakInNight = false;
        turnIntoGaming();
        if (mWolfGameContext.isSunSet()) {
            turnIntoSunSet();
        }
        endSpeak(1);
    };

    /**
     * Set by onSelfIntoObserverChannel; while true, turnIntoDead and turnIntoSunSet keep the bar
     * visible in text-only mode instead of hiding it, and the switch button stops toggling.
     */
    private boolean hasEnterObserverChannl = false;
    /**
     * Created on the switch button and detached in destroy.
     */
    private ViewPositionWatcher mViewGlobalObserver;

    public WereWolfGameOperatingFloorView(WereWolfGameContext gameContext) {
        /********************/
        /*  基本信息初始化   */
        /********************/
        mWolfGameContext = gameContext;
        // Registered first so that onProcessEnd and onSelfIntoObserverChannel reach this view from
        // construction on.
        mWolfGameContext.addProcessLifeCycle(this);
        mWolfGameContext.addSelfStateObserver(this);
        // 定义父容器
        mRootView = mWolfGameContext.getGameRootView().findViewById(R.id.id_werewolf_game_bottom_container);
        // 初始化View
        mActionLeft = mRootView.findViewById(R.id.id_werewolf_action_left);
        mActionMid = mRootView.findViewById(R.id.id_werewolf_action_mid);
        mActionRight = mRootView.findViewById(R.id.id_werewolf_action_right);
        mChooseTypeButton = mRootView.findViewById(R.id.id_werewolf_choose_mode);
        // The item numbers 6 to 10 are what chooseType receives, and chooseType compares them
        // against seat counts.
        ArrayList<ChooseTypeButton.PopItem> items = new ArrayList<>();
        items.add(new ChooseTypeButton.PopItem(6, MessageUtils.getString(R.string.text_game_type_6)));
        items.add(new ChooseTypeButton.PopItem(7, MessageUtils.getString(R.string.text_game_type_7)));
        items.add(new ChooseTypeButton.PopItem(8, MessageUtils.getString(R.string.text_game_type_8)));
        items.add(new ChooseTypeButton.PopItem(9, MessageUtils.getString(R.string.text_game_type_9)));
        items.add(new ChooseTypeButton.PopItem(10, MessageUtils.getString(R.string.text_game_type_10)));
        mChooseTypeButton.setPopItems(items);
        mChooseTypeButton.setOnChooseTypeListener(this);
        mSendGift = mRootView.findViewById(R.id.id_werewolf_game_sendgift);
        mSendGift.setOnClickListener(this);
        mSendMessage = mRootView.findViewById(R.id.id_werewolf_game_send_message);
        mSendMessage.setOnClickListener(this);
        mSwitchButton = mRootView.findViewById(R.id.id_werewolf_game_switch);
        mSwitchButton.setOnClickListener(this);
        mTypeWritingView = mRootView.findViewById(R.id.id_werewolf_game_tiping);
        // The text watcher exists so that any typing cancels the 35-second speech timeout (see
        // onTextChanged).
        mTypeWritingView.addTextChangedListener(this);
        // 按住说话
        mSpeakView = mRootView.findViewById(R.id.id_werewolf_game_speak);
        // Hold-to-talk is driven entirely by onTouch on this view.
        mSpeakView.setOnTouchListener(this);
        mSpeakViewText = mRootView.findViewById(R.id.id_werewolf_game_speak_text);
        mSpeakViewIco = mRootView.findViewById(R.id.id_werewolf_game_speak_ico);

        //绑定上麦按钮
        btnUpSeat = mRootView.findViewById(R.id.btn_up_seat);
        initUpSeatEvent();
        //转换成观众按钮
        btnToObserve = mRootView.findViewById(R.id.btn_to_observe);
        initToObserveEvent();
        // Released again in destroy.
        debugDialog = new DebugDialog(gameContext.getAndroidContext());
        /* Register  */
        mViewGlobalObserver = new ViewPositionWatcher(mSwitchButton);
        mViewGlobalObserver.attach();
        // The role at construction decides which listener is registered; updatePersonalIdentity
        // swaps them later when the role changes.
        if (mWolfGameContext.isObserver()) {
            mWolfGameContext.registerProcessListener(mObserverProcess);
            turnIntoObserverMode();
        } else {
            mWolfGameContext.registerProcessListener(this);
            /* Initialize */
            init();
        }
        // Runs for both roles, so dead observers and dead players alike react to check-card
        // trigger events.
        initListener();
    }

    /**********/
    /*  观众  */
    /**********/
    private void turnIntoObserverMode() {
        // Observers never get the action buttons or the gift button. They always use text input,
        // and the keyboard is not popped up, because false is passed to updateSwitchView.
        btnToObserve.setVisibility(View.GONE);//转换观众button按钮
        showUpSeatButton();//显示上麦信息
        //隐藏其他的按钮
        mSwitchType = SWITCH_TO_KEYBOARD;//切换状态默认为文字提示状态
        updateSwitchView(mSwitchType, false);
        mSendGift.setVisibility(View.GONE);
        mActionLeft.setVisibility(View.GONE);
        mActionMid.setVisibility(View.GONE);
        mActionRight.setVisibility(View.GONE);

    }

    private void showUpSeatButton() {
        // Visibility is recomputed from canUpSeat each time, so callers just call this after any
        // change in seats, role or game state.
        if (canUpSeat())
            btnUpSeat.setVisibility(View.VISIBLE);
        else
            btnUpSeat.setVisibility(View.GONE);
    }

    private boolean canUpSeat() {
        // All three conditions are required: at least one unlocked seat, we are an observer, and
        // no game is running.
        return mWolfGameContext.getUnLockPositionsSize() > 0
                && mWolfGameContext.isObserver()
                && !mWolfGameContext.isGaming();
    }

    private void turnIntoObserverButton() {
        // Shown only to a seated non-owner outside a game, per isCanTurnIntoObserver.
        if (isCanTurnIntoObserver()) {
            btnToObserve.setVisibility(View.VISIBLE);
        } else {
            btnToObserve.setVisibility(View.GONE);
        }
    }

    private boolean isCanTurnIntoObserver() {
        return !mWolfGameContext.isRoomOwner() && !mWolfGameContext.isObserver() && !mWolfGameContext.isGaming();
    }


    private void restoreControlButton() {
        // Used after a room restore: observers get their whole layout rebuilt, then both role
        // buttons are re-evaluated for everyone.
        if (mWolfGameContext.isObserver()) {
            turnIntoObserverMode();
        }
        showUpSeatButton();
        turnIntoObserverButton();
    }

    private void hideAllObserverButton() {
        // Hides both role-switch buttons regardless of their conditions; handleStart uses this
        // once a game begins.
        btnUpSeat.setVisibility(View.GONE);
        btnToObserve.setVisibility(View.GONE);
    }

    private void initListener() {
        // The subscription is tied to this object, and EventBus.unregister in destroy removes it;
        // each trigger only shows the check card if we are dead.
        EventBus.subscribe(this, ExhibitionActions.CheckCardTriggerEvent.class)
                .onEvent(checkCardTriggerEvent -> {
                    tryShowCheckCard();
                }).start();
    }

    private void hideKeyboard() {
        // Asks the input method service to hide the soft keyboard for the text field's window;
        // nothing happens if the field has no context.
        if (mTypeWritingView != null) {
            Context context = mTypeWritingView.getContext();
            if (context != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mTypeWritingView.getWindowToken(), 0);
            }
        }
    }

    private void showKeyboard() {
        // SHOW_FORCED opens the keyboard even if the user did not explicitly focus the field;
        // updateSwitchView uses this when switching to text mode.
        if (mTypeWritingView != null) {
            Context context = mTypeWritingView.getContext();
            if (context != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mTypeWritingView, InputMethodManager.SHOW_FORCED);
            }
        }
    }


    private void turnIntoStartButton(Button button) {
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.drawable.drawable_werewolf_start);
        button.setText(R.string.text_start);
        // The click sends a game start request; whatever the callback delivers is shown as a toast
        // posted through the game context, and the null check skips it when no context is set.
        button.setOnClickListener(v ->
                RoomSocketEngineHelper.sendGameStart(null, s -> {
                    if (mWolfGameContext != null) {
                        mWolfGameContext.post(() -> {
                            Toast.makeText(mWolfGameContext.getAndroidContext(), s, Toast.LENGTH_SHORT).show();
                        });
                    }
                })
        );
    }

    private void turnIntoPrepareButton(Button button) {
        // The button is remembered so that later prepare and unprepare events can relabel it
        // through changeButtonPrepare.
        mPrepareButton = button;
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.drawable.drawable_werewolf_prepare);
        button.setText(R.string.text_prepare);
        // The command sent toggles on the context's current prepare state, so the server's reply
        // drives the label, not this click.
        button.setOnClickListener(v -> {
            if (mWolfGameContext.isPrepare()) {
                RoomSocketEngineHelper.sendEmptyType("unprepare");
            } else {
                RoomSocketEngineHelper.sendEmptyType("prepare");
            }

        });
    }


    private void turnIntoChooseTypeButton(ChooseTypeButton button) {
        button.setVisibility(View.VISIBLE);
    }


    private void turnIntoSytarexTypeButton(Button button) {
        // Share button: it fills bridge data with our user name, room id and room password and
        // hands it to the configured share provider.
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.drawable.drawable_werewolf_sytarex);
        button.setText(R.string.werewolf_game_sytarex);
        button.setOnClickListener(v -> {
            ShareBridgeData shareBridgeData = new ShareBridgeData("share_from_game");
            shareBridgeData.userName = GlobalUserState.getGlobalState().getUserName();
            shareBridgeData.roomId = mWolfGameContext.getRoomId();
            shareBridgeData.password = mWolfGameContext.getPassword();
            Context context = mWolfGameContext.getAndroidContext();
            if (context != null) {
                PublicShareManager manager = PublicShareManager.INSTANCE;
                PublicShareCase.ShareBean bean = manager.getGameRoomShareContent();
                // A screenshot is taken only when share content is configured, and it is stored
                // under the transport key only when capture returns a bitmap; sharing goes ahead
                // either way.
                if (bean != null) {
                    View content = mWolfGameContext.getActivity().findViewById(android.R.id.content);
                    Bitmap capture = ScreenshotHelper.capture(content, bean.jump_screen);
                    if (capture != null)
                        TransportHelper.putTransportable("game_content_view", capture);
                }
                SharePoolManager.getProvider(AppConfig.sharePoolProvider).share(context, shareBridgeData);
            }
        });
    }


    private void turnIntoMuteButton(Button button) {
        // Kept so that handleMuteAll and handleUnMuteAll can relabel it; the click alternates
        // commands based on mIsSendMuteAll.
        mMuteButton = button;
        button.setVisibility(View.VISIBLE);
        button.setText(MessageUtils.getString(R.string.mute_all_string));
        button.setBackgroundResource(R.drawable.drawable_werewolf_start);
        button.setOnClickListener(v -> {
            if (mIsSendMuteAll) {

                RoomSocketEngineHelper.sendEmptyType("unmute_all");
            } else {
                RoomSocketEngineHelper.sendEmptyType("mute_all");
            }
        });
    }

    private void turnIntoOverSpeakButton(Button button) {
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.drawable.drawable_werewolf_endspeak);
        button.setText(R.string.werewolf_game_over_speak);
        button.setOnClickListener(v -> {
            // Cancels the 35-second speech check first, so the automatic end_speech from
            // addSpeechCheckAction does not follow the manual one.
            ActionsDetector.cancel("action_speech_check");
            RoomSocketEngineHelper.sendEmptyType("end_speech");
        });
    }

    private void speakButtonTurnIntoPress() {
        // Both the pressed and unpressed looks re-enable the pad; only the mute look disables it,
        // which blocks touches until unmuted.
        mSpeakView.setEnabled(true);
        mSpeakView.setBackgroundResource(R.drawable.ico_werewolf_speak_press);
        mSpeakViewText.setText(MessageUtils.getString(R.string.action_up));
        mSpeakViewText.setTextColor(mRootView.getResources().getColor(R.color.color_werewolf_speak_text_press));
        mSpeakViewIco.setImageResource(R.drawable.ico_werewolf_speak_mic_press);
    }

    private void speakButtonTurnIntoUnPress() {
        mSpeakView.setEnabled(true);
        mSpeakView.setBackgroundResource(R.drawable.ico_werewolf_speak_unpress);
        mSpeakViewText.setText(MessageUtils.getString(R.string.action_down));
        mSpeakViewText.setTextColor(mRootView.getResources().getColor(R.color.color_werewolf_speak_text_unpress));
        mSpeakViewIco.setImageResource(R.drawable.ico_werewolf_speak_mic_unpress);
    }

    private void speakButtonTurnIntoMute() {
        // A disabled pad stops delivering touches, so muted players cannot start talking until
        // speakButtonTurnIntoUnPress runs.
        mSpeakView.setEnabled(false);
        mSpeakView.setBackgroundResource(R.drawable.ico_werewolf_speak_mute);
        mSpeakViewText.setText(MessageUtils.getString(R.string.has_been_mute));
        mSpeakViewText.setTextColor(mRootView.getResources().getColor(R.color.color_werewolf_speak_text_unpress));
        mSpeakViewIco.setImageResource(R.drawable.ico_werewolf_speak_mic_unpress);//按钮亮灭

    }


    private void turnIntoMute() {
        // Dead players do not get the muted toast, but their talk is still stopped and the pad is
        // still shown as muted.
        if (!mWolfGameContext.isDead()) {
            Toast.makeText(mWolfGameContext.getAndroidContext(), R.string.mute_all, Toast.LENGTH_SHORT).show();
        }
        // endSpeak must come before the mute look, because endSpeak ends with
        // speakButtonTurnIntoUnPress, which re-enables the pad; the reverse order would leave the
        // pad usable.
        endSpeak(1);
        speakButtonTurnIntoMute();
    }

    private void turnIntoUnMute(boolean isToast) {
        if (isToast) {
            Toast.makeText(mWolfGameContext.getAndroidContext(), R.string.ummute_all, Toast.LENGTH_SHORT).show();
        }
        speakButtonTurnIntoUnPress();
    }

    private void turnIntoQuitElectionButton(Button button) {
        // The button is recorded even when we are dead, but it is only shown and wired for a
        // living player.
        mQuitElectionButton = button;
        if (!mWolfGameContext.isDead()) {
            button.setBackgroundResource(R.drawable.drawable_werewolf_endspeak);
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.werewolf_game_quit_election);
            button.setOnClickListener(v -> {
                ActionsDetector.cancel("action_speech_check");
                RoomSocketEngineHelper.sendEmptyType("give_up_apply");
            });
        }
    }

    private void disableQuitElectionButton() {
        // Hides and forgets the give-up button; it is safe to call repeatedly because the field is
        // cleared.
        if (mQuitElectionButton != null) {
            mQuitElectionButton.setVisibility(View.GONE);
            mQuitElectionButton = null;
        }
    }


    /**********/
    /*  游戏  */
    /**********/
    private void init() {
        /* preGame */
        turnIntoPreGameButton();
    }

    private void turnIntoPreGameButton() {
        // Rebuilds the pre-game bar from scratch. It hides every action button, returns to speak
        // mode with the keyboard hidden, and then lays out the buttons by room type and ownership.
        mRootView.setVisibility(View.VISIBLE);
        goneAllActionButton();
        mSwitchType = SWITCH_TO_SPEAK;
        updateSwitchView(mSwitchType);
        int type = -1;
        String gameType = mWolfGameContext.getGameType();
        // Maps the room's game type string to a layout case: pre_simple gives 0, pre_simple_new
        // gives 1, and any other string keeps -1 and uses the default case.
        switch (gameType) {
            case "pre_simple":
                type = 0;
                break;
            case "pre_simple_new":
                type = 1;
                break;
        }
        // Only the owner of a pre_simple room gets the type chooser, with the share button moved
        // to the middle; every other owner layout is start left and share right. Non-owners always
        // get prepare left and share right.
        switch (type) {
            case 0: {
                if (mWolfGameContext.isRoomOwner()) {
                    turnIntoStartButton(mActionLeft);
                    turnIntoChooseTypeButton(mChooseTypeButton);
                    turnIntoSytarexTypeButton(mActionMid);
                } else {
                    turnIntoPrepareButton(mActionLeft);
                    turnIntoSytarexTypeButton(mActionRight);
                }
                break;
            }
            case 1: {
                if (mWolfGameContext.isRoomOwner()) {
                    turnIntoStartButton(mActionLeft);
                    turnIntoSytarexTypeButton(mActionRight);
                } else {
                    turnIntoPrepareButton(mActionLeft);
                    turnIntoSytarexTypeButton(mActionRight);
                }
                break;
            }
            default: {
                if (mWolfGameContext.isRoomOwner()) {
                    turnIntoStartButton(mActionLeft);
                    turnIntoSytarexTypeButton(mActionRight);
                } else {
                    turnIntoPrepareButton(mActionLeft);
                    turnIntoSytarexTypeButton(mActionRight);
                }
                break;
            }
        }
        // Lets a seated non-owner switch to observer before the game starts.
        turnIntoObserverButton();
    }

    private void turnIntoSelfSpeech() {
        // Our own speech turn. It shows the end-speech button and, for players allowed to cut
        // speech, a mute-all button beside it; it also shows the switch and gift buttons, returns
        // to speak mode and unmutes the pad without a toast.
        mRootView.setVisibility(View.VISIBLE);
        goneAllActionButton();
        if (mWolfGameContext.isCanCutSpeak()) {
            turnIntoMuteButton(mActionLeft);
            turnIntoOverSpeakButton(mActionRight);
        } else {
            turnIntoOverSpeakButton(mActionMid);
        }
        mSwitchButton.setVisibility(View.VISIBLE);
        mSwitchType = SWITCH_TO_SPEAK;
        updateSwitchView(mSwitchType);
        mSendGift.setVisibility(View.VISIBLE);
        turnIntoUnMute(false);
    }

    private void turnIntoQuitJoinElectionButton() {
        goneAllActionButton();
        turnIntoQuitElectionButton(mActionMid);
    }

    private void turnIntoNormalForNightWolf(){
        // When the night speech window opens, a living player gets the speak pad back with no
        // action buttons, while a dead player gets the dead layout.
        if(mWolfGameContext.isDead()){
            turnIntoDead();
        } else {
            mSwitchType = SWITCH_TO_SPEAK;
            updateSwitchView(mSwitchType);
            mRootView.setVisibility(View.VISIBLE);//显示Root的布局
            goneAllActionButton();
            turnIntoUnMute(false);
        }
    }

    private void turnIntoGaming() {
        // Role-switch buttons are hidden for everyone once in-game; dead players then go to
        // turnIntoDead, while living ones get an empty, unmuted bar and any check card is
        // dismissed.
        btnToObserve.setVisibility(View.GONE);//隐藏转换观众button按钮
        btnUpSeat.setVisibility(View.GONE);//隐藏上麦信息
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        } else {
            mRootView.setVisibility(View.VISIBLE);
            goneAllActionButton();
            turnIntoUnMute(false);
            tryDismissCheckCard();
        }
    }

    private void turnIntoSunSet() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout; observers and players in
        // the observer channel keep the bar during the night.
        if (!mWolfGameContext.isObserver() && !hasEnterObserverChannl) {
            mRootView.setVisibility(View.INVISIBLE);
        }
    }

    private void turnIntoDead() {
        // In the observer channel a dead player keeps a text-only bar (forceSwitch does not pop
        // the keyboard); otherwise the bar is hidden. Both branches drop the delay card and offer
        // the check card.
        if (hasEnterObserverChannl) {
            goneAllActionButton();
            mRootView.setVisibility(View.VISIBLE);
            forceSwitch(SWITCH_TO_KEYBOARD);
        } else {
            mRootView.setVisibility(View.INVISIBLE);
        }
        tryDismissDelayCard();
        tryShowCheckCard();
    }




    /**************/
    /*  道具卡牌  */
    /************/
    private ExhibitionActions.WereWolfShowCardEvent getWereWolfShowCardEvent(String cardName) {
        // The root's on-screen position is read on the first call and cached, so every card event
        // is anchored at that point.
        if (mSpeakPointF == null) {
            int[] location = new int[2];
            mRootView.getLocationOnScreen(location);
            mSpeakPointF = new PointF(location[0], location[1]);
        }
        return new ExhibitionActions.WereWolfShowCardEvent(cardName, mSpeakPointF);
    }

    private void tryShowDelayCard() {
        tryShowCard("append_time");
    }

    private void tryDismissDelayCard() {
        tryDismissCard("append_time");
    }

    private void tryShowCheckCard() {
        if (mWolfGameContext.isDead()) {
            tryShowCard("check");
        }
    }

    private void tryDismissCheckCard() {
        tryDismissCard("check");
    }

    private void tryDismissCard(String key) {
        // Unlike tryShowCard, dismissal is dispatched whether or not a game is running, so cards
        // are cleared after game over too.
        if (mWolfGameContext != null) {
            if (mWereWolfCardService == null) {
                mWereWolfCardService = (WereWolfCardService) mWolfGameContext.getService("WEREWOLF_CARD_SERVICE");
            }
            mWereWolfCardService.dispatch(new ExhibitionActions.WereWolfDismissCardEvent(key));
        }
    }

    private void tryDismissAllCard() {
        tryDismissCard("ALL_CARD");
    }

    private void tryShowCard(String key) {
        // Shows a card only for a non-empty key while a game is running; the card service is
        // fetched lazily on first use.
        if (!TextUtils.isEmpty(key)) {
            if (mWolfGameContext != null && mWolfGameContext.isGaming()) {
                if (mWereWolfCardService == null) {
                    mWereWolfCardService = (WereWolfCardService) mWolfGameContext.getService("WEREWOLF_CARD_SERVICE");
                }
                mWereWolfCardService.dispatch(getWereWolfShowCardEvent(key));
            }
        }
    }

    private void goneAllActionButton() {
        // Hides all three action slots and the type chooser; callers then turn on only the slots
        // they need.
        mActionLeft.setVisibility(View.GONE);
        mActionRight.setVisibility(View.GONE);
        mActionMid.setVisibility(View.GONE);
        mChooseTypeButton.setVisibility(View.GONE);
    }

    private void showSpeakView() {
        // Observers never get the speak pad. For them the pad is hidden and any talk is ended,
        // which also tells the engine to stop speaking.
        if (canShowSpeakView()) {
            mSpeakView.setVisibility(View.VISIBLE);
            mTypeWritingView.setVisibility(View.GONE);
        } else {
            mSpeakView.setVisibility(View.GONE);
            endSpeak(1);
        }
    }

    private boolean canShowSpeakView() {
        return !mWolfGameContext.isObserver();
    }

    /* 销毁 */
    @Override
    public void destroy() {
        // Tear-down. It releases the debug dialog and the layout watcher, cancels the speech
        // timeout, drops EventBus subscriptions and unregisters both listeners, since either one
        // may be registered depending on the current role.
        if (debugDialog != null) {
            debugDialog.destroy();
            debugDialog = null;
        }
        if (mViewGlobalObserver != null) {
            mViewGlobalObserver.detach();
            mViewGlobalObserver = null;
        }
        ActionsDetector.cancel("action_speech_check");
        EventBus.unregister(this);
        mWolfGameContext.unRegisterProcessListener(this);
        mWolfGameContext.unRegisterProcessListener(mObserverProcess);
    }

    /**************/
    /*  房间类型  */
    /**************/
    @Override
    public void chooseType(int type) {
        // The chosen number is treated as the target count of open seats. The seat count is raised
        // or lowered by unlocking or locking the difference, unless more players are already
        // seated than the target allows.
        Logger.debug(TAG, "choose Type id =" + type);
        int sitedCount = mWolfGameContext.getSitedPositionsSize();
        int unLockCount = mWolfGameContext.getUnLockPositionsSize();
        // Example: 4 seated and 3 unlocked give a total of 7; choosing 6 locks 1 seat, choosing 9
        // unlocks 2, and choosing 7 calls lockPositions with 0, which sends nothing.
        int total = sitedCount + unLockCount;
        // More seated players than the chosen size cannot be fitted, so a toast is shown and no
        // seat is changed. Example: 8 seated and choosing 6.
        if (sitedCount > type) {
            try {
                mWolfGameContext.check().post(RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.text_game_type_unavailable)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (total >= type) {
            if (lockPositions(total - type)) {
            }
        } else {
            if (unLockPositions(type - total)) {
            }
        }
    }

    private boolean unLockPositions(int count) {
        // Sends nothing unless count is non-zero and at least count seats are locked. It unlocks
        // the first count locked entries in list order, each sent as the stored index plus one.
        // Example: locked [5, 6, 7] with count 2 sends unlock 6 and unlock 7.
        boolean isSuccess = false;
        if (count != 0) {
            List<Integer> list = mWolfGameContext.getLockPositions();
            if (!Utils.targetIsNull(list) && list.size() >= count) {
                int i = 0;
                for (Integer positions : list) {
                    if (i == count) {
                        break;
                    } else {
                        RoomSocketEngineHelper.sendPositionMessage("unlock", positions + 1);
                        i++;
                    }
                }
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    private boolean lockPositions(int count) {
        // Sends nothing unless count is non-zero and at least count seats are unlocked. It locks
        // from the end of the unlocked list backward, sending each value as stored. Example: a
        // list of size 5 with count 2 locks the entries at indices 4 and 3.
        boolean isSuccess = false;
        if (count != 0) {
            List<Integer> list = mWolfGameContext.getUnLockPosition();
            if (!Utils.targetIsNull(list) && list.size() >= count) {
                for (int i = list.size() - 1; i >= list.size() - count; i--) {
                    RoomSocketEngineHelper.sendPositionMessage("lock", list.get(i));
                }
                isSuccess = true;
            }
        }
        return isSuccess;
    }


    /**********/
    /*  触控  */
    /**********/

    /*  OnClickListener */
    @Override
    public void onClick(View v) {
        // Click dispatch for the send, switch and gift views; every other view wires its own
        // lambda.
        int id = v.getId();
        if (id == R.id.id_werewolf_game_send_message) {
            ActionsDetector.cancel("action_speech_check");
            handleSendMessage();
        } else if (id == R.id.id_werewolf_game_switch) {
            // Only seated players can toggle; at sunset a toast explains why not, and in the
            // observer channel the click is ignored.
            if (!mWolfGameContext.isObserver()) {
                if (mWolfGameContext.isSunSet()) {
                    RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.string_sunset_switch_text)).run();
                } else if (!hasEnterObserverChannl) {
                    handleSwitch();
                }
            }
        } else if (id == R.id.id_werewolf_game_sendgift) {
            // Gift checks in order: observer, sunset, dead, then tourist account; only a living,
            // non-tourist player sees the gift dialog for all game members.
            if (mWolfGameContext.isObserver()) {
                RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.game_str_observer_cannot_send_gift)).run();
            } else if (mWolfGameContext.isSunSet()) {
                RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.string_sunset_gift_button_text)).run();
            } else if (mWolfGameContext.isDead()) {
                RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.werewolf_game_send_gift_dead)).run();
            } else {
                if (GlobalUserState.getGlobalState().isTourist()) {
                    Toast.makeText(mWolfGameContext.getAndroidContext(), R.string.gifts_preset_from_tourist, Toast.LENGTH_SHORT).show();
                } else {
                    new WereWolfGamePresentGiftDialog(mWolfGameContext.getAndroidContext(), mWolfGameContext.getAllGameMember()).showDialog(0);
                }
            }
        }
    }


    // 切换
    private void handleSwitch() {
        // Flips between text and speak mode. The one-argument updateSwitchView pops the keyboard
        // in text mode, and a SpeakViewEvent(1) is posted on every toggle.
        mSwitchType = !mSwitchType;
        updateSwitchView(mSwitchType);
        EventBus.post(new ViewEvent.SpeakViewEvent(1));
    }

    // 强制切换
    private void forceSwitch(boolean type) {
        // Sets the mode without popping the keyboard, and only posts the speak event when forcing
        // text mode.
        mSwitchType = type;
        updateSwitchView(mSwitchType, false);
        if (mSwitchType == SWITCH_TO_KEYBOARD) {
            EventBus.post(new ViewEvent.SpeakViewEvent(1));
        }
    }


    // 根据切换变动视图
    private void updateSwitchView(boolean type, boolean showKeyBoard) {
        // In text mode any ongoing talk is ended (endSpeak also notifies the engine) and the gift
        // button is hidden. Speak mode defers the pad to showSpeakView, so observers still get no
        // pad.
        if (type == SWITCH_TO_KEYBOARD) {
            mSwitchButton.setImageResource(R.drawable.drawable_werewolf_btn_switch_audio);
            mSwitchButton.setVisibility(View.VISIBLE);
            mSpeakView.setVisibility(View.GONE);
            endSpeak(1);
            mSendGift.setVisibility(View.GONE);
            mTypeWritingView.setVisibility(View.VISIBLE);
            mSendMessage.setVisibility(View.VISIBLE);
            if (showKeyBoard) {
                showKeyboard();
            }
        } else {
            mSwitchButton.setImageResource(R.drawable.drawable_werewolf_btn_switch_send_message);
            mSwitchButton.setVisibility(View.VISIBLE);
            showSpeakView();
            mSendGift.setVisibility(View.VISIBLE);
            mTypeWritingView.setVisibility(View.GONE);
            mSendMessage.setVisibility(View.GONE);
            hideKeyboard();
        }
    }

    // 根据切换变动视图
    private void updateSwitchView(boolean type) {
        // Default form, which pops the keyboard when switching to text mode.
        updateSwitchView(type, true);
    }

    // 发送消息
    // DEBUG模式
    private void handleSendMessage() {
        // The trimmed text is compared against three exact local commands that open the debug view
        // or switch debug logging on or off; those are never sent, and any other text goes to
        // chat.
        String message = mTypeWritingView.getText().toString().trim();
        if (TextUtils.equals(message, "/1727")) {
            EventBus.post(new DebugEvent.DeveloperShowDebugEvent());
        } else if (TextUtils.equals(message, "/openDebug1727")) {
            Logger.debugEnabled = true;
        } else if (TextUtils.equals(message, "/closeDebug1727")) {
            Logger.debugEnabled = false;
        } else {
            sendMessage(message);
        }
    }

    private void sendMessage(String msg) {
        // Empty or blank input sends nothing and leaves the field untouched; the field is cleared
        // only after a send.
        if (!TextUtils.isEmpty(msg)) {
            RoomSocketEngineHelper.sendChatMessage(msg);
            mTypeWritingView.setText("");
        }
    }

    @Override
    public boolean handleGameSocketDisconnect() {
        // Any talk in progress is stopped when the game socket drops.
        endSpeak(1);
        return false;
    }

    /*  OnTouchListener */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes ACTION_DOWN, which is what makes the later UP and CANCEL events
        // arrive here to end the talk.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ActionsDetector.cancel("action_speech_check");
                if (!mWolfGameContext.isObserver()) {
                    mIsActionDown = true;
                    // Short-circuit: players allowed to cut speech skip the filter and its refusal
                    // toast entirely.
                    if (mWolfGameContext.isCanCutSpeak() || mSpeakEnableFilter.check()) {
                        // While audio or the socket is disconnected, the press is only recorded as
                        // down and no talk starts.
                        if(mWolfGameContext.isAudioDisconnect() || mWolfGameContext.isSocketDisconnect()){
                        }else{
                            RoomSocketEngineHelper.startSpeak();
                            startSpeak(0);
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsActionDown = false;
                endSpeak(1);
                break;
            case MotionEvent.ACTION_UP:
                mIsActionDown = false;
                endSpeak(1);
                break;
            default:
                break;
        }
        return true;
    }


    private void startSpeak(int speakingType) {
        // Posts the start event (type 0) and shows the pressed look; the engine call is made by
        // onTouch just before this.
        EventBus.post(new ViewEvent.SpeakViewEvent(speakingType));
        speakButtonTurnIntoPress();
    }


    private void endSpeak(int speakingType) {
        endSpeak(speakingType, true);
    }

    private void endSpeak(int speakingType, boolean isSend) {
        // Clears the press flag, posts the event with the given type, optionally tells the engine
        // to stop, and restores the unpressed, enabled pad look.
        mIsActionDown = false;
        EventBus.post(new ViewEvent.SpeakViewEvent(speakingType));
        if (isSend) {
            RoomSocketEngineHelper.endSpeak();
        }
        speakButtonTurnIntoUnPress();
    }

    /*  其他 */

    private void changeButtonPrepare(boolean isPrepare) {
        // Relabels only a button built by turnIntoPrepareButton: isPrepare true shows the
        // unprepare label, false the prepare label.
        if (mPrepareButton != null) {
            if (isPrepare) {
                if (mPrepareButton != null) {
                    mPrepareButton.setText(R.string.text_unprepare);
                }
            } else {
                if (mPrepareButton != null) {
                    mPrepareButton.setText(R.string.text_prepare);
                }
            }
        }
    }

    private void initUpSeatEvent() {
        btnUpSeat.setOnClickListener(v -> {
            // The click re-checks canUpSeat because seats or game state may have changed since the
            // button was shown.
            if (canUpSeat()) {
                RoomSocketEngineHelper.sendGameUpSeat();
                ActionsDetector.cancel("action_speech_check");//发送上麦之后取消监测点
            }
        });
    }

    private void initToObserveEvent() {
        btnToObserve.setOnClickListener(v -> {
            // Before switching to observer, this ends any talk and drops the prepare state so a
            // seat does not stay marked as ready.
            if (isCanTurnIntoObserver()) {
                endSpeak(1);
                RoomSocketEngineHelper.sendEmptyType("unprepare");
                // The request takes a position one below getPersonalPosition. Example: seat 5 is
                // sent as 4.
                RoomSocketEngineHelper.sendToObserve(mWolfGameContext.getPersonalPosition() - 1);    //发送转换成观众的消息,并去掉准备的动作
                ActionsDetector.cancel("action_speech_check");
            } else {
                ToastHelper.showToast(MessageUtils.getString(R.string.string_game_can_not_op));
            }

        });
    }

    /*  TextWatcher */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change to the chat text counts as activity and cancels the pending automatic
        // end_speech.
        ActionsDetector.cancel("action_speech_check");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean handleStart(StartResult result, JSONObject onlyData) {
        // At game start observers rebuild their layout, while players clear all cards and get the
        // in-game bar; both lose the role-switch buttons.
        if (mWolfGameContext.isObserver()) {
            turnIntoObserverMode();
        } else {
            tryDismissAllCard();
            turnIntoGaming();
        }
        hideAllObserverButton();
        return false;
    }

    @Override
    public boolean handleCheckCardResult(String targets, JSONObject onlyData) {
        // The check card only appears if we are dead (tryShowCheckCard) and a game is running
        // (tryShowCard).
        tryShowCheckCard();
        return false;
    }

    @Override
    public boolean handleAppendTimeResult(String target, JSONObject onlyData) {
        tryShowDelayCard();
        return false;
    }

    @Override
    public boolean handleUpdateMaster(int position, JSONObject onlyData) {
        // Ignored during a game. A new room owner means the pre-game layout is rebuilt; when the
        // owner is someone else, the prepare label is restored too, since init rebuilds the
        // buttons with the default label.
        if (!mWolfGameContext.isGaming()) {
            if (position == mWolfGameContext.getPersonalPosition()) {
                if (!mWolfGameContext.isGaming()) {
                    init();
                }
            } else {
                init();
                changeButtonPrepare(mWolfGameContext.isPrepare());
            }
        }
        return false;
    }

    @Override
    public boolean handlePrepare(int position, JSONObject onlyData) {
        // Only our own seat's prepare and unprepare events change the label.
        if (position == mWolfGameContext.getPersonalPosition()) {
            changeButtonPrepare(true);
        }
        return false;
    }

    @Override
    public boolean handleUnPrepare(int position, JSONObject onlyData) {
        if (position == mWolfGameContext.getPersonalPosition()) {
            changeButtonPrepare(false);
        }
        return false;
    }

    @Override
    public boolean handleSunSet(int day, int position, JSONObject onlyData) {
        // At sunset the bar hides (per turnIntoSunSet) and the delay card goes away.
        turnIntoSunSet();
        tryDismissDelayCard();
        return false;
    }

    @Override
    public boolean handleSunUp(int day, JSONObject onlyData) {
        // Daybreak closes any night-speech window and returns to the in-game bar.
        mCanSpeakInNight = false;
        turnIntoGaming();
        return false;
    }

    @Override
    public boolean handleGiveUpApply(int position, JSONObject onlyData) {
        // Our own give-up closes our candidacy and removes the give-up button.
        if (position == mWolfGameContext.getPersonalPosition()) {
            mHasJoinElection = false;
            if (mQuitElectionButton != null) {
                mQuitElectionButton.setVisibility(View.GONE);
                mQuitElectionButton = null;
            }
        }
        return false;
    }

    @Override
    public boolean handleVote(int position, WereWolfGameSurvivorsInfo survivorsInfo, JSONObject onlyData) {
        // Voting ends the election phase for everyone; living players return to the plain in-game
        // bar.
        mHasJoinElection = false;
        disableQuitElectionButton();
        if (!mWolfGameContext.isDead()) {
            turnIntoGaming();
        }
        tryDismissDelayCard();
        return false;
    }

    @Override
    public boolean handleVoteResult(VoteResultInfo voteResultInfo) {
        // On a runoff, our candidacy follows our member's hand-up flag; without a runoff, or when
        // our member is not found, the flag is left as it was.
        if (voteResultInfo.need_pk) {
            WereWolfGameMember member = mWolfGameContext.getGameMember(mWolfGameContext.getPersonalPosition());
            if (member != null) {
                if (member.isHandup) {
                    mHasJoinElection = true;
                } else {
                    mHasJoinElection = false;
                }
            }
        }
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult actionFightAwayResult) {
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleDeathInfo(DeathInfo deathInfo) {
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleSpeech(int position, int p, boolean isSheriff, String msg, List<Integer> candidates, JSONObject onlyData) {
        // Only the speaker's position is used; the rest of the payload is ignored here.
        handleSpeech(position);
        return false;
    }

    private void addSpeechCheckAction() {
        // Arms a 35-second check under the action_speech_check key: if it is not cancelled by a
        // touch, typing, a send or an end-speech click, a warning toast is shown and end_speech is
        // sent. Re-adding rearms the same key.
        ActionsDetector.add("action_speech_check", new ActionsDetector.ActionAdapter() {
            @Override
            public void onTime() {
                Toast.makeText(mWolfGameContext.getAndroidContext(),
                        MessageUtils.getString(R.string.over_speak_danger_alert),
                        Toast.LENGTH_SHORT).show();
                RoomSocketEngineHelper.sendEmptyType("end_speech");
            }
        }, 35000);
    }

    private void handleSpeech(int position) {
        // Our own turn arms the timeout and builds the speaking bar with the delay card. Anyone
        // else's turn cancels the timeout, offers the give-up button to candidates, stops our
        // talk, and then picks cards by whether we are alive.
        if (position == mWolfGameContext.getPersonalPosition()) {
            addSpeechCheckAction();
            turnIntoSelfSpeech();
            tryShowDelayCard();
            tryDismissCheckCard();
        } else {
            ActionsDetector.cancel("action_speech_check");
            turnIntoGaming();
            if (mHasJoinElection) {
                turnIntoQuitJoinElectionButton();
            } else {
                disableQuitElectionButton();
            }
            endSpeak(1);
            if (!mWolfGameContext.isDead()) {
                tryShowDelayCard();
                tryDismissCheckCard();
            } else {
                tryDismissDelayCard();
                turnIntoDead();
            }
        }
    }

    @Override
    public boolean handleAppendTime(int position, int resultTime, int appendTime, JSONObject onlyData) {
        // Extra time for our own turn rearms the timeout, but not while the pad is held; the next
        // press cancels it anyway.
        if (position == mWolfGameContext.getPersonalPosition() && !mIsActionDown) {
            addSpeechCheckAction();
        }
        return false;
    }

    @Override
    public boolean handleMuteAll(int position, JSONObject onlyData) {
        // When the position is ours, the event is our own mute-all coming back, so only the button
        // and flag change; otherwise someone muted us and the pad is locked.
        if (position == mWolfGameContext.getPersonalPosition()) {
            mIsSendMuteAll = true;
            if (mMuteButton != null) {
                mMuteButton.setText(R.string.text_unmute);
            }
        } else {
            turnIntoMute();
        }
        return false;
    }

    @Override
    public boolean handleUnMuteAll(int position, JSONObject onlyData) {
        // Mirror of handleMuteAll: our own unmute flips the button back, and anyone else's unmutes
        // our pad with a toast.
        if (position == mWolfGameContext.getPersonalPosition()) {
            mIsSendMuteAll = false;
            if (mMuteButton != null) {
                mMuteButton.setText(R.string.text_mute);
            }
        } else {
            turnIntoUnMute(true);
        }
        return false;
    }

    @Override
    public boolean handleTakeAwayResult(DeathInfo deathInfo) {
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleBoom(int position, boolean isBoom, int boomPosition, JSONObject onlyData) {
        // A boom ends the election phase and clears the action buttons.
        mHasJoinElection = false;
        disableQuitElectionButton();
        tryDismissDelayCard();
        goneAllActionButton();
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleApplyResult(ApplyResult applyResult) {
        // The result list holds positions one below getPersonalPosition. Example: at seat 5 we
        // look for 4. If we are listed, every action button is hidden and give-up is offered only
        // when can_give_up is set.
        if (applyResult != null && applyResult.positions != null
                && applyResult.positions.contains(mWolfGameContext.getPersonalPosition() - 1)) {
            mHasJoinElection = true;
            goneAllActionButton();
            if (applyResult.can_give_up) {
                turnIntoQuitJoinElectionButton();
            }
        } else {
            mHasJoinElection = false;
            disableQuitElectionButton();
        }
        return false;
    }

    @Override
    public boolean handleSheriffResult(int result, int sheriff, JSONObject onlyData) {
        // A sheriff result ends the election phase, stops talk and restores the in-game bar; cards
        // follow our alive state as in handleSpeech.
        mHasJoinElection = false;
        disableQuitElectionButton();
        turnIntoGaming();
        endSpeak(1);
        if (!mWolfGameContext.isDead()) {
            tryShowDelayCard();
            tryDismissCheckCard();
        } else {
            tryDismissDelayCard();
        }
        return false;
    }

    @Override
    public boolean handleBoomAway(WereWolfGameSurvivorsInfo survivorsInfo) {
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleRestoreRoom(RestoreResult restoreResult) {
        // Rebuilds the whole bar after reconnecting: election membership from our hand-up flag,
        // then a night, day or pre-game layout, then the current speaker, then the role buttons.
        WereWolfGameMember member = mWolfGameContext.getGameMember(mWolfGameContext.getPersonalPosition());
        if (member != null && member.isHandup) {
            mHasJoinElection = true;
        }

        if (mWolfGameContext.isGaming()) {
            if (mWolfGameContext.isSunSet()) {
                turnIntoSunSet();
                tryDismissDelayCard();
                if (mWolfGameContext.isDead()) {
                    turnIntoDead();
                }
            } else {
                mCanSpeakInNight = false;
                if (mWolfGameContext.isDead()) {
                    turnIntoDead();
                } else {
                    turnIntoGaming();
                }
            }
            // The restored speaker position is shifted up by one to match the numbering used by
            // getPersonalPosition.
            if(restoreResult.game_info.speech_info != null){
                handleSpeech(restoreResult.game_info.speech_info.current.position + 1);
            }
        } else {
            // Outside a game every card is cleared and the pre-game bar is rebuilt, with the
            // unprepare label if we were already ready.
            tryDismissAllCard();
            init();
            if (mWolfGameContext.isPrepare()) {
                changeButtonPrepare(true);
            }
        }
        restoreControlButton();
        return false;
    }

    @Override
    public boolean handleWolfCanSpeak(int timeout, JSONObject onlyData) {
        // Opens a night-speech window for timeout seconds. Example: a timeout of 30 schedules
        // canSpeakDismissTask after 30000 ms. Any earlier pending dismissal is removed first so
        // only one is queued.
        mCanSpeakInNight = true;
        try {
            if (!mWolfGameContext.isDead()) {
                turnIntoNormalForNightWolf();
                mWolfGameContext.check().remove(canSpeakDismissTask);
                mWolfGameContext.check().post(canSpeakDismissTask, timeout * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean handleDemonCheck(WereWolfGameSurvivorsInfo demonCheckInfo, JSONObject onlyData) {

        // The demon check closes the night-speech window early by cancelling the scheduled
        // dismissal and running it immediately.
        mWolfGameContext.check().remove(canSpeakDismissTask);
        if (canSpeakDismissTask != null) {
            canSpeakDismissTask.run();
        }
        return false;
    }

    @Override
    public boolean handleGameOver(GameOverResult result) {
        // Same reset as the observer listener's game-over handler: night speech off, cards
        // cleared, and then the observer or pre-game layout.
        mCanSpeakInNight = false;
        tryDismissAllCard();
        if (mWolfGameContext.isObserver()) {
            turnIntoObserverMode();
        } else {
            turnIntoPreGameButton();
        }
        return false;
    }

    @Override
    public boolean handleUpSeat(WereWolfObserverMember member, JSONObject onlyData) {
        // Outside a game, if the seated member is us, the pre-game bar is rebuilt; the role
        // buttons are then re-evaluated for any member.
        if (!mWolfGameContext.isGaming()) {
            if (member != null && TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), member.memberId)) {//上麦的是自己
                btnUpSeat.setVisibility(View.GONE);//隐藏上麦信息
                init();//如果是自己上麦后重新初始化页面
            }
            showUpSeatButton();
            turnIntoObserverButton();
            //showUpSeatButton方法中判断如果有可解锁的位置，显示上麦
        }
        return false;
    }

    @Override
    public boolean handleToObserve(WereWolfGameMember member, JSONObject onlyData) {
        // Outside a game, if the member becoming an observer is us, the observer layout is
        // applied; the up-seat button is re-evaluated either way.
        if (!mWolfGameContext.isGaming()) {
            if (member != null && TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), member.memberId)) {
                turnIntoObserverMode();//转换成观众按钮隐藏
            }
            showUpSeatButton();//如果非自己转换成观众，那么观察模式下显示上麦按钮
        }
        return false;

    }

    /**
     * Listener used while we are an observer. It handles only the events that change the
     * observer's buttons; seat-related events re-run showUpSeatButton because the count of
     * unlocked seats may have changed.
     */
    private WereWolfGameBaseView mObserverProcess = new WereWolfGameBaseView() {
        @Override
        public boolean handleUpSeat(WereWolfObserverMember member, JSONObject onlyData) {
            if (!mWolfGameContext.isGaming()) {

                if (member != null && TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), member.memberId)) {//上麦的是自己
                    btnUpSeat.setVisibility(View.GONE);//隐藏上麦信息
                    init();//如果是自己上麦后重新初始化页面
                }

                showUpSeatButton();
                turnIntoObserverButton();
            }
            return false;
        }

        @Override
        public boolean handleToObserve(WereWolfGameMember member, JSONObject onlyData) {
            if (!mWolfGameContext.isGaming()) {
                if (member != null && TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), member.memberId)) {
                    turnIntoObserverMode();//转换成观众按钮隐藏
                }
                showUpSeatButton();
            }
            return false;
        }

        @Override
        public boolean handleJoin(WereWolfGameMember member, JSONObject onlyData) {
            // Joins, leaves, locks and kicks can change how many unlocked seats exist, which is
            // what canUpSeat depends on.
            if (mWolfGameContext.isObserver()) {
                showUpSeatButton();
            }
            return false;
        }

        @Override
        public boolean handleLeave(int position, WereWolfGameMember member, JSONObject onlyData) {
            if (mWolfGameContext.isObserver()) {
                showUpSeatButton();
            }
            return false;
        }

        @Override
        public boolean handleLock(List<Integer> positions, JSONObject onlyData) {
            if (mWolfGameContext.isObserver()) {
                showUpSeatButton();
            }
            return false;
        }

        @Override
        public boolean handleGameOver(GameOverResult gameOverResult) {

            mCanSpeakInNight = false;
            tryDismissAllCard();   //这个是道具卡面
            if (mWolfGameContext.isObserver()) {//分为观察者和原来玩家
                turnIntoObserverMode();
            } else {
                turnIntoPreGameButton();
            }

            return false;
        }

        @Override
        public boolean handleKickOut(int target, WereWolfGameMember result, JSONObject onlyData) {
            if (mWolfGameContext.isObserver()) {
                showUpSeatButton();
            }
            return false;

        }

        @Override
        public boolean handleRestoreRoom(RestoreResult restoreResult) {
            // A restore only needs the role buttons recomputed for an observer.
            restoreControlButton();
            return false;

        }
    };


    private void updatePersonalIdentity() {
        // Registers exactly one of the two listeners, matching the current role, and unregisters
        // the other.
        if (mWolfGameContext.isObserver()) {
            mWolfGameContext.unRegisterProcessListener(this);
            mWolfGameContext.registerProcessListener(mObserverProcess);
        } else {
            mWolfGameContext.unRegisterProcessListener(mObserverProcess);
            mWolfGameContext.registerProcessListener(this);
        }
    }

    @Override
    public boolean onProcessStart(String process, JSONObject onlyData) {
        return false;
    }

    @Override
    public boolean onProcessEnd(String process, JSONObject onlyData) {
        // Only up_seat and down_seat processes change our role, so only those trigger the listener
        // swap.
        if (shouldHandle(process)) {
            updatePersonalIdentity();
        }
        return false;
    }

    @Override
    public boolean onProcessError(Exception e) {
        return false;
    }

    private boolean shouldHandle(String process) {
        return TextUtils.equals(process, "up_seat") || TextUtils.equals(process, "down_seat");
    }

    @Override
    public void onGamingStateUpdate(boolean isGaming) {
        //ignore
    }

    @Override
    public void onSelfIntoObserverChannel(boolean hasIntoObserverChannel) {
        Log.i(TAG, "onSelfIntoObserverChannel: " + hasIntoObserverChannel);
        // The flag is stored before turnIntoDead runs, so that it picks the visible, text-only
        // branch.
        this.hasEnterObserverChannl = hasIntoObserverChannel;
        if (hasIntoObserverChannel) {
            turnIntoDead();
        }
    }

    //监听视图位置变化，位置变化时发送根布局的新位置
    public class ViewPositionWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The watched view; the constructor passes the switch button.
         */
        private View view;
        /**
         * Last position seen; it is updated only when locate returns a point.
         */
        private PointF lastPosition;

        public ViewPositionWatcher(View view) {
            this.view = view;
            // The starting point is read at construction, so the first layout pass reports a move
            // only if the view has moved since then.
            lastPosition = ViewLocator.locate(view);
        }

        public void attach() {
            if (view != null) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }

        public void detach() {
            if (view != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        @Override
        public void onGlobalLayout() {
            // A move is detected on the watched view, but the posted event carries the root view's
            // location, freshly located.
            PointF newPoint = ViewLocator.locate(view);
            if (newPoint != null) {
                if (newPoint.equals(lastPosition)) {
                    Logger.debug(TAG, "point is equals");
                } else {
                    Logger.debug(TAG, "point is not equals");
                    EventBus.post(new ExhibitionActions.ViewPositionChangedEvent(ViewLocator.locate(mRootView)));
                }
                lastPosition = newPoint;
            }
        }
    }

}
