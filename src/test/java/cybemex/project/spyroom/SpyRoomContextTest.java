package cybemex.project.spyroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.spyroom.data.SpyRoomDataSource;
import cybemex.project.spyroom.event.SpyRoomEvent;
import cybemex.project.spyroom.model.SpyRoomBridgeBean;

@RunWith(RobolectricTestRunner.class)
public class SpyRoomContextTest {

    private SpyRoomContext context;
    private SpyRoomDataSource data;

    /** Enters the spy room as SpyRoomActivity does: a context over the enter result and the launching intent of user u1. */
    public static SpyRoomContext enterSpyRoom() {
        SpyRoomConfig.INSTANCE.clearConfig();
        String json = "{\"position\":1,\"media_server\":{\"type\":1},\"room\":{\"room_id\":\"r7\",\"title\":\"Spies\",\"password\":\"pw\","
                + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
                + "\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1},"
                + "\"2\":{\"id\":\"u2\",\"name\":\"Cid\",\"position\":2}},"
                + "\"observers\":{\"20\":{\"id\":\"u9\",\"name\":\"Eve\",\"position\":20,\"is_observer\":true}},"
                + "\"locked_positions\":[5],"
                + "\"config\":{\"room_info\":{\"background\":{\"url\":\"http://bg/1.png\"}},"
                + "\"undercover\":{\"undercover_count\":2,\"can_guess\":true}}}}";
        EnterRoomResult result = GsonParser.getGson().fromJson(json, EnterRoomResult.class);
        Intent intent = new Intent();
        IntentDataHelper.setUserId(intent, "u1");
        return new SpyRoomContext(new SpyRoomBridgeBean("undercover", "pw", "t", result), intent);
    }

    /** A spy room socket message, as the room socket hands it on. */
    public static void receive(SpyRoomContext context, String type, String payload) throws Exception {
        JSONObject message = new JSONObject().put("type", type).put("payload", new JSONObject(payload));
        SpyRoomContext.parseServerMessage(new ServerMessageEvent("undercover", message), context);
    }

    @Before
    public void setUp() {
        context = enterSpyRoom();
        data = context.getDatasource();
    }

    @After
    public void tearDown() {
        context.destroy();
    }

    private void receive(String type, String payload) throws Exception {
        receive(context, type, payload);
    }

    @Test
    public void enteringBuildsPlayersObserversConfigAndSelf() {
        assertEquals(3, data.getPlayers().size());
        assertEquals(1, data.getObservers().size());
        assertEquals(4, data.getUsers().size());
        assertEquals(0, SpyRoomConfig.INSTANCE.getMasterPosition());
        assertEquals("r7", SpyRoomConfig.INSTANCE.getRoomId());
        assertEquals("http://bg/1.png", SpyRoomConfig.INSTANCE.getBackground());
        assertEquals(2, SpyRoomConfig.INSTANCE.getSpyNumber());
        assertEquals(4, SpyRoomConfig.INSTANCE.getGoodNumber());
        assertEquals(5, (int) data.getLockedSeatList().get(0));
        assertEquals("u1", PersonalDataHelper.getPersonalData().getUserId());
        assertEquals(1, PersonalDataHelper.getPersonalData().getSelfPosition());
        assertFalse(PersonalDataHelper.getPersonalData().isMaster());
    }

    @Test
    public void eventsOfOtherSocketsAreDropped() throws Exception {
        JSONObject message = new JSONObject().put("type", "leave")
                .put("payload", new JSONObject("{\"position\":2}"));
        SpyRoomContext.parseServerMessage(new ServerMessageEvent("audio", message), context);
        assertEquals(3, data.getPlayers().size());
    }

    @Test
    public void joinSeatMovesAndLeaveKeepListsInStep() throws Exception {
        receive("join", "{\"msg_id\":1,\"display\":true,\"user\":{\"id\":\"u3\",\"name\":\"Dan\",\"position\":3}}");
        assertEquals("Dan", data.findUserByPosition(3).getUserName());
        assertEquals("Comein: Dan", data.getMessageMap().get(1L).getMsg());

        receive("down_seat", "{\"msg_id\":2,\"user_id\":\"u3\",\"dest_position\":21,\"display\":true}");
        assertEquals(3, data.getPlayers().size());
        assertEquals(2, data.getObservers().size());
        assertTrue(data.findUserById("u3").isObserver());
        assertEquals("Down seat: Dan", data.getMessageMap().get(2L).getMsg());

        receive("up_seat", "{\"msg_id\":3,\"user_id\":\"u9\",\"dest_position\":4,\"display\":false}");
        assertEquals(4, data.findUserById("u9").getPosition());
        assertEquals(4, data.getPlayers().size());
        assertNull(data.getMessageMap().get(3L));

        receive("leave", "{\"msg_id\":4,\"position\":4}");
        assertNull(data.findUserById("u9"));
        assertEquals(data.getPlayers().size() + data.getObservers().size(), data.getUsers().size());
    }

