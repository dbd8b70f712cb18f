package cybemex.project;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;

@RunWith(RobolectricTestRunner.class)
public class UserMonitorTest {

    private SocketEngine engine;

    @After
    public void tearDown() {
        UserMonitor.active = false;
        if (engine != null) {
            engine.workerThread.quit();
        }
    }

    private void enterRoom(String gameType) {
        RoomSocketEngine rooms = MainApplication.instance.getRoomSocketEngine();
        engine = new SocketEngine("room", "room", "");
        engine.setGameType(gameType);
        rooms.currentToken = "t1";
        rooms.contexts.put("t1", new RoomSocketContextImpl("t1", engine));
    }

    @Test
    public void theRoomModeComesFromTheCurrentRoomsSocket() {
        assertFalse(UserMonitor.isInGame());
        assertFalse(UserMonitor.isInRoom());
        UserMonitor.active = true;
        assertTrue(UserMonitor.isInGame());
        UserMonitor.active = false;

        enterRoom("audio");
        assertTrue(UserMonitor.isInGame());
        assertTrue(UserMonitor.isInRoom());
        assertFalse(UserMonitor.isFm());
        assertFalse(UserMonitor.isPairWaiting());

        engine.setGameType("pair");
        assertFalse(UserMonitor.isInRoom());
        assertTrue(UserMonitor.isPairWaiting());
        engine.sharePair = true;
        assertFalse(UserMonitor.isPairWaiting());
    }
}
