/*
 * Keeps the voice room's title bar in step with room state and drives the spy-game status display
 * on it. Setters such as setRoomId, updateTitle and setPassword store each value in a field, push
 * it to the VoiceTitleViewUI and write it back to VoiceRoomConfig, so displayData can later
 * rebuild the bar from config alone. Socket events arrive through the handle* overrides. Most of
 * them parse event.payload with JsonParser and choose a status card, tip or dialog from the local
 * user's position: master, seated player or audience. The constructor wires the spy buttons once,
 * and destroy dismisses the dialogs it holds before tearing down the UI.
 */
package cybemex.project.voice.component;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.sytarex.support.JsonParser;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.nornedex.GlobalUserState;

import cybemex.project.AppConfig;
import cybemex.project.common.CurrentRoomHolder;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.ServerMessageEventOver;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.BasicTipDialog;
import cybemex.project.voice.dialog.VoiceSettingDialog;
import cybemex.project.voice.dialog.VoiceSpySettingDialog;
import cybemex.project.voice.dialog.VoiceSpySystemMsgDialog;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceAssignedRole;
import cybemex.project.voice.model.VoiceSpyBeforeVote;
import cybemex.project.voice.model.VoiceSpyGameDeathInfo;
import cybemex.project.voice.model.VoiceSpyGameOverBean;
import cybemex.project.voice.model.VoiceSpyGuessWord;
import cybemex.project.voice.model.VoiceSpyGuessWordResult;
import cybemex.project.voice.model.VoiceSpySpeech;
import cybemex.project.voice.model.VoiceSpyVoteResult;
import cybemex.project.voice.model.VoiceWords;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.utils.TransferClassHelper;

/**
 * 游戏设置：房名，房号，密码，谁是卧底设置
 */
public class VoiceTitleView extends AbstractSocketMessageHandler implements VoiceTitleViewComponent {

    /**
     * Tag for the PLog debug output in this class.
     */
    private static final String TAG = "VoiceTitleView";

    /**
     * Title from updateTitle or reloaded from config on restore; getTitle trims it, so it has to
     * be set before that call.
     */
    private String curTitle;
    /**
     * Room type; updateTitle maps null or empty to "", and the exact value "undercover" switches
     * the bar into spy-game mode.
     */
    private String titleType = "";
    private String curPassword;
    /**
     * Room id placed in share data; assigned only through setRoomId.
     */
    private String roomId;

    /**
     * Owns the actual views; every visual change in this class goes through it.
     */
    private VoiceTitleViewUI voiceTitleViewUI;
    /**
     * Built anew on each default settings click and kept only so destroy can dismiss it.
     */
    private VoiceSettingDialog voiceSettingDialog;
    /**
     * Created on the first spy-setting click and reused after that; while showing it also receives
     * system words from handleGetWords.
     */
    private VoiceSpySettingDialog voiceSpySettingDialog;
    private Context mContext;
    /**
     * Tip shown when the local user is forced onto a seat; built once by showBeUpSeat and reused.
     */
    private BasicTipDialog dialog;

    public VoiceTitleView(Context context, ViewGroup container) {
        mContext = context;
        // The UI must exist before initEvent runs, because the spy listeners are attached to its
        // buttons.
        voiceTitleViewUI = new VoiceTitleViewUI(context, container);
        initEvent();
    }

    @Override
    public void displayData() {
        // All values are read from VoiceRoomConfig, and the setters below write the same values
        // back, so in effect this refreshes the fields and the UI.
        String roomId = VoiceRoomConfig.getRoomId();
        String roomTitle = VoiceRoomConfig.getRoomTitle();
        String roomType = VoiceRoomConfig.getRoomType();
        String psw = VoiceRoomConfig.getPsw();
        setRoomId(roomId);
        updateTitle(roomTitle, roomType);
        setPassword(psw);
    }

