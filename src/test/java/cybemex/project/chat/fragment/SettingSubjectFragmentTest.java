package cybemex.project.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.view.SwitchButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.chat.ChatScript;
import cybemex.project.chat.ConversationSettingActivity;
import cybemex.project.chat.dialog.DismissGroupChatDialog;
import cybemex.project.common.TestApiServer;

/** The settings of a group chat that ConversationSettingActivity shows for an existing group. */
@RunWith(RobolectricTestRunner.class)
public class SettingSubjectFragmentTest {

    private ActivityController<ConversationSettingActivity> controller;
    private ChatScript script;

    /** Answers for group g1 (managed by the given user) and ok for everything else. */
    static String answer(TestApiServer.Call call, String manager) {
        if (call.uri.startsWith("/crowd_chat/crowd_info")) {
            return TestApiServer.ok("{\"cid\":\"1001\",\"crowd_id\":\"g1\",\"manager\":\"" + manager + "\",\"deputy\":[],\"name\":\"Band\",\"member_count\":3,\"max_member_count\":50}");
        }
        if (call.uri.startsWith("/crowd_chat/member_list")) {
            return TestApiServer.ok("{\"datas\":[]}");
        }
        if (call.uri.startsWith("/crowd_chat/qrcode_info")) {
            return TestApiServer.ok("{\"join_by_qrcode\":true,\"join_by_id_search\":false,\"qrcode\":{\"url\":\"https://join.example/g1\",\"expire_at\":0}}");
        }
        return TestApiServer.ok("\"done\"");
    }

