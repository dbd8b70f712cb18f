package cybemex.project.chat;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.MainApplication;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.common.model.ServerMessageEvent;

@RunWith(RobolectricTestRunner.class)
public class ConversationsManagerTest {

    private final List<String> heard = new ArrayList<>();
    private final ConversationListener listener = new ConversationListener() {
        public void onReceiveConversationMsg(ConversationMsg e) { heard.add("new " + e.getMsgText()); }
        public void onConversationWithdraw(ConversationMsg e) { heard.add("recall " + e._id); }
        public void onConversationClose() { }
        public void onConversationOpen() { }
    };
    private ConversationMsgDBHelper db;

    @Before
    public void setUp() {
        MainApplication app = MainApplication.getInstance();
        // The app's start-up registers the chat store.
        com.quavonor.MainActivity.runStartup(app);
        db = (ConversationMsgDBHelper) app.helperCache.get(ConversationMsgDBHelper.DBKEY);
        ConversationsManager.INSTANCE.registerListener(listener);
    }

    @After
    public void tearDown() {
        ConversationsManager.INSTANCE.unregisterListener(listener);
        MainApplication.getInstance().helperCache.remove(ConversationMsgDBHelper.DBKEY);
        db.destroy();
    }

    private static ServerMessageEvent event(String type, String id, String attrs) throws Exception {
        return new ServerMessageEvent("global", new JSONObject("{\"type\":\"" + type + "\",\"payload\":{\"_id\":\"" + id
                + "\",\"cType\":1,\"from_id\":\"u2\",\"to_id\":\"u1\",\"created_at\":\"2026-01-01T10:00:00.000Z\","
                + "\"cov_data\":{\"mType\":1,\"data\":{\"text\":\"hi " + id + "\",\"attrs\":{" + attrs + "}}}}}"));
    }

    @Test
    public void aCompletePrivateMessageIsStoredAndHandedToTheChatScreens() throws Exception {
        String sender = "\"USER_ID\":\"u2\",\"USER_SEX\":\"1\",\"USER_NAME\":\"Bea\",\"CHAT_AT_ROOM_ID\":\"r1\"";
        ConversationsManager.INSTANCE.onInterceptServerMessageEvent(event("cs_cp2p_s", "m1", sender));
        ConversationsManager.INSTANCE.onInterceptServerMessageEvent(event("cs_cp2p_s", "m2", "\"USER_ID\":\"u2\",\"USER_SEX\":\"1\""));
        ConversationsManager.INSTANCE.onInterceptServerMessageEvent(event("cs_cp2p_recall_s", "m1", sender));

        assertEquals(List.of("new hi m1", "recall m1"), heard);
        AtomicReference<List<ConversationMsgWrapper>> stored = new AtomicReference<>();
        db.queryList("u1", "u2", 1, 10, null, stored::set);
        long end = System.currentTimeMillis() + 5000;
        while (stored.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, stored.get().size());
        assertEquals("m1", stored.get().get(0).msg._id);
    }
}