    /**
     * Same steps as displayData but with values from the caller; setRoomId also refreshes the room
     * level.
     */
    @Override
    public void init(String roomId, String title, String psw, String titleType) {
        setRoomId(roomId);
        updateTitle(title, titleType);
        setPassword(psw);
    }

    private void initEvent() {
        initSpyGameListener();
    }


    @Override
    public void setRoomId(String id) {
        // The id is kept in the field, the UI and VoiceRoomConfig, then the room level is redrawn.
        roomId = id;
        voiceTitleViewUI.setRoomId(roomId);
        VoiceRoomConfig.setRoomId(id);
        setRoomLevel();
    }

    @Override
    public void updateTitle(String title, String type) {
        curTitle = title;
        // A null or empty type becomes "" in the field, while the raw value still goes to the UI
        // and config below.
        titleType = TextUtils.isEmpty(type) ? "" : type;
        voiceTitleViewUI.updateTitle(title, type);
        VoiceRoomConfig.setRoomType(type);
        VoiceRoomConfig.setRoomTitle(title);
        // Only the exact string "undercover" shows the spy button and hides the notice; any other
        // type, null included, does the reverse.
        if (TextUtils.equals("undercover", type)) {
            voiceTitleViewUI.showSpyButton();
            voiceTitleViewUI.hideNotice();
        } else {
            voiceTitleViewUI.hideSpyButton();
            voiceTitleViewUI.showNotice();
        }
    }

    @Override
    public void updateOnLineNumber(int number) {
        voiceTitleViewUI.updateOnLineNumber(number);
        // The count is shown and also stored in config.
        VoiceRoomConfig.setOnLineNumber(number);
    }

    @Override
    public void updateWifiState(boolean state) {
        voiceTitleViewUI.updateWifiState(state);
    }

    @Override
    public void onBackPressed(View.OnClickListener listener) {
        // A null listener leaves whatever click handler the back view already has.
        if (listener != null) {
            voiceTitleViewUI.getIvBack().setOnClickListener(listener);
        }
    }

    @Override
    public void onOnLineNumberClicked(View.OnClickListener listener) {
        if (listener != null) {
            voiceTitleViewUI.getLlOnLineContainer().setOnClickListener(listener);
        }
    }

    @Override
    public void onSettingClicked(View.OnClickListener listener) {
        // A non-null listener replaces the default; with null, each click opens a new
        // VoiceSettingDialog seeded with the title, trimmed type and password as they are at click
        // time.
        if (listener != null) {
            voiceTitleViewUI.getIvSetting().setOnClickListener(listener);
        } else {
            voiceTitleViewUI.getIvSetting().setOnClickListener((view) -> {
                voiceSettingDialog = new VoiceSettingDialog(mContext);
                voiceSettingDialog
                        .setTopic(curTitle)
                        .setTopicType(getTitleType())
                        .setPassword(curPassword);
                voiceSettingDialog.show();
            });
        }
    }

    @Override
    public void onShareClicked(View.OnClickListener listener) {
        // The click handler is always replaced; the caller's listener, if any, runs first, then
        // share data is built from the fields at click time.
        voiceTitleViewUI.getIvShare().setOnClickListener((view) -> {
            if (listener != null) listener.onClick(voiceTitleViewUI.getIvShare());
            // A null or empty password is sent as "", e.g. for a room without a password.
            String password = TextUtils.isEmpty(curPassword) ? "" : curPassword;
            ShareBridgeData data = new ShareBridgeData("share_from_voice");
            data.userName = GlobalUserState.getGlobalState().getUserName();
            data.roomId = roomId;
            data.password = password;
            // The share provider is looked up by AppConfig.shareProviderKey.
            SharePoolManager.getProvider(AppConfig.shareProviderKey).share(mContext, data);
        });
    }

    @Override
    public void setPassword(String password) {
        // The password is taken as given and copied to CurrentRoomHolder, the global user state
        // and VoiceRoomConfig.
        curPassword = password;
        CurrentRoomHolder.getInstance().setCurPassword(curPassword);
        GlobalUserState.getGlobalState().setPassword(curPassword);
        VoiceRoomConfig.setPsw(password);
    }

