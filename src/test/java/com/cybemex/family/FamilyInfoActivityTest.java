package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyInfoActivityTest {

    private TestApiServer server;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            seen.add(call.uri);
            return TestApiServer.ok(call.uri.startsWith("/group/find/gid/8888") || call.uri.startsWith("/group/info/f9")
                    ? "{\"group\":{\"_id\":\"f9\",\"gid\":\"8888\",\"name\":\"Moon Club\",\"active_point\":120,\"badge_active_point\":30,"
                    + "\"badges\":{\"datas\":[{\"name\":\"Honor 1\"},{\"name\":\"Honor 2\"},{\"name\":\"Honor 3\"},{\"name\":\"Honor 4\"}]}}}"
                    : "{}");
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void familyOpenedByShortIdShowsItsHeaderAndOffersToApply() throws Exception {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FamilyInfoActivity.start(caller, "8888");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<FamilyInfoActivity> controller = Robolectric.buildActivity(FamilyInfoActivity.class, intent).setup();
        FamilyInfoActivity activity = controller.get();
        for (int i = 0; i < 250 && activity.data == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("f9", activity.familyId);
        assertEquals("120", activity.livingView.getText().toString());
        assertEquals("30", activity.honorView.getText().toString());
        assertEquals("Moon Club", ((android.widget.TextView) activity.findViewById(R.id.id_family_info_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_family_apply_in).getVisibility());
        assertEquals("/group/find/gid/8888?maxUser=30", seen.get(0));
        // the header shows the name and the level on the screen, and the four honours stand apart in their row
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(activity.findViewById(R.id.id_family_info_name).getGlobalVisibleRect(new Rect()));
        assertTrue(activity.livingView.getGlobalVisibleRect(new Rect()));
        RecyclerView honors = activity.synopsisFragment.requireView().findViewById(R.id.recycler_view);
        assertEquals(4, honors.getChildCount());
        for (int i = 1; i < 4; i++) {
            android.widget.TextView left = honors.getChildAt(i - 1).findViewById(R.id.tv_family_honor_name);
            android.widget.TextView right = honors.getChildAt(i).findViewById(R.id.tv_family_honor_name);
            assertEquals("Honor " + (i + 1), right.getText().toString());
            assertTrue(left.getGlobalVisibleRect(new Rect()) && right.getGlobalVisibleRect(new Rect()));
            int[] a = new int[2];
            int[] b = new int[2];
            left.getLocationOnScreen(a);
            right.getLocationOnScreen(b);
            assertTrue(a[0] + left.getWidth() < b[0] && a[1] == b[1]);
        }
        // The requests that follow the found family go out as its answer is applied.
        assertTrue(seen.toString(), TestApiServer.until(() -> new ArrayList<>(seen).stream().anyMatch(s -> s.contains("f9"))));
        controller.destroy();
    }
}