    @Test
    public void selfSeatMovesReachPersonalData() throws Exception {
        receive("down_seat", "{\"user_id\":\"u1\",\"dest_position\":22}");
        assertEquals(22, PersonalDataHelper.getPersonalData().getSelfPosition());
        assertTrue(PersonalDataHelper.getPersonalData().isObserver());

        receive("kick_out", "{\"position\":22}");
        assertEquals(10086, PersonalDataHelper.getPersonalData().getSelfPosition());
        assertNull(data.findUserById("u1"));
    }

    @Test
    public void gameRoundFromStartThroughVoteAndDeathToGameOver() throws Exception {
        receive("start", "{\"msg_id\":10,\"duration\":5000,\"role_map\":{\"people\":2,\"undercover\":1}}");
        assertTrue(SpyRoomConfig.INSTANCE.isGaming());
        assertEquals("Spy room good number2\nSpy room spy number1", data.getMessageMap().get(10L).getMsg());

        receive("speech", "{\"position\":1,\"duration\":45500,\"loop_index\":2}");
        assertEquals(45, data.findUserByPosition(1).getSpeechTime());
        assertTrue(PersonalDataHelper.getPersonalData().isSpeech());
        assertEquals(2, SpyRoomConfig.INSTANCE.getSpeechPosition());
        receive("speech", "{\"position\":2,\"duration\":30000}");
        assertFalse(data.findUserByPosition(1).getSpeech());
        assertFalse(PersonalDataHelper.getPersonalData().isSpeech());
        receive("vote", "{\"duration\":15}");
        assertEquals(15, SpyRoomConfig.INSTANCE.getVoteDuration());
        assertFalse(data.findUserByPosition(2).getSpeech());

        receive("vote_result", "{\"msg_id\":11,\"type\":\"death\",\"finished\":true,\"vote_info\":{\"2\":[0,1]},\"positions\":[2]}");
        assertEquals("Voice vote msg: 1\u30012 3", data.getMessageMap().get(11L).getMsg());
        receive("death_info", "{\"msg_id\":12,\"death_info\":[{\"killed\":2,\"role\":\"undercover\"}]}");
        assertTrue(data.findUserByPosition(2).isOut());
        assertEquals(0, SpyRoomConfig.INSTANCE.getSpyNumber());
        assertEquals("Voice vote msg identity bold: 3 Voice role spy", data.getMessageMap().get(12L).getMsg());

        receive("game_over", "{\"msg_id\":13,\"win_type\":\"people\",\"roles\":{\"people\":[{\"detail\":\"apple\"}],"
                + "\"undercover\":[{\"detail\":\"\"}]},\"words\":{\"first\":\"apple\",\"second\":\"pear\"}}");
        assertFalse(SpyRoomConfig.INSTANCE.isGaming());
        assertFalse(data.findUserByPosition(2).isOut());
        assertEquals("Game people win\nVoice good word:apple\nVoice spy word:pear", data.getMessageMap().get(13L).getMsg());
    }

    @Test
    public void voteResultsWithoutVictimOrWithTieReadAsGiveUpOrPk() throws Exception {
        receive("vote_result", "{\"msg_id\":20,\"type\":\"death\",\"finished\":false,\"positions\":[1]}");
        assertNull(data.getMessageMap().get(20L));
        receive("vote_result", "{\"msg_id\":21,\"type\":\"death\",\"finished\":true}");
        assertEquals("Voice vote msg give up", data.getMessageMap().get(21L).getMsg());
        receive("vote_result", "{\"msg_id\":22,\"type\":\"death\",\"finished\":true,\"need_pk\":true,"
                + "\"vote_info\":{\"-1\":[0]},\"positions\":[2,1]}");
        assertEquals("Voice vote msg give up number: 1\nVoice vote msg pk bold: 2 3", data.getMessageMap().get(22L).getMsg());
    }

