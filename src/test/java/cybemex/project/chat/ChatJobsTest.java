package cybemex.project.chat;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.contrast;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.onScreen;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.facebook.react.bridge.BridgeReactContext;
import com.nornedex.GlobalUserState;
import com.quavonor.MainActivity;

import cybemex.project.MainApplication;
import cybemex.project.MainReactNativeHost;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.bless.BlessCardActivity;
import cybemex.project.chat.bless.BlessSendConfirmDialog;
import cybemex.project.chat.utils.FriendGetTagsManager;
import cybemex.project.chat.viewholder.ConversationBirthdayMsgViewHolder;
import cybemex.project.chat.viewholder.ConversationSytarexBattleViewHolder;
import cybemex.project.chat.viewholder.ConversationTextViewHolder;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.engine.TestLobbySocketServer;
import cybemex.project.common.utils.MessageUtils;

import cybemex.thirdparty.qiniu.QiNiuManagerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private ChatScript script;

    @Before
    public void startUp() {
        script = new ChatScript();
    }

    @After
    public void tearDown() {
        script.close();
    }

    private ActivityController<ConversationActivity> openChat(String action, JSONObject params) throws Exception {
        return script.open(ConversationActivity.class, action, params);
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

    /** Types the text and taps send, as a user does: after a send the button takes no tap for 1.5 s. */
    private static void type(ConversationActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_bar_et_content)).setText(text);
        View send = chat.findViewById(R.id.input_bar_btn_send_text);
        if (!send.isEnabled()) ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        tap(send);
    }

    /** Scrolls the list to the row, as a user does, and taps it once it shows. */
    private static void tapRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        assertTrue(TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.findViewHolderForAdapterPosition(position) != null;
        }));
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static int rows(ConversationActivity chat) {
        shadowOf(Looper.getMainLooper()).idle();
        return chat.viewManager.messageAdapter.getItemCount();
    }

    /** Taps the item of the action sheet on top that shows this text, a moment after the tap that opened it (a tap within 100 ms of the last is ignored). */
    private static void tapSheetItem(int text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ArrayList<View> items = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, MessageUtils.getString(text), View.FIND_VIEWS_WITH_TEXT);
        tap(items.get(0));
    }

    @Test
    public void aPictureFromThePhoneIsUploadedAndSentWithItsUrl() throws Exception {
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (TestApiServer api = TestApiServer.forRetrofit(call -> call.uri.startsWith("/image/token") ? QiNiuManagerTest.imageToken() : TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            // The script on the launcher, whose React context holds the image picker module, opens the chat.
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            NativeJSModule onLauncher = TestRooms.script(module -> module.sendMessageToNative("{\"action\":\"ACTION_START_CHAT\",\"params\":{\"id\":\"b7\",\"name\":\"Bea\"}}"));
            ConversationActivity chat = ChatScript.next(launcher.get(), ConversationActivity.class).get();
            // a moment for the just-opened chat to settle (as a user looks before tapping), then the picture button
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            tap(chat.findViewById(R.id.input_bar_btn_picture));
            tapSheetItem(R.string.string_image_pick_from_phone);
            tapSheetItem(R.string.string_image_pick_from_phone);
            shadowOf(Looper.getMainLooper()).idle();
            Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // The launcher's frames come as time passes; the chat's steps wait behind them.
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return lobby.frames.stream().anyMatch(frame -> frame.contains("media.test"));
            }));
            JSONObject file = sent(lobby.awaitFrame("media.test")).getJSONObject("payload").getJSONObject("cd").getJSONObject("data").getJSONObject("file");
            assertEquals("https://media.test/" + file.getString("oId"), file.getString("url"));
            onLauncher.unRegisterBridgeFilter();
            launcher.pause().stop().destroy();
        }
    }

    @Test
    public void aPrivateChatSendsShowsTheReplyAndKeepsBothForTheNextOpen() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ActivityController<ConversationActivity> first = openChat("ACTION_START_CHAT", withBea());
            assertEquals("Bea", first.get().titleView.getText().toString());
            assertEquals(View.GONE, first.get().familyButton.getVisibility());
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

    /**
     * A finger drags the list down from its upper part (up, for a negative distance), rests and lifts (no fling): the rows
     * above (below) come in.
     */
    public static void dragDown(RecyclerView list, int distance) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + list.getWidth() / 2f, at[1] + list.getHeight() / 4f + distance * Math.min(i, 10) / 10f, 0));
            ShadowLooper.idleMainLooper(i < 10 ? 16 : 100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aLongChatScrollsToItsTopThroughItsOlderPageAndStillSends() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            // Bea's 25 messages, a minute apart, come while the chat is open: more than one screen
            ActivityController<ConversationActivity> first = openChat("ACTION_START_CHAT", withBea());
            for (int i = 1; i <= 25; i++) {
                lobby.push("cs_cp2p_s", message("d" + i, "b7", "Bea", "m" + i).put("created_at", String.format("2030-01-01T10:%02d:00.000Z", i)));
                int shown = i;
                assertTrue(TestApiServer.until(() -> rows(first.get()) == shown));
            }
            first.pause().stop().destroy();

            // Opened again, it shows the newest page of its history; dragged up, the older page comes in above.
            ConversationActivity chat = openChat("ACTION_START_CHAT", withBea()).get();
            RecyclerView list = chat.messageList;
            assertTrue(TestApiServer.until(() -> rows(chat) == 20));
            Set<String> seen = new HashSet<>();
            while (true) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    seen.add(((ConversationTextViewHolder) list.getChildViewHolder(list.getChildAt(i))).textView.getText().toString());
                }
                if (!list.canScrollVertically(-1)) break;
                dragDown(list, 150);
                // as a user pauses at the sixth row while the older page loads
                assertTrue(TestApiServer.until(() -> rows(chat) == 25 || list.findViewHolderForAdapterPosition(5) == null));
            }
            assertEquals(25, rows(chat));
            for (int i = 1; i <= 25; i++) {
                assertTrue("m" + i, seen.contains("m" + i));
            }

            type(chat, "bye");
            assertTrue(TestApiServer.until(() -> rows(chat) == 26 && list.findViewHolderForAdapterPosition(25) != null));
            assertEquals("bye", ((ConversationTextViewHolder) list.findViewHolderForAdapterPosition(25)).textView.getText().toString());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOtherPersonsBubbleAndOnesOwnReadOnTheirGrounds() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ConversationActivity chat = openChat("ACTION_START_CHAT", withBea()).get();
            type(chat, "hi Bea");
            lobby.push("cs_cp2p_s", message("d2", "b7", "Bea", "hi Al"));
            assertTrue(TestApiServer.until(() -> chat.viewManager.messageAdapter.getItemCount() == 2));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Bea's black words and Al's white ones each stand out 4.5:1 from their bubble
            for (String text : new String[] {"hi Bea", "hi Al"}) {
                ArrayList<View> bubble = new ArrayList<>();
                chat.getWindow().getDecorView().findViewsWithText(bubble, text, View.FIND_VIEWS_WITH_TEXT);
                assertTrue(text, contrast((TextView) bubble.get(0)) >= 4.5);
            }
            // each row as high as its content: Bea's head at the start beside her bubble, Al's own at the end beside his
            View mine = chat.messageList.findViewHolderForAdapterPosition(0).itemView, hers = chat.messageList.findViewHolderForAdapterPosition(1).itemView;
            assertTrue(onScreen(hers.findViewById(R.id.conversation_left_head)).right <= onScreen(hers.findViewById(R.id.conversation_left_layout)).left
                    && onScreen(mine.findViewById(R.id.conversation_right_layout)).right <= onScreen(mine.findViewById(R.id.conversation_right_head)).left
                    && hers.getHeight() < 2 * hers.findViewById(R.id.conversation_left_head).getHeight());
        }
    }

    @Test
    public void theTextLeftInAChatIsKeptByTheScriptAndBackAtTheNextOpen() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ActivityController<ConversationActivity> first = openChat("ACTION_START_CHAT", withBea());
            ((EditText) first.get().findViewById(R.id.input_bar_et_content)).setText("see you at");
            first.pause().stop().destroy();
            JSONObject kept = script.heard("ACTION_UPDATE_DRAFT_MESSAGE");
            assertEquals("b7", kept.getString("id"));
            assertEquals("see you at", kept.getString("message"));

            ConversationActivity again = openChat("ACTION_START_CHAT", withBea()).get();
            JSONObject asked = script.heard("ACTION_FIND_DRAFT_MESSAGE");
            assertEquals("SINGLE", asked.getString("msg_type"));
            script.send("ACTION_FIND_DRAFT_MESSAGE_REQUEST", kept);
            assertEquals("see you at", ((EditText) again.findViewById(R.id.input_bar_et_content)).getText().toString());
        }
    }

    /** The lobby answers each conversation's enter that an open chat sent; true once the chat is entered. */
    private static boolean answerEnters(TestLobbySocketServer lobby, Set<String> answered, ConversationActivity chat) {
        try {
            for (String frame : lobby.frames) {
                if (frame.contains("cs_ain") && answered.add(frame)) {
                    lobby.push("cs_ain_sr", new JSONObject().put("r_id", sent(frame).getString("msg_id")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return chat.conversationEntered;
    }

    @Test
    public void aChatOpenedBeforeTheLobbyIsEnteredTellsTheServerOnceItIs() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{}"))) {
            // Opened from a notification while the lobby's socket is still coming up: its enter fails.
            ConversationActivity chat = openChat("ACTION_START_CHAT", withBea()).get();
            try (TestLobbySocketServer lobby = new TestLobbySocketServer(true)) {
                String frame = lobby.awaitFrame("\\\"tid\\\":\\\"b7\\\"");
                assertNotNull(frame);
                JSONObject sync = sent(frame);
                assertEquals("cs_ain 1", sync.getString("type") + " " + sync.getJSONObject("payload").getInt("cType"));
                assertFalse(chat.conversationEntered);
                Set<String> answered = new HashSet<>();
                assertTrue(TestApiServer.until(() -> answerEnters(lobby, answered, chat)));
            }
        }
    }

    @Test
    public void aFriendIsDeletedFromTheProfileThatTheChatOpens() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok(call.uri.equals("/user/info")
                ? "{\"id\":\"b7\",\"name\":\"Bea\",\"sex\":2,\"is_friend\":true,\"game\":{},\"active\":{},\"role\":{},\"gift_cat_meta\":[]}" : "{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ConversationActivity chat = openChat("ACTION_START_CHAT", withBea()).get();
            lobby.push("cs_cp2p_s", message("d2", "b7", "Bea", "hi Al"));
            assertTrue(TestApiServer.until(() -> chat.viewManager.messageAdapter.getItemCount() == 1));
            assertTrue(TestApiServer.until(() -> chat.messageList.findViewHolderForAdapterPosition(0) != null));
            tap(chat.messageList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.conversation_left_head));
            PersonalInfoActivity profile = ChatScript.next(chat, PersonalInfoActivity.class).get();
            // The profile takes its taps once her info is answered (she shows as a friend: no "add
            // friend") and its gift tabs are built (a second later).
            assertTrue(TestApiServer.until(() -> profile.findViewById(R.id.action_add_friend_layout).getVisibility() == View.GONE));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            cybemex.project.common.activity.PersonalInfoActivityTest.scrollToAndTap(profile.findViewById(R.id.report));
            ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            TextView delete = (TextView) ((ViewGroup) sheet.getChildAt(1)).getChildAt(0);
            assertEquals(MessageUtils.getString(R.string.delete_friend_msg), delete.getText().toString());
            tap(delete);
            assertTrue(TestApiServer.until(() -> MessageUtils.getString(R.string.delete_friend_success).equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("{\"friend_id\":\"b7\"}", api.calls.stream().filter(call -> call.uri.equals("/friend/delete")).findFirst().get().body);
        }
    }

    @Test
    public void aFamilyChatSendsToTheFamilyAndShowsItsMessages() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok(call.uri.startsWith("/group/info/f42")
                ? "{\"group\":{\"group_id\":\"f42\",\"require_count\":0}}" : "{\"datas\":[],\"total\":0}"));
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
    public void theFeedbackChatIsWithTheSupportAndShowsItsReplies() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok(call.uri.startsWith("/chat_system/get_feedback_userinfo")
                ? "{\"id\":\"s9\",\"name\":\"Help\",\"image\":\"http://img/help.png\",\"sex\":2}" : "{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            script.module.launchFeedBack("{\"type\":\"pay\"}");
            ConversationActivity chat = ChatScript.next(script.host, ConversationActivity.class).get();
            JSONObject enter = sent(lobby.awaitFrame("cs_ain")).getJSONObject("payload");
            assertEquals("s9 pay", enter.getString("tid") + " " + enter.getString("feed_back_from"));
            type(chat, "my coins are gone");
            JSONObject sent = sent(lobby.awaitFrame("my coins are gone"));
            assertEquals("cs_cfb s9", sent.getString("type") + " " + sent.getJSONObject("payload").getString("tid"));
            lobby.push("cs_cfb_s", message("d5", "s9", "Help", "We are on it"));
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

    @Test
    public void aBattleInviteWhoseAcceptTheServerRefusesShowsWhyAndEntersNoRoom() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> call.uri.equals("/room/hig/sud_battle/team/accept")
                ? "{\"code\":4001,\"message\":\"team is full\"}" : TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ConversationActivity chat = openChat("ACTION_START_CHAT", withBea()).get();
            JSONObject invite = message("d3", "b7", "Bea", "join my team");
            invite.getJSONObject("cov_data").put("mType", 111).getJSONObject("data").getJSONObject("attrs")
                    .put("ROOM_ID", "t5").put("sud_type", "battle").put("GAME_TYPE", "sud");
            lobby.push("cs_cp2p_s", invite);
            assertTrue(TestApiServer.until(() -> rows(chat) == 1 && chat.messageList.findViewHolderForAdapterPosition(0) != null));
            tap(((ConversationSytarexBattleViewHolder) chat.messageList.findViewHolderForAdapterPosition(0)).rootView);
            assertEquals("{\"team_id\":\"t5\",\"game_type\":\"battle\"}", api.next("/room/hig/sud_battle/team/accept").body);
            assertTrue(TestApiServer.until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(chat).peekNextStartedActivity() != null));
            assertNull(shadowOf(chat).getNextStartedActivity());
            assertEquals("team is full", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aReceivedBirthdayCardWithoutParamsOpensTheBlessCardOnATap() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{}"));
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ConversationActivity chat = openChat("ACTION_START_CHAT", withBea()).get();
            JSONObject card = message("d4", "b7", "Bea", "");
            card.getJSONObject("cov_data").put("mType", -8).getJSONObject("data").put("event", "birthday_bless");
            lobby.push("cs_cp2p_s", card);
            assertTrue(TestApiServer.until(() -> rows(chat) == 1 && chat.messageList.findViewHolderForAdapterPosition(0) != null));
            tap(((ConversationBirthdayMsgViewHolder) chat.messageList.findViewHolderForAdapterPosition(0)).contentView);
            assertEquals(BlessCardActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The group chats' server: two chats, Cats (101) with its settings, and the created one (c9). */
    private static String groupServer(TestApiServer.Call call) {
        if (call.uri.startsWith("/crowd_chat/list")) {
            return TestApiServer.ok("{\"total\":2,\"datas\":[{\"crowd_id\":\"101\",\"name\":\"Cats\"},{\"crowd_id\":\"202\",\"name\":\"Dogs\"}]}");
        } else if (call.uri.startsWith("/crowd_chat/crowd_info?crowd_id=101")) {
            return TestApiServer.ok("{\"crowd_id\":\"101\",\"name\":\"Cats club\",\"manager\":\"u1\",\"member_count\":3}");
        } else if (call.uri.startsWith("/crowd_chat/member_list?crowd_id=101")) {
            return TestApiServer.ok("{\"datas\":[{\"user_id\":\"u7\",\"name\":\"Ann\",\"image\":\"https://img.example/ann.png\",\"sex\":2}]}");
        } else if (call.uri.startsWith("/crowd_chat/config")) {
            return TestApiServer.ok("{\"create_member_max\":8}");
        } else if (call.uri.startsWith("/friend/getTags")) {
            return TestApiServer.ok("{\"tagMap\":{\"b7\":[{\"tag_type\":\"bff\",\"target_user_id\":\"b7\"}]},"
                    + "\"tagConfig\":{\"bff\":{\"tag_name\":\"Best friend\",\"tag_colors\":[\"#FFDCEE\",\"#FCB9FF\"]}}}");
        } else if (call.uri.startsWith("/crowd_chat/create")) {
            return TestApiServer.ok("{\"crowd_id\":\"c9\",\"name\":\"Bea, Cid\"}");
        }
        return TestApiServer.ok("{}");
    }

    @Test
    public void aGroupChatFromTheListSendsToTheGroup() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(ChatJobsTest::groupServer);
             TestLobbySocketServer lobby = new TestLobbySocketServer()) {
            ConversationGroupChatListActivity groups = script.open(ConversationGroupChatListActivity.class, "ACTION_OPEN_GROUP_CHAT_LIST", new JSONObject()).get();
            RecyclerView list = groups.findViewById(R.id.rv_group);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 2));
            tapRow(list, 0);
            ConversationActivity chat = ChatScript.next(groups, ConversationActivity.class).get();
            assertTrue(TestApiServer.until(() -> chat.titleView.getText().toString().equals("Cats club")));
            type(chat, "hi cats");
            JSONObject hi = sent(lobby.awaitFrame("hi cats"));
            assertEquals("cs_crowd 101", hi.getString("type") + " " + hi.getJSONObject("payload").getString("tid"));
            assertEquals("Cats club", hi.getJSONObject("payload").getJSONObject("cd").getJSONObject("data").getJSONObject("attrs").getString("GROUP_CROWD_NAME"));
            // The rows learn the members' names and heads, from an answer that may come after the title's.
            assertTrue(TestApiServer.until(() -> chat.conversationContext.findUser("u7") != null
                    && "https://img.example/ann.png".equals(chat.conversationContext.findUser("u7").userHead)));

            // Back on the list, a search keeps the chats whose name or id holds the text.
            assertEquals(groups.getString(R.string.conversation_chat_group_chats, "2"), ((TextView) groups.findViewById(R.id.ltv_setting)).getText().toString());
            EditText search = groups.findViewById(R.id.mFriendSearch);
            search.setText("20");
            assertEquals(1, list.getAdapter().getItemCount());
            search.setText("Birds");
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(groups.getString(R.string.conversation_chat_not_related_group_chats),
                    ((TextView) groups.findViewById(R.id.ltv_not_moment)).getText().toString());
        }
    }

    @Test
    public void aRefusedGroupListShowsTheServersMessage() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> "{\"code\":4001,\"message\":\"not allowed\"}")) {
            script.open(ConversationGroupChatListActivity.class, "ACTION_OPEN_GROUP_CHAT_LIST", new JSONObject());
            assertTrue(TestApiServer.until(() -> "not allowed".equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    @Test
    public void aGroupChatIsCreatedWithTheFriendsPickedAndOpens() throws Exception {
        // The friends' tags are fetched once a run, as at the program's start.
        Field tags = FriendGetTagsManager.class.getDeclaredField("friendGetTags");
        tags.setAccessible(true);
        tags.set(FriendGetTagsManager.INSTANCE, null);
        try (TestApiServer api = TestApiServer.forRetrofit(ChatJobsTest::groupServer)) {
            ConversationSettingActivity create = script.open(ConversationSettingActivity.class, "ACTION_CREATE_GROUP_CHAT", new JSONObject()).get();
            assertTrue(TestApiServer.until(() -> {
                try {
                    return tags.get(FriendGetTagsManager.INSTANCE) != null;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
            // The script answers the screen's ACTION_ALL_FRIENDS_LIST with the friends.
            script.module.sendMessageToNative("{\"action\":\"ACTION_ALL_FRIENDS_LIST\",\"params\":{\"list\":[{\"id\":\"b7\",\"name\":\"Bea\"},{\"id\":\"c3\",\"name\":\"Cid\"}]}}");
            RecyclerView friends = create.findViewById(R.id.friendListView);
            assertTrue(TestApiServer.until(() -> friends.getAdapter().getItemCount() == 2));
            // As many friends as the server's config allows may be picked.
            String label = MessageUtils.getString(R.string.conversation_chat_select_member);
            assertTrue(TestApiServer.until(() -> (label + "(0/8)").equals(create.getSubjectTextView().getText().toString())));
            tapRow(friends, 0);
            // Each friend shows the tag that the server gives their relation, if any.
            assertEquals("Best friend", ((TextView) friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_relationship)).getText().toString());
            tap(friends.findViewHolderForAdapterPosition(1).itemView);
            assertEquals(View.GONE, friends.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_relationship).getVisibility());
            assertEquals(label + "(2/8)", create.getSubjectTextView().getText().toString());
            tap(create.findViewById(R.id.btn_remove));
            TestApiServer.Call call = api.next();
            while (!call.uri.startsWith("/crowd_chat/create")) {
                call = api.next();
            }
            assertEquals("{\"member_list\":[\"b7\",\"c3\"]}", call.body);
            assertTrue(TestApiServer.until(create::isFinishing));
            ConversationLaunch launch = shadowOf(create).getNextStartedActivity().getParcelableExtra("conversation_launch");
            assertEquals("c9", launch.tid);
        }
    }

    @Test
    public void aUserRemovedFromGroupChatsIsSentOutOfTheCreateScreen() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(call -> call.uri.equals("/crowd_chat/config")
                ? "{\"code\":5421,\"message\":\"removed\",\"data\":null}" : TestApiServer.ok("{}"))) {
            ConversationSettingActivity create = script.open(ConversationSettingActivity.class, "ACTION_CREATE_GROUP_CHAT", new JSONObject()).get();
            assertTrue(TestApiServer.until(create::isFinishing));
        }
    }

    @Test
    public void aGroupChatsSettingsOpenItsBackground() throws Exception {
        try (TestApiServer api = TestApiServer.forRetrofit(ChatJobsTest::groupServer)) {
            ConversationSettingActivity settings = script.openGroupSettings("101", "Cats").get();
            // the rows take their taps once the group's info is answered
            assertTrue(TestApiServer.until(() -> settings.findViewById(R.id.fl_chat_background).hasOnClickListeners()));
            tap(settings.findViewById(R.id.fl_chat_background));
            Intent background = shadowOf(settings).getNextStartedActivity();
            assertEquals(ConversationBackgroundActivity.class.getName(), background.getComponent().getClassName());
            assertEquals("101", background.getStringExtra("conversation_tid"));
        }
    }

    private BlessCardActivity openCard(String action, JSONObject params) throws Exception {
        return script.open(BlessCardActivity.class, action, params).get();
    }

    @Test
    public void aReceivedBirthdayCardShowsItsWishAndTimeReadOnly() throws Exception {
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 5, 21, 7);
        BlessCardActivity card = openCard("ACTION_BIRTHDAY_CARD_DETAIL", new JSONObject().put("user_id", "u2").put("name", "Ann")
                .put("action_type", "recv").put("words", "Happy birthday").put("birthday_time", time.getTimeInMillis()));

        assertEquals("Happy birthday", card.sendTextView.getText().toString());
        assertFalse(card.sendTextView.isEnabled());
        assertEquals(MessageUtils.getString(R.string.str_birthday_receive), ((TextView) card.findViewById(R.id.send)).getText().toString());
        assertEquals(View.VISIBLE, card.getShareView().getVisibility());
        assertEquals(MessageUtils.getString(R.string.str_birthday_send_time, 3, 5, "21", "07"),
                ((TextView) card.findViewById(R.id.send_time)).getText().toString());
    }

    @Test
    public void aBirthdayCardWithoutItsSenderIsFetchedByItsEvent() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            openCard("ACTION_BIRTHDAY_CARD_DETAIL", new JSONObject().put("event_id", "e9"));
            TestApiServer.Call call = api.next();
            while (!call.uri.startsWith("/activity/operator")) {
                call = api.next();
            }
            assertEquals("/activity/operator?type=birthday&action=bless_open&event_id=e9", call.uri);
        }
    }

    @Test
    public void aBlessCardIsSentOnlyOnceConfirmedWithItsWords() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            BlessCardActivity card = openCard("ACTION_SET_BLESS_CONFIG", new JSONObject()
                    .put("user", new JSONObject().put("user_id", "u2").put("name", "Ann").put("event_id", "e5"))
                    .put("bless_config", new JSONObject().put("type", "t1")));
            card.sendTextView.setText("Cheers");

            tap(card.findViewById(R.id.send));
            Dialog first = ShadowDialog.getLatestDialog();
            assertTrue(first instanceof BlessSendConfirmDialog);
            tap(first.findViewById(R.id.btn_cancel));
            assertFalse(first.isShowing());
            Thread.sleep(600);
            assertTrue(api.calls.stream().noneMatch(c -> c.uri.contains("action=bless_commit")));

            tap(card.findViewById(R.id.send));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
            TestApiServer.Call call = api.next();
            while (!call.uri.contains("action=bless_commit")) {
                call = api.next();
            }
            assertTrue(call.uri, call.uri.startsWith(
                    "/activity/operator?type=birthday&action=bless_commit&event_id=e5&theme_type=t1&words=Cheers&send_time_str="));
            assertTrue(TestApiServer.until(card::isFinishing));
        }
    }
}
