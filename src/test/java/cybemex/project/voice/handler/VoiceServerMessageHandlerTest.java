package cybemex.project.voice.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.garteria.RxToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceServerMessageHandlerTest {

    private final VoiceServerMessageHandler handler = VoiceServerMessageHandler.getInstance();

    static class Recorder extends AbstractSocketMessageHandler {
        final List<VoiceMessageBean> beans = new ArrayList<>();

        @Override
        public void handleUpdateTitle(VoiceMessageBean bean) {
            beans.add(bean);
        }

        @Override
        public void handleBlackList(VoiceMessageBean bean) {
            beans.add(bean);
        }

        @Override
        public void handleGameActionResult(VoiceMessageBean bean) {
            beans.add(bean);
        }
    }

    @After
    public void tearDown() {
        VoiceRoomConfig.clearConfig();
        VoiceRoomDataSourceManager.getInstance().destroy();
        handler.destroy();
    }

    private static JSONObject packet(String type, String payload) throws Exception {
        return new JSONObject().put("type", type).put("code", 1000).put("payload", new JSONObject(payload));
    }

    @Test
    public void socketMessagesReachTheDataManagerThenTheUiHandlers() throws Exception {
        Recorder ui = new Recorder();
        handler.register("token");
        handler.registerUIHandler(ui);
        ShadowLooper.idleMainLooper();

        RxToolKit.emit(new ServerMessageEvent("audio", packet("update_title", "{\"title\":\"Night talk\",\"type\":\"voice\",\"msg_id\":5}")));
        ShadowLooper.idleMainLooper();

        assertEquals("Night talk", VoiceRoomConfig.getRoomTitle());
        assertEquals(1, ui.beans.size());
        assertEquals(5, ui.beans.get(0).msg_id);
        assertTrue(ui.beans.get(0).isMessage);
    }

    @Test
    public void responsesPassOnlyForListedTypesAndTheLastGameResultReplays() throws Exception {
        Recorder ui = new Recorder();
        handler.register("token");
        handler.registerUIHandler(ui);
        ShadowLooper.idleMainLooper();

        RxToolKit.emit(new ServerResponseEvent("audio", packet("update_title", "{\"title\":\"x\"}")));
        RxToolKit.emit(new ServerResponseEvent("audio", packet("block_user_list", "{}")));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ui.beans.size());
        assertEquals("block_user_list", ui.beans.get(0).type);

        handler.unRegisterUIHandler(ui);
        RxToolKit.emit(new ServerMessageEvent("audio", packet("game_action_result", "{\"score\":3}")));
        ShadowLooper.idleMainLooper();
        Recorder late = new Recorder();
        handler.registerUIHandler(late);
        handler.replayLastGameActionResult();
        handler.replayLastGameActionResult();

        assertEquals(2, late.beans.size());
        assertEquals(3, late.beans.get(0).payload.getInt("score"));
        assertNotSame(late.beans.get(0).payload, late.beans.get(1).payload);
    }
}
