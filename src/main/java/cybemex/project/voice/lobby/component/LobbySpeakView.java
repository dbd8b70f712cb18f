/*
 * Runs the speak bar of a voice lobby room: hold-to-talk versus typed chat, a mic toggle for
 * free-style mode, a soft-keyboard watcher and a mini-game invite popup. Socket messages (join,
 * seat up or down, owner change, state change, restore, mini-game) reach the handle methods. These
 * read the shared PersonalData and VoiceRoomConfig and then pick one of the layout routines
 * normalNoSpeak, normalCanSpeak or showFreeStyle. The canSpeak and isSpeak fields carry the
 * speaking permission and the free-style mic state between those routines and the touch and click
 * handlers. destroy drops the bus registration, the layout listener and the popup.
 */
package cybemex.project.voice.lobby.component;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sytarex.support.JsonParser;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.nornedex.GlobalUserState;

import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.DebugEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.ServerMessageEventOver;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.minigame.MiniGameItemClickListener;
import cybemex.project.minigame.MiniGamesListPopWindow;
import cybemex.project.minigame.model.MiniGameItem;
import cybemex.project.voice.component.VoiceSpeakViewComponent;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.lobby.data.LobbyDataStock;
import cybemex.project.voice.lobby.data.SeatIndexHelper;
import cybemex.project.voice.lobby.game.MiniGameInviteHelper;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMMiniGameEvent;