    @Override
    public String getTitle() {
        // Trims surrounding spaces, e.g. " Room 1 " gives "Room 1".
        return curTitle.trim();
    }

    @Override
    public String getTitleType() {
        // titleType starts as "" and every assignment ends in updateTitle's mapping, so trim here
        // always sees a string.
        return titleType.trim();
    }

    @Override
    public void updateMasterUI() {
        voiceTitleViewUI.showMasterUI();
    }

    @Override
    public int getOnLineNumber() {
        // Counts users held by VoiceRoomDataSourceManager rather than any server number, so the
        // join, leave and kick handlers refresh the UI from that list.
        return VoiceRoomDataSourceManager.getInstance().getOnLineUsers().size();
    }


    private void initSpyGameListener() {
        voiceTitleViewUI.getBtnSpySetting().setOnClickListener((view) -> {
            // The material radius is used on API 21 and above, the plain one below.
            int radius_dialog = AppResources.DimenRes.radius_dialog;
            if (Build.VERSION.SDK_INT >= 21) {
                radius_dialog = AppResources.DimenRes.radius_dialog_material;
            }
            if (voiceSpySettingDialog == null) {
                voiceSpySettingDialog = new VoiceSpySettingDialog(mContext,
                        radius_dialog);
            }
            // Showing the dialog and sending the spy-setting-start message happen together and
            // only when it is not already showing, so repeated taps send one message per opening.
            if (!voiceSpySettingDialog.isShowing()) {
                voiceSpySettingDialog.show();
                VoiceSocketHelper.sendSpySettingStart();
            }
        });
        voiceTitleViewUI.getBtnSpyStart().setOnClickListener((view) -> {
            // Runs from chair 0 through getMaxChairNumber inclusive; with a maximum of 8 that is 9
            // chairs and 18 messages.
            for (int i = 0; i <= VoiceRoomConfig.getMaxChairNumber(); i++) {
                RoomSocketEngineHelper.sendUnBanMic(i);
                RoomSocketEngineHelper.sendUnFreeStyle(i);
            }
            // The callback's message is posted to the UI thread before the toast is shown.
            VoiceSocketHelper.sendSpyGameStart(null, message -> {
                ThreadToolKit.runOnUi(() -> {
                    ToastToolKit.showSafe(message);
                });

            });
        });
    }


    @Override
    public void destroy() {
        // Sticky subscriptions for this object are removed first; each dialog is then dismissed if
        // showing and dropped, and the UI is destroyed last.
        RxToolKit.removeSticky(this);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (voiceSpySettingDialog != null) {
            if (voiceSpySettingDialog.isShowing()) {
                voiceSpySettingDialog.dismiss();
            }
            voiceSpySettingDialog = null;
        }
        if (voiceSettingDialog != null) {
            if (voiceSettingDialog.isShowing()) {
                voiceSettingDialog.dismiss();
            }
            voiceSettingDialog = null;
        }
        voiceTitleViewUI.destroy();
    }

    @Override
    public void handleServerEvent(ServerMessageEventOver event) {
        PLog.d(TAG, "event:" + event);
        // Delegates to the inherited handleMessageEvent after logging.
        handleMessageEvent(event);
    }

    @Override
    public void handleJoin(VoiceMessageBean event) {
        // The payload is parsed with Gson as ServerMessageEnterResult and converted to a user
        // item; only its name is used, for the entry notice.
        EnterRoomResult.EnterRoomUserItem enterRoomResult = TransferClassHelper.EnterResult2EnterRoomUser(JsonParser.getGson()
                .fromJson(event.payload.toString(), ServerMessageEnterResult.class));
        voiceTitleViewUI.showComeIn(enterRoomResult.name);
        // The count is re-read from the user list after the join.
        updateOnLineNumber(getOnLineNumber());
        voiceTitleViewUI.showMasterUI();
    }

