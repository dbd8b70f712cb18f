package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.sytarex.support.JsonParser;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.werewolf.model.WereWolfGameMember;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WereWolfRoomContextTest {

    static final String ROOM = "{\"position\":1,\"room\":{\"room_id\":\"r9\",\"title\":\"Night\",\"password\":\"pw\","
            + "\"locked_positions\":[11],\"config\":{\"type\":\"werewolf\",\"can_cut_speaker\":true,\"night_speak\":true,\"room_info\":{\"owner_id\":\"u0\"}},"
            + "\"users\":{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0,\"is_master\":true},"
            + "\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1,\"audio_role\":2}},\"observers\":{}}}";

    private TestApiServer api;
    private Activity activity;
    private WereWolfRoomContext context;
    private final List<String> seen = new ArrayList<>();

    public static WereWolfRoomContext enter(Activity activity) {
        EnterRoomResult result = JsonParser.getGson().fromJson(ROOM, EnterRoomResult.class);
        return new WereWolfRoomContext(activity, new FrameLayout(activity), result);
    }

    public static void send(WereWolfRoomContext context, String type, String payload) throws Exception {
        JSONObject data = new JSONObject().put("type", type).put("payload", new JSONObject(payload));
        WereWolfRoomContext.handleServerMessage(context, new ServerMessageEvent("werewolf", data));
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = enter(activity);
        context.registerProcessListener(new WereWolfGameProcess() {
            @Override
            public boolean handleJoin(WereWolfGameMember member, ServerMessageEnterResult payload) {
                seen.add("join " + member.memberPosition + " " + member.memberName);
                return false;
            }

            @Override
            public boolean handleSpeak(int position, JSONObject payload) {
                seen.add("speak " + position);
                return false;
            }

            @Override
            public boolean handleKickOut(int position, WereWolfGameMember member, JSONObject payload) {
                seen.add("kick " + position);
                return false;
            }
        });
    }

    @After
    public void tearDown() {
        context.destroy();
        api.close();
    }

    @Test
    public void enterDataSeatsServerPositionsOneBased() {
        assertEquals(2, context.getPersonalPosition());
        assertFalse(context.isRoomOwner());
        assertEquals("Ann", context.getGameMember(1).memberName);
        assertTrue(context.isRoomMaster("u0"));
        assertTrue(context.positionIsLocked(12));
        assertEquals("pw", context.getPassword());
        assertEquals("Night", context.getCurCallTitle());
    }

    @Test
    public void aRoundOfSocketMessagesUpdatesSeatsAndReachesTheProcesses() throws Exception {
        send(context, "join", "{\"user\":{\"id\":\"u2\",\"name\":\"Bo\",\"position\":2}}");
        send(context, "speak", "{\"position\":2}");
        send(context, "prepare", "{\"position\":1}");
        send(context, "update_master", "{\"position\":1}");
        assertEquals(List.of("join 3 Bo", "speak 3"), seen);
        assertTrue(context.getGameMember(3).isSpeaking);
        assertTrue(context.isPrepare());
        assertTrue(context.isRoomOwner());
        assertTrue(context.getGameMember(2).isRoomMaster);
        assertFalse(context.getGameMember(1).isRoomMaster);

        send(context, "start", "{\"role_map\":{\"seer\":1,\"werewolf\":2,\"witch\":1}}");
        assertTrue(context.isGaming());
        assertFalse(context.isPrepare());
        send(context, "assigned_role", "{\"role\":\"seer\",\"teammate_roles\":{\"0\":\"witch\"}}");
        assertEquals("seer", context.getSelfRole());
        assertEquals("witch", context.getGameMember(1).memberRole);

        send(context, "sunset", "{\"day_index\":1}");
        assertTrue(context.isSunSet());
        send(context, "death_info", "{\"death_info\":[{\"killed\":1,\"role\":\"seer\"}]}");
        assertTrue(context.isDead());
        assertTrue(context.getGameMember(2).isDead);
        send(context, "sunup", "{\"day_index\":2}");
        assertFalse(context.isSunSet());

        send(context, "vote_result", "{\"type\":\"apply\",\"need_pk\":false,\"positions\":[0]}");
        assertTrue(context.getGameMember(1).isSheriff);
        assertFalse(context.getGameMember(3).isSheriff);
    }

    @Test
    public void gameSoundsFollowTheRolesOfTheStartAndTheWinner() throws Exception {
        send(context, "start", "{\"role_map\":{\"seer\":1,\"werewolf\":2,\"witch\":1}}");
        send(context, "sunset", "{\"day_index\":1}");
        send(context, "game_over", "{\"win_type\":\"werewolf\"}");
        List<String> media = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            media.add(IntentDataHelper.getMediaType(intent));
        }
        assertEquals(List.of("start", "MEDIA_SEER_WITCH_WOLF", "GAMEOVER_WOLF_WIN"), media);
    }

    @Test
    public void aDeadPlayerJoinsTheObserverChannelWhenAnotherSpeaksAndLeavesItAtGameOver() throws Exception {
        List<Boolean> channel = new ArrayList<>();
        context.addProcessObserver(new WereWolfGameProcessObserverAdapter() {
            @Override
            public void onOwnerStateChanged(boolean isRoomOwner) {
                channel.add(isRoomOwner);
            }
        });
        send(context, "start", "{}");
        channel.clear();
        send(context, "death_info", "{\"death_info\":[{\"killed\":1}]}");
        send(context, "speech", "{\"position\":0,\"duration\":60000,\"lefts\":[1]}");
        assertEquals(List.of(), channel);
        send(context, "speech", "{\"position\":0,\"duration\":60000}");
        assertEquals(List.of(true), channel);
        assertEquals(1, context.getCurSpeechPosition());
        send(context, "game_over", "{\"win_type\":\"people\"}");
        assertFalse(context.isDead());
        assertFalse(context.isGaming());
        assertEquals(-1, context.getCurSpeechPosition());
        assertEquals(false, channel.get(channel.size() - 1));
    }

    @Test
    public void kickOfTheOwnSeatAsksTheHostToCloseAndOtherSocketsAreDropped() throws Exception {
        List<Boolean> closes = new ArrayList<>();
        context.bindDestroyFatherAction(closes::add);
        JSONObject audio = new JSONObject().put("type", "speak").put("payload", new JSONObject().put("position", 0));
        WereWolfRoomContext.handleServerMessage(context, new ServerMessageEvent("audio", audio));
        send(context, "kick_out", "{\"position\":0}");
        send(context, "kick_out", "{\"position\":1}");
        assertEquals(List.of("kick 1", "kick 2"), seen);
        assertEquals(List.of(false), closes);
        assertNull(context.getGameMember(1));
    }

    @Test
    public void aSeatedKickHandsOnTheSeatedMember() throws Exception {
        List<String> kicked = new ArrayList<>();
        context.registerProcessListener(new WereWolfGameProcess() {
            @Override
            public boolean handleKickOut(int position, WereWolfGameMember member, JSONObject payload) {
                kicked.add(member.memberName);
                return false;
            }
        });
        send(context, "kick_out", "{\"position\":0}");
        assertEquals(List.of("Ann"), kicked);
    }

    @Test
    public void anEmptyLockListUnlocksTheLastLockedSeat() throws Exception {
        List<List<Integer>> locks = new ArrayList<>();
        context.registerProcessListener(new WereWolfGameProcess() {
            @Override
            public boolean handleLock(List<Integer> positions, JSONObject payload) {
                locks.add(positions);
                return false;
            }
        });
        send(context, "lock", "{\"locked_positions\":[]}");
        assertFalse(context.positionIsLocked(12));
        assertEquals(List.of(List.of()), locks);
    }

    @Test
    public void aFailingMessageGoesToTheLifeCycleErrorInsteadOfItsEnd() throws Exception {
        List<String> cycle = new ArrayList<>();
        context.addProcessLifeCycle(new WereWolfGameProcessLifeCycle() {
            @Override
            public boolean onProcessStart(String action, JSONObject data) {
                return cycle.add("start " + action);
            }

            @Override
            public boolean onProcessEnd(String action, JSONObject data) {
                return cycle.add("end " + action);
            }

            @Override
            public boolean onProcessError(Exception ex) {
                return cycle.add("error");
            }
        });
        send(context, "speak", "{\"position\":0}");
        send(context, "join", "{}");
        assertEquals(List.of("start speak", "end speak", "start join", "error"), cycle);
    }
}
