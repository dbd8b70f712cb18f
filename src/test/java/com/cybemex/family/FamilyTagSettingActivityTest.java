package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyTagSettingActivityTest {

    private TestApiServer server;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private volatile String inUse = "";

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            seen.add(call.uri + " " + call.body);
            if (call.body.contains("tag_types")) {
                inUse = call.body.contains("\"star\"") ? "star" : "";
            }
            return TestApiServer.ok("{\"list\":[{\"name\":\"Moon\",\"tag_type\":\"moon\",\"sort\":-1},"
                    + "{\"name\":\"Star\",\"tag_type\":\"star\",\"select\":true,\"sort\":" + (inUse.equals("star") ? 0 : -1) + "}]}");
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void selectedTagCanBePutInUseAndTakenOffAgain() throws Exception {
        FamilyTagSettingActivity activity = Robolectric.buildActivity(FamilyTagSettingActivity.class).setup().get();
        await(() -> activity.tagsAdapter != null);
        assertEquals(2, activity.tagsAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.useButton.getVisibility());
        assertEquals(activity.getString(com.R.string.str_bounty_use_immediately), activity.useButton.getText().toString());

        activity.useButton.performClick();
        await(() -> activity.sortIndex == 1);
        assertEquals("/group/tags/update {\"tag_types\":\"star\"}", seen.get(1));
        assertEquals(activity.getString(com.R.string.str_dress_cancel), activity.useButton.getText().toString());

        activity.useButton.performClick();
        await(() -> activity.sortIndex == -1);
        assertEquals("/group/tags/update {\"tag_types\":\"\"}", seen.get(2));
        assertEquals(activity.getString(com.R.string.str_bounty_use_immediately), activity.useButton.getText().toString());
    }
}
