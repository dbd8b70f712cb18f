package com.quavonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nornedex.GlobalUserState;

import java.util.HashMap;

import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestLobbySocketServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityConversationHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivityConversationHelper helper;

    @Before
    public void setUp() {
        GlobalUserState.getGlobalState().setUserId("u1");
        helper = new MainActivityConversationHelper(app);
    }

    @After
    public void tearDown() {
        helper.destroy();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    private static ConversationMsg message(String from, String name, String text, int recallFlag) {
        ConversationMsg msg = new ConversationMsg();
        msg.from_id = from;
        msg.to_id = "u1";
        msg.cov_data = new ConversationMsg.ConversationMsgData();
        msg.cov_data.data = new ConversationMsg.Data();
        msg.cov_data.data.text = text;
        msg.cov_data.data.recallFlag = recallFlag;
        msg.cov_data.data.attrs = new HashMap<>();
        msg.cov_data.data.attrs.put("USER_ID", from);
        msg.cov_data.data.attrs.put("USER_NAME", name);
        msg.isLastMsg = true;
        return msg;
    }

    private String lastNotificationText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : String.valueOf(all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void privateMessageOutsideAnyChatIsNotifiedWithItsSender() {
        helper.onReceiveConversationMsg(message("u2", "Bob", "hi", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Bob]:hi", lastNotificationText());
    }

    @Test
    public void withdrawnLastMessageIsNotifiedAsRetractedAndOwnMessagesAreNot() {
        helper.onConversationWithdraw(message("u2", "Bob", "hi", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Bob]:" + app.getString(com.R.string.conversation_chat_other_retracted_message), lastNotificationText());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        ConversationMsg older = message("u3", "Cid", "old", 1);
        older.isLastMsg = false;
        helper.onConversationWithdraw(older);
        helper.onReceiveConversationMsg(message("u1", "Me", "mine", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, lastNotificationText());
    }

    @Test
    public void tappedFeedbackNotificationOpensTheChatWithTheSendersIcon() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            lobby.push("cs_cfb_s", new JSONObject().put("_id", "f1").put("from_id", "s9").put("to_id", "u1").put("cType", 1)
                    .put("created_at", "2030-01-01T10:00:00.000Z").put("cov_data", new JSONObject().put("mType", 1).put("data", new JSONObject()
                            .put("text", "thanks").put("attrs", new JSONObject().put("USER_ID", "s9").put("USER_NAME", "Support")
                                    .put("USER_SEX", "1").put("USER_ICON", "http://img/support.png")))));
            assertTrue(TestApiServer.until(() -> lastNotificationText() != null));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
            Intent chat = shadowOf(app).getNextStartedActivity();
            ConversationLaunch launch = chat.getParcelableExtra("conversation_launch");
            assertTrue(launch.isFeedBack);
            assertEquals("s9", launch.leftUser.userId);
            assertEquals("http://img/support.png", launch.leftUser.userHead);
        }
    }
}
