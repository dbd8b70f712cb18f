package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.mirezo.ToolKit;
import java.util.List;
import java.util.Map;
import cybemex.project.MainApplication;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RedPacketResult;
import cybemex.project.common.model.StartNexusBean;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionShowGameEmotion;
import cybemex.project.common.model.action.ServerActionSilence;
import cybemex.project.common.model.action.ServerActionSpeak;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.KtUtils;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.AnonymnousRunAwayRoom;
import cybemex.project.voice.model.AnonymousElopingInfo;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.pk.IPkCallContext;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;
import cybemex.project.voice.utils.PositionHelper;
import unnamed.ExceptionLogHelper;

/**
 * Handles voice room socket messages: it updates seat and user state, drives the audio engine for
 * this client, and fans results out to the lightweight observers keyed by integer.
 */
public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {
    private Map<Integer, LightWeightDataSourceObserver> mLightWeightDataSourceObservers;

    private GmeVolumeChangeCallback callback;

    /**
     * Shuts down the voice room audio socket. handleSilence posts it with a delay.
     */
    public static class AudioSilenceRunnable implements Runnable {
        @Override
        public void run() {
            VoiceRoomAudioSocketManager.getInstance().ShutDown(() -> logShutdownResult());
        }

        private static void logShutdownResult() {
            PLog.d("VoiceRoomDataSourceManager", "断开语音服务器成功");
        }
    }

    private DataSourceContextCompat dataSource;

    private IMusicPlayContext musicPlayContext;
    private IPkCallContext pkCallContext;

    private ServerActionSilence mSilence;
    private AudioSilenceRunnable silenceRunnable;

    @Override
    public void handleSeatApply(VoiceMessageBean messageBean) {
        SeatApplyUserInfo userInfo = GsonTurnToolKit.parse(SeatApplyUserInfo.class, messageBean.payload.toString());
        handleSeatApply(userInfo, userInfo.message);
    }

    @Override
    public void handleSeatNullApply(VoiceMessageBean messageBean) {
        // An empty-seat application reuses the seat-apply path with an empty message instead of
        // the payload's message.
        SeatApplyUserInfo userInfo = GsonTurnToolKit.parse(SeatApplyUserInfo.class, messageBean.payload.toString());
        handleSeatApply(userInfo, "");
    }

    @Override
    public void handleSpyGameStart(VoiceMessageBean messageBean) {
        try {
            // A toast is shown only in dating mode, for code 10001, with a non-empty message.
            // Exceptions are logged, not rethrown.
            if (VoiceRoomConfig.getDating()) {
                if (messageBean.code == 10001) {
                    if (!TextUtils.isEmpty(messageBean.message)) {
                        ToastToolKit.showToast(messageBean.message);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogHelper.appendAndLog(e, new StringBuilder("handleSpyGameStart error:"), "VoiceRoomDataSourceManager");
        }
    }

    @Override
    public void handleSilence(VoiceMessageBean messageBean) {
        ServerActionSilence silence = GsonTurnToolKit.parse(ServerActionSilence.class, messageBean.payload.toString());
        List<EnterRoomResult.EnterRoomUserItem> onSeats = getOnSeatUsers();
        // Every seated user's mute_state is cleared first. Only the user named in the payload is
        // set back to muted, and only when isMute is set. So each silence message replaces the
        // whole set of mute flags rather than adding to it.
        for (int i = 0; i < onSeats.size(); i++) {
            onSeats.get(i).mute_state = false;
            if (TextUtils.equals(silence.user_id, onSeats.get(i).id)) {
                if (silence.isMute) {
                    onSeats.get(i).mute_state = true;
                }
            }
        }
        // Everything below drives the local audio engine, so it runs only when the silence targets
        // this client.
        if (PositionHelper.isSelf(silence.user_id)) {
            mSilence = silence;
            if (silence.isMute && VoiceRoomConfig.Silence) {
                if (musicPlayContext != null && musicPlayContext.isPlayingMusic() && musicPlayContext.canPlaySong()) {
                    musicPlayContext.stopInterrupt();
                }
            }
            // While the room owner is in a room PK call, only the speaker/recorder are toggled instead of leaving the audio room
            boolean needMicOpen = false;
            if (PositionHelper.isMaster() && isRoomPkIng() && this.pkCallContext != null && this.pkCallContext.isInPkCall()) {
                needMicOpen = true;
            }
            // With mute plus disconnect, a room owner in a PK call only closes the speaker and
            // recorder, so the call audio stays connected. Anyone else has the audio socket
            // shutdown scheduled after silence.delay.
            if (silence.isMute && silence.isDisconnect) {
                if (needMicOpen) {
                    OrbitEngineManager.INSTANCE.closeSpeaker();
                    OrbitEngineManager.INSTANCE.closeRecord();
                } else {
                    // The runnable is kept in a field, and each later disconnect replaces it.
                    this.silenceRunnable = new AudioSilenceRunnable();
                    VoiceRoomAudioSocketManager.getInstance().post(silenceRunnable, silence.delay);
                }
            }
            // Mute without disconnect only closes the speaker and keeps the connection.
            if (silence.isMute && !silence.isDisconnect) {
                OrbitEngineManager.INSTANCE.closeSpeaker();
            }
            if (!silence.isMute) {
                if (VoiceRoomConfig.isIsKTV() && MusicCompanyConfig.isSing) {
                    MusicCompanyManager.getInstance().startFuckMusic(true);
                } else {
                    // The running engine is reused only when it is already in the room and its
                    // type matches the last engine type. A different type is switched over in
                    // place, and no room at all means the room is entered again.
                    if (OrbitEngineManager.INSTANCE.inRoom() && TextUtils.equals(OrbitEngineManager.INSTANCE.getEngineType(), getInstance().getLastEngineType())) {
                        OrbitEngineManager.INSTANCE.openSpeaker();
                    } else {
                        VoiceRoomAudioConfigBean audioConfigBean = getInstance().getAudioConfig();
                        if (OrbitEngineManager.INSTANCE.inRoom()) {
                            OrbitEngineManager.INSTANCE.switchAudioEngine(audioConfigBean.mediaServer, true);
                        } else {
                            if (needMicOpen) {
                                OrbitEngineManager.INSTANCE.openSpeaker();
                                OrbitEngineManager.INSTANCE.openRecord();
                            } else {
                                // With no personal data the room is entered as not speaking.
                                boolean isSpeaking = false;
                                if (PersonalDataHelper.getPersonalData() != null) {
                                    isSpeaking = PersonalDataHelper.getPersonalData().isSpeaking();
                                }
                                OrbitEngineManager.INSTANCE.enterRoom(MainApplication.appContext, audioConfigBean.roomId, audioConfigBean.mediaServer, isSpeaking);
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public void handleSpeak(VoiceMessageBean messageBean) {
        // If the audio socket is down and this client is not silenced, the socket is restarted
        // from the stored audio config before the speak action is applied.
        if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {
            if (!getInstance().isSilence()) {
                VoiceRoomAudioConfigBean audioConfigBean = getAudioConfig();
                PLog.d("OrbitEngineManager", "restore room, start " + audioConfigBean.mediaServer.server_type);
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfigBean);
            }
        }
        ServerActionSpeak serverActionSpeak = GsonTurnToolKit.parse(ServerActionSpeak.class, messageBean.payload.toString());
        if (serverActionSpeak != null) {
            // The speaker is found by seat position. Personal data is updated only when that seat
            // belongs to this client.
            EnterRoomResult.EnterRoomUserItem user = findUserByPosition(serverActionSpeak.position);
            if (user != null && !TextUtils.isEmpty(user.id)) {
                user.speaking = true;
                PersonalData pd = PersonalDataHelper.getPersonalData();
                if (pd != null) {
                    if (PositionHelper.isSelf(user.id)) {
                        pd.setSpeaking(true);
                    }
                }
            } else {
                PLog.d("VoiceRoomDataSourceManager", "handleSpeak: user is null");
            }
            // Observers are notified whenever the payload parsed, even if no user sits at that
            // position.
            if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    notifySpeak(serverActionSpeak, entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void handleSmallGame(VoiceMessageBean messageBean) {
        ServerActionShowGameEmotion serverActionShowGameEmotion = GsonParser.parseJson(ServerActionShowGameEmotion.class, messageBean.payload.toString());
        if (serverActionShowGameEmotion != null && serverActionShowGameEmotion.data != null) {
            // Payloads with data.code 1039 or 1020 add no chat message and send no reports.
            // Observers below are still notified for them.
            if (serverActionShowGameEmotion.data.code != 1039 && serverActionShowGameEmotion.data.code != 1020) {
                String game = messageBean.payload.optString("mark");
                // res must be empty or a decimal integer string. Empty gives a result of 0.
                int result = !TextUtils.isEmpty(serverActionShowGameEmotion.data.res) ? Integer.parseInt(serverActionShowGameEmotion.data.res) : 0;
                int seat = serverActionShowGameEmotion.position;
                EnterRoomResult.EnterRoomUserItem user = findUserByPosition(seat);
                if (user != null && !TextUtils.isEmpty(user.id)) {
                    String name = null;
                    if (user.name != null) {
                        BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
                        name = AppLifecycleDataStore.getDisplayName(user.id, user.name);
                    } else {
                        String seatText = MessageUtils.getString(R.string.string_gift_board_text1);
                        // Users without a name fall back to the bracketed position and a string
                        // resource. For position 3 that is "[3]" followed by that text.
                        name = "[" + user.position + "]" + seatText;
                    }
                    if (gameNeedAddMessage(game)) {
                        // The message gets the position plus one, so seat 0 is shown as 1.
                        SystemMessageItem item = SystemMessageItem.createSmallGameGifMessage(seat + 1, game, result, name);
                        item.setUser(user);
                        item.setGroupImage(serverActionShowGameEmotion.group_image);
                        addMessage(Long.valueOf(messageBean.msg_id), item);
                    }
                } else {
                    PLog.d("VoiceRoomDataSourceManager", "handleSmallGame: user is null");
                }

                if (TextUtils.equals(game, "extract") && seat == 0) {
                    ReportUtils.INSTANCE.drawToDecideGame(VoiceRoomConfig.getRoomId(),
                            "语音房", KtUtils.INSTANCE.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                            serverActionShowGameEmotion.data.res, VoiceRoomConfig.getMaxChairNumber());
                }

                if (TextUtils.equals(game, "coins") && seat == 0) {
                    ReportUtils.INSTANCE.coinTossing(VoiceRoomConfig.getRoomId(),
                            "语音房", KtUtils.INSTANCE.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                            serverActionShowGameEmotion.data.res, VoiceRoomConfig.getMaxChairNumber());
                }

                // This report fires for every game at seat 0. An "extract" or "coins" result at
                // seat 0 is therefore reported twice: once by its own report above and once here.
                if (seat == 0) {
                    ReportUtils.INSTANCE.otherEntertainmentUse(VoiceRoomConfig.getRoomId(),
                            game, "语音房", KtUtils.INSTANCE.getRoomTopic(),
                            !TextUtils.isEmpty(VoiceRoomConfig.getPsw()), VoiceRoomConfig.getMaxChairNumber());
                }
            }

            if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
                for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                    notifySmallGame(serverActionShowGameEmotion, entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void handleSendPacket(VoiceMessageBean messageBean) {
        RedPacketResult redPacketResult = GsonParser.parseJson(RedPacketResult.class, messageBean.payload.toString());
        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                notifySendPacket(redPacketResult, entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void handleSecretLove(VoiceMessageBean messageBean) {
        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                notifySecretLove(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void handleRunAwayResult(VoiceMessageBean messageBean) {
        AnonymousElopingInfo elopingInfo = GsonTurnToolKit.parse(AnonymousElopingInfo.class, messageBean.payload.toString());
        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                notifyRunAwayResult(elopingInfo, entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void handleRunAway(VoiceMessageBean messageBean) {
        AnonymnousRunAwayRoom room = GsonTurnToolKit.parse(AnonymnousRunAwayRoom.class, messageBean.payload.toString());
        if (!ToolKit.isEmpty(mLightWeightDataSourceObservers)) {
            for (Map.Entry<Integer, LightWeightDataSourceObserver> entry : mLightWeightDataSourceObservers.entrySet()) {
                notifyRunAway(room, entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void handleStartAnimPK(VoiceMessageBean messageBean) {
        try {
            PKInfo.AnimPK animPK = GsonTurnToolKit.parse(PKInfo.AnimPK.class, messageBean.payload.toString());
            animPK.setPking(true);
            PKInfo oldPkInfo = dataSource.getPKInfo();
            // When no PK info exists yet, null is passed on unchanged and the parsed animation
            // data is not attached anywhere.
            if (oldPkInfo != null) {
                oldPkInfo.setPking(true);
                oldPkInfo.setPk_type("animation_pk");
                oldPkInfo.setAnimation_pk(animPK);
            }
            dataSource.refreshPKInfo(oldPkInfo, "");
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleStartSong(VoiceMessageBean messageBean) {
        // Same reconnect rule as in handleSpeak: restart the audio socket unless silenced, and
        // only then forward the song start.
        if (!VoiceRoomAudioSocketManager.getInstance().isConnected()) {
            if (!getInstance().isSilence()) {
                VoiceRoomAudioConfigBean audioConfigBean = getAudioConfig();
                PLog.d("OrbitEngineManager", "restore room, start " + audioConfigBean.mediaServer.server_type);
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfigBean);
            }
        }
        // The song start is forwarded only when the music play context is itself a socket message
        // handler.
        if (this.musicPlayContext != null && this.musicPlayContext instanceof AbstractSocketMessageHandler) {
            ((AbstractSocketMessageHandler) this.musicPlayContext).handleStartSong(messageBean);
        }
    }


    @Override
    public void handleStartPK(VoiceMessageBean messageBean) {
        try {
            PKInfo pkInfo = GsonTurnToolKit.parse(PKInfo.class, messageBean.payload.toString());
            pkInfo.setPking(true);
            PKInfo oldPkInfo = dataSource.getPKInfo();
            // The room PK part is carried over from the previous info so a fresh PK start does not
            // drop it. The info is refreshed before the time counter starts.
            if (oldPkInfo != null) {
                pkInfo.setRoom_pk(oldPkInfo.getRoom_pk());
            }
            refreshPKInfo(pkInfo, "handleStartPK");
            updatePKTimeCounter(pkInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleRoomTruePKRequest(VoiceMessageBean messageBean) {
        PKRoomApplyResult mRoomPKApply = GsonTurnToolKit.parse(PKRoomApplyResult.class, messageBean.payload.toString());
        // A payload that fails to parse is ignored.
        if (mRoomPKApply != null) {
            handleRoomPKRequest(mRoomPKApply, true);
        }
    }

    @Override
    public void handleStartNexus(VoiceMessageBean bean) {
        // The parsed payload is posted on the Rx bus as a relation wish request.
        StartNexusBean startNexusBean = GsonParser.getGson().fromJson(bean.payload.toString(), StartNexusBean.class);
        RxToolKit.post(new VoiceEvent.RequestRelationWishEvent(startNexusBean));
    }

    @Override
    public void handleStartSing(VoiceMessageBean messageBean) {
        // The volume change callback is detached before the sing roles are reassigned.
        GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback);
        String singUserId = messageBean.payload.optString("user_id");
        // Chorus with bookers: all online users' sing flags are reset first, then every booked
        // user is marked as singing. This client's personal data becomes singing only while it is
        // up on a seat.
        if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus") && MusicCompanyConfig.bookers != null) {
            List<EnterRoomResult.EnterRoomUserItem> onlines = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem user : onlines) {
                if (user == null) continue;
                user.isSing = false;
                user.canSing = false;
                user.isChorus = false;
            }
            for (EnterRoomResult.EnterRoomUserItem online : onlines) {
                if (online == null) continue;
                for (PrepareSingBean.PrepareSongUser bookUser : MusicCompanyConfig.bookers) {
                    if (TextUtils.equals(online.id, bookUser.getUser_id())) {
                        online.isSing = true;
                    }
                }
            }
            for (PrepareSingBean.PrepareSongUser bookUser : MusicCompanyConfig.bookers) {
                if (PositionHelper.isSelf(bookUser.getUser_id())) {
                    PersonalData pd = PersonalDataHelper.getPersonalData();
                    if (pd != null) {
                        if (PositionHelper.isUpSeat()) {
                            pd.setSing(true);
                        }
                    }
                    RoomTempManager.refresh();
                }
            }
        } else if (TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
            {
                List<EnterRoomResult.EnterRoomUserItem> onlines = getOnLineUsers();
                for (EnterRoomResult.EnterRoomUserItem user : onlines) {
                    if (user == null) continue;
                    user.isSing = false;
                    user.canSing = false;
                    user.isChorus = false;
                    if (PositionHelper.isSelf(singUserId)) {
                        user.isSing = true;
                        PersonalData pd = PersonalDataHelper.getPersonalData();
                        if (pd != null) {
                            if (PositionHelper.isUpSeat()) {
                                pd.setSing(true);
                            }
                        }
                    }
                    // Large chorus users are marked as both singing and chorus.
                    if (MusicCompanyConfig.large_chorus_users != null) {
                        for (PrepareSingBean.PrepareSongUser bookUser : MusicCompanyConfig.large_chorus_users) {
                            if (TextUtils.equals(user.id, bookUser.getUser_id())) {
                                user.isSing = true;
                                user.isChorus = true;
                            }
                        }
                    }
                }
                if (MusicCompanyConfig.large_chorus_users != null) {
                    for (PrepareSingBean.PrepareSongUser bookUser : MusicCompanyConfig.large_chorus_users) {
                        if (PositionHelper.isSelf(bookUser.getUser_id())) {
                            PersonalData pd = PersonalDataHelper.getPersonalData();
                            if (pd != null) {
                                if (PositionHelper.isUpSeat()) {
                                    pd.setSing(true);
                                }
                            }
                            RoomTempManager.refresh();
                        }
                    }
                }
            }
        } else {
            // Outside chorus modes, isSing simply mirrors canSing, and this client's personal data
            // takes the same value.
            List<EnterRoomResult.EnterRoomUserItem> onlines = getOnLineUsers();
            for (EnterRoomResult.EnterRoomUserItem user : onlines) {
                if (user == null) continue;
                if (user.canSing) {
                    user.isSing = true;
                } else {
                    user.isSing = false;
                }
                if (PositionHelper.isSelf(user.id)) {
                    PersonalData pd = PersonalDataHelper.getPersonalData();
                    if (pd != null) {
                        pd.setSing(user.isSing);
                    }
                    RoomTempManager.refresh();
                }
            }
        }
        // The music company observer is told last, after all sing flags have been set.
        MusicCompanyDataSource.INSTANCE.getObserver().handleStartSing(messageBean);
    }
}
