package cybemex.project.voice.manager.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import java.util.Arrays;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.lobby.data.LobbyDataStock;
import cybemex.project.voice.msg.RoomTempTestDb;
import cybemex.project.voice.utils.PositionHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomDataSourceManagerTest {

    private TestApiServer server;
    private VoiceRoomDataSourceManager manager;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{}"));
        String json = "{\"position\":-1,\"room\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\",\"popVal\":100,"
                + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"5\":{\"id\":\"u5\",\"name\":\"Bob\",\"position\":-1}},"
                + "\"locked_positions\":[3],\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}";
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setCurRoomId("r1");
        RoomTempTestDb.rebind();
        manager = VoiceRoomDataSourceManager.getInstance();
        manager.init(GsonParser.getGson().fromJson(json, EnterRoomResult.class));
    }

    @After
    public void tearDown() throws Exception {
        RoomTempTestDb.unbind();
        VoiceRoomConfig.clearConfig();
        manager.destroy();
        server.close();
    }

    private void receive(String type, long msgId, String payload) throws Exception {
        manager.handleMessageEvent(new VoiceMessageBean(1000, msgId, type, new JSONObject(payload), "", true));
        ShadowLooper.idleMainLooper();
    }

    private void receiveInLobby(String type, long msgId, String payload) throws Exception {
        manager.handleLobbySocketEvent(new VoiceMessageBean(1000, msgId, type, new JSONObject(payload), "", true));
    }

    @Test
    public void seatMessagesMoveUsersOnAndOffSeats() throws Exception {
        assertEquals(Arrays.asList(3), manager.getLockedSeatList());
        assertEquals(1, manager.getOnSeatUsers().size());

        receive("up_seat", 7, "{\"user_id\":\"u5\",\"dest_position\":2,\"display\":true}");
        assertEquals("Bob", manager.findUserByPosition(2).name);
        assertEquals(2, manager.getOnSeatUsers().size());
        assertTrue(manager.getMessage(7L).getMsg().contains("Bob"));

        receive("down_seat", 8, "{\"user_id\":\"u5\",\"dest_position\":-1}");
        assertEquals("", manager.findUserByPosition(2).id);
        assertEquals(1, manager.getOnSeatUsers().size());

        receive("lock", 9, "{\"locked_positions\":[4,6]}");
        assertEquals(Arrays.asList(4, 6), manager.getLockedSeatList());

        receive("leave", 10, "{\"position\":0,\"uc\":1}");
        assertEquals("", manager.findUserById("u0").id);
        assertEquals(Integer.valueOf(1), manager.getRoomUserNum().getValue());
    }

    @Test
    public void chatAndGiftMessagesAreListedByKind() throws Exception {
        receive("chat", 20, "{\"position\":0,\"message\":\"hello\"}");
        receive("chat", 21, "{\"position\":0,\"message\":\"a rose\",\"gift\":{\"type\":\"rose\",\"popular\":120,\"peer_id\":\"u5\"}}");

        assertEquals("hello", manager.getMessage(20L).getMsg());
        assertEquals("hello", manager.getRoomChatMessage().get(20L).getMsg());
        assertEquals("rose", manager.getRoomGiftMessage().get(21L).getExhibitionType());
        assertEquals(2, manager.getRoomAllMessage().size());
        assertEquals(Long.valueOf(120), manager.getRoomPopular().getValue());
    }

    @Test
    public void dropMsgClearsOnlyTheNamedList() throws Exception {
        receive("chat", 20, "{\"position\":0,\"message\":\"hello\"}");
        receive("chat", 21, "{\"position\":0,\"message\":\"a rose\",\"gift\":{\"type\":\"rose\",\"peer_id\":\"u5\"}}");

        receive("drop_msg", 22, "{\"child_type\":\"chat\"}");
        assertEquals(0, manager.getRoomChatMessage().size());
        assertEquals(2, manager.getRoomAllMessage().size());

        receive("drop_msg", 23, "{\"child_type\":\"gift\"}");
        assertEquals(0, manager.getRoomGiftMessage().size());

        receive("drop_msg", 24, "{\"child_type\":\"all\"}");
        assertEquals(0, manager.getRoomAllMessage().size());
        assertEquals(0, manager.getMessageList().size());
    }

    @Test
    public void lobbyInvitesAreListedUntilAnotherReplacesThemOrTheyAreAccepted() throws Exception {
        receiveInLobby("invite_game", 30, "{\"position\":0,\"inviter\":{\"id\":\"u0\",\"name\":\"Ann\"},"
                + "\"game\":{\"invite_id\":\"i1\",\"type\":\"ludo\",\"name\":\"Ludo\"}}");
        receiveInLobby("invite_game", 31, "{\"position\":4,\"inviter\":{\"id\":\"u7\",\"name\":\"Cat\"},"
                + "\"game\":{\"invite_id\":\"i2\",\"type\":\"ludo\",\"name\":\"Ludo\"}}");
        assertEquals("Ann", manager.getMessage(30L).getUser().name);
        assertEquals("Cat", manager.getMessage(31L).getUser().name);
        assertEquals(4, manager.getMessage(31L).getUser().position);
        assertEquals(manager.getMessage(31L), LobbyDataStock.getInstance().getLatestMessage("u7"));

        receiveInLobby("invite_game", 32, "{\"position\":0,\"inviter\":{\"id\":\"u0\",\"name\":\"Ann\"},"
                + "\"game\":{\"invite_id\":\"i3\",\"type\":\"ludo\",\"name\":\"Ludo\"}}");
        assertNull(manager.getMessage(30L));

        receiveInLobby("accept_game", 33, "{\"invite_id\":\"i3\",\"send_id\":\"u0\",\"acceptor\":{\"id\":\"u7\"}}");
        assertEquals("u7", manager.getMessage(32L).getAcceptor().id);
        assertNull(manager.getMessage(31L));
    }

    @Test
    public void luckyBagsGetCountdownsUnlessBeingGrabbed() throws Exception {
        receive("update_lucky_bags", 40, "{\"lucky_bags\":[{\"lucky_bag_id\":\"b1\",\"condition_countdown\":60},"
                + "{\"lucky_bag_id\":\"b2\",\"status\":\"grabbing\",\"condition_countdown\":60}]}");
        receive("update_lucky_bag_condition_count", 41, "{\"lucky_bag_id\":\"b1\",\"type\":\"press_like_add\",\"current\":3,\"count\":10}");

        assertEquals(2, manager.getPacketInfo().size());
        assertTrue(manager.getPacketTimer().containsKey("b1"));
        assertFalse(manager.getPacketTimer().containsKey("b2"));
        assertTrue(manager.getPacketInfo().get(0).isLike());
        assertEquals(3, manager.getPacketInfo().get(0).condition.current);
    }

    @Test
    public void micBansAndLikesFollowTheRoomMessages() throws Exception {
        receive("change_user_state", 50, "{\"position\":0,\"state\":\"limit\"}");
        assertTrue(manager.findUserById("u0").isBanMic());
        receive("change_user_state", 51, "{\"position\":0,\"state\":\"\"}");
        assertFalse(manager.findUserById("u0").isBanMic());

        receive("like_room", 52, "{\"userId\":\"u5\",\"count\":51,\"display\":true}");
        receive("like_room", 53, "{\"userId\":\"nobody\",\"count\":99,\"display\":true}");
        assertEquals(51, manager.getRoomLike().getValue().likeCount);
        assertTrue(manager.getMessage(52L).getMsg().contains("Bob"));
        assertNull(manager.getMessage(53L));
    }

    @Test
    public void roomConfigUpdatesSetTheSeatCountAndRights() throws Exception {
        String config = "{\"config\":{\"active_count\":%d,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{"
                + "\"background\":{\"url\":\"\"},\"right\":{\"update\":4},\"owner_id\":\"u0\",\"owner_type\":\"purchased\"}}}";
        receive("update_config", 60, String.format(config, 13));
        assertEquals(12, VoiceRoomConfig.getMaxChairNumber());
        assertTrue(PositionHelper.isUpSeat(10));
        assertFalse(VoiceRoomConfig.getRight().canHostChangePsw());
        assertTrue(VoiceRoomConfig.getRight().canHostChangeTitle());
        assertTrue(VoiceRoomConfig.isIsPurchased());
        assertEquals("u0", VoiceRoomConfig.getRoomOwnerId());

        receive("update_config", 61, String.format(config, 6));
        assertEquals(8, VoiceRoomConfig.getMaxChairNumber());
        assertFalse(PositionHelper.isUpSeat(10));
    }

    @Test
    public void restoreRoomReplacesUsersLocksAndPopularity() throws Exception {
        receive("restore_room", 70, "{\"room_info\":{\"room_id\":\"r1\",\"type\":\"audio\",\"child_type\":\"voice\",\"title\":\"Back\",\"popVal\":200,"
                + "\"users\":{\"1\":{\"id\":\"u9\",\"name\":\"Dan\",\"position\":1},\"5\":{\"id\":\"u5\",\"name\":\"Bob\",\"position\":-1}},"
                + "\"locked_positions\":[5],\"config\":{\"active_count\":9,\"olive\":{\"server_type\":\"gme\"},\"room_info\":{\"right\":{}}}}}");

        assertEquals("", manager.findUserById("u0").id);
        assertEquals("Dan", manager.findUserByPosition(1).name);
        assertEquals(2, manager.getOnLineUsers().size());
        assertEquals(Arrays.asList(5), manager.getLockedSeatList());
        assertEquals("Back", VoiceRoomConfig.getRoomTitle());
        assertEquals(Long.valueOf(200), manager.getRoomPopular().getValue());
    }

    @Test
    public void joinAndKickOutChangeTheOnlineList() throws Exception {
        receive("join", 80, "{\"uc\":3,\"display\":true,\"position\":-1,\"user\":{\"id\":\"u7\",\"name\":\"Cat\",\"position\":-1}}");
        assertEquals("Cat", manager.findUserById("u7").name);
        assertEquals(3, manager.getOnLineUsersSize());
        assertEquals(Integer.valueOf(3), manager.getRoomUserNum().getValue());

        receive("kick_out", 81, "{\"uc\":2,\"display\":true,\"position\":0}");
        assertEquals("", manager.findUserById("u0").id);
        assertEquals(2, manager.getOnLineUsersSize());
        assertEquals("Ann", manager.getMessage(81L).getName());
    }

    @Test
    public void theFriendListFromTheAppShellMarksFriendsInTheRoom() {
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_ALL_FRIENDS_LIST\",\"params\":{\"list\":[{\"uid\":\"42\",\"name\":\"Eve\"}]}}");
        ShadowLooper.idleMainLooper();

        assertEquals("Eve", manager.findFriendByUid(42).name);
        assertNull(manager.findFriendByUid(43));
    }

    @Test
    public void seatPkRunsFromStartThroughVotesToStop() throws Exception {
        receive("start_pk", 90, "{\"left_time\":60000,\"participants\":[{\"position\":1},{\"position\":2}]}");
        assertTrue(manager.getPKInfo().getPking());
        assertEquals(2, manager.getPKInfo().getParticipants().size());
        assertTrue(manager.getUserPKCounter().getLeftSeconds() > 59000);

        receive("pk_vote_result", 91, "{\"voted_info\":[1]}");
        assertEquals(Arrays.asList(1), manager.getPKInfo().getVoted_info());

        receive("stop_pk", 92, "{}");
        assertFalse(manager.getPKInfo().getPking());
        assertTrue(manager.getPKInfo().getParticipants().isEmpty());
    }

    @Test
    public void anInviterWhoGoesToPlayKeepsTheInviteButOneWhoLeavesLosesIt() throws Exception {
        receiveInLobby("invite_game", 100, "{\"position\":0,\"inviter\":{\"id\":\"u0\",\"name\":\"Ann\"},"
                + "\"game\":{\"invite_id\":\"i1\",\"type\":\"ludo\",\"name\":\"Ludo\"}}");
        receiveInLobby("leave_pair", 101, "{\"user_id\":\"u0\"}");
        assertEquals("play_game", manager.getMessage(100L).getLeaveType());

        receive("leave", 102, "{\"position\":0,\"type\":\"exit\"}");
        assertNull(manager.getMessage(100L));
    }
}
