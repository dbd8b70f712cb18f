/*
 * Drives a voice-room input bar made of a hold-to-talk button, a text chat field, a free-mic
 * toggle, and gift and emoticon buttons. It switches between these layouts according to seat, mic
 * ban, free-style, KTV and spy-game state. Socket callbacks inherited from
 * AbstractSocketMessageHandler read PersonalDataHelper's personal data and VoiceRoomConfig, then
 * call one of the layout routines normalCanSpeak, normalNoSpeak or showFreeStyle, or the
 * canInsertMic/noInsertMic gates. Actual speaking goes through startSpeak and endSpeak, which post
 * a SpeakViewEvent on RxBus and call RoomSocketEngineHelper. The constructor looks up views, wires
 * listeners and may register a KTV handler; destroy undoes those registrations.
 */
package cybemex.project.voice.component;

import cybemex.project.common.PersonalDataHelper;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytarex.support.JsonParser;

import com.garteria.PLog;
import com.garteria.RxBus;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.nornedex.GlobalUserState;

import cybemex.project.common.effect.emoticon.EffectEvent;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.DebugEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.ExhibitionEvents;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.ServerMessageEventOver;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceSpySpeech;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;

public class VoiceSpeakView extends AbstractSocketMessageHandler implements TextWatcher, View.OnClickListener, View.OnTouchListener, VoiceSpeakViewComponent {

    private static final String TAG = "VoiceSpeakView";

    private EditText speakByHand;

    private Button sendMessage;

    private View speakByMouse;

    private TextView speakByMouseText;

    private ImageView ivSwitchVoiceOrChat;//切换

    private ImageView ivOpenCloseMic;

    private Button sendGift;

    private View btnEmotion;

    /**
     * Free-mic state, flipped by clicks on iv_voice_mic; showFreeStyle and handleRestoreRoom
     * resync it from personal data so the toggle's next click goes the right way.
     */
    private boolean isSpeak = false;

    /**
     * Last value given to handleSpeak(boolean); judgeCanSpeak combines it with the seat checks, so
     * true alone does not allow talking.
     */
    private boolean canSpeak = false;

    /**
     * Root used for view lookups and keyboard detection; destroy empties it.
     */
    private ViewGroup container;

    /**
     * Kept as a field so destroy can remove exactly this listener instance from the view tree
     * observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Secondary handler registered only in KTV rooms: a start-sing event switches to the free-mic
     * layout only for the user who is the current singer, and stop-sing returns to the
     * hold-to-talk layout.
     */
    private AbstractSocketMessageHandler observerKTV = new AbstractSocketMessageHandler() {
        @Override
        public void handleAuthorizeSing(VoiceMessageBean voiceMessageBean) {
        }

        @Override
        public void handleStartSing(VoiceMessageBean voiceMessageBean) {
            //如果是我唱歌 我就要显示自由麦
            if (PositionHelper.isSelf(MusicCompanyConfig.singerId)) {
                showFreeStyle();
            }
        }

        @Override
        public void handleStopSing(VoiceMessageBean voiceMessageBean) {
            normalCanSpeak();
        }

        @Override
        public void destroy() {

        }

    };

    /**
     * Order matters: views must be found before initListener attaches to them, and the KTV handler
     * is registered last, once the views it changes exist.
     */
    public VoiceSpeakView(ViewGroup container) {
        this.container = container;
        initBaseView(container);
        initListener();
        registerKtvMode();
    }

    private void initBaseView(View container) {
        speakByMouse = container.findViewById(AppResources.IdRes.speak_by_mouth);
        speakByHand = (EditText) container.findViewById(AppResources.IdRes.speak_by_hand);
        sendMessage = (Button) container.findViewById(AppResources.IdRes.send_message);
        sendGift = (Button) container.findViewById(AppResources.IdRes.gift_button);
        speakByMouseText = (TextView) container.findViewById(AppResources.IdRes.speak_by_mouth_text);
        ivSwitchVoiceOrChat = (ImageView) container.findViewById(AppResources.IdRes.switch_speak_way);
        // The 500-character filter on the next line caps typed and pasted chat text before it
        // reaches sendMessage.
        speakByHand.setImeOptions(EditorInfo.IME_ACTION_SEND);
        speakByHand.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        ivOpenCloseMic = (ImageView) container.findViewById(AppResources.IdRes.iv_voice_mic);
        btnEmotion = container.findViewById(AppResources.IdRes.btn_send_emotion);
    }


