/*
 * Builds an in-game speaking bar inside a given container and keeps it in step with server
 * messages from the game. The constructor inflates the layout, sets this object as the touch,
 * click and text listener, and subscribes to server-message and hide-keyboard events on RxBus on
 * the main thread. Each server message type goes to a handler that reads the player's alive state
 * and seat from PersonalDataHelper. The handler then shows or hides the bar, mutes or unmutes the
 * hold-to-talk control, or starts or stops a speech timeout through ActionRobot. The user either
 * holds the voice control to talk or switches to a text field and sends chat through GameHelper.
 * destroy releases the views, the subscriptions and the ActionRobot that the constructor started.
 */
package com.quavonor.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytarex.support.GsonHelper;

import cybemex.project.common.PersonalDataHelper;
import com.quavonor.R;
import com.quavonor.event.DebugEvent;
import com.quavonor.event.ViewEvent;
import com.quavonor.model.DeathInfo;
import com.quavonor.model.RestoreResult;
import com.quavonor.model.ServerMessageEvent;
import com.quavonor.model.VoteResultInfo;
import com.quavonor.utils.ActionRobot;
import com.quavonor.utils.GameHelper;
import com.quavonor.utils.MessageUtils;
import com.quavonor.utils.ReportEventUtils;
import com.support.tools.PLog;
import com.support.tools.RxBus;
import com.support.tools.UIActuator;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Acts as its own listener for the voice control, the toggle icon, the send button and the text
 * field, so each of those callbacks below is reached through the widgets wired in initListener.
 */
public class SpeakView implements BaseView, TextWatcher, View.OnTouchListener, View.OnClickListener {


    private static final String TAG = "SpeakView";
    private ViewGroup container;
    private Button sendMessage;
    private EditText speakByHand;
    private View speakByMouseContainer;
    private TextView speakByMouse;
    private ImageView switchSpeakWay;
    /**
     * False means voice mode, where the hold-to-talk control is shown. True means keyboard mode,
     * where the text field and send button are shown. Only handleSwitchWay flips it.
     */
    private boolean switchWay = false;

