package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.family.model.FamilyLightInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FamilyTitleListActivityTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/group/title_type_cfg")
                ? "{\"cfg\":[" + title("1", "Stars") + "," + title("2", "Moons") + "]}"
                : "{}"));
    }

    private static String title(String type, String name) {
        return "{\"title_type\":\"" + type + "\",\"title_type_name\":\"" + name + "\",\"title_names\":"
                + "{\"owner\":\"O\",\"deputy\":\"D\",\"elder\":\"E\",\"elite\":\"L\",\"memeber\":\"M\"}}";
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void choosingAnOwnedTitleSetsItAndBackHandsItToTheSettings() throws Exception {
        FamilyLightInfo info = new FamilyLightInfo();
        info.familyTitle = "Stars";
        info.familyTitleType = "1";
        info.familyTitles.add("1");
        info.familyTitles.add("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyTitleListActivity.class)
                .putExtra("FAMILY_LIGHT_INFO", info);
        FamilyTitleListActivity activity = Robolectric.buildActivity(FamilyTitleListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.title_list);
        assertTrue(TestApiServer.until(() -> list.getChildCount() == 2));
        assertEquals("Moons", ((RadioButton) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        server.calls.clear();

        list.getChildAt(1).performClick();
        TestApiServer.Call call = server.next();
        assertEquals("/group/change_title_type", call.uri);
        assertTrue(call.body, call.body.contains("\"2\""));
        assertTrue(TestApiServer.until(() -> activity.view.selectedTitle != null && "2".equals(activity.view.selectedTitle.title_type)));

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("Moons", shadowOf(activity).getResultIntent().getStringExtra("101"));
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("102"));
    }
}
