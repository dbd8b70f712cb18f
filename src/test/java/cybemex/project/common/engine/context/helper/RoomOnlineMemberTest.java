package cybemex.project.common.engine.context.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garteria.RxToolKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.context.impl.WhisperRoomContextImpl;
import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.online.RecordingSocketContext;
import cybemex.project.whisperroom.WhisperRoomMsgAdapterTest;

@RunWith(RobolectricTestRunner.class)
public class RoomOnlineMemberTest {

    @Test
    public void aHandedOverMasterShowsItsHeadOnTheSmallWindow() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WhisperRoomContextImpl room = WhisperRoomMsgAdapterTest.enterWhisperRoom(new RecordingSocketContext());
            room.socketContext.registerRoom("privacy_double", room);
            room.onStart();
            room.onlineMembers.getMember(1).avatar = "https://img.example/ann.png";
            // What the small window (FloatWindowView) listens to.
            List<String> heads = new ArrayList<>();
            RxToolKit.RxBuilder<SmallWindowEvent.NotifySWChangeHead> window = RxToolKit.forName(SmallWindowEvent.NotifySWChangeHead.class, "RoomOnlineMemberTest");
            window.action = event -> heads.add(event.headImgUrl);
            window.subscribe();
            shadowOf(Looper.getMainLooper()).idle();

            ServerMessageEvent handOver = new ServerMessageEvent("audio", new JSONObject().put("type", "handover_master")
                    .put("payload", new JSONObject().put("position", 1)));
            SocketEngine engine = room.socketContext.getSocketEngine();
            for (SocketEngine.SocketEngineObserver observer : new ArrayList<>(engine.observers)) {
                observer.onServerMessageEvent(handOver);
            }
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, room.onlineMembers.getMasterPosition());
            assertEquals("[https://img.example/ann.png]", heads.toString());
            RxToolKit.removeByTag("RoomOnlineMemberTest");
        }
    }
}