    /** u1 opens the settings of group g1 from its conversation. */
    ConversationSettingActivity open() throws Exception {
        script = new ChatScript();
        controller = script.openGroupSettings("g1", "Band");
        ConversationSettingActivity activity = controller.get();
        assertTrue(TestApiServer.until(() -> "Band".equals(((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString())));
        return activity;
    }

    static TestApiServer.Call request(TestApiServer api, String path) throws Exception {
        for (TestApiServer.Call call; (call = api.next()) != null; ) {
            if (call.uri.startsWith(path)) {
                return call;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (script != null) {
            script.close();
        }
    }

    @Test
    public void theOwnerRenamesTheGroupOnTheServer() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> answer(call, "u1"))) {
            ConversationSettingActivity activity = open();
            activity.findViewById(R.id.fl_group_name).performClick();
            ShadowLooper.idleMainLooper();
            SettingGroupNameFragment name = (SettingGroupNameFragment) activity.getSupportFragmentManager().findFragmentByTag("SUBJECT_GROUP_NAME");
            assertNotNull(name);
            EditText input = name.requireView().findViewById(R.id.ltv_name);
            assertEquals("Band", input.getText().toString());
            input.setText("Rockers");
            name.requireView().findViewById(R.id.tv_finish).performClick();

            JSONObject body = new JSONObject(request(api, "/crowd_chat/setting").body);
            assertEquals("g1", body.getString("crowd_id"));
            assertEquals("Rockers", body.getString("name"));
            assertTrue(TestApiServer.until(() -> activity.getSupportFragmentManager().findFragmentByTag("SUBJECT_GROUP_NAME") == null));
            assertEquals("Rockers", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());
        }
    }

    @Test
    public void aMemberPinsTheChatAndLeavesTheGroup() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> answer(call, "u9"))) {
            ConversationSettingActivity activity = open();
            assertEquals(View.GONE, activity.findViewById(R.id.fl_group_management).getVisibility());
            ((SwitchButton) activity.findViewById(R.id.switch_chat_pin_to)).setChecked(true);
            JSONObject top = new JSONObject(request(api, "/chat_system/chat/set_top").body);
            assertEquals("g1", top.getString("target_id"));
            assertTrue(top.getBoolean("is_top"));

            View quit = activity.findViewById(R.id.ltv_not_group_chat);
            assertEquals(View.VISIBLE, quit.getVisibility());
            quit.performClick();
            assertEquals("g1", new JSONObject(request(api, "/crowd_chat/quit_crowd").body).getString("crowd_id"));
            assertTrue(TestApiServer.until(activity::isFinishing));
        }
    }

    @Test
    public void theOwnerSetsHowPeopleJoinAndDisbandsTheGroup() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> answer(call, "u1"))) {
            ConversationSettingActivity activity = open();
            activity.findViewById(R.id.fl_group_management).performClick();
            ShadowLooper.idleMainLooper();
            SettingGroupManagementFragment management = (SettingGroupManagementFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("SUBJECT_GROUP_MANAGEMENT");
            assertNotNull(management);
            View page = management.requireView();
            SwitchButton byQrCode = page.findViewById(R.id.switch_join_by_qr_code);
            assertTrue(TestApiServer.until(byQrCode::isChecked));

            ((SwitchButton) page.findViewById(R.id.switch_join_by_group_id)).setChecked(true);
            JSONObject join = new JSONObject(request(api, "/crowd_chat/join_setting").body);
            assertEquals("g1", join.getString("crowd_id"));
            assertTrue(join.getBoolean("join_by_id_search"));
            assertFalse(join.has("join_by_qrcode"));

            page.findViewById(R.id.tv_finish).performClick();
            DismissGroupChatDialog dialog = (DismissGroupChatDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_sure).performClick();
            assertEquals("g1", new JSONObject(request(api, "/crowd_chat/disband_crowd").body).getString("crowd_id"));
            assertTrue(TestApiServer.until(activity::isFinishing));
        }
    }

    @Test
    public void theGroupsQrCodeShowsTheServersJoinLink() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> answer(call, "u9"))) {
            ConversationSettingActivity activity = open();
            activity.findViewById(R.id.fl_group_qr_code).performClick();
            ShadowLooper.idleMainLooper();
            SettingGroupQrCodeFragment qr = (SettingGroupQrCodeFragment) activity.getSupportFragmentManager().findFragmentByTag("SUBJECT_GROUP_QR_CODE");
            assertNotNull(qr);
            assertTrue(request(api, "/crowd_chat/qrcode_info").uri.endsWith("crowd_id=g1"));
            View placeholder = qr.requireView().findViewById(R.id.view_qr_placeholder);
            assertTrue(TestApiServer.until(() -> placeholder.getVisibility() == View.GONE));
            assertNotNull(((ImageView) qr.requireView().findViewById(R.id.iv_qr_code)).getDrawable());
            assertEquals(View.VISIBLE, qr.requireView().findViewById(R.id.tv_save_image).getVisibility());
        }
    }

    @Test
    public void theInviteListLeavesOutMembersAndItsSearchFindsAFriend() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/crowd_chat/member_list")
                ? TestApiServer.ok("{\"datas\":[{\"user_id\":\"u1\",\"name\":\"Al\"},{\"user_id\":\"b7\",\"name\":\"Bea\"}]}")
                : answer(call, "u1"))) {
            ConversationSettingActivity activity = open();
            assertTrue(TestApiServer.until(() -> activity.getGroupChatViewModel().memberList.getValue() != null));
            activity.findViewById(R.id.user_setting).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_selection).performClick();
            ShadowLooper.idleMainLooper();
            assertNotNull(script.heard("ACTION_ALL_FRIENDS_LIST"));
            script.send("ACTION_ALL_FRIENDS_LIST", new JSONObject().put("list", new JSONArray()
                    .put(new JSONObject().put("id", "b7").put("name", "Bea"))
                    .put(new JSONObject().put("id", "c3").put("name", "Cid"))
                    .put(new JSONObject().put("id", "d4").put("name", "Dan"))));
            View invite = activity.getSupportFragmentManager().findFragmentByTag("SUBJECT_GROUP_CHAT").requireView();
            RecyclerView friends = invite.findViewById(R.id.friendListView);
            // Bea is already in the group: only Cid and Dan are offered.
            assertTrue(TestApiServer.until(() -> friends.getAdapter().getItemCount() == 2));

            ((EditText) invite.findViewById(R.id.mFriendSearch)).setText("Dan");
            assertTrue(TestApiServer.until(() -> friends.getAdapter().getItemCount() == 1));
            assertEquals("Dan", ((TextView) friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_name)).getText().toString());
        }
    }
}
