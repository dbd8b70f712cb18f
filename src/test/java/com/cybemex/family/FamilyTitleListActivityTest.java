package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.family.FamilyMemo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class FamilyTitleListActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/group/title_type_cfg")
                ? "{\"cfg\":[" + title("1", "Stars") + "," + title("2", "Moons") + "]}"
                : call.uri.startsWith("/group/info/f9") ? FAMILY : "{}"));
    }

    /** The user's own family, which owns two title sets and uses the first. */
    private static final String FAMILY = "{\"group\":{\"_id\":\"f9\",\"gid\":\"8888\",\"name\":\"Moon Club\",\"desc\":\"We sing\",\"own_id\":\"me\","
            + "\"title\":\"owner\",\"members\":[{\"user_id\":\"me\"}],\"current_title_type\":\"1\",\"titleTypeName\":\"Stars\","
            + "\"has_title_types\":{\"datas\":[{\"title_type\":\"1\"},{\"title_type\":\"2\"}]}}}";

    private static String title(String type, String name) {
        return "{\"title_type\":\"" + type + "\",\"title_type_name\":\"" + name + "\",\"title_names\":"
                + "{\"owner\":\"O\",\"deputy\":\"D\",\"elder\":\"E\",\"elite\":\"L\",\"memeber\":\"M\"}}";
    }

    @After
    public void tearDown() {
        server.close();
        FamilyMemo.ClearFamilyMemo();
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOwnerChoosesAnotherOwnedTitleFromTheFamilysSettingsAndBackHandsItToThem() throws Exception {
        FamilyInfoActivity family = FamilySettingActivityTest.familyPage("f9");
        View settingButton = family.findViewById(R.id.id_family_info_setting);
        assertTrue(TestApiServer.until(() -> settingButton.getVisibility() == View.VISIBLE));
        tap(settingButton);
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class,
                shadowOf(family).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.family_title));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        FamilyTitleListActivity activity = Robolectric.buildActivity(FamilyTitleListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.title_list);
        assertTrue(TestApiServer.until(() -> list.getChildCount() == 2));
        assertEquals("Moons", ((RadioButton) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        server.calls.clear();

        tap(list.getChildAt(1));
        TestApiServer.Call call = server.next("/group/change_title_type");
        assertEquals("/group/change_title_type", call.uri);
        assertTrue(call.body, call.body.contains("\"2\""));
        assertTrue(TestApiServer.until(() -> activity.view.selectedTitle != null && "2".equals(activity.view.selectedTitle.title_type)));

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        shadowOf(settings).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("Moons", settings.titleNameText.getText().toString());
        assertEquals("2", settings.lightInfo.familyTitleType);
        // Back out of the settings and the family page, which leaves no listener behind.
        settings.finish();
        family.finish();
    }
}
