package cybemex.project.voice.manager;

import static org.junit.Assert.assertEquals;

import java.util.function.BooleanSupplier;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.msg.RoomTempManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceTopicManagerTest {

    private TestApiServer server;
    /** The server's audio config. */
    private String audioConfig = "{\"room_price\":300,\"cache_room_msg_duration\":60000,\"audio_room_types\":["
            + "{\"k\":\"chat\",\"t\":\"Just talk\",\"i\":\"chat.png\"},{\"k\":\"ktv\",\"t\":\"Sing\",\"i\":\"ktv.png\"}]}";

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            if (call.uri.startsWith("/config/audio_v2")) {
                return TestApiServer.ok(audioConfig);
            }
            if (call.uri.startsWith("/room/list_bg/list")) {
                return TestApiServer.ok("{\"arr\":[{\"name\":\"old\",\"using\":false},{\"name\":\"gold\",\"using\":true}]}");
            }
            return TestApiServer.ok("{\"list\":[{\"name\":\"stars\",\"using\":true},{\"name\":\"rain\",\"using\":false}]}");
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void roomTopicsComeFromTheAudioConfig() throws Exception {
        VoiceTopicManager manager = VoiceTopicManager.getInstance();
        manager.getTopicList("r1");
        idleUntil(() -> VoiceRoomConfig.getRoomPrice() == 300);

        assertEquals(300, VoiceRoomConfig.getRoomPrice());
        assertEquals(Long.valueOf(60000), RoomTempManager.clearDelays.get("r1"));
        assertEquals("ktv.png", manager.findTopicBgUrlByType("ktv"));
        assertEquals("Just talk", manager.findTopicDesByType("chat"));
        assertEquals(1, manager.findTopicPositionByType("ktv"));
        assertEquals("", manager.findTopicBgUrlByType("disco"));
    }

    /** A config without room types gives no topic's picture or words, as for a type not listed. */
    @Test
    public void aConfigWithoutRoomTypesGivesNoTopic() throws Exception {
        audioConfig = "{\"room_price\":200}";
        VoiceTopicManager manager = VoiceTopicManager.getInstance();
        manager.getTopicList("r1");
        idleUntil(() -> VoiceRoomConfig.getRoomPrice() == 200);

        assertEquals(200, VoiceRoomConfig.getRoomPrice());
        assertEquals("", manager.findTopicBgUrlByType("ktv"));
        assertEquals("", manager.findTopicDesByType("chat"));
    }

    @Test
    public void theRoomCardAndWelcomeInUseAreApplied() throws Exception {
        VoiceTopicManager.getInstance().loadRoomCard("r1");
        VoiceTopicManager.getInstance().loadRoomWelcome("r1");
        idleUntil(() -> "gold".equals(VoiceRoomConfig.getRoomCard()) && "stars".equals(VoiceRoomConfig.getRoomWelcome()));

        assertEquals("gold", VoiceRoomConfig.getRoomCard());
        assertEquals("stars", VoiceRoomConfig.getRoomWelcome());
        assertEquals(2, server.calls.size());
    }
}
