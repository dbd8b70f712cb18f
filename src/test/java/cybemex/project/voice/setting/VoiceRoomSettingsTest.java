package cybemex.project.voice.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.view.SwitchButton;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.TestVoiceRoom;
import cybemex.project.voice.dialog.VoiceDeedDialog;
import cybemex.project.voice.dialog.VoiceSettingDialog;
import cybemex.project.voice.dialog.VoiceSettingPasswordDialog;
import cybemex.project.voice.friends.FriendsActivity;
import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapterNew;
import cybemex.project.voice.fragment.VoiceRoomInfoFragment;
import cybemex.project.voice.render.RoomMicPermissionActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings of the live voice room, opened from the room's more menu in a room entered as the
 * program enters it: the master's settings screen, a deed owner's menu, the live room's settings;
 * what they change goes to the room socket's server.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomSettingsTest {

    private TestVoiceRoom room;

    @After
    public void leave() throws Exception {
        room.close();
    }

    /**
     * Enters voice room r1, u1 at position among these users, with this room_info (where it names
     * an owner, in a room whose deed is sold), the server's audio config naming the room types,
     * and taps the setting item of the title bar's more menu.
     */
    private void enter(int position, String users, String roomInfo, String password) throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("voice", position, users, roomInfo)
                .replace("\"title\":", "\"password\":\"" + password + "\",\"title\":")
                .replace("\"active_count\":9,", roomInfo.contains("owner_id") ? "\"active_count\":9,\"purchase_room\":true," : "\"active_count\":9,"),
                call -> call.uri.startsWith("/config/audio_v2") ? TestApiServer.ok("{\"audio_room_types\":[{\"k\":\"voice\",\"t\":\"Just talk\"}]}")
                        : call.uri.startsWith("/room/trustList") ? TestApiServer.ok("{\"users\":[{\"_id\":\"t1\",\"uid\":77,\"name\":\"Ann\"}]}")
                        : call.uri.startsWith("/room/roleInfo/") ? TestApiServer.ok("{\"users\":[{\"id\":\"u7\",\"uid\":1001,\"name\":\"Ann\",\"audio_role\":0},"
                                + "{\"id\":\"u2\",\"uid\":2002,\"name\":\"Bob\",\"audio_role\":2}]}")
                        : call.uri.startsWith("/notify/get_activity_list_v1") ? TestApiServer.ok("{\"docs\":[]}")
                        : call.uri.equals("/user/info") ? TestApiServer.ok("{\"id\":\"u9\",\"uid\":5555,\"name\":\"Cy\"}") : null);
        tapSetting();
    }

    /** Taps the setting item of the title bar's more menu. */
    private void tapSetting() throws Exception {
        TestVoiceRoom.find(room.get().getWindow().getDecorView(), view -> view.getId() == R.id.iv_setting && view.isShown()).performClick();
        ShadowLooper.idleMainLooper();
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        View setting = null;
        for (Object root : (List<?>) views.get(global)) {
            setting = setting != null ? setting : ((View) root).findViewById(R.id.ll_room_setting);
        }
        setting.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** As the master (locked with this password): the settings screen that the tap opens. */
    private VoiceNewSettingActivity open(String roomInfo, String password) throws Exception {
        enter(0, "{\"0\":{\"id\":\"u1\",\"uid\":3125,\"name\":\"Me\",\"position\":0}}", roomInfo, password);
        VoiceNewSettingActivity settings = (VoiceNewSettingActivity) TestRooms.open(shadowOf(room.get()).getNextStartedActivity()).get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** As the owner of a deed of this kind, seated at 3 under Ann: the menu that the tap shows. */
    private VoiceSettingDialog ownersMenu(String ownerType) throws Exception {
        enter(3, "{\"0\":{\"id\":\"u0\",\"name\":\"Ann\",\"position\":0},\"3\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":3}}",
                "{\"owner_id\":\"u1\",\"owner_type\":\"" + ownerType + "\",\"right\":{}}", "");
        return (VoiceSettingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ownerOfAPurchasedRoomTakesTheMasterSeatOrHandsTheDeedOn() throws Exception {
        VoiceSettingDialog dialog = ownersMenu("purchased");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_voice_be_master).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_voice_apply_deed).getVisibility());
        dialog.findViewById(R.id.ll_voice_be_master).performClick();
        room.socket.sent("request_master");
        assertFalse(dialog.isShowing());

        // a while later, as the menu takes no taps within half a second of the last (by the wall clock)
        Thread.sleep(600);
        tapSetting();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_voice_change_deed).performClick();
        Dialog deed = ShadowDialog.getLatestDialog();
        assertTrue(deed instanceof VoiceDeedDialog);
        deed.findViewById(R.id.btn_sure).performClick();
        assertEquals("u0", room.socket.sent("handover_creator").getString("user_id"));
        assertFalse(deed.isShowing());
    }

    @Test
    public void ownerOfAnUnpurchasedRoomBuysTheDeed() throws Exception {
        VoiceSettingDialog dialog = ownersMenu("free");
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_voice_be_master).getVisibility());
        dialog.findViewById(R.id.ll_voice_apply_deed).performClick();
        Dialog deed = ShadowDialog.getLatestDialog();
        assertTrue(deed instanceof VoiceDeedDialog);
        deed.findViewById(R.id.btn_sure).performClick();
        room.socket.sent("purchase_room");
        assertTrue(room.sent("purchase_room"));
        assertFalse(deed.isShowing());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theMasterSeesTheRoomsSettingsAndLetsOnlyAdminsChat() throws Exception {
        VoiceNewSettingActivity activity = open("{\"right\":{\"detail\":{\"chat\":1}}}", "");
        assertEquals("Room r1", ((TextView) activity.findViewById(R.id.theme)).getText().toString());
        assertEquals("Just talk", ((TextView) activity.findViewById(R.id.type)).getText().toString());
        assertEquals(activity.getString(R.string.str_voice_room_everyone), ((TextView) activity.findViewById(R.id.chat)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pinLayout).getVisibility());

        activity.findViewById(R.id.chatLayout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        layOut(choices);
        TextView admins = (TextView) choices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(R.string.str_voice_room_admin), admins.getText().toString());
        admins.performClick();
        JSONObject sent = room.socket.sent("update_right_detail");
        assertEquals("chat", sent.getString("type"));
        assertEquals(4, sent.getInt("detail"));

        activity.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private Dialog password(String password) throws Exception {
        open("{\"right\":{}}", password).findViewById(R.id.pinLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceSettingPasswordDialog);
        return dialog;
    }

    @Test
    public void fourDigitsLockTheRoomAndFewerAreRefused() throws Exception {
        Dialog dialog = password("");
        SwitchButton lock = dialog.findViewById(R.id.password_switch);
        assertFalse(lock.isChecked());
        lock.setChecked(true);
        EditText input = dialog.findViewById(R.id.editText);
        input.setText("123");
        assertEquals("3", ((TextView) dialog.findViewById(R.id.text3)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(dialog.isShowing());

        input.append("45");
        assertEquals("1234", input.getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("1234", room.socket.sent("change_password").getString("password"));
        assertEquals(1, room.payloads("change_password").size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchingTheLockOffClearsThePassword() throws Exception {
        Dialog dialog = password("4321");
        SwitchButton lock = dialog.findViewById(R.id.password_switch);
        assertTrue(lock.isChecked());
        assertEquals("4321", ((EditText) dialog.findViewById(R.id.editText)).getText().toString());
        lock.setChecked(false);
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("", room.socket.sent("change_password").getString("password"));
    }

    @Test
    public void theMasterLimitsRedPacketsToSeatedUsersOrClosesThem() throws Exception {
        VoiceNewSettingActivity activity = open("{\"red_packet\":0,\"right\":{\"state\":2}}", "");
        activity.findViewById(R.id.funcLayout).performClick();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.red_packet_mic).performClick();
        activity.findViewById(R.id.red_packet_close).performClick();
        assertTrue(TestApiServer.until(() -> room.payloads("enable_red_packet").size() == 2));
        assertEquals(1, room.payloads("enable_red_packet").get(0).getInt("enable"));
        assertEquals(2, room.payloads("enable_red_packet").get(1).getInt("enable"));
    }

    private static String value(HostPermissionActivity activity, int row) {
        return ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(1)).getText().toString();
    }

    @Test
    public void theOwnerSeesWhatTheHostMayChangeChangesItAndManagesTheTrustedUsers() throws Exception {
        // The room's rights withhold the theme (bit 1) from the host; u1 owns the room's deed.
        VoiceNewSettingActivity settings = open("{\"owner_id\":\"u1\",\"owner_type\":\"purchased\",\"right\":{\"update\":1}}", "");
        settings.findViewById(R.id.rightLayout).performClick();
        ShadowLooper.idleMainLooper();
        HostPermissionActivity activity = (HostPermissionActivity) TestRooms.open(shadowOf(settings).getNextStartedActivity()).get();
        assertEquals(activity.getString(R.string.str_can_not_change), value(activity, R.id.tv_can_change_theme));
        assertEquals(activity.getString(R.string.str_can_change), value(activity, R.id.tv_can_change_psw));
        RecyclerView trusted = activity.findViewById(R.id.recycler_view_trust_users);
        assertTrue(TestApiServer.until(() -> trusted.getAdapter().getItemCount() == 1));
        assertTrue(room.api.calls.stream().anyMatch(call -> call.uri.equals("/room/trustList?room_id=r1")));

        activity.findViewById(R.id.tv_can_change_theme).performClick();
        ViewGroup choices = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        choices.findViewById(R.id.tv_item1).performClick();
        activity.findViewById(R.id.switch_only_trust_user_can_be_master).performClick();
        assertTrue(TestApiServer.until(() -> room.payloads("change_update_right").size() == 2));
        assertEquals(0, room.payloads("change_update_right").get(0).getInt("update"));
        assertEquals(257, room.payloads("change_update_right").get(1).getInt("update"));

        layOut(trusted);
        View row = trusted.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ann", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.item_remove).performClick();
        assertEquals(77, room.socket.sent("remove_trust").getInt("uid"));

        activity.findViewById(R.id.add).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("[t1]", picker.getStringArrayListExtra("TRUST_ADD_IDS").toString());
    }

    @Test
    public void theLiveRoomsSettingsLeaveOutWhatOnlyAVoiceRoomHas() throws Exception {
        room = new TestVoiceRoom(TestVoiceRoom.entry("interactive_v1", 0, "{\"0\":{\"id\":\"u1\",\"uid\":3125,\"name\":\"Me\",\"position\":0,\"is_master\":true}}",
                "{\"child_type\":\"interactive_v1\",\"right\":{\"detail\":{\"chat\":1}}}"),
                call -> call.uri.startsWith("/config/audio_v2") ? TestApiServer.ok("{\"audio_room_types\":[{\"k\":\"interactive_v1\",\"t\":\"Live\"}]}") : null);
        ShadowLooper.idleMainLooper();
        // The room types come with the room's config, which may answer after the entry.
        assertTrue(TestApiServer.until(() -> "Live".equals(cybemex.project.voice.manager.VoiceTopicManager.getInstance().findTopicDesByType("interactive_v1"))));
        TestVoiceRoom.find(room.get().getWindow().getDecorView(), view -> view.getId() == R.id.iv_setting && view.isShown()).performClick();
        RtcRoomSettingActivity activity = (RtcRoomSettingActivity) TestRooms.open(shadowOf(room.get()).getNextStartedActivity()).get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.pinLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bgLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chatLayout).getVisibility());
        assertEquals("Room r1", ((TextView) activity.findViewById(R.id.theme)).getText().toString());
        assertEquals("Live", ((TextView) activity.findViewById(R.id.type)).getText().toString());
    }

    /** The master's seat rights, opened from the settings screen's admin row, with the room's members. */
    private RoomMicPermissionActivity micPermission() throws Exception {
        VoiceNewSettingActivity settings = open("{\"right\":{\"state\":4}}", "");
        settings.findViewById(R.id.adminLayout).performClick();
        ShadowLooper.idleMainLooper();
        RoomMicPermissionActivity activity = (RoomMicPermissionActivity) TestRooms.open(shadowOf(settings).getNextStartedActivity()).get();
        RecyclerView list = activity.findViewById(R.id.list_admin_list);
        assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 3));
        assertTrue(room.api.calls.stream().anyMatch(call -> call.uri.equals("/room/roleInfo/r1")));
        return activity;
    }

    @Test
    public void theMasterMakesAnAdminAGuestToo() throws Exception {
        RoomMicPermissionActivity activity = micPermission();
        RecyclerView list = activity.findViewById(R.id.list_admin_list);
        layOut(list);
        // Bob, the admin
        View bob = TestVoiceRoom.find(list, view -> view instanceof TextView && "Bob".contentEquals(((TextView) view).getText()));
        while (bob.getParent() != list) {
            bob = (View) bob.getParent();
        }
        bob.findViewById(R.id.guest).performClick();
        JSONObject role = room.socket.sent("update_role");
        assertEquals("u2", role.getString("user_id"));
        assertEquals(3, role.getInt("audio_role"));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIdSearchShowsTheRoomsMemberOrLooksSomeoneElseUp() throws Exception {
        RoomMicPermissionActivity activity = micPermission();
        RecyclerView list = activity.findViewById(R.id.list_admin_list);
        EditText search = activity.findViewById(R.id.search_input);
        search.setText("1001");
        activity.findViewById(R.id.search).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(room.api.calls.stream().noneMatch(call -> call.uri.equals("/user/info")));
        search.setText("5555");
        activity.findViewById(R.id.search).performClick();
        assertTrue(TestApiServer.until(() -> room.api.calls.stream().anyMatch(call -> call.uri.equals("/user/info") && call.body.contains("\"uid\":\"5555\""))));
        assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 1 && activity.presenter.userList.size() == 1
                && "u9".equals(((EnterRoomResult.EnterRoomUserItem) activity.presenter.userList.get(0)).id)));
    }

    private static VoiceRoomInfoFragment info(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            VoiceRoomInfoFragment found = fragment instanceof VoiceRoomInfoFragment ? (VoiceRoomInfoFragment) fragment : info(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theMasterSearchesTheMembersAndMakesOneAGuest() throws Exception {
        enter(0, "{\"0\":{\"id\":\"u1\",\"uid\":3125,\"name\":\"Me\",\"position\":0}}", "{\"right\":{\"detail\":{\"screens\":3}}}", "");
        VoiceRoomInfoFragment page = info(room.get().getSupportFragmentManager());
        page.requireView().findViewById(R.id.voice_room_info_manager_list_layout).performClick();
        VoiceRoomMicPermissionActivity activity = (VoiceRoomMicPermissionActivity) TestRooms.open(shadowOf(room.get()).getNextStartedActivity()).get();
        RecyclerView list = activity.findViewById(R.id.list_admin_list);
        VoiceRoomAdminListAdapterNew adapter = (VoiceRoomAdminListAdapterNew) list.getAdapter();
        assertTrue(TestApiServer.until(() -> adapter.getItemCount() == 2));
        assertTrue(room.api.calls.stream().anyMatch(call -> call.uri.equals("/room/roleInfo/r1")));
        assertEquals("u2", adapter.getItem(0).id);
        ((EditText) activity.findViewById(R.id.et_search)).setText("100");
        assertEquals(1, adapter.getItemCount());
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        assertEquals(2, adapter.getItemCount());
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.guest).performClick();
        JSONObject role = room.socket.sent("update_role");
        assertEquals("u7", role.getString("user_id"));
        assertEquals(1, role.getInt("audio_role"));
    }
}