    @Override
    public void handleLeave(VoiceMessageBean event) {
        updateOnLineNumber(getOnLineNumber());

    }

    @Override
    public void handleChangePassword(VoiceMessageBean event) {
        // The new password comes from the payload's "password" key and is spread through
        // setPassword.
        String psw = event.payload.optString("password");
        setPassword(psw);
    }

    @Override
    public void handleUpdateTitle(VoiceMessageBean event) {
        // The payload is ignored; title and type are reloaded from VoiceRoomConfig and reapplied.
        updateTitle(VoiceRoomConfig.getRoomTitle(), VoiceRoomConfig.getRoomType());
    }

    @Override
    public void handleForceSeat(VoiceMessageBean event) {
        // A forced seat is first handled like a normal up-seat; the tip appears only when the
        // target user is the local user and that user is now seated.
        handleUpSeat(event);
        String user = event.payload.optString("user_id");
        if (PositionHelper.isSelf(user)) {
            if (PositionHelper.isUpSeat()) {
                showBeUpSeat();
            }
        }
    }

    private void showBeUpSeat() {
        // The dialog is built once; later calls only show it again when it is hidden.
        if (dialog == null) {
            dialog = new BasicTipDialog(mContext);
            dialog.setTitle(MessageUtils.getString(AppResources.StringRes.str_voice_tips))
                    .setMsg(MessageUtils.getString(AppResources.StringRes.str_be_up_seat))
                    .setImage(AppResources.DrawableRes.vocie_be_seat_bg)
                    .positive();
        }
        if (dialog.isShowing() == false) {
            dialog.show();
        }
    }

    @Override
    public void handleUpSeat(VoiceMessageBean event) {
        // Seat changes only refresh the master controls.
        voiceTitleViewUI.showMasterUI();
    }

    @Override
    public void handleDownSeat(VoiceMessageBean event) {
        voiceTitleViewUI.showMasterUI();
    }

    @Override
    public void handleKickOut(VoiceMessageBean event) {
        updateOnLineNumber(getOnLineNumber());
    }

    @Override
    public void handleGetWords(VoiceMessageBean event) {
        VoiceWords voiceWords = JsonParser.fromJson(event.payload.toString(), VoiceWords.class);
        // Words reach the setting dialog only while it is open; otherwise they are dropped.
        if (voiceSpySettingDialog != null && voiceSpySettingDialog.isShowing()) {
            voiceSpySettingDialog.handleGetSystemWords(voiceWords);
        }
    }

