package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
                    ? "{\"group\":{\"_id\":\"f9\",\"gid\":\"8888\",\"name\":\"Moon Club\",\"active_point\":120,\"badge_active_point\":30}}"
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
        // The requests that follow the found family go out as its answer is applied.
        assertTrue(seen.toString(), TestApiServer.until(() -> seen.stream().anyMatch(s -> s.contains("f9"))));
        controller.destroy();
    }
}
