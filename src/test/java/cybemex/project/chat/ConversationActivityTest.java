package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.R;
import com.facebook.react.bridge.BridgeReactContext;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import cybemex.project.MainApplication;
import cybemex.project.MainReactNativeHost;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.engine.TestLobbySocketServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    private AppCompatActivity host;
    private NativeJSModule module;

    @Before
    public void startUp() {
        MainActivity.runStartup(RuntimeEnvironment.getApplication());
        GlobalUserState.getGlobalState().setUserId("u1");
        GlobalUserState.getGlobalState().setUserName("Al");
        GlobalUserState.getGlobalState().setUserIcon("http://img/al.png");
        GlobalUserState.getGlobalState().setToken("tok-1");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        module = (NativeJSModule) ((MainReactNativeHost) MainApplication.getInstance().getReactNativeHost())
                .packages.get(1).createNativeModules(context).get(0);
    }

    @After
    public void tearDown() {
        module.unRegisterBridgeFilter();
        GlobalUserState.getGlobalState().setUserId(null);
        GlobalUserState.getGlobalState().setToken(null);
    }

    /** The chat screen that the script's action opens, created and shown. */
    private ActivityController<ConversationActivity> openChat(String action, JSONObject params) throws Exception {
        module.sendMessageToNative(new JSONObject().put("action", action).put("params", params).toString());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup();
    }

    /** ACTION_START_CHAT's params for a chat with Bea (b7). */
    private static JSONObject withBea() throws Exception {
        return new JSONObject().put("id", "b7").put("name", "Bea").put("self_id", "u1").put("self_name", "Al").put("self_image", "http://img/al.png");
    }

    /** The JSON of a message frame that the engine sent. */
    private static JSONObject sent(String frame) throws Exception {
        return new JSONObject(new JSONArray(frame.substring(2)).getString(1));
    }

    /** A message pushed as the server sends it from userId to u1. */
    private static JSONObject message(String id, String userId, String name, String text) throws Exception {
        return new JSONObject().put("_id", id).put("from_id", userId).put("to_id", "u1").put("cType", 1).put("created_at", "2030-01-01T10:00:00.000Z")
                .put("cov_data", new JSONObject().put("mType", -1).put("data", new JSONObject().put("text", text)
                        .put("attrs", new JSONObject().put("USER_ID", userId).put("USER_NAME", name).put("USER_SEX", "2"))));
    }

    private static void type(ConversationActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_bar_et_content)).setText(text);
        chat.findViewById(R.id.input_bar_btn_send_text).performClick();
    }

    private static int rows(ConversationActivity chat) {
        shadowOf(Looper.getMainLooper()).idle();
        return chat.viewManager.messageAdapter.getItemCount();
    }

    @Test
    public void aPrivateChatSendsShowsTheReplyAndKeepsBothForTheNextOpen() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ActivityController<ConversationActivity> first = openChat("ACTION_START_CHAT", withBea());
            type(first.get(), "hi Bea");
            JSONObject hi = sent(lobby.awaitFrame("hi Bea"));
            assertEquals("cs_cp2p", hi.getString("type"));
            assertEquals("b7", hi.getJSONObject("payload").getString("tid"));
            lobby.push("cs_cp2p_sr", new JSONObject().put("r_id", hi.getString("msg_id")).put("doc_id", "d1"));
            lobby.push("cs_cp2p_s", message("d2", "b7", "Bea", "hi Al"));
            assertTrue(TestApiServer.until(() -> first.get().viewManager.messageAdapter.getItemCount() == 2));
            first.pause().stop().destroy();

            ConversationActivity again = openChat("ACTION_START_CHAT", withBea()).get();
            assertTrue(TestApiServer.until(() -> again.viewManager.messageAdapter.getItemCount() == 2));
            assertEquals("hi Bea", again.viewManager.messageAdapter.getFirstMessage().getText());
            assertEquals("hi Al", again.viewManager.messageAdapter.getLastMessage().getText());
        }
    }

    @Test
    public void aFamilyChatSendsToTheFamilyAndShowsItsMessages() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"datas\":[],\"total\":0}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ConversationActivity chat = openChat("ACTION_ENTER_FAMILY_CONVERSATION", new JSONObject().put("gid", "f42")).get();
            assertNotNull(lobby.awaitFrame("\\\"cType\\\":2"));
            type(chat, "hello family");
            JSONObject hello = sent(lobby.awaitFrame("hello family"));
            assertEquals("cs_cgrp", hello.getString("type"));
            assertEquals("f42", hello.getJSONObject("payload").getString("tid"));
            assertEquals("FAMILY", hello.getJSONObject("payload").getJSONObject("cd").getJSONObject("data").getJSONObject("attrs").getString("MSG_TYPE"));
            assertEquals(1, rows(chat));
        }
    }

    @Test
    public void theSupportsReplyShowsInTheFeedbackChat() throws Exception {
        try (TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            module.launchFeedBack("{\"type\":\"pay\"}");
            shadowOf(Looper.getMainLooper()).idle();
            ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            type(chat, "my coins are gone");
            assertTrue(lobby.awaitFrame("my coins are gone").contains("cs_cfb"));
            lobby.push("cs_cfb_s", message("s1", "support", "Help", "We are on it"));
            assertTrue(TestApiServer.until(() -> chat.viewManager.messageAdapter.getItemCount() == 2));
            assertEquals("We are on it", chat.viewManager.messageAdapter.getLastMessage().getText());
        }
    }

    @Test
    public void aMessageTheServerRefusesLeavesTheListWithItsReason() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ConversationActivity chat = openChat("ACTION_START_CHAT", withBea()).get();
            type(chat, "first");
            lobby.push("cs_cp2p_sr", new JSONObject().put("r_id", sent(lobby.awaitFrame("first")).getString("msg_id")).put("doc_id", "d1"));
            type(chat, "second");
            String second = sent(lobby.awaitFrame("second")).getString("msg_id");
            assertEquals(2, rows(chat));
            lobby.push("cs_cp2p_sr", new JSONObject().put("r_id", second).put("err", new JSONObject().put("msg", "You are blocked")));
            assertTrue(TestApiServer.until(() -> chat.viewManager.messageAdapter.getItemCount() == 1));
            assertEquals("You are blocked", ShadowToast.getTextOfLatestToast());
            assertEquals("first", chat.viewManager.messageAdapter.getLastMessage().getText());
        }
    }
}