    public SpeakView(ViewGroup container) {
        this.container = container;
        // The layout is inflated with a null root, so the root layout params from the XML are not
        // applied. addView then gives the view the container's default params.
        View baseView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_speak, null);
        this.container.addView(baseView);
        // initBaseView must run before initListener, because the listeners are attached to the
        // fields it looks up.
        initBaseView(baseView);
        initListener();
        // Paired with releaseActionRobot in destroy.
        ActionRobot.activeActionRobot();
    }

    private void initBaseView(View baseView) {
        speakByMouseContainer = baseView.findViewById(R.id.speak_by_mouth);
        speakByHand = (EditText) baseView.findViewById(R.id.speak_by_hand);
        sendMessage = (Button) baseView.findViewById(R.id.send_message);
        speakByMouse = (TextView) baseView.findViewById(R.id.speak_by_mouth_text);
        switchSpeakWay = (ImageView) baseView.findViewById(R.id.switch_speak_way);
        speakByHand.setImeOptions(EditorInfo.IME_ACTION_SEND);
    }

    private void hideKeyboard() {
        // The guard makes the call a no-op after destroy has cleared speakByHand.
        if (speakByHand == null || speakByHand.getContext() == null) return;
        InputMethodManager imm = (InputMethodManager) speakByHand.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(speakByHand.getWindowToken(), 0);
    }

    private void showKeyboard() {
        if (speakByHand == null || speakByHand.getContext() == null) return;
        InputMethodManager imm = (InputMethodManager) speakByHand.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(speakByHand, InputMethodManager.SHOW_FORCED);
    }

    /**
     * startSpeak emits type 0 and endSpeak emits type 1. Only endSpeak also tells GameHelper to
     * stop. GameHelper.startSpeak is called separately in onTouch.
     */
    private void startSpeak(int type) {
        RxBus.emit(new ViewEvent.SpeakViewEvent(type));
        changeButtonText(true);
    }

    private void endSpeak(int type) {
        RxBus.emit(new ViewEvent.SpeakViewEvent(type));
        GameHelper.endSpeak();
        changeButtonText(false);
    }

    private void changeButtonText(boolean start) {
    }

    /**
     * The work is posted through UIActuator, so the toast and background change happen in a
     * Runnable rather than inline. A dead player gets no toast, but their speaking is still ended
     * and the voice control is disabled.
     */
    private void muteAllButton() {
        UIActuator.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!PersonalDataHelper.getPersonalData().isDead())
                        Toast.makeText(container.getContext(), R.string.mute_all, Toast.LENGTH_SHORT).show();
                    endSpeak(1);
                    speakByMouseContainer.setBackgroundResource(R.mipmap.audio_speak_bg_mute);
                    speakByMouseContainer.setEnabled(false);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-enables the voice control and restores its normal background. The toast appears only when
     * showToast is true.
     */
    private void unMuteAllButton(final boolean showToast) {
        UIActuator.post(new Runnable() {
            @Override
            public void run() {
                if (showToast)
                    Toast.makeText(container.getContext(), R.string.ummute_all, Toast.LENGTH_SHORT).show();
                speakByMouseContainer.setBackgroundResource(R.mipmap.audio_speak_bg_normal);
                speakByMouseContainer.setEnabled(true);
            }
        });
    }

    private void initListener() {
        speakByMouseContainer.setOnTouchListener(this);
        switchSpeakWay.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        speakByHand.addTextChangedListener(this);
        initServerMessageEvent();
        initHideKeyboardEvent();
    }

    private void initHideKeyboardEvent() {
        // The observer runs on the main thread, because hideKeyboard touches the input method.
        // Past 500 buffered events the stream ends with an error, and this subscription ignores
        // that error.
        Subscription sb = RxBus.getInstance().toObservable(ViewEvent.HideKeyBoardEvent.class).onBackpressureBuffer(500L).subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ViewEvent.HideKeyBoardEvent>() {
            @Override
            public void call(ViewEvent.HideKeyBoardEvent hideKeyBoardEvent) {
                hideKeyboard();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }, new Action0() {
            @Override
            public void call() {
            }
        });
        // Registering under this lets destroy drop both subscriptions with a single
        // unSubscribe(this).
        RxBus.getInstance().addSubscription(this, sb);
    }

    private void initServerMessageEvent() {
        // Handlers run on the main thread, so they can change view visibility directly. An
        // overflow of the 500-event buffer ends the stream, and the error is reported through
        // ReportEventUtils.
        Subscription sub = RxBus.getInstance().toObservable(ServerMessageEvent.class).onBackpressureBuffer(500L)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<ServerMessageEvent>() {
                    @Override
                    public void call(ServerMessageEvent serverMessageEvent) {
                        handleServerMessageEvent(serverMessageEvent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ReportEventUtils.reportError(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Log.i(TAG, "serverMessageEvent Complete");
                    }
                });
        RxBus.getInstance().addSubscription(this, sub);
    }

    private void handleServerMessageEvent(ServerMessageEvent serverMessageEvent) {
        // Dispatches on the message type string. Unknown types and "start" do nothing. Any
        // exception from a handler, such as a null type or a payload Gson cannot parse, is caught
        // here and reported. This keeps it out of onNext, where it would reach the error callback
        // and end the subscription.
        try {
            if (serverMessageEvent.type.equals("start")) {

            } else if (serverMessageEvent.type.equals("death_info")) {
                handleDeathInfo(serverMessageEvent.payload);
            } else if (serverMessageEvent.type.equals("vote_result")) {
                handleVoteResult(serverMessageEvent.payload);
            } else if (serverMessageEvent.type.equals("game_over")) {
                handleGameOver(serverMessageEvent.payload);
            } else if (serverMessageEvent.type.equals("sunset")) {
                handleSunSet(serverMessageEvent.payload);
            } else if (serverMessageEvent.type.equals("sunup")) {
                handleSunUp(serverMessageEvent.payload);
            } else if (serverMessageEvent.type.equals("speech")) {
                handleSpeech(serverMessageEvent.payload);
            } else if (serverMessageEvent.type.equals("mute_all")) {
                handleMuteAll(serverMessageEvent.payload);
            } else if (serverMessageEvent.type.equals("unmute_all")) {
                handleUnMuteAll(serverMessageEvent.payload);
            } else if (serverMessageEvent.type.equals("apply_result")) {
                handleApplyResult(serverMessageEvent.payload);
            } else if (serverMessageEvent.type.equals("restore_room")) {
                handleRestoreRoomResult(serverMessageEvent.payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReportEventUtils.reportError(e);
        }

    }

    private void handleApplyResult(JSONObject payload) {
        container.setVisibility(View.VISIBLE);
    }

    private void handleUnMuteAll(JSONObject payload) {
        // Payload positions are one lower than getSelfPosition. For example, payload position 2
        // matches self position 3. The player named in the message gets no toast, and everyone
        // else sees one.
        int position = GameHelper.getPositionFromJSON(payload) + 1;
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
            unMuteAllButton(false);
        } else {
            unMuteAllButton(true);
        }
    }

    private void handleMuteAll(JSONObject payload) {
        // Only other players' controls are muted. The player named in the message keeps the voice
        // control enabled.
        int position = GameHelper.getPositionFromJSON(payload) + 1;
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {

        } else {
            muteAllButton();
        }
    }

    private void handleSunSet(JSONObject payload) {
        // Every player's bar is hidden at sunset, but only a living player's speaking is ended
        // first.
        if (!PersonalDataHelper.getPersonalData().isDead())
            endSpeak(1);
        container.setVisibility(View.GONE);
    }

    private void handleGameOver(JSONObject payload) {
        container.setVisibility(View.VISIBLE);
        ActionRobot.interruptTimeOutActionCheck();
        // Stops any running speech timeout and quietly re-enables the voice control, so a new
        // round starts unmuted.
        unMuteAllButton(false);
    }

    private void handleVoteResult(JSONObject payload) {
        VoteResultInfo info = GsonHelper.getGson().fromJson(payload.toString(), VoteResultInfo.class);
        PLog.i(TAG, "onNext: " + info.toString());
        // Visibility first follows the alive flag. A "death" vote that names this player's seat
        // (killed + 1 == self position) then makes the bar visible again, even if the player is
        // already marked dead.
        if (PersonalDataHelper.getPersonalData().isDead()) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        String voteType = info.type;
        if (TextUtils.equals(voteType, "death")) {
            if (info.death_info != null && info.death_info.size() > 0) {
                for (DeathInfo.DeathInfoItem item : info.death_info) {
                    if (item.killed + 1 == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                        container.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (TextUtils.equals(voteType, "equal")) {

        } else if (TextUtils.equals(voteType, "no_death")) {

        }
    }

    private void handleDeathInfo(JSONObject payload) {
        DeathInfo death = GsonHelper.getGson().fromJson(payload.toString(), DeathInfo.class);
        if (death != null) {
            // For a death that names this seat, the player is marked dead in PersonalDataHelper.
            // The later handlers for sunup, speech and vote_result read that flag.
            for (DeathInfo.DeathInfoItem key : death.death_info) {
                if (key.killed + 1 == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                    PersonalDataHelper.getPersonalData().setDead(true);
                    container.setVisibility(View.GONE);
                }
            }
        }
    }

    private void handleSunUp(JSONObject payload) {
        // Only hides the bar. A living player's bar keeps whatever visibility it already had.
        if (PersonalDataHelper.getPersonalData().isDead()) {
            container.setVisibility(View.GONE);
        }
    }

    private void handleSpeech(JSONObject payload) {
        int position = GameHelper.getPositionFromJSON(payload) + 1;
        // When the speech turn is this player's, a timeout check starts with the value 35. If it
        // fires, a warning toast shows and "end_speech" is sent.
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
            container.setVisibility(View.VISIBLE);
            // ends the own speech automatically after the timeout
            ActionRobot.startTimeOutActionCheck(35, new ActionRobot.RobotAction() {
                @Override
                public void doWhat() {
                    if (container != null) {
                        Toast.makeText(container.getContext(), MessageUtils.getString(R.string.over_speak_danger_alert), Toast.LENGTH_SHORT).show();
                    }
                    GameHelper.sendEmptyType("end_speech");
                }
            });
        } else {
            // When another player's turn starts, this player's pending timeout is cancelled and
            // their own speaking is ended. The bar stays visible only for living players.
            ActionRobot.interruptTimeOutActionCheck();
            if (!PersonalDataHelper.getPersonalData().isDead()) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
            endSpeak(1);
        }
        // Both branches end by re-enabling the voice control without a toast.
        unMuteAllButton(false);
    }

    private void handleRestoreRoomResult(JSONObject payload) {
        RestoreResult result = GsonHelper.getGson().fromJson(payload.toString(), RestoreResult.class);

        try {
            if (result.game_info != null) {
                // The death list holds payload-style positions, so self position 3 is looked up as
                // 2. Any failure while checking is caught here, so an odd restore payload leaves
                // visibility unchanged.
                if (result.game_info.death.contains(PersonalDataHelper.getPersonalData().getSelfPosition() - 1)) {
                    container.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        if (container != null) {
            // Removes the inflated layout from the container and clears the view references. After
            // this, hideKeyboard and showKeyboard return early.
            container.removeAllViews();
            container = null;
            speakByMouseContainer = null;
            speakByHand = null;
            switchSpeakWay = null;
        }
        // Drops every subscription registered under this, which means both event streams.
        RxBus.getInstance().unSubscribe(this);
        ActionRobot.releaseActionRobot();
    }

    private void sendMessage(String message) {
        // Empty input is neither sent nor cleared. Clearing the field after a send calls
        // onTextChanged, which sets the send button back to the no-input color.
        if (!TextUtils.isEmpty(message)) {
            GameHelper.sendChatMessage(message);
            speakByHand.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit, including the clear after a send, is passed to ActionRobot.doAction.
        ActionRobot.doAction();
        // The send button colour shows whether there is text. An empty or null sequence gets the
        // no-input colour, and anything else gets the input colour.
        if (s == null || TextUtils.isEmpty(s.toString())) {
            sendMessage.setTextColor(container.getResources().getColor(R.color.send_button_text_uninput));
        } else {
            sendMessage.setTextColor(container.getResources().getColor(R.color.send_button_text_input));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press starts speaking and shows the pressed background. Release or cancel ends speaking
        // and restores the normal background. Cancel is handled like release, so a gesture taken
        // over by a parent still ends the speech.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startSpeak(0);
                GameHelper.startSpeak();
                speakByMouseContainer.setBackgroundResource(R.mipmap.audio_speak_bg_pressed);
                ActionRobot.doAction();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endSpeak(1);
                speakByMouseContainer.setBackgroundResource(R.mipmap.audio_speak_bg_normal);
                ActionRobot.doAction();
                break;
            default:
                break;
        }
        // Returning true consumes the down event, which keeps the later up and cancel events
        // coming to this listener.
        return true;
    }

    private void handleSendMessage() {
        // The input is trimmed before it is compared or sent. For example, "  " becomes "", which
        // sendMessage then ignores.
        String message = speakByHand.getText().toString().trim();
        // special inputs open the developer panels instead of being sent
        if (TextUtils.equals(message, "#XCHL1727D1")) {
            RxBus.emit(new DebugEvent.DeveloperShowDebugEvent());
        } else if (TextUtils.equals(message, "#XCHL1727D2")) {
            RxBus.emit(new DebugEvent.DeveloperShowDeveloperEvent());
        } else sendMessage(message);
    }


    private void handleSwitchWay() {
        // Each call flips the mode. Keyboard mode shows the field and send button, focuses the
        // field and forces the keyboard open. Voice mode does the reverse and hides the keyboard.
        switchWay = !switchWay;
        if (switchWay) {
            speakByHand.setVisibility(View.VISIBLE);
            sendMessage.setVisibility(View.VISIBLE);
            speakByMouseContainer.setVisibility(View.GONE);
            switchSpeakWay.setBackgroundResource(R.mipmap.way_to_speak);
            speakByHand.requestFocus();
            showKeyboard();
        } else {
            speakByMouseContainer.setVisibility(View.VISIBLE);
            speakByHand.setVisibility(View.GONE);
            sendMessage.setVisibility(View.GONE);
            switchSpeakWay.setBackgroundResource(R.mipmap.way_to_keyboard);
            hideKeyboard();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_message:
                ActionRobot.doAction();
                handleSendMessage();
                // After sending, the mode is toggled as well. handleSwitchWay shows the send
                // button only in keyboard mode, so after a send the bar returns to voice mode and
                // the keyboard closes.
                handleSwitchWay();
                break;
            case R.id.switch_speak_way:
                ActionRobot.doAction();
                handleSwitchWay();
                break;
            default:
                break;
        }
    }


}
