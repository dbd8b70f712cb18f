/*
 * Routes incoming voice-room socket messages to handler methods by looking up each message's type
 * string in lookup tables that the constructor fills. Every message is checked against the base
 * table first. Then the KTV, lobby and music tables are checked in that order, depending on static
 * room-mode flags in VoiceRoomConfig and on the overridable needKtvAction. Most handlers are empty
 * defaults, so a subclass reacts only to the types it overrides. The pet gift handler has the most
 * logic: it parses the payload and passes the result to the chat, pet-gift and pet-skin hooks.
 * destroy releases the shared SafeHandler.
 */
package cybemex.project.voice.handler;

import com.garteria.PLog;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.gdx.model.PetSocketEntity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.model.ServerActionRoomGameState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wrap socket message handle
 */
public abstract class AbstractSocketMessageHandler implements Keepable, Destroyable {
    /**
     * Public and created with the instance, so subclasses can use it from the start; destroy
     * releases it, and that release is the only cleanup this class does.
     */
    public SafeHandler safeHandler = new SafeHandler();

    /**
     * Base table, consulted for every message whatever the room mode. It is initialised in its
     * declaration, so it exists before the constructor body starts putting entries into it.
     */
    private final Map<String, Action<VoiceMessageBean>> mActionMap = new HashMap<>();
    /**
     * Consulted only when VoiceRoomConfig reports a KTV room; assigned once in the constructor and
     * only read after that.
     */
    private final Map<String, Action<VoiceMessageBean>> mKtvActionMap;
    /**
     * Consulted only when VoiceRoomConfig reports a lobby; holds the game-invite and pairing
     * message types.
     */
    private final Map<String, Action<VoiceMessageBean>> mLobbyActionMap;
    /**
     * Consulted only while needKtvAction returns true; it holds just the start_song and stop_song
     * types.
     */
    private final Map<String, Action<VoiceMessageBean>> mMusicActionMap;