    @Test
    public void configPasswordAndMasterEventsUpdateRoomState() throws Exception {
        receive("uc_start_config", "{}");
        assertTrue(SpyRoomConfig.INSTANCE.getConfiging());
        receive("update_config", "{\"msg_id\":30,\"first\":\"sun\",\"second\":\"moon\","
                + "\"config\":{\"undercover\":{\"undercover_count\":3,\"can_guess\":false,\"configing\":true}}}");
        assertEquals("moon", SpyRoomConfig.INSTANCE.getSecondWord());
        assertEquals(3, SpyRoomConfig.INSTANCE.getSpyNumber());
        assertEquals("Spy room update spy count no: 3", data.getMessageMap().get(30L).getMsg());
        receive("uc_stop_config", "{}");
        assertTrue(SpyRoomConfig.INSTANCE.getConfiged());
        assertFalse(SpyRoomConfig.INSTANCE.getConfiging());

        receive("change_password", "{\"password\":\"9999\"}");
        assertEquals("9999", SpyRoomConfig.INSTANCE.getPassword());
        assertEquals("9999", PersonalDataHelper.getPersonalData().getCurPassword());

        receive("update_master", "{\"msg_id\":31,\"position\":1}");
        assertFalse(data.findUserByPosition(0).isMaster());
        assertTrue(PersonalDataHelper.getPersonalData().isMaster());
        assertEquals("New master: Bob", data.getMessageMap().get(31L).getMsg());
    }

    @Test
    public void restoreRebuildsUsersCountsAndCurrentSpeaker() throws Exception {
        receive("restore_room", "{\"room_info\":{\"title\":\"Back\",\"likeCount\":-3,"
                + "\"users\":{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1},"
                + "\"3\":{\"id\":\"u3\",\"name\":\"Dan\",\"position\":3,\"is_master\":true}},"
                + "\"observers\":{},\"locked_positions\":[],"
                + "\"config\":{\"undercover\":{\"more_undercover\":true}}},"
                + "\"game_info\":{\"role\":\"people\",\"death_info\":[{\"position\":3,\"type\":\"people\"}],"
                + "\"speech_info\":{\"duration\":20000,\"current\":{\"position\":1}}}}");
        assertEquals(2, data.getUsers().size());
        assertEquals(3, SpyRoomConfig.INSTANCE.getMasterPosition());
        assertEquals("Back", SpyRoomConfig.INSTANCE.getTitle());
        assertEquals(2, SpyRoomConfig.INSTANCE.getSpyNumber());
        assertEquals(3, SpyRoomConfig.INSTANCE.getGoodNumber());
        assertTrue(data.findUserByPosition(3).isOut());
        assertTrue(data.getLockedSeatList().isEmpty());
        assertEquals(0, data.getLikeCount());
        assertEquals(20, PersonalDataHelper.getPersonalData().getSpeechTime());
        assertEquals("r7", PersonalDataHelper.getPersonalData().getRoomId());
    }

    @Test
    public void playerStateEventsMarkThePlayerAndMirrorSelf() throws Exception {
        receive("prepare", "{\"position\":1}");
        receive("speak", "{\"position\":1}");
        receive("disconnected", "{\"position\":1}");
        assertTrue(data.findUserByPosition(1).getPrepare());
        assertTrue(PersonalDataHelper.getPersonalData().isPrepared());
        assertTrue(PersonalDataHelper.getPersonalData().isSpeaking());
        assertTrue(PersonalDataHelper.getPersonalData().isOffline());

        receive("unprepare", "{\"position\":1}");
        receive("unspeak", "{\"position\":1}");
        receive("connected", "{\"position\":1}");
        receive("prepare", "{\"position\":2}");
        assertFalse(data.findUserByPosition(1).getPrepare());
        assertFalse(PersonalDataHelper.getPersonalData().isPrepared());
        assertFalse(PersonalDataHelper.getPersonalData().isSpeaking());
        assertFalse(data.findUserByPosition(1).getDisconnected());
        assertTrue(data.findUserByPosition(2).getPrepare());
    }

    @Test
    public void chatIsSignedBySeatAndFriendRequestsAreKeptOnceUntilHandled() throws Exception {
        data.findUserByPosition(2).setUserName("");
        receive("chat", "{\"msg_id\":40,\"position\":2,\"message\":\"hi all\"}");
        assertEquals("[3]Gift board text1", data.getMessageMap().get(40L).getName());
        assertEquals("hi all", data.getMessageMap().get(40L).getMsg());

        context.startProcess();
        receive("add_friend", "{\"user_id\":\"u2\"}");
        receive("add_friend", "{\"user_id\":\"u2\"}");
        assertEquals(1, data.getAddFriendIds().size());
        EventBus.getDefault().post(new SpyRoomEvent.SpyRoomFriendHandled("u2"));
        assertTrue(data.getAddFriendIds().get(0).isHandle);
    }
}