    @Override
    public void handleSpyGameStart(VoiceMessageBean event) {
        // Acts only while VoiceRoomConfig says a game is playing. The master gets a card with the
        // two SpyConfig values and a fixed 5, the audience gets a tip, and a seated player who is
        // not master gets nothing here.
        if (VoiceRoomConfig.isIsPlaying()) {
            voiceTitleViewUI.hideSpyButton();
            voiceTitleViewUI.hideSetting();
            if (PositionHelper.isMaster()) {
                voiceTitleViewUI.showMasterCard(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe),
                        VoiceRoomConfig.SpyConfig.getFirst(), VoiceRoomConfig.SpyConfig.getSecond(), 5);
            } else if (PositionHelper.isUpSeat() == false) {
                voiceTitleViewUI.showTipMessage(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe),
                        MessageUtils.getString(AppResources.StringRes.str_voice_player_des_ing),null);
            }
        }
    }

    @Override
    public void handleAssignedRole(VoiceMessageBean event) {
        VoiceAssignedRole voiceAssignedRole = JsonParser.fromJson(event.payload.toString(),
                VoiceAssignedRole.class);
        // Only players get their role card; the duration is integer-divided by 1000, e.g. 30500
        // gives 30.
        if (PositionHelper.isPlayer()) {
            voiceTitleViewUI.showPlayerCard(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe), voiceAssignedRole.role, false,
                    voiceAssignedRole.duration / 1000);
        }
    }

    @Override
    public void handleSpyGameSpeech(VoiceMessageBean event) {
        // Master and audience get the generic describe card with duration 0.
        if (PositionHelper.isMaster() || PositionHelper.isUpSeat() == false) {
            showStatusCardByRole(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe), 0);
        } else {
            String role = CurrentRoomHolder.getInstance().getSelfRole();
            // A seated player first sees the role card with the third argument false and duration
            // -1.
            voiceTitleViewUI.showPlayerCard(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe), role, false, -1);
            VoiceSpySpeech speech = JsonParser.fromJson(event.payload.toString(), VoiceSpySpeech.class);
            // When the speech position is the local user's and that player is not dead, the card
            // is shown again with the third argument true and the speech duration in whole
            // seconds.
            if (PositionHelper.isSelfPosition(speech.position)) {
                if (speech.dead == false) {
                    voiceTitleViewUI.showPlayerCard(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe), role, true, speech.duration / 1000);
                }
            }
        }
    }

    @Override
    public void handleBeforeVote(VoiceMessageBean event) {
        // Any running alarm is cancelled before the vote card replaces the current one.
        voiceTitleViewUI.cancelAlarm();
        VoiceSpyBeforeVote voiceSpyBeforeVote = JsonParser.fromJson(event.payload.toString(), VoiceSpyBeforeVote.class);
        String selfRole = CurrentRoomHolder.getInstance().getSelfRole();
        // Players get a vote card with their own role, the master gets the two SpyConfig values,
        // and everyone else gets a tip.
        if (PositionHelper.isPlayer()) {
            voiceTitleViewUI.showPlayerCard(MessageUtils.getString(AppResources.StringRes.str_voice_moment_vote), selfRole, true,
                    voiceSpyBeforeVote.duration / 1000);
        } else if (PositionHelper.isMaster()) {
            voiceTitleViewUI.showMasterCard(MessageUtils.getString(AppResources.StringRes.str_voice_moment_vote),
                    VoiceRoomConfig.SpyConfig.getFirst(),
                    VoiceRoomConfig.SpyConfig.getSecond(), voiceSpyBeforeVote.duration / 1000);
        } else {
            voiceTitleViewUI.showTipMessage(MessageUtils.getString(AppResources.StringRes.str_voice_moment_vote),
                    MessageUtils.getString(AppResources.StringRes.str_voice_player_vote_ing),null);
        }
    }

    @Override
    public void handleSpyGameVoteResult(VoiceMessageBean event) {
        VoiceSpyVoteResult voiceSpyVoteResult = JsonParser.fromJson(event.payload.toString(), VoiceSpyVoteResult.class);
        // Only results of type "death" that are finished are handled; anything else is ignored.
        if (TextUtils.equals(voiceSpyVoteResult.type, "death")) {
            if (voiceSpyVoteResult.finished) {
                // The status card is hidden before any result display.
                voiceTitleViewUI.getStatusCardView().setVisibility(View.GONE);
                int duration = voiceSpyVoteResult.duration / 1000;
                // With positions, only need_pk leads to a PK display; a non-empty list without
                // need_pk shows nothing more.
                if (voiceSpyVoteResult.positions != null && voiceSpyVoteResult.positions.size() > 0) {
                    if (voiceSpyVoteResult.need_pk) {
                        if (PositionHelper.isPlayer()) {
                            // Each player gets a new dialog per event, closed by its own
                            // countdown.
                            VoiceSpySystemMsgDialog voiceSpySystemMsgDialog = new VoiceSpySystemMsgDialog(mContext);
                            voiceSpySystemMsgDialog.showPK(voiceSpyVoteResult.positions);
                            voiceSpySystemMsgDialog.startCount(duration, () -> {
                                voiceSpySystemMsgDialog.dismiss();
                            });
                        }
                        // After the PK countdown the describe card returns with the same duration.
                        voiceTitleViewUI.showPK(voiceSpyVoteResult.positions, duration,
                                () -> {
                                    showStatusCardByRole(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe), duration);
                                });
                    }
                } else {
                    // Null or empty positions mean the vote was given up: the result is shown with
                    // -1 and "" and then falls back to the describe card.
                    PLog.d(TAG, "give up vote: " + duration);
                    voiceTitleViewUI.showVoteResult(-1, "", duration,
                            () -> {
                                showStatusCardByRole(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe),
                                        duration);
                            });
                    if (PositionHelper.isPlayer()) {
                        VoiceSpySystemMsgDialog voiceSpySystemMsgDialog = new VoiceSpySystemMsgDialog(mContext);
                        voiceSpySystemMsgDialog.showGiveUp();
                        voiceSpySystemMsgDialog.startCount(duration, () -> {
                            voiceSpySystemMsgDialog.dismiss();
                        });
                    }
                }
            }
        }
    }

    @Override
    public void handleDeathInfo(VoiceMessageBean event) {
        VoiceSpyGameDeathInfo voiceSpyGameDeathInfo = JsonParser.fromJson(event.payload.toString(),
                VoiceSpyGameDeathInfo.class);
        // Only the first death entry is used; an empty or null list shows nothing.
        if (voiceSpyGameDeathInfo.death_info != null && voiceSpyGameDeathInfo.death_info.size() > 0) {
            VoiceSpyGameDeathInfo.DeathInfo deathInfo = voiceSpyGameDeathInfo.death_info.get(0);
            int number = deathInfo.killed;
            int duration = voiceSpyGameDeathInfo.duration / 1000;
            String role;
            // Only "undercover" maps to the spy label; any other role gets the civilian label.
            if (TextUtils.equals("undercover", deathInfo.role)) {
                role = MessageUtils.getString(AppResources.StringRes.str_voice_role_spy);
            } else {
                role = MessageUtils.getString(AppResources.StringRes.str_voice_role_people);
            }
            voiceTitleViewUI.showVoteResult(number, role, duration,
                    () -> {
                        showStatusCardByRole(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe), duration);
                    });
            if (PositionHelper.isPlayer()) {
                VoiceSpySystemMsgDialog voiceSpySystemMsgDialog = new VoiceSpySystemMsgDialog(mContext);
                voiceSpySystemMsgDialog.showOut(number, role);
                voiceSpySystemMsgDialog.startCount(duration, () -> {
                    voiceSpySystemMsgDialog.dismiss();
                });
            }
        }
    }

    @Override
    public void handleSpyGameOver(VoiceMessageBean event) {
        // Clearing the playing flag first makes later checks in handleSpyGameStart and
        // restoreSpeech see the game as over.
        VoiceRoomConfig.setIsPlaying(false);
        voiceTitleViewUI.showMasterUI();
        voiceTitleViewUI.getStatusCardView().setVisibility(View.GONE);
        VoiceSpyGameOverBean voiceSpyGameOverBean = JsonParser.fromJson(event.payload.toString(), VoiceSpyGameOverBean.class);
        // Win types other than "undercover" and "people" show no result.
        if (TextUtils.equals("undercover", voiceSpyGameOverBean.win_type)) {
            voiceTitleViewUI.gameOverSpyWin();
        } else if (TextUtils.equals("people", voiceSpyGameOverBean.win_type)) {
            voiceTitleViewUI.gameOverGoodWin();
        }
    }

    @Override
    public void handleSpyGameGuessWord(VoiceMessageBean event) {
        VoiceSpyGuessWord voiceSpyGuessWord = JsonParser.fromJson(event.payload.toString(), VoiceSpyGuessWord.class);
        // Everyone sees the bomb-word display with no follow-up action; only the guessing seat
        // also gets a dialog.
        voiceTitleViewUI.showBombWord(voiceSpyGuessWord.duration / 1000, () -> {
        });
        if (PositionHelper.isSelfPosition(voiceSpyGuessWord.position)) {
            VoiceSpySystemMsgDialog voiceSpySystemMsgDialog = new VoiceSpySystemMsgDialog(mContext);
            voiceSpySystemMsgDialog.showGuessWord();
            voiceSpySystemMsgDialog.startCount(voiceSpyGuessWord.duration / 1000, () -> {
                // The dialog may already be gone when the countdown ends, so it is dismissed only
                // if still showing.
                if (voiceSpySystemMsgDialog.isShowing()) {
                    voiceSpySystemMsgDialog.dismiss();
                }
            });
        }
    }


    @Override
    public void handleGuessWordResult(VoiceMessageBean event) {
        VoiceSpyGuessWordResult voiceSpyGuessWordResult = JsonParser.fromJson(event.payload.toString(),
                VoiceSpyGuessWordResult.class);
        // The result is shown for the duration in whole seconds, with no follow-up action.
        voiceTitleViewUI.showBombWordResult(voiceSpyGuessWordResult.duration / 1000,
                voiceSpyGuessWordResult.success, () -> {
                });
    }

    @Override
    public void handleUpdateConfig(VoiceMessageBean event) {
        // A config update refreshes both the master controls and the room level.
        updateMasterUI();
        setRoomLevel();
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean event) {
        // The status card is reset before anything is restored.
        voiceTitleViewUI.resetStatusCard();
        voiceTitleViewUI.showMasterUI();
        RestoreResult result = JsonParser.getGson().fromJson(event.payload.toString(), RestoreResult.class);
        // Fields are reloaded from config, not from the result, and pushed through updateTitle;
        // the password goes only into the field, not through setPassword.
        if (result.room_info != null) {
            curTitle = VoiceRoomConfig.getRoomTitle();
            titleType = VoiceRoomConfig.getRoomType();
            curPassword = VoiceRoomConfig.getPsw();
            updateTitle(curTitle, titleType);
            updateOnLineNumber(getOnLineNumber());
        }
        // Speech is restored whether or not room_info was present.
        restoreSpeech(result.game_info);
    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean event) {
        updateOnLineNumber(getOnLineNumber());
    }

    private void restoreSpeech(RestoreResult.RestoreRoleMessage game_info) {
        // Only applies in a spy room during a game.
        if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
            if (PositionHelper.isMaster() || PositionHelper.isUpSeat() == false) {
                showStatusCardByRole(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe), 0);
            } else {
                // Each link of the speech chain is null-checked; a player sees the speaking card
                // only when the current speaker is the local user.
                if (game_info != null && game_info.speech_info != null
                        && game_info.speech_info.current != null) {
                    int position = game_info.speech_info.current.position;
                    int duration = game_info.speech_info.duration / 1000;
                    if (PositionHelper.isSelfPosition(position)) {
                        String role = CurrentRoomHolder.getInstance().getSelfRole();
                        voiceTitleViewUI.showPlayerCard(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe),
                                role, true, duration);
                    }
                }
            }
        }
    }

    /**
     * Chooses the card by role: a player's card uses the stored self role, the master's uses the
     * SpyConfig values, and the audience tip ignores both arguments.
     */
    private void showStatusCardByRole(String title, int defaultDuration) {
        if (PositionHelper.isPlayer()) {
            String role = CurrentRoomHolder.getInstance().getSelfRole();
            voiceTitleViewUI.showPlayerCard(title, role, false, defaultDuration);
        } else if (PositionHelper.isMaster()) {
            voiceTitleViewUI.showMasterCard(title, VoiceRoomConfig.SpyConfig.getFirst(),
                    VoiceRoomConfig.SpyConfig.getSecond(), defaultDuration);
        } else {
            voiceTitleViewUI.showTipMessage(MessageUtils.getString(AppResources.StringRes.str_voice_moment_describe),
                    MessageUtils.getString(AppResources.StringRes.str_voice_player_des_ing),null);
        }
    }

    /**
     * Thin wrapper so room id changes and config updates redraw the level the same way.
     */
    private void setRoomLevel() {
        voiceTitleViewUI.setRoomLevel();
    }

}