    /**
     * Each entry is a method reference bound to this instance, so a subclass override of a public
     * handler is the one that runs at dispatch time. The tables are only filled here and handlers
     * run later from handleSocketEvent, so subclass fields are initialised by the time an override
     * is called. Lookups match the whole type string exactly, and a type with no entry in any
     * table is dropped without any error.
     */
    public AbstractSocketMessageHandler() {
        //room base
        mActionMap.put("join", this::handleJoin);
        mActionMap.put("multi_join", this::handleMultiJoin);
        mActionMap.put("leave", this::handleLeave);
        mActionMap.put("speak", this::handleSpeak);
        mActionMap.put("unspeak", this::handleUnSpeak);
        mActionMap.put("kick_out", this::handleKickOut);
        mActionMap.put("chat", this::handleChat);
        mActionMap.put("start_nexus", this::handleStartNexus);
        // Shares handleChat with the chat type, so handleChat must cope with both plain chat and
        // image-text payloads, telling them apart by messageBean.type if needed.
        mActionMap.put("image_text_chat", this::handleChat);
        mActionMap.put("system_msg", this::handleSystemMsg);
        mActionMap.put("lock", this::handleLocked);
        mActionMap.put("force_seat", this::handleForceSeat);
        mActionMap.put("up_seat", this::handleUpSeat);
        mActionMap.put("down_seat", this::handleDownSeat);
        mActionMap.put("restore_room", this::handleRestoreRoom);
        mActionMap.put("handover_master", this::handleChangeRoomOwner);
        mActionMap.put("update_master", this::handleUpdateMaster);
        mActionMap.put("update_title", this::handleUpdateTitle);
        mActionMap.put("change_password", this::handleChangePassword);
        mActionMap.put("add_friend", this::handleAddFriend);
        mActionMap.put("like_room", this::handleLikeRoom);
        mActionMap.put("change_user_state", this::handleChangeState);
        mActionMap.put("show_emoticon", this::handleEmotion);
        mActionMap.put("show_game_emoticon", this::handleGraphic);
        mActionMap.put("game_action_result", this::handleGameActionResult);
        // Exact-match key: only the bare type "start" reaches handleSmallGame; types such as
        // start_pk or start_nexus have their own entries.
        mActionMap.put("start", this::handleSmallGame);
        mActionMap.put("card_check_result", this::handleCardCheckResult);
        mActionMap.put("request_free_mode", this::handleRequestFreeMode);
        mActionMap.put("accept_free_mode", this::handleAcceptFreeMode);
        mActionMap.put("reject_free_mode", this::handleRejectFreeMode);
        mActionMap.put("update_config", this::handleUpdateConfig);
        mActionMap.put("purchase_room_result", this::handlePurchasedResult);
        mActionMap.put("handover_creator_result", this::handleHandleOverCreatorResult);
        mActionMap.put("block_user_list", this::handleBlackList);
        mActionMap.put("unblock_user", this::handleUnBlack);
        mActionMap.put("send_packet", this::handleSendPacket);
        mActionMap.put("update_role", this::handleRoleUpdate);
        mActionMap.put("olive_changed", this::handleOliveChanged);
        mActionMap.put("enable_auto_sing", this::handleEnableAutoSing);
        // Old and _v2 message variants share one handler, here and for the proposal result,
        // wedding, I_do, end and witness types below, so each of those handlers receives both
        // payload versions.
        mActionMap.put("propose", this::handlePropose);
        mActionMap.put("propose_v2", this::handlePropose);
        mActionMap.put("propose_result", this::handleProposeResult);
        mActionMap.put("propose_result_v2", this::handleProposeResult);
        mActionMap.put("start_wedding", this::handleWedding);
        mActionMap.put("start_wedding_v2", this::handleWedding);
        mActionMap.put("I_do", this::handleIdo);
        mActionMap.put("wedding_I_do_v2", this::handleIdo);
        mActionMap.put("end_wedding", this::handleEndWedding);
        mActionMap.put("end_wedding_v2", this::handleEndWedding);
        mActionMap.put("be_witness", this::handleBeWitness);
        mActionMap.put("wedding_be_witness_v2", this::handleBeWitness);
        mActionMap.put("grab_packet_info", this::handlePacketFeedback);
        mActionMap.put("gme_changed", this::handleGMEChanged);
        mActionMap.put("s_open_room_decor", this::handleRoomDecor);
        mActionMap.put("s_close_room_decor", this::handleCloseRoomDecor);
        mActionMap.put("update_user_info", this::handleUpdateUserInfo);
        mActionMap.put("start_pk", this::handleStartPK);
        mActionMap.put("stop_pk", this::handleStopPK);
        mActionMap.put("participants_update", this::handleUpdatePkRank);
        mActionMap.put("pk_vote_result", this::handlePkVoteResult);
        mActionMap.put("add_trust", this::handleAddTrust);
        mActionMap.put("remove_trust", this::handleRemoveTrust);
        mActionMap.put("action_msg", this::handleActionMsg);
        mActionMap.put("update_roles_position", this::handleRoleMove);
        mActionMap.put("update_toy_count", this::handleUpdateToysCount);
        //lucky_bag
        mActionMap.put("update_lucky_bags", this::handleUpdateLuckyBags);
        mActionMap.put("update_lucky_bag_condition_count", this::handleUpdateLuckyBagCondition);
        mActionMap.put("grab_lucky_bag_result", this::handleUpdateLuckyBagGrabResult);
        mActionMap.put("revisit_action", this::handleRewedding);
        mActionMap.put("revisit_action_room", this::handleReweddingRoom);

        mActionMap.put("throw_toys", this::handleThrowToys);
        mActionMap.put("gme_state", this::handleGMEState);
        mActionMap.put("close_gme_v2", this::handleGMECLose);
        mActionMap.put("request_kick_out", this::handleRequestKickOut);
        mActionMap.put("secret_love", this::handleSecretLove);
        mActionMap.put("run_away", this::handleRunAway);
        mActionMap.put("run_away_result", this::handleRunAwayResult);
        mActionMap.put("take_away_result", this::handleTakeAwayResult);
        mActionMap.put("request_take_away", this::handleRequestTakeAway);
        mActionMap.put("update_anonymous_roles", this::handleUpdateAnonymousRoles);
        mActionMap.put("change_role_result", this::handleChangeRoleResult);
        mActionMap.put("change_users_state", this::handleChangeUsersState);
        mActionMap.put("state_changed", this::handleStateChanged);
        mActionMap.put("noti", this::handleLotteryNotification);
        mActionMap.put("drop_msg", this::handleDropMsg);
        mActionMap.put("igh_visible", this::handleIghVisible);
        mActionMap.put("receive_hig_state", this::handleReceiveHigState);
        mActionMap.put("apply_seat", this::handleSeatApply);
        mActionMap.put("apply_pet", this::handlePetCallApply);
        mActionMap.put("rm_apply_pet", this::handlePetCallApplyCancel);
        mActionMap.put("apply_pet_result", this::handleApplyPetResult);
        mActionMap.put("rm_apply_seat", this::handleSeatApply);
        mActionMap.put("handle_apply_seat", this::handleSeatNullApply);
        mActionMap.put("room_user_list", this::handleRoomUserList);
        mActionMap.put("right_detail_changed_new", this::handleRightDetailChange);
        mActionMap.put("pub_notice", this::handlePubNotice);
        mActionMap.put("mute_mic_speaker", this::handleChangeWhisperMode);
        mActionMap.put("pet_enter", this::handlePetInfo);
        mActionMap.put("pet_leave", this::handlePetLeave);
        mActionMap.put("pet_info_update", this::handlePetUpdate);
        // Goes through the private setPetSkin rather than straight to handlePetSkin; the pet-gift
        // path uses the same wrapper, so both routes end in the same overridable hook.
        mActionMap.put("update_pet_load", this::setPetSkin);
        // The target is private, so the payload parsing for pet gifts always runs here and
        // subclasses customise it only through handleChat, handlePetGift and handlePetSkin.
        mActionMap.put("pet_enter_gift", this::handlePetGiftMessage);
        mActionMap.put("pet_like_room", this::handlePetLikeRoom);
        mActionMap.put("request_room_pk", this::handleRoomTruePKRequest);
        mActionMap.put("got_request_room_pk", this::handleRoomFalsePKRequest);
        mActionMap.put("got_cancel_room_pk", this::handleRoomPKCancel);
        mActionMap.put("got_answer_room_pk", this::handleRoomPKAnswer);
        mActionMap.put("start_room_pk", this::handleRoomPKStart);
        mActionMap.put("update_room_pk", this::handleRoomPKUpdate);
        mActionMap.put("stop_room_pk", this::handleRoomPKStop);
        mActionMap.put("sync_pk", this::handleRoomSyncPK);
        mActionMap.put("operator_msg", this::handleOperatorMsg);
        mActionMap.put("set_audio_user_label", this::handleRoomLabelUpdate);
        mActionMap.put("cp_animation", this::handleServerActionCpAnimation);
        mActionMap.put("start_animation_pk", this::handleStartAnimPK);
        mActionMap.put("sync_animation_pk", this::handleStartAnimPK);
        mActionMap.put("stop_animation_pk", this::handleStopAnimPK);
        mActionMap.put("join_animation_pk_camp", this::handleUpdateAnimPK);
        mActionMap.put("support_animation_pk", this::handleUpdateAnimPK);
        mActionMap.put("update_animation_pk_popular", this::handleUpdateAnimPK);
        mActionMap.put("animation_pk_result", this::handleUpdateAnimPK);
        mActionMap.put("require_nexus", this::handleRequireNexus);
        mActionMap.put("require_nexus_result", this::handleRequireNexusResult);
        mActionMap.put("update_nexus_effect_list", this::handleRequireNexusResultEffectList);
        mActionMap.put("update_sud_bet_config", this::handleHigSudUpdateBetConfig);
        mActionMap.put("sud_game_result", this::handleHigSudGameResult);
        mActionMap.put("sud_user_ready", this::handleHigSudGameReady);
        mActionMap.put("update_config_audio", this::handleUpdateConfigAudio);
        // Both collect types funnel into handleCollectRoomAudio with a true or false flag, so the
        // override sees only the flag and never the payload.
        mActionMap.put("add_collect_room", this::handleAddCollectRoomAudio);
        mActionMap.put("cancel_collect_room", this::handleCancelCollectRoomAudio);

        mActionMap.put("update_pl_manager", this::handleUpdatePlManager);

        //ktv event
        mKtvActionMap = new HashMap<>();
        // None of these keys appears in the base table, so a KTV message runs at most one handler
        // even though both tables are consulted.
        mKtvActionMap.put("book_song", this::handleBookSong);
        mKtvActionMap.put("start_sing", this::handleStartSing);
        mKtvActionMap.put("stop_sing", this::handleStopSing);
        mKtvActionMap.put("pop_song", this::handlePeakSong);
        mKtvActionMap.put("remove_song", this::handleRemoveSong);
        mKtvActionMap.put("authorize_sing", this::handleAuthorizeSing);
        mKtvActionMap.put("prepare_song", this::handlePrepareSing);
        mKtvActionMap.put("auto_sing_confirm", this::handleConfirmSing);
        mKtvActionMap.put("invite_chorus", this::handleInviteChorusSong);
        mKtvActionMap.put("update_song", this::handleUpdateSongSong);
        mKtvActionMap.put("update_large_chorus_users", this::handleUpdateLargeChorusUsers);

        //lobby event
        mLobbyActionMap = new HashMap<>();
        // None of these keys appears in any other table, so a lobby message runs only its lobby
        // handler.
        mLobbyActionMap.put("invite_game", this::handleLobbyInviteGame);
        mLobbyActionMap.put("accept_game", this::handleLobbyAcceptGame);
        mLobbyActionMap.put("play_mini_game_server", this::handleMiniGameServer);
        mLobbyActionMap.put("leave_pair", this::handleLeavePair);
        mLobbyActionMap.put("return_pair", this::handleReturnPair);

        //music room
        mMusicActionMap = new HashMap<>();
        // These keys also appear in no other table. In a KTV room with needKtvAction true, a
        // message is looked up in all three of the base, KTV and music tables but matches at most
        // one.
        mMusicActionMap.put("start_song", this::handleStartSong);
        mMusicActionMap.put("stop_song", this::handleStopSong);
    }

