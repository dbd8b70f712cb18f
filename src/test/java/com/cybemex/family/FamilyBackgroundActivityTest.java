package com.cybemex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyBackgroundActivityTest {

    private TestApiServer server;

    @After
    public void tearDown() {
        server.close();
    }

    private FamilyBackgroundActivity open(int maxImage) throws Exception {
        server = new TestApiServer(call -> TestApiServer.ok("{\"max_image\":" + maxImage + ",\"customs\":["
                + "{\"image_id\":\"c1\",\"url\":\"https://cdn.invalid/c1.png\"},"
                + "{\"image_id\":\"c2\",\"url\":\"https://cdn.invalid/c2.png\",\"selected\":true}],"
                + "\"default_image\":{\"image_id\":\"d\",\"url\":\"https://cdn.invalid/d.png\"}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyBackgroundActivity.class).putExtra("FAMILY_ID", "f1");
        FamilyBackgroundActivity activity = Robolectric.buildActivity(FamilyBackgroundActivity.class, intent).setup().get();
        for (int i = 0; i < 250 && activity.backgroundFragment.getMSelectedItem() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void familyBackgroundsFillBothGridsWithAnAddTileWhileRoomIsLeft() throws Exception {
        FamilyBackgroundActivity activity = open(3);
        FamilyBackgroundFragment fragment = activity.backgroundFragment;
        TestApiServer.Call call = server.next();
        assertEquals("/group/background/get {\"groupId\":\"f1\"}", call.uri + " " + call.body);
        assertEquals("c2", fragment.getMSelectedItem().getId());
        assertEquals(3, fragment.customAdapter.getCount());
        assertTrue(fragment.customAdapter.getItem(2).isAddPlaceHolder());
        assertEquals(1, fragment.systemAdapter.getCount());
    }

    @Test
    public void noAddTileOnceTheLimitIsReached() throws Exception {
        FamilyBackgroundFragment fragment = open(2).backgroundFragment;
        assertEquals(2, fragment.customAdapter.getCount());
    }
}
