package cybemex.project.common.engine.context.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garteria.RxToolKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.engine.context.impl.WhisperRoomContextImpl;
import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.whisperroom.WhisperRoomActivity;
import cybemex.project.whisperroom.WhisperRoomMsgAdapterTest;

@RunWith(RobolectricTestRunner.class)
public class RoomOnlineMemberTest {

    @Test
    public void aHandedOverMasterShowsItsHeadOnTheSmallWindow() throws Exception {
        try (TestRoomSocketServer server = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(server::api)) {
            ActivityController<WhisperRoomActivity> screen = TestRooms.open(WhisperRoomMsgAdapterTest.enter(server));
            WhisperRoomContextImpl room = (WhisperRoomContextImpl) screen.get().getRoomContext();
            // What the small window (FloatWindowView) listens to.
            List<String> heads = new ArrayList<>();
            RxToolKit.RxBuilder<SmallWindowEvent.NotifySWChangeHead> window = RxToolKit.forName(SmallWindowEvent.NotifySWChangeHead.class, "RoomOnlineMemberTest");
            window.action = event -> heads.add(event.headImgUrl);
            window.subscribe();

            server.push("handover_master", new JSONObject().put("position", 1));
            assertTrue(TestApiServer.until(() -> room.onlineMembers.getMasterPosition() == 1 && !heads.isEmpty()));
            assertEquals("[https://img.example/u1.png]", heads.toString());
            RxToolKit.removeByTag("RoomOnlineMemberTest");
            screen.pause().stop().destroy();
        }
    }
}