    /**
     * Like the other empty public handlers, this is a no-op default; a subclass overrides only the
     * types it needs, and un-overridden types are swallowed without effect.
     */
    public void handleOperatorMsg(VoiceMessageBean messageBean) {
    }

    /**
     * Dispatch entry point. The message must be non-null because its type is read at once.
     * Example: in a KTV room with needKtvAction true, a "start_sing" message misses the base
     * table, runs handleStartSing from the KTV table, is skipped by the lobby step when not in a
     * lobby, then misses the music table. Since no key appears in two tables, each message runs at
     * most one handler.
     */
    public void handleSocketEvent(VoiceMessageBean messageBean) {
        String type = messageBean.type;
        // A null or unknown type finds nothing here, because the table has no null key, and falls
        // through to the mode-specific tables.
        Action<VoiceMessageBean> action = mActionMap.get(type);
        if (action != null) {
            action.func(messageBean);
        }
        // The mode flags are read on every message, so a change in VoiceRoomConfig affects the
        // very next message with no re-registration.
        if (VoiceRoomConfig.isIsKTV()) {
            handleKtvEvent(messageBean);
        }
        if (VoiceRoomConfig.isLobby()) {
            handleLobbySocketEvent(messageBean);
        }
        // Despite its name, this flag gates only the music table; the KTV table is gated by
        // VoiceRoomConfig.isIsKTV above.
        boolean needKtvAction = needKtvAction();
        if (needKtvAction) {
            handleMusicPlayEvent(messageBean);
        }
    }