    private void initListener() {
        speakByMouse.setOnTouchListener(this);
        ivSwitchVoiceOrChat.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        sendGift.setOnClickListener(this);
        ivOpenCloseMic.setOnClickListener(this);
        btnEmotion.setOnClickListener(this);
        speakByHand.addTextChangedListener(this);
        initHideKeyboardEvent();
        initKeyboardListener();
    }

    private void registerKtvMode() {
        // The KTV check runs only here at construction, so the room config must already be set
        // when this view is built.
        if (VoiceRoomConfig.isIsKTV()) {
            VoiceServerMessageHandler.getInstance().registerUIHandler(observerKTV);
        }
    }

    private void initKeyboardListener() {
        // Treats a large gap between the root height and the visible frame as an open soft
        // keyboard and swaps gift/emoticon for the send button.
        keyboardLayoutListener = () -> {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            container.getWindowVisibleDisplayFrame(r);

            // Example: root height 2000 and visible bottom 1200 give 800, above 200, so the
            // keyboard counts as open; a bottom of 1950 gives 50 and counts as closed.
            int heightDiff = container.getRootView().getHeight() - r.bottom;
            // Runs on every global layout pass, so these visibility settings override those made
            // by other methods whenever layout changes.
            if (heightDiff > 200) { // if more than 200 pixels, its probably a keyboard...
                sendGift.setVisibility(View.GONE);
                btnEmotion.setVisibility(View.GONE);
                sendMessage.setVisibility(View.VISIBLE);
                speakByHand.requestFocus();
            } else {
                sendGift.setVisibility(View.VISIBLE);
                btnEmotion.setVisibility(View.VISIBLE);
                sendMessage.setVisibility(View.GONE);
                speakByHand.clearFocus();
            }
        };
        container.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    private void initHideKeyboardEvent() {
        // Subscription is keyed by this object; RxBus.unSubscribe(this) in destroy removes it.
        RxBus.subscribe(this, ViewEvent.HideKeyBoardEvent.class).action(event -> {
            hideKeyboard();
        }).register();
    }

    /**
     * The null checks guard only the IME call; the button visibility reset below runs either way,
     * restoring the keyboard-closed layout.
     */
    private void hideKeyboard() {
        if (speakByHand != null && speakByHand.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) speakByHand.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(speakByHand.getWindowToken(), 0);
            }
            speakByHand.clearFocus();
        }
        btnEmotion.setVisibility(View.VISIBLE);
        sendGift.setVisibility(View.VISIBLE);
        sendMessage.setVisibility(View.GONE);
    }

    private void showKeyboard() {
        if (speakByHand != null && speakByHand.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) speakByHand.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_FORCED asks the IME to open even when the focus change alone would not show
                // it.
                imm.showSoftInput(speakByHand, InputMethodManager.SHOW_FORCED);
            }
            speakByHand.requestFocus();
        }
        btnEmotion.setVisibility(View.GONE);
        sendGift.setVisibility(View.GONE);
        sendMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the UI event first, then tells the socket engine to start transmitting; the caller
     * passes the event type.
     */
    private void startSpeak(int type) {
        RxBus.post(new ViewEvent.SpeakViewEvent(type));
        RoomSocketEngineHelper.startSpeak();
    }

    /**
     * Mirror of startSpeak for stopping transmission.
     */
    private void endSpeak(int type) {
        RxBus.post(new ViewEvent.SpeakViewEvent(type));
        RoomSocketEngineHelper.endSpeak();
    }

    @Override
    public void displayData() {
        // Sets canSpeak true, then restoreFormSmallWindow re-derives the layout from personal
        // data, which can still end in a banned or free-mic state.
        handleSpeak(true);
        restoreFormSmallWindow();
    }

    /**
     * 是否可以发言
     * 房间播放状态 开始或者结束
     * 是否坐下语音模式
     *
     * @param canSpeak
     */
    @Override
    public void handleSpeak(boolean canSpeak) {
        PLog.d(TAG, "canSpeak:" + canSpeak);
        this.canSpeak = canSpeak;
        if (judgeCanSpeak()) {
            normalCanSpeak();
        } else {
            normalNoSpeak();
        }
    }

    @Override
    public void handleForceSeat(VoiceMessageBean voiceMessageBean) {
        // A forced seating is handled exactly like the user taking a seat.
        handleUpSeat(voiceMessageBean);
    }

    /**
     * 限麦
     */
    private void banSpeak() {
        // handleSpeak(false) lays out the no-speak view first; the ban icon is applied afterwards
        // so it is not overwritten by that layout.
        handleSpeak(false);
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
        //需要唤起UI显示限麦
        RxBus.post(new ViewEvent.SpeakViewEvent(1));
    }

    /**
     * 解除限麦
     */
    private void canSpeak() {
        // handleSpeak(true) lays out first, then the switch button gets the normal message
        // background.
        handleSpeak(true);
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.DrawableRes.bg_voice_message);
    }

    /**
     * Pressed look only; the actual speaking is started by sendStartSpeak.
     */
    private void onTouchDownSpeaking() {
        speakByMouseText.setText(AppResources.StringRes.str_up_end);
        speakByMouse.setBackgroundResource(AppResources.DrawableRes.bg_voice_speak_view_press);
    }

    private void onTouchUpEndSpeak() {
        speakByMouseText.setText(AppResources.StringRes.str_press_speak);
        speakByMouse.setBackgroundResource(AppResources.DrawableRes.bg_voice_speak_view);
    }

    /**
     * Start is sent only while the audio socket is connected; end is sent regardless, so releasing
     * the button always stops speaking.
     */
    private void sendStartSpeak() {
        boolean isConnect = VoiceRoomAudioSocketManager.getInstance().isConnected();
        PLog.d(TAG, "sendStartSpeak: " + isConnect);
        if (isConnect) {
            startSpeak(0);
        }
    }

    private void sendEndSpeak() {
        PLog.d(TAG, "sendEndSpeak: " + VoiceRoomAudioSocketManager.getInstance().isConnected());
        endSpeak(1);
    }

    private void switchMode() {
        // Text-field visibility is the mode marker: normalCanSpeak makes it INVISIBLE, so from
        // hold-to-talk this switches to typing.
        if (speakByHand.getVisibility() != View.VISIBLE) {
            speakByHand();
        } else {
            speakByMouse();
        }
    }

    private void speakByMouse() {
        // Asks for the gift button again, returns to hold-to-talk and closes the keyboard.
        RxBus.post(new ViewEvent.GiftButtonViewEvent.RequestShow());
        normalCanSpeak();
        hideKeyboard();
    }

    private void speakByHand() {
        // Dismisses the gift button, applies the text layout, then forces the field visible and
        // opens the keyboard.
        RxBus.post(new ViewEvent.GiftButtonViewEvent.RequestDismiss());
        normalNoSpeak();
        speakByHand.setVisibility(View.VISIBLE);
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ic_voice_radio);
        speakByHand.requestFocus();
        showKeyboard();
    }

    @Override
    public void destroy() {
        // Unregisters the KTV handler even in non-KTV rooms where it was never registered.
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(observerKTV);
        RxBus.unSubscribe(this);
        if (container != null) {
            if (keyboardLayoutListener != null) {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            }
            container.removeAllViews();
        }
    }

    /**
     * Typed text that exactly matches this or the next constant changes a debug flag instead of
     * being sent as chat.
     */
    private static final String OPEN_DEBUG = "/openDebug1727";

    private static final String CLOSE_DEBUG = "/closeDebug1727";

    //调试调试调试
    private void sendMessage(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.equals(OPEN_DEBUG, str)) {
                Logger.debugEnabled = true;
                RxBus.post(new DebugEvent.DeveloperShowDebugEvent());
            } else if (TextUtils.equals(CLOSE_DEBUG, str)) {
                Logger.debugEnabled = false;
                RxBus.post(new DebugEvent.DeveloperShowDebugEvent());
            } else {
                RoomSocketEngineHelper.sendChatMessage(str);
                speakByHand.setText("");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void handleSendMessage() {
        // Trimmed before comparison, so surrounding spaces do not stop a command match; this exact
        // string only posts a debug event.
        String message = speakByHand.getText().toString().trim();
        if (TextUtils.equals(message, "/1727")) {
            RxBus.post(new DebugEvent.DeveloperShowDebugEvent());
        } else {
            sendMessage(message);
        }
    }

    /**
     * 处理房间事件
     */
    @Override
    public void handleServerEvent(ServerMessageEventOver event) {
        // Delegates to the base class's handleMessageEvent.
        PLog.d(TAG, "event:" + event);
        handleMessageEvent(event);
    }

    @Override
    public void handleJoin(VoiceMessageBean voiceMessageBean) {
        // Parses the join payload and recomputes speaking rights only when the joining user is the
        // current user.
        ServerMessageEnterResult result = JsonParser.getGson().fromJson(voiceMessageBean.payload.toString(), ServerMessageEnterResult.class);
        if (TextUtils.equals(result.user.id, GlobalUserState.getGlobalState().getUserId())) {
            handleSpeak();
        }
    }

    @Override
    public void handleUpSeat(VoiceMessageBean voiceMessageBean) {
        // Only the current user's own seat change rebuilds the layout.
        if (PositionHelper.isSelf(voiceMessageBean.payload.optString("user_id"))) {
            restoreFormSmallWindow();
        }
    }

    @Override
    public void restoreFormSmallWindow() {
        //小窗回复到大窗
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData != null && personalData.getSelfPosition() <= VoiceRoomConfig.getMaxChairNumber()) {
            // In free-mic mode, an ongoing talk only re-posts the start UI event without calling
            // the engine; otherwise speaking is ended and the toggle is reset.
            if (personalData.isFreeStyle()) {
                showFreeStyle();
                if (personalData.isSpeaking()) {
                    RxBus.post(new ViewEvent.SpeakViewEvent(0));
                } else {
                    sendEndSpeak();
                    unSpeak();
                }
            } else {
                // Hold-to-talk layout first, then banSpeak or canSpeak apply the ban state through
                // handleSpeak, which may re-layout.
                normalCanSpeak();
                if (personalData.isBanMic()) {
                    banSpeak();
                } else {
                    canSpeak();
                }
            }
        }
        // During a spy game, users who are neither allowed to cut in nor the room master lose the
        // mic.
        if (VoiceRoomConfig.isIsPlaying()) { //游戏阶段
            if (!(VoiceRoomConfig.SpyConfig.isCanInsertMic() || PositionHelper.isMaster())) {
                noInsertMic();
            }
        }
    }

    @Override
    public void handleDownSeat(VoiceMessageBean voiceMessageBean) {
        // Ban and free-style flags are cleared before handleSpeak so the recomputation sees the
        // cleared state; the radio icon then marks text mode.
        if (PositionHelper.isSelf(voiceMessageBean.payload.optString("user_id"))) {
            PersonalDataHelper.getPersonalData().setBanMic(false);
            PersonalDataHelper.getPersonalData().setFreeStyle(false);
            handleSpeak();
            ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ic_voice_radio);
            //需要唤起UI显示限麦
            RxBus.post(new ViewEvent.SpeakViewEvent(1));
        }
    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean voiceMessageBean) {
        // The room master is skipped; others recompute rights only when the payload position
        // equals their own.
        if (!PositionHelper.isMaster()) {
            int pos = RoomSocketEngineHelper.getPositionFromJSON(voiceMessageBean.payload);
            if (pos == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                handleSpeak();
            }
        }
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean voiceMessageBean) {
        // After reconnecting, speaking state comes from personal data: a user not speaking gets an
        // explicit end first, and free-mic users get the toggle and engine state restored.
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData != null) {
            isSpeak = personalData.isSpeaking();
            if (!isSpeak) {
                endSpeak(1);
            }
            if (personalData.isFreeStyle()) {
                showFreeStyle();
                if (isSpeak) {
                    RxBus.post(new ServerEvent.AudioServerEvent(1));
                    ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_speak_mic);
                    startSpeak(0);
                } else {
                    ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
                    endSpeak(1);
                }
            } else {
                handleSpeak();
            }
        }
        if (VoiceRoomConfig.isSpyRoom()) { //间谍房间
            if (VoiceRoomConfig.isIsPlaying()) { //游戏阶段
                // The payload is parsed only in a spy room during play, since only this branch
                // needs the game info.
                RestoreResult result = JsonParser.getGson().fromJson(voiceMessageBean.payload.toString(), RestoreResult.class);
                if ((VoiceRoomConfig.SpyConfig.isCanInsertMic() || PositionHelper.isMaster())) {
                    canInsertMic();
                } else {
                    noInsertMic();
                }
                // A user who is out overrides the earlier canInsertMic with noInsertMic; otherwise
                // the current speaker position in the game info may re-grant the mic.
                if (personalData != null && personalData.isOut()) { //已经死了 游戏阶段无法发言
                    noInsertMic();
                } else {
                    restoreSpeech(result.game_info);
                }
            }
        }
    }


    /**
     * 在房间里断线重连
     *
     * @param message
     */
    private void restoreSpeech(RestoreResult.RestoreRoleMessage message) {
        // Each level is null-checked because game info, speech info or the current speaker may be
        // absent; only a match with the user's own position grants the mic.
        if (message != null) {
            if (message.speech_info != null && message.speech_info.current != null) {
                if (PositionHelper.isSelfPosition(message.speech_info.current.position)) {
                    canInsertMic();
                }
            }
        }
    }


    /**
     * 根据是否在麦上和是否限麦刷新发言状态
     */
    private void handleSpeak() {
        // Trace: seated (or ignore-seat right) and not banned gives handleSpeak(true); seated but
        // banned, or not seated at all, gives handleSpeak(false).
        if (upSeatReally()) {
            // 判断是否限麦
            if (!PersonalDataHelper.getPersonalData().isBanMic()) {
                handleSpeak(true);
            } else {
                handleSpeak(false);
            }
        } else {
            handleSpeak(false);
        }
    }

    @Override
    public void handleChangeState(VoiceMessageBean voiceMessageBean) {
        // Acts only on changes for the user's own position; the state string is "limit", "free" or
        // empty, and anything else is ignored.
        int position = RoomSocketEngineHelper.getPositionFromJSON(voiceMessageBean.payload);
        String state = voiceMessageBean.payload.optString("state");
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (PositionHelper.isSelfPosition(position)) { //自己
            // Applies the ban only if personal data already marks it, then stops the engine
            // directly.
            if (TextUtils.equals("limit", state)) { //限麦就直接禁言不能发言
                if (personalData.isBanMic()) {
                    PLog.d(TAG, "isBanMic");
                    banSpeak();
                    RoomSocketEngineHelper.endSpeak();
                }
            } else if (TextUtils.equals("free", state)) {
                // Switches to free-mic and starts speaking at once, provided the socket is
                // connected.
                if (personalData.isFreeStyle()) {
                    PLog.d(TAG, "isFreeStyle");
                    showFreeStyle();
                    sendStartSpeak();
                }
            } else if (TextUtils.equals("", state) || TextUtils.isEmpty(state)) { //正常模式
                RxBus.post(new ViewEvent.SpeakViewEvent(1));
                // The non-free and non-banned checks are independent, so both blocks can run in
                // sequence for one event.
                if (!personalData.isFreeStyle()) {
                    PLog.d(TAG, "isNOFreeStyle");
                    normalCanSpeak();
                    RoomSocketEngineHelper.endSpeak();
                }
                if (!personalData.isBanMic()) {
                    PLog.d(TAG, "isNOBanMic");
                    canSpeak();
                    handleSpeak(true);
                }
            }
        }
    }

    @Override
    public void handleSpyGameStart(VoiceMessageBean voiceMessageBean) {
        // At game start, users who are neither master nor allowed to cut in lose the mic.
        if (VoiceRoomConfig.isIsPlaying() && !PositionHelper.isMaster() && !VoiceRoomConfig.SpyConfig.isCanInsertMic()) {
            noInsertMic();
        }
    }

    @Override
    public void handleSpyGameSpeech(VoiceMessageBean voiceMessageBean) {
        // On the user's own turn the mic is granted only if alive; on another's turn it depends on
        // the cut-in setting, and the master keeps the current layout.
        VoiceSpySpeech speech = JsonParser.parse(voiceMessageBean.payload.toString(), VoiceSpySpeech.class);
        if (PositionHelper.isSelfPosition(speech.position)) { //轮到自己发言了
            if (!speech.dead) {
                canInsertMic();
            }
        } else {
            if (VoiceRoomConfig.SpyConfig.isCanInsertMic()) {
                canInsertMic();
            } else {
                if (!PositionHelper.isMaster()) {
                    noInsertMic();
                }
            }
        }
    }

    @Override
    public void handleDeathInfo(VoiceMessageBean voiceMessageBean) {
        // Dead non-master users lose the mic for the rest of the game.
        if (!PositionHelper.isMaster() && PersonalDataHelper.getPersonalData().isOut()) { //已经死了 游戏阶段无法发言
            noInsertMic();
        }
    }

    @Override
    public void handleBeforeVote(VoiceMessageBean voiceMessageBean) {
        // Before voting, cut-in is closed to everyone except the master unless the room allows it.
        if (!VoiceRoomConfig.SpyConfig.isCanInsertMic() && !PositionHelper.isMaster()) {
            noInsertMic();
        }
    }

    @Override
    public void handleSpyGameOver(VoiceMessageBean voiceMessageBean) {
        // The playing flag is cleared before canInsertMic so later checks see the game as over.
        VoiceRoomConfig.setIsPlaying(false);
        canInsertMic();
    }


    private void canInsertMic() {
        // Requires an actual seat (the ignore-seat right does not count here) and not being out;
        // otherwise falls through to noInsertMic.
        if (insertMicReally()) {
            if (!PersonalDataHelper.getPersonalData().isOut()) {
                normalCanSpeak();
                ivSwitchVoiceOrChat.setEnabled(true);
            } else {
                noInsertMic();
            }
        } else {
            noInsertMic();
        }
    }

    private void noInsertMic() {
        // Speaking is always ended, but the layout and the switch button are changed only for
        // seated users.
        sendEndSpeak();
        if (insertMicReally()) {
            normalNoSpeak();
            ivSwitchVoiceOrChat.setEnabled(false);
        }
    }

    /**
     * Free-mic layout: the mic toggle replaces hold-to-talk and the mode switch, the text field
     * stays visible, and isSpeak is resynced so the toggle icon and state agree.
     */
    private void showFreeStyle() {
        ivOpenCloseMic.setVisibility(View.VISIBLE);
        speakByHand.setVisibility(View.VISIBLE);
        speakByHand.clearFocus();
        speakByMouse.setVisibility(View.GONE);
        ivSwitchVoiceOrChat.setVisibility(View.GONE);
        btnEmotion.setBackgroundResource(AppResources.DrawableRes.bg_voice_emotion);
        btnEmotion.setClickable(true);
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData != null) {
            isSpeak = personalData.isSpeaking();
            if (personalData.isSpeaking()) {
                ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_speak_mic);
            } else {
                ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
            }
        }
    }

    /**
     * Text-only layout; a banned user gets the ban icon on the switch button, and the emoticon
     * button is enabled only when the own position is within the chair count.
     */
    private void normalNoSpeak() {
        ivOpenCloseMic.setVisibility(View.GONE);
        speakByHand.setVisibility(View.VISIBLE);
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ic_voice_radio);
        speakByMouse.setVisibility(View.GONE);
        ivSwitchVoiceOrChat.setVisibility(View.VISIBLE);
        btnEmotion.setVisibility(View.VISIBLE);
        sendGift.setVisibility(View.VISIBLE);
        sendMessage.setVisibility(View.GONE);
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData != null && personalData.isBanMic()) {
            ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
        }
        if (personalData != null && personalData.getSelfPosition() <= VoiceRoomConfig.getMaxChairNumber()) {
            btnEmotion.setBackgroundResource(AppResources.DrawableRes.bg_voice_emotion);
            btnEmotion.setClickable(true);
        } else {
            btnEmotion.setBackgroundResource(AppResources.ImageRes.ico_voice_speak_emotion);
            btnEmotion.setClickable(false);
        }
    }

    /**
     * Builds on normalNoSpeak, then shows hold-to-talk and hides the text field; the final
     * position check decides whether the emoticon button stays clickable.
     */
    private void normalCanSpeak() {
        normalNoSpeak();
        speakByMouse.setVisibility(View.VISIBLE);
        speakByHand.setVisibility(View.INVISIBLE);
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.DrawableRes.bg_voice_message);
        btnEmotion.setBackgroundResource(AppResources.DrawableRes.bg_voice_emotion);
        btnEmotion.setClickable(true);
        btnEmotion.setVisibility(View.VISIBLE);
        sendGift.setVisibility(View.VISIBLE);
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData != null && personalData.getSelfPosition() <= VoiceRoomConfig.getMaxChairNumber()) {
            btnEmotion.setBackgroundResource(AppResources.DrawableRes.bg_voice_emotion);
            btnEmotion.setClickable(true);
        } else {
            btnEmotion.setBackgroundResource(AppResources.ImageRes.ico_voice_speak_emotion);
            btnEmotion.setClickable(false);
        }
    }

    private void hideInput() {
        // Restores the bar after a send: free-mic users just hide hold-to-talk and gift, others
        // get the layout judgeCanSpeak picks.
        if (PersonalDataHelper.getPersonalData().isFreeStyle()) {
            ivSwitchVoiceOrChat.setBackgroundResource(AppResources.DrawableRes.bg_voice_message);
            speakByMouse.setVisibility(View.GONE);
            sendGift.setVisibility(View.GONE);
        } else {
            if (judgeCanSpeak()) {
                normalCanSpeak();
            } else {
                normalNoSpeak();
            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down starts talking only if allowed; up and cancel always end; move ends talking if
        // permission is lost mid-press; returning true consumes the gesture so the later events
        // keep arriving.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (judgeCanSpeak()) {
                    onTouchDownSpeaking();
                    sendStartSpeak();
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouchUpEndSpeak();
                sendEndSpeak();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!judgeCanSpeak()) {
                    sendEndSpeak();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_CANCEL:
                onTouchUpEndSpeak();
                sendEndSpeak();
                break;
        }
        return true;
    }

    private boolean judgeCanSpeak() {
        // Allowed only when canSpeak is set and the user is either seated or holds the ignore-seat
        // right.
        boolean isCanSpeak = false;
        if (canSpeak && PositionHelper.isUpSeat()) { //坐在麦上
            isCanSpeak = true;
        }
        boolean isIgnore = false;
        if (canSpeak && ignoreSeat()) {
            isIgnore = true;
        }
        return isCanSpeak || isIgnore;
    }

    private boolean insertMicReally() {
        return PositionHelper.isUpSeat();
    }

    private boolean upSeatReally() {
        return ignoreSeat() || PositionHelper.isUpSeat();
    }

    private boolean ignoreSeat() {
        // Without a rights object the seat requirement always applies.
        if (VoiceRoomConfig.right != null) {
            return VoiceRoomConfig.right.speakIgnoreSeat();
        }
        return false;
    }

    private void unSpeak() {
        // Only the flag and icon change here; callers pair it with sendEndSpeak or sendStartSpeak.
        isSpeak = false;
        ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
    }

    private void speak() {
        isSpeak = true;
        ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_speak_mic);
    }

    @Override
    public void onClick(View view) {
        // Send closes the keyboard and restores the layout, except during a spy game for users
        // without cut-in or master rights, or for users who are out.
        int id = view.getId();
        if (id == AppResources.IdRes.send_message) {
            handleSendMessage();
            //隐藏键盘
            hideKeyboard();
            if (!VoiceRoomConfig.isSpyRoom() || !VoiceRoomConfig.isIsPlaying() || (VoiceRoomConfig.SpyConfig.isCanInsertMic() || PositionHelper.isMaster())) {
                PersonalData personalData = PersonalDataHelper.getPersonalData();
                if (personalData != null && !personalData.isOut()) {
                    hideInput();
                }
            }
        } else if (id == AppResources.IdRes.switch_speak_way) {

            // A ban shows a toast and stops before the can-speak check, so banned users get the
            // muted message instead.
            PersonalData personalData = PersonalDataHelper.getPersonalData();
            if (personalData.isBanMic()) {
                ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.has_been_mute));
                return;
            }

            if (judgeCanSpeak()) {
                switchMode();
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_can_send_voice));
            }
        } else if (id == AppResources.IdRes.gift_button) {
            // Tourist accounts get a toast instead of the gift panel.
            if (GlobalUserState.getGlobalState().isTourist()) {
                ToastToolKit.showRes(AppResources.StringRes.gifts_preset_from_tourist);
            } else {
                RxBus.post(new ExhibitionEvents.ExhibitionEvent());
            }
        } else if (id == AppResources.IdRes.iv_voice_mic) {
            // Toggles free-mic talking from isSpeak; the icon flips even when sendStartSpeak skips
            // a disconnected socket.
            if (isSpeak) {
                sendEndSpeak();
                unSpeak();
            } else {
                sendStartSpeak();
                speak();
            }
        } else if (id == AppResources.IdRes.btn_send_emotion) {
            // The emoticon request goes through greenrobot EventBus, not RxBus like the other
            // events here.
            EventBus.getDefault().post(new EffectEvent("show_emoticon"));
        }
    }
}
