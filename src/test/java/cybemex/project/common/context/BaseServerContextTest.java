package cybemex.project.common.context;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garteria.RxToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.action.ServerActionChat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseServerContextTest {

    private static void post(String socketType, String json) throws Exception {
        RxToolKit.post(new ServerMessageEvent(socketType, new JSONObject(json)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roomMessagesOfItsOwnSocketReachTheHandlerOfTheirType() throws Exception {
        List<String> seen = new ArrayList<>();
        BaseServerContext context = new BaseServerContext("audio") {
            @Override
            public void handleServerActionChat(ServerActionChat chat) {
                seen.add("chat:" + chat.message);
            }
        };
        context.addLifeCycleListener(new BaseServerContextLifeCycleListener() {
            public void onStart() { seen.add("start"); }
            public void onEnd() { seen.add("end"); }
            public void onError() { seen.add("error"); }
        });
        try {
            // The context subscribes on an io thread: wait until its subscription takes messages.
            long end = System.currentTimeMillis() + 5000;
            while (seen.isEmpty() && System.currentTimeMillis() < end) {
                post("audio", "{\"type\":\"subscribed_yet\"}");
                Thread.sleep(10);
            }
            seen.clear();
            post("audio", "{\"type\":\"chat\",\"payload\":{\"message\":\"hi\"}}");
            post("werewolf", "{\"type\":\"chat\",\"payload\":{\"message\":\"not mine\"}}");
            post("audio", "{\"type\":\"no_such_type\"}");
            assertEquals(List.of("start", "chat:hi", "end", "start", "end"), seen);
        } finally {
            context.destroy();
        }
        post("audio", "{\"type\":\"chat\",\"payload\":{\"message\":\"after destroy\"}}");
        assertEquals(5, seen.size());
    }
}