    /**
     * Pushed messages get exactly the same dispatch as responses; the two entry points differ only
     * in name.
     */
    public void handleMessageEvent(VoiceMessageBean messageBean) {
        handleSocketEvent(messageBean);
    }

    /**
     * Responses go through the same tables as pushed messages, so a handler cannot tell which path
     * delivered it except from the bean's own fields.
     */
    public void handleResponseEvent(VoiceMessageBean messageBean) {
        handleSocketEvent(messageBean);
    }

    /**
     * Reached only from handleSocketEvent in KTV mode, after the base table has already been
     * tried.
     */
    public void handleKtvEvent(VoiceMessageBean messageBean) {
        String type = messageBean.type;
        Action<VoiceMessageBean> action = mKtvActionMap.get(type);
        if (action != null) {
            action.func(messageBean);
        }
    }

    public void handleLobbySocketEvent(VoiceMessageBean messageBean) {
        // Logs every message that arrives in lobby mode, including types with no lobby entry,
        // before the lookup.
        PLog.logInfo("handleLobbySocketEvent", "messageBean: " + messageBean);
        String type = messageBean.type;
        Action<VoiceMessageBean> action = mLobbyActionMap.get(type);
        if (action != null) {
            action.func(messageBean);
        }
    }

    /**
     * Lobby hooks such as this one are reached only through the lobby table, so they never fire
     * outside lobby mode.
     */
    public void handleMiniGameServer(VoiceMessageBean messageBean) {
    }