/*
* GoLobby  界面Speak
* */
public class LobbySpeakView extends AbstractSocketMessageHandler
        implements
        TextWatcher, View.OnClickListener, View.OnTouchListener,
        VoiceSpeakViewComponent {

    private static final String TAG = "LobbySpeakView";

    /**
     * Hold-to-talk area; this class is its touch listener, so pressing and releasing it starts and
     * ends speaking in onTouch.
     */
    private View speakByMouse;
    /**
     * Typed chat field, capped at 500 characters by the LengthFilter set in initBaseView; in voice
     * layout it is INVISIBLE rather than GONE.
     */
    private EditText speakByHand;

    private Button sendMessage;
    private TextView speakByMouseText;

    private ImageView ivSwitchVoiceOrChat;

    private ImageView ivOpenCloseMic;

    private Button btnSendInvite;

    private MiniGamesListPopWindow miniGamesListPopWindow;

    /**
     * Local copy of the free-style mic state. The mic icon click flips it, and showFreeStyle and
     * handleRestoreRoom reload it from PersonalData.
     */
    private boolean isSpeak = false;

    private Context mContext;

    private ViewGroup container;

    /**
     * Last game picked in the popup. handleMiniGameServer uses it when the server confirms an
     * invite; each pick overwrites it.
     */
    private MiniGameItem miniGameItem;

    /**
     * Last value given to handleSpeak(boolean). onTouch, onClick and hideInput enable voice only
     * when this flag is set and SeatIndexHelper also reports a seat.
     */
    private boolean canSpeak = false;//聊天

    /**
     * The container must already hold every view looked up in initBaseView, because initListener
     * attaches listeners to those fields right after.
     */
    public LobbySpeakView(ViewGroup container) {
        this.mContext = container.getContext();
        this.container = container;
        initBaseView(container);
        initListener();
    }

    private void initBaseView(View container) {
        speakByMouse = container.findViewById(AppResources.IdRes.speak_by_mouth);
        speakByHand = container.findViewById(AppResources.IdRes.speak_by_hand);
        sendMessage = container.findViewById(AppResources.IdRes.send_message);
        speakByMouseText = container.findViewById(AppResources.IdRes.speak_by_mouth_text);
        ivSwitchVoiceOrChat = container.findViewById(AppResources.IdRes.switch_speak_way);
        speakByHand.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // The length filter replaces any filters the layout declared, so 500 characters is the
        // only limit.
        speakByHand.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        ivOpenCloseMic = container.findViewById(AppResources.IdRes.iv_voice_mic);
        btnSendInvite = container.findViewById(AppResources.IdRes.btn_send_invite);
    }

    private void initListener() {
        speakByMouse.setOnTouchListener(this);
        ivSwitchVoiceOrChat.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        ivOpenCloseMic.setOnClickListener(this);
        speakByHand.addTextChangedListener(this);
        initHideKeyboardEvent();
        initKeyboardListener();
        // Each tap builds a fresh popup and passes mode argument 1; the trailing lambda stores the
        // loaded game list in LobbyDataStock.
        btnSendInvite.setOnClickListener(v -> {
            miniGamesListPopWindow = new MiniGamesListPopWindow(mContext, 1, new MiniGameItemClickListener() {
                @Override
                public void onItemClicked(PopupWindow popupWindow, LCIMMiniGameEvent event) {
                    MiniGameItem item = event.getMiniGameItem();
                    if (item != null) {
                        miniGameItem = item;
                        // The item is saved before the invite is sent so the later server
                        // confirmation can find it. The second argument is 24*60*60*1000 =
                        // 86,400,000, computed as int and then widened by 10L to the long
                        // 864,000,000.
                        GlobalSocketEngine.INSTANCE.sendInvite(item.type, 24 * 60 * 60 * 1000 * 10L);
                    }
                    dismissMiniGame();
                }
            }, datas -> LobbyDataStock.getInstance().refreshMiniGames(datas));
            miniGamesListPopWindow.setUserId(GlobalUserState.getGlobalState().getUserId());
            miniGamesListPopWindow.show(container);
        });
    }

    /**
     * Nulling the field after dismiss means a second call, such as from destroy, does nothing.
     */
    private void dismissMiniGame() {
        if (miniGamesListPopWindow != null) {
            miniGamesListPopWindow.dismiss();
            miniGamesListPopWindow = null;
        }
    }


    /**
     * Held in a field so destroy can remove this exact listener instance from the view tree
     * observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    //监听键盘隐藏
    private void initKeyboardListener() {
        // Runs on every global layout pass. The gap between the root view height and the bottom of
        // the visible frame is read as the keyboard height. Example: root 2000 px, visible bottom
        // 1200 gives a gap of 800, which is over 200, so the send button shows and the invite
        // button hides. With the keyboard closed the gap is near 0, so the else branch restores
        // them. This overrides visibility set by the layout routines.
        keyboardLayoutListener = () -> {
            Rect r = new Rect();
            container.getWindowVisibleDisplayFrame(r);
            int screenHeight = container.getRootView().getHeight();
            int heightDifference = screenHeight - r.bottom;
            if (heightDifference > 200) {
                //键盘显示
                sendMessage.setVisibility(View.VISIBLE);
                speakByHand.requestFocus();
                btnSendInvite.setVisibility(View.GONE);
            } else {
                //键盘隐藏
                sendMessage.setVisibility(View.GONE);
                speakByHand.clearFocus();
                btnSendInvite.setVisibility(View.VISIBLE);
            }
        };
        container.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /*
    * 强制隐藏键盘
    * */
    private void initHideKeyboardEvent() {
        // Registers this as owner on the RxToolKit bus so any part of the room can close the
        // keyboard by posting HideKeyBoardEvent; destroy calls RxToolKit.removeSticky(this).
        RxToolKit.forObject(ViewEvent.HideKeyBoardEvent.class, this)
                .action(event -> {
                    hideKeyboard();
                })
                .register();
    }


    /*
    * 隐藏键盘
    * */
    private void hideKeyboard() {
        // Uses the text field's window token to close the keyboard. The send button is hidden even
        // when the field or its context is missing.
        if (speakByHand != null && speakByHand.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) speakByHand.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(speakByHand.getWindowToken(), 0);
            }
            speakByHand.clearFocus();
        }
        sendMessage.setVisibility(View.GONE);
    }

    /*
    * 显示键盘
    * */
    private void showKeyboard() {
        // SHOW_FORCED opens the keyboard even when the field was not focused by the user; focus is
        // requested afterward.
        if (speakByHand != null && speakByHand.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) speakByHand.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(speakByHand, InputMethodManager.SHOW_FORCED);
            }
            speakByHand.requestFocus();
        }
        sendMessage.setVisibility(View.VISIBLE);
    }

    /*
  * 开始说话
  * */
    private void startSpeak(int requestType) {
        // Posts SpeakViewEvent before asking the socket helper to start. Callers in this class
        // pass 0 here and 1 to endSpeak, so listeners can tell start from end by that type.
        RxToolKit.post(new ViewEvent.SpeakViewEvent(requestType));
        RoomSocketEngineHelper.startSpeak();
    }

    /*
    * 结束说话
    * */
    private void endSpeak(int requestType) {
        RxToolKit.post(new ViewEvent.SpeakViewEvent(requestType));
        RoomSocketEngineHelper.endSpeak();
    }

    /*
    * 根据对应的数据显示界面
    * */
    @Override
    public void displayData() {
        // First render assumes speaking is allowed; restoreFormSmallWindow then overrides the
        // layout from PersonalData and the spy-game rules.
        handleSpeak(true);
        restoreFormSmallWindow();
    }

    @Override
    public void handleSpeak(boolean state) {
        PLog.d(TAG, "canSpeak:" + state);
        // The flag is stored even when the seat check fails, so a later tap still sees the
        // permission. The voice layout needs both the flag and a seat.
        this.canSpeak = state;
        if (state && SeatIndexHelper.isOnSeat()) {
            normalCanSpeak();
        } else {
            normalNoSpeak();
        }
    }

    /*
    * 禁止说话
    * */
    private void banSpeak() {
        // Runs the no-voice layout, then replaces the switch icon with the banned mic and posts
        // type 1 so listeners treat speaking as ended.
        handleSpeak(false);//界面也要修改
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
        RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
    }

    /*
    * 允许说话
    * */
    private void canSpeak() {
        // handleSpeak(true) still falls back to the chat layout when off seat, but the switch
        // background is set to the voice-message image in both cases.
        handleSpeak(true);//界面也要修改
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.DrawableRes.bg_voice_message);
    }


    /*
    * 正在说话状态
    * */
    private void onTouchDownSpeaking() {
        // Press feedback only; the socket start happens separately in sendStartSpeak.
        speakByMouseText.setText(AppResources.StringRes.str_up_end);
        speakByMouse.setBackgroundResource(AppResources.DrawableRes.bg_voice_speak_view_press);
    }

    /*
    * 用手离开屏幕结束说话
    * */
    private void onTouchUpEndSpeak() {
        speakByMouseText.setText(AppResources.StringRes.str_press_speak);
        speakByMouse.setBackgroundResource(AppResources.DrawableRes.bg_voice_speak_view);
    }


    /*
    * 发送开始说话
    * */
    private void sendStartSpeak() {
        // Start is sent only while the audio socket is connected, while sendEndSpeak sends the end
        // unconditionally, so a release never leaves speaking stuck on.
        boolean connect = VoiceRoomAudioSocketManager.getInstance().isConnected();
        PLog.d(TAG, "sendStartSpeak: " + connect);
        if (connect) {
            startSpeak(0);
        }
    }

    /*
    * 发送结束说话
    * */
    private void sendEndSpeak() {
        PLog.d(TAG, "sendEndSpeak: " + VoiceRoomAudioSocketManager.getInstance().isConnected());
        endSpeak(1);
    }


    /*
    * 切换模式
    * */
    private void switchMode() {
        // The text field's visibility tells the current mode. normalCanSpeak makes it INVISIBLE,
        // so anything but VISIBLE means voice mode and the tap switches to typing; otherwise it
        // switches back to hold-to-talk.
        if (speakByHand.getVisibility() != View.VISIBLE) {
            speakByHand();
        } else {
            speakByMouse();
        }
    }

    /*
    * 切换说话方式为按住说话
    * */
    private void speakByMouse() {
        // The gift button is hidden while typing and shown again here before the voice layout
        // returns.
        RxToolKit.post(new ViewEvent.GiftButtonViewEvent.RequestShow());
        normalCanSpeak();
    }


    /*
    * 切换说话方式为键盘打字
    * */
    private void speakByHand() {
        // Builds the chat layout first, then forces the field visible, focuses it and opens the
        // keyboard.
        RxToolKit.post(new ViewEvent.GiftButtonViewEvent.RequestDismiss());
        normalNoSpeak();
        speakByHand.setVisibility(View.VISIBLE);
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ic_voice_radio);
        speakByHand.requestFocus();
        showKeyboard();
    }

    @Override
    public void destroy() {
        // Bus cleanup comes first so no HideKeyBoardEvent arrives during teardown; the popup is
        // dismissed before the views are removed.
        RxToolKit.removeSticky(this);
        destroyWindow();
        if (container != null) {
            if (keyboardLayoutListener != null) {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            }
            // Removes every child of the container, so this view cannot be used after destroy.
            container.removeAllViews();
        }
    }

    private void destroyWindow() {
        dismissMiniGame();
    }

    /**
     * Null or empty text is skipped. The field is cleared only after a message goes out, so unsent
     * text stays in place.
     */
    private void sendMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            RoomSocketEngineHelper.sendChatMessage(message);
            speakByHand.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //do nothing
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /*
    *  直接在发消息里面打开调试
    * */
    private void handleSendMessage() {
        // The text is trimmed before comparison and sending. Exactly "/1727" posts
        // DeveloperShowDebugEvent instead of a chat message, and the field is not cleared in that
        // branch.
        String message = speakByHand.getText().toString().trim();
        if (TextUtils.equals(message, "/" + 1727)) {
            RxToolKit.post(new DebugEvent.DeveloperShowDebugEvent());
        } else {
            sendMessage(message);
        }
    }

    /*
    * 显示键盘界面
    * */
    private void showInput() {
        // Same result as speakByHand but hides the hold-to-talk area directly instead of running
        // normalNoSpeak, so the mic icon and send button visibility are left as they were.
        RxToolKit.post(new ViewEvent.GiftButtonViewEvent.RequestDismiss());
        speakByMouse.setVisibility(View.GONE);
        speakByHand.setVisibility(View.VISIBLE);
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ic_voice_radio);
        speakByHand.requestFocus();
        showKeyboard();
    }

    @Override
    public void handleServerEvent(ServerMessageEventOver message) {
        // Logs the event and passes it to handleMessageEvent.
        PLog.d("LobbySpeakView", "event:" + message);
        handleMessageEvent(message);
    }


    @Override
    public void handleJoin(VoiceMessageBean bean) {
        // Parses the whole payload with Gson; only a join by the local user recomputes the speak
        // layout.
        ServerMessageEnterResult messageEnterResult = JsonParser.getGson().fromJson(bean.payload.toString(), ServerMessageEnterResult.class);
        if (TextUtils.equals(messageEnterResult.user.id, GlobalUserState.getGlobalState().getUserId())) {
            handleSpeak();
        }
    }

    @Override
    public void handleUpSeat(VoiceMessageBean bean) {
        // Only the local user taking a seat matters; the layout is rebuilt from the stored
        // personal data.
        String id = bean.payload.optString("user_id");
        if (PositionHelper.isSelf(id)) {
            restoreFormSmallWindow();
        }
    }

    @Override
    public void restoreFormSmallWindow() {
        // Re-derives the bar from PersonalData when the room is shown again, and only for a
        // position within the chair count. In free style, an open mic posts type 0 so listeners
        // show speaking without restarting the stream. A closed mic sends an end and resets the
        // icon. Otherwise the voice layout is applied and the ban flag picks banned or allowed.
        final PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null && data.getSelfPosition() <= VoiceRoomConfig.getMaxChairNumber()) {
            if (data.isFreeStyle()) {
                showFreeStyle();
                if (data.isSpeaking()) {
                    RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
                } else {
                    sendEndSpeak();
                    unSpeak();
                }
            } else {
                normalCanSpeak();
                if (data.isBanMic()) {
                    banSpeak();
                } else {
                    canSpeak();
                }
            }
        }
        //说话状态下进入房间需要设置状态
        if (VoiceRoomConfig.isIsPlaying()) {
            if (!VoiceRoomConfig.SpyConfig.isCanInsertMic() && !PositionHelper.isMaster()) {
                noInsertMic();
            }
        }
    }

    @Override
    public void handleDownSeat(VoiceMessageBean bean) {
        // Ban and free-style flags are cleared before handleSpeak() so the recomputation depends
        // only on position. Type 1 then tells listeners speaking ended.
        String id = bean.payload.optString("user_id");
        if (PositionHelper.isSelf(id)) {
            PersonalDataHelper.getPersonalData().setBanMic(false);
            PersonalDataHelper.getPersonalData().setFreeStyle(false);
            handleSpeak();
            ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ic_voice_radio);
            RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
        }
    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean bean) {
        // The master is skipped. Any other user recomputes only when the position named in the
        // payload equals their own.
        if (!PositionHelper.isMaster()) {
            int position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload);
            if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                handleSpeak();
            }
        }
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean bean) {
        // Restores after reconnect. In free style with an open mic, it posts AudioServerEvent(1),
        // sets the open-mic icon and restarts speaking. A closed mic only shows the banned-mic
        // icon. Non-free-style users go through handleSpeak().
        final PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null) {
            isSpeak = data.isSpeaking();
            if (data.isFreeStyle()) {
                showFreeStyle();
                if (isSpeak) {
                    RxToolKit.post(new ServerEvent.AudioServerEvent(1));
                    ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_speak_mic);
                    startSpeak(0);
                } else {
                    ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
                }
            } else {
                handleSpeak();
            }
        }
        // In a running spy game the payload is parsed as RestoreResult. The insert-mic rule is
        // applied first. A player marked out is then forced off voice; otherwise restoreSpeech may
        // re-enable voice when the current speaker is this user.
        if (VoiceRoomConfig.isSpyRoom()) {
            if (VoiceRoomConfig.isIsPlaying()) {
                RestoreResult restoreResult = JsonParser.getGson().fromJson(bean.payload.toString(), RestoreResult.class);
                if (!VoiceRoomConfig.SpyConfig.isCanInsertMic() && !PositionHelper.isMaster()) {
                    noInsertMic();
                } else {
                    canInsertMic();
                }
                if (data.isOut()) {
                    noInsertMic();
                } else {
                    restoreSpeech(restoreResult.game_info);
                }
            }
        }
    }

    /*
    * 恢复发言状态
    * */
    private void restoreSpeech(RestoreResult.RestoreRoleMessage messages) {
        // Each nested level may be missing; voice is re-enabled only when the current speaker's
        // position is the local one.
        if (messages != null) {
            if (messages.speech_info != null) {
                if (messages.speech_info.current != null) {
                    if (PositionHelper.isSelfPosition(messages.speech_info.current.position)) {
                        canInsertMic();
                    }
                }
            }
        }
    }

    /**
     * Permission is true only for a seat position within the chair count and no ban. Example: with
     * 8 chairs, position 9 gives false, and position 3 unbanned gives true.
     */
    private void handleSpeak() {
        if (PersonalDataHelper.getPersonalData().getSelfPosition() <= VoiceRoomConfig.getMaxChairNumber()) {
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
    public void handleChangeState(VoiceMessageBean bean) {
        // Only a state change for the local position is handled. "limit" applies a ban, "free"
        // starts free-style speaking, and an empty or missing state returns to normal mode.
        int position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload);
        String state = bean.payload.optString("state");
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        if (personalData != null && position == personalData.getSelfPosition()) {
            if (TextUtils.equals("limit", state)) {
                if (personalData.isBanMic()) {
                    PLog.d(TAG, "isBanMic");
                    banSpeak();
                    RoomSocketEngineHelper.endSpeak();
                }
            } else if (TextUtils.equals("free", state)) {
                if (personalData.isFreeStyle()) {
                    PLog.d(TAG, "isFreeStyle");
                    showFreeStyle();
                    sendStartSpeak();
                }
            } else if (TextUtils.equals("", state) || TextUtils.isEmpty(state)) {
                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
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

    /**
     * Voice is restored only for a seated user not marked out; any other case falls through to
     * noInsertMic.
     */
    private void canInsertMic() {
        if (SeatIndexHelper.isOnSeat() && !PersonalDataHelper.getPersonalData().isOut()) {
            normalCanSpeak();
            ivSwitchVoiceOrChat.setEnabled(true);
        } else {
            noInsertMic();
        }
    }

    /**
     * The end is always sent. The layout and the disabled switch apply only on a seat, so
     * spectators keep their current bar.
     */
    private void noInsertMic() {
        sendEndSpeak();
        if (SeatIndexHelper.isOnSeat()) {
            normalNoSpeak();
            ivSwitchVoiceOrChat.setEnabled(false);
        }
    }

    /*
    * 显示自由状态界面
    * */
    private void showFreeStyle() {
        // Free-style layout: mic toggle and text field shown, hold-to-talk and mode switch hidden.
        // The icon and isSpeak follow PersonalData.isSpeaking.
        ivOpenCloseMic.setVisibility(View.VISIBLE);
        speakByHand.setVisibility(View.VISIBLE);
        speakByHand.clearFocus();
        speakByMouse.setVisibility(View.GONE);
        ivSwitchVoiceOrChat.setVisibility(View.GONE);
        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null) {
            isSpeak = data.isSpeaking();
            if (data.isSpeaking()) {
                ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_speak_mic);
            } else {
                ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
            }
        }
    }

    /*
    * 不能说话的显示界面（聊天 房主  ）
    * */
    private void normalNoSpeak() {
        //隐藏开关麦克风图标
        ivOpenCloseMic.setVisibility(View.GONE);
        //聊天框显示
        speakByHand.setVisibility(View.VISIBLE);
        //显示聊天图标
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ic_voice_radio);
        //隐藏麦克风图标
        speakByMouse.setVisibility(View.GONE);
        //显示聊天切换图标
        ivSwitchVoiceOrChat.setVisibility(View.VISIBLE);
        //隐藏发送按钮
        sendMessage.setVisibility(View.GONE);
        // A ban overrides the chat icon set just above, so muted users see the banned-mic image in
        // chat layout.
        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null && data.isBanMic()) {
            ivSwitchVoiceOrChat.setBackgroundResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
        }
    }

    /*
    * 能说话的显示界面
    * */
    private void normalCanSpeak() {
        //执行聊天状态
        normalNoSpeak();
        //显示麦克风图标
        speakByMouse.setVisibility(View.VISIBLE);
        //隐藏聊天框
        speakByHand.setVisibility(View.INVISIBLE);
        //显示隐藏麦克风图标
        ivSwitchVoiceOrChat.setBackgroundResource(AppResources.DrawableRes.bg_voice_message);
    }

    /*
    * 隐藏键盘和文字框
    * */
    private void hideInput() {
        // Free-style users keep the text field and only lose the hold-to-talk area. Others go back
        // to voice or chat depending on permission and seat.
        if (PersonalDataHelper.getPersonalData().isFreeStyle()) {
            ivSwitchVoiceOrChat.setBackgroundResource(AppResources.DrawableRes.bg_voice_message);
            speakByMouse.setVisibility(View.GONE);
        } else {
            if (canSpeak && SeatIndexHelper.isOnSeat()) {
                //显示语音
                normalCanSpeak();
            } else {
                //显示键盘
                normalNoSpeak();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every event so the view keeps receiving the whole gesture. CANCEL is
        // handled like UP so an interrupted press still ends speaking. DOWN starts speaking only
        // with permission and a seat, but UP always sends the end.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (canSpeak && SeatIndexHelper.isOnSeat()) {
                    onTouchDownSpeaking();
                    sendStartSpeak();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchUpEndSpeak();
                sendEndSpeak();
                break;
            default:
                break;
        }
        return true;
    }

    /*
    * 关闭麦克风
    * */
    private void unSpeak() {
        // Changes only the local flag and icon; callers send the socket end themselves.
        isSpeak = false;
        ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_ban_speak_mic);
    }

    /*
    * 打开麦克风
    * */
    private void speak() {
        isSpeak = true;
        ivOpenCloseMic.setImageResource(AppResources.ImageRes.ico_voice_speak_mic);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, since one listener serves the send button, the mode switch and
        // the mic toggle.
        int id = v.getId();
        if (id == AppResources.IdRes.send_message) {//发送消息
            handleSendMessage();
            //隐藏键盘
            hideKeyboard();
            // During a running spy game a user who is not master keeps the chat layout after
            // sending, because voice is not allowed then.
            if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()
                    && !VoiceRoomConfig.SpyConfig.isCanInsertMic() && !PositionHelper.isMaster()) {
                return;
            }
            //隐藏聊天栏
            PersonalData data = PersonalDataHelper.getPersonalData();
            if (data != null && !data.isOut()) {
                hideInput();
            }
        } else if (id == AppResources.IdRes.switch_speak_way) {//点击切换说话方式
            // Muted users get a toast and never switch. Otherwise switching needs permission and a
            // seat, else a different toast explains that voice is unavailable.
            if (PersonalDataHelper.getPersonalData().isBanMic()) {
                ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.has_been_mute));
            } else {
                if (canSpeak && SeatIndexHelper.isOnSeat()) {
                    switchMode();
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_can_send_voice));
                }
            }
        } else if (id == AppResources.IdRes.iv_voice_mic) {//打开关闭麦克风
            // isSpeak decides direction. The icon flips even when sendStartSpeak skips the start
            // because the audio socket is disconnected.
            if (isSpeak) {
                sendEndSpeak();
                unSpeak();
            } else {
                sendStartSpeak();
                speak();
            }
        }
    }


    @Override
    public void handleMiniGameServer(VoiceMessageBean bean) {
        // On "invited_success" the payload's uuid is sent as the link of the invite message.
        // Nothing is sent when no game was picked in this view.
        if (TextUtils.equals(bean.payload.optString("type"), "invited_success")) {
            String url = bean.payload.optString("uuid");
            if (miniGameItem != null) {
                MiniGameInviteHelper.INSTANCE.sendInviteMessage(miniGameItem.type, miniGameItem.name, miniGameItem.icon, url);
            }
        }
    }
}