    public void handleLeavePair(VoiceMessageBean messageBean) {
    }

    public void handleReturnPair(VoiceMessageBean messageBean) {
    }

    //Below are actual handlers

    public void handleBookSong(VoiceMessageBean messageBean) {
    }

    /**
     * Reached only through the music table, so it stays silent whenever a subclass makes
     * needKtvAction return false.
     */
    public void handleStartSong(VoiceMessageBean messageBean) {
    }

    public void handleStopSong(VoiceMessageBean messageBean) {
    }

    /**
     * Target of the pop_song type in the KTV table.
     */
    public void handlePeakSong(VoiceMessageBean messageBean) {
    }

    public void handleRemoveSong(VoiceMessageBean messageBean) {
    }

    public void handleRestoreRoom(VoiceMessageBean messageBean) {
    }

    public void handleAuthorizeSing(VoiceMessageBean messageBean) {
    }

    public void handleConfirmSing(VoiceMessageBean messageBean) {
    }

    public void handleInviteChorusSong(VoiceMessageBean messageBean) {
    }

    public void handleUpdateSongSong(VoiceMessageBean messageBean) {
    }

    public void handleUpdateLargeChorusUsers(VoiceMessageBean messageBean) {
    }

    public void handleStartPK(VoiceMessageBean messageBean) {
    }

    public void handleStopPK(VoiceMessageBean messageBean) {
    }

    public void handleUpdatePkRank(VoiceMessageBean messageBean) {
    }

    public void handlePkVoteResult(VoiceMessageBean messageBean) {
    }

    public void handleOliveChanged(VoiceMessageBean messageBean) {
    }

    public void handleEnableAutoSing(VoiceMessageBean messageBean) {
    }

    public void handlePropose(VoiceMessageBean messageBean) {
    }

    public void handleProposeResult(VoiceMessageBean messageBean) {
    }

    public void handleWedding(VoiceMessageBean messageBean) {
    }

    public void handleIdo(VoiceMessageBean messageBean) {
    }

    public void handleEndWedding(VoiceMessageBean messageBean) {
    }

    public void handleBeWitness(VoiceMessageBean messageBean) {
    }

    public void handleDownSeat(VoiceMessageBean messageBean) {
    }

    public void handleUpSeat(VoiceMessageBean messageBean) {
    }

    public void handleForceSeat(VoiceMessageBean message){

    }

    public void handleSpeak(VoiceMessageBean messageBean) {
    }

    public void handleJoin(VoiceMessageBean messageBean) {
    }

    public void handleUpdateConfig(VoiceMessageBean messageBean) {
    }

    public void handleLikeRoom(VoiceMessageBean messageBean) {
    }

    public void handleReweddingRoom(VoiceMessageBean messageBean) {

    }

    public void handleRewedding(VoiceMessageBean messageBean) {

    }

    public void handleUpdateMaster(VoiceMessageBean messageBean) {

    }

    public void handleUpdateTitle(VoiceMessageBean messageBean) {

    }

    public void handleChangePassword(VoiceMessageBean messageBean) {

    }

    public void handleAddFriend(VoiceMessageBean messageBean) {

    }

    public void handleLeave(VoiceMessageBean messageBean) {

    }

    public void handleChangeRoomOwner(VoiceMessageBean messageBean) {

    }

    public void handleChangeState(VoiceMessageBean messageBean) {

    }

    public void handleChat(VoiceMessageBean messageBean) {

    }

    public void handleStartNexus(VoiceMessageBean messageBean) {

    }

    public void handleEmotion(VoiceMessageBean messageBean) {

    }

    public void handleSmallGame(VoiceMessageBean messageBean) {

    }

    public void handleGameActionResult(VoiceMessageBean messageBean) {

    }

    public void handleCardCheckResult(VoiceMessageBean messageBean) {

    }

    public void handleKickOut(VoiceMessageBean messageBean) {

    }

    public void handleRequestKickOut(VoiceMessageBean messageBean) {
    }

    public void handleSystemMsg(VoiceMessageBean message) {
    }

    public void handleLocked(VoiceMessageBean messageBean) {
    }

    public void handleUnSpeak(VoiceMessageBean messageBean) {
    }

    public void handleSilence(VoiceMessageBean messageBean) {
    }

    public void handleBlackList(VoiceMessageBean messageBean) {
    }

    public void handleUnBlack(VoiceMessageBean messageBean) {
    }

    public void handleRequestFreeMode(VoiceMessageBean messageBean) {
    }

    public void handleAcceptFreeMode(VoiceMessageBean messageBean) {
    }

    public void handleRejectFreeMode(VoiceMessageBean messageBean) {
    }

    public void handleStopSing(VoiceMessageBean messageBean) {
    }

    public void handleStartSing(VoiceMessageBean messageBean) {
    }

    public void handlePurchasedResult(VoiceMessageBean messageBean) {
    }

    public void handleHandleOverCreatorResult(VoiceMessageBean messageBean) {
    }

    public void handleMultiJoin(VoiceMessageBean messageBean) {

    }

    public void handlePrepareSing(VoiceMessageBean messageBean) {

    }

    public void handlePreDownSeat(int fromPosition) {

    }

    public void handleGraphic(VoiceMessageBean messageBean) {

    }

    public void handlePacketFeedback(VoiceMessageBean messageBean) {

    }

    public void handleShowCakeRewardGrab(VoiceMessageBean messageBean){

    }

    public void handleShowCakeReward(VoiceMessageBean messageBean){

    }

    public void handleShowEatCakeReward(VoiceMessageBean messageBean){

    }

    public void handleRefreshCakeReward(VoiceMessageBean messageBean){

    }

    public void handleRefreshCakeStatus(VoiceMessageBean messageBean){

    }

    public void handleRefreshCakePopular(VoiceMessageBean messageBean){

    }

    /**
     * Target of the mute_mic_speaker type.
     */
    public void handleChangeWhisperMode(VoiceMessageBean voiceMessageBean) {
    }

    public void handleServerActionCpAnimation(VoiceMessageBean voiceMessageBean) {
    }

    public void handleChangeUsersState(VoiceMessageBean messageBean) {
    }

    /**
     * Private forwarder to the overridable handlePetSkin, shared by the update_pet_load entry and
     * the pet-gift path.
     */
    private void setPetSkin(VoiceMessageBean voiceMessageBean) {
        handlePetSkin(voiceMessageBean);
    }

    public void handlePubNotice(VoiceMessageBean messageBean) {

    }

    public void handlePetSkin(VoiceMessageBean voiceMessageBean) {

    }

    /**
     * The message content is ignored; only the add or cancel direction reaches
     * handleCollectRoomAudio.
     */
    public void handleAddCollectRoomAudio(VoiceMessageBean messageBean) {
        handleCollectRoomAudio(true);
    }

    public void handleCancelCollectRoomAudio(VoiceMessageBean messageBean) {
        handleCollectRoomAudio(false);
    }

    public void handleCollectRoomAudio(boolean add) {

    }

    public void handleActionMsg(VoiceMessageBean voiceMessageBean) {

    }

    /**
     * Same exact-match lookup as the other tables; runs only when needKtvAction returned true for
     * this message.
     */
    private void handleMusicPlayEvent(VoiceMessageBean messageBean) {
        String type = messageBean.type;
        Action<VoiceMessageBean> action = mMusicActionMap.get(type);
        if (action != null) {
            action.func(messageBean);
        }
    }

    /**
     * Parses a pet gift, merges sender info into the gift object, then sends it either to chat or
     * to the pet gift and skin hooks. Nothing runs if parsing fails, if there is no pet, or if
     * there is no chatInfo.
     */
    private void handlePetGiftMessage(VoiceMessageBean messageBean) {
        // Parses the payload's string form into a PetSocketEntity; a failed parse or a missing pet
        // drops the message before any hook runs.
        PetSocketEntity entity = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity.class, messageBean.payload.toString());
        if (entity == null || entity.getPet() == null) {
            return;
        }
        // Without a chatInfo object the method ends here, so neither the chat path nor the gift
        // path runs even though the pet was parsed.
        JSONObject chatInfo = messageBean.payload.optJSONObject("chatInfo");
        if (chatInfo != null) {
            try {
                // Copies pinfo and uinfo from chatInfo into its nested gift object; put returns
                // the same object, which allows the chaining. When pinfo or uinfo is absent, that
                // key ends up absent from gift, since optJSONObject yields null for it.
                chatInfo.optJSONObject("gift").put("pinfo", chatInfo.optJSONObject("pinfo")).put("uinfo", chatInfo.optJSONObject("uinfo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stored before branching so that getChatInfo hands the merged object to the chat path
            // below.
            entity.setChatInfo(chatInfo);
            // When the entity reports no guest pet, the gift is shown as an ordinary chat message
            // wrapped in a new bean, and the gift and skin hooks are skipped.
            if (entity.getNoGuestPet()) {
                handleChat(new VoiceMessageBean(entity.getChatInfo()));
            } else {
                // The gift hook runs before the skin update, and the skin path receives the
                // original message bean rather than the parsed entity.
                handlePetGift(entity);
                setPetSkin(messageBean);
            }
        }
    }

    /**
     * Reached only from the pet-gift path, and only with a parsed pet and a non-null merged
     * chatInfo already set on the entity.
     */
    public void handlePetGift(PetSocketEntity petSocketEntity) {

    }

    public void handleIghVisible(VoiceMessageBean voiceMessageBean) {
    }

    //indicate sub class need run ktv action
    public boolean needKtvAction() {
        // Defaults to true, so the music table is consulted for every message unless a subclass
        // overrides this to return false.
        return true;
    }

    public void handleDropMsg(VoiceMessageBean messageBean) {
    }

    public void handleSendPacket(VoiceMessageBean messageBean) {
    }

    public void handleRoleUpdate(VoiceMessageBean messageBean) {
    }

    public void handleRoleMove(VoiceMessageBean messageBean) {
    }

    public void handleReceiveHigState(ServerActionRoomGameState gameState) {
    }

    /**
     * The receive_hig_state entry binds to this overload, because the table's Action takes a
     * VoiceMessageBean; the overload taking a parsed game state is not what the table calls.
     */
    public void handleReceiveHigState(VoiceMessageBean messageBean) {
    }

    public void handleRunAway(VoiceMessageBean messageBean) {
    }

    public void handleRunAwayResult(VoiceMessageBean messageBean) {
    }

    public void handleTakeAwayResult(VoiceMessageBean messageBean) {
    }

    public void handleRequestTakeAway(VoiceMessageBean messageBean) {
    }

    public void handleUpdateAnonymousRoles(VoiceMessageBean messageBean) {
    }

    public void handleChangeRoleResult(VoiceMessageBean messageBean) {
    }

    public void handleStateChanged(VoiceMessageBean messageBean) {
    }

    public void handleSecretLove(VoiceMessageBean messageBean) {
    }

    public void handleThrowToys(VoiceMessageBean messageBean) {
    }

    public void handleUpdateToysCount(VoiceMessageBean messageBean) {
    }

    public void handleAddTrust(VoiceMessageBean messageBean) {
    }

    public void handleRemoveTrust(VoiceMessageBean messageBean) {
    }

    /**
     * Receives both apply_seat and rm_apply_seat, so an override must check messageBean.type to
     * tell a new application from a withdrawal.
     */
    public void handleSeatApply(VoiceMessageBean messageBean) {
    }

    public void handleSeatNullApply(VoiceMessageBean messageBean) {
    }

    public void handleUpdateUserInfo(EnterRoomResult.EnterRoomUserItem user) {
    }

    public void handlePetCallApply(VoiceMessageBean voiceMessageBean) {
    }

    public void handlePetCallApplyCancel(VoiceMessageBean voiceMessageBean) {
    }

    public void handleApplyPetResult(VoiceMessageBean voiceMessageBean) {
    }

    public void handleRequireNexus(VoiceMessageBean messageBean){
    }

    public void handleRequireNexusResult(VoiceMessageBean messageBean){
    }

    public void handleRequireNexusResultEffectList(VoiceMessageBean messageBean){
    }

    public void handleUpdateConfigAudio(VoiceMessageBean messageBean) {

    }

    public void handleGMEChanged(VoiceMessageBean messageBean){

    }

    public void handleHigSudUpdateBetConfig(VoiceMessageBean messageBean){

    }

    public void handleHigSudGameResult(VoiceMessageBean messageBean){

    }

    public void handleHigSudGameReady(VoiceMessageBean messageBean){

    }

    public void handleRoomUserList(VoiceMessageBean messageBean) {

    }

    public void handlePetInfo(VoiceMessageBean voiceMessageBean) {
    }

    public void handlePetLeave(VoiceMessageBean voiceMessageBean) {
    }

    public void handlePetUpdate(VoiceMessageBean voiceMessageBean) {
    }

    public void handlePetLikeRoom(VoiceMessageBean voiceMessageBean) {
    }

    /**
     * request_room_pk lands here, while got_request_room_pk lands in handleRoomFalsePKRequest
     * below.
     */
    public void handleRoomTruePKRequest(VoiceMessageBean voiceMessageBean) {
    }

    public void handleRoomFalsePKRequest(VoiceMessageBean voiceMessageBean) {
    }

    public void handleRoomPKAnswer(VoiceMessageBean voiceMessageBean) {
    }

    public void handleRoomPKStart(VoiceMessageBean voiceMessageBean) {
    }

    public void handleRoomPKStop(VoiceMessageBean voiceMessageBean) {

    }

    public void handleRoomPKCancel(VoiceMessageBean voiceMessageBean) {

    }

    public void handleRoomPKUpdate(VoiceMessageBean voiceMessageBean) {

    }

    public void handleLobbyInviteGame(VoiceMessageBean messageBean) {

    }

    public void handleLobbyAcceptGame(VoiceMessageBean messageBean) {

    }

    /**
     * Receives both start_animation_pk and sync_animation_pk, so it must handle a fresh start as
     * well as a resync of a running PK.
     */
    public void handleStartAnimPK(VoiceMessageBean voiceMessageBean) {
    }

    public void handleStopAnimPK(VoiceMessageBean voiceMessageBean) {
    }

    /**
     * Four types share this handler: joining a camp, support, popularity updates and the result,
     * so an override must branch on messageBean.type.
     */
    public void handleUpdateAnimPK(VoiceMessageBean voiceMessageBean) {
    }

    public void handleGMEState(VoiceMessageBean voiceMessageBean) {
    }

    public void handleGMECLose(VoiceMessageBean voiceMessageBean) {
    }

    /**
     * The update_user_info entry binds to this overload, because the table's Action takes a
     * VoiceMessageBean; the overload taking a single user item is called some other way.
     */
    public void handleUpdateUserInfo(VoiceMessageBean voiceMessageBean) {
    }

    public void handleRoomSyncPK(VoiceMessageBean voiceMessageBean){

    }

    public void handleRoomLabelUpdate(VoiceMessageBean voiceMessageBean) {

    }

    public void handleRightDetailChange(VoiceMessageBean messageBean) {

    }

    public void handleUpdatePlManager(VoiceMessageBean voiceMessageBean) {

    }

    public void handleSpyGameStart(VoiceMessageBean messageBean){

    }

    public void handleUpdateLuckyBags(VoiceMessageBean messageBean) {
    }

    public void handleUpdateLuckyBagCondition(VoiceMessageBean messageBean) {
    }

    public void handleUpdateLuckyBagGrabResult(VoiceMessageBean messageBean) {
    }

    public void handleLotteryNotification(VoiceMessageBean messageBean){
    }

    public void handleRoomDecor(VoiceMessageBean messageBean){

    }

    public void handleCloseRoomDecor(VoiceMessageBean messageBean){

    }


    @Override
    public void destroy() {
        // Releases only safeHandler; the handler tables stay populated, so dispatching after
        // destroy still reaches the handlers.
        safeHandler.release();
    }
}
