package com.cybemex.family;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.family.FamilyMemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FamilyHonorListActivityTest {

    @Test
    public void everyHonorOfTheFamilyPageIsListedBehindItsEnterLink() throws Exception {
        // Another family with five honours: the page's card shows four and the link to all of them.
        try (TestApiServer server = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/group/info/f9")
                ? "{\"group\":{\"_id\":\"f9\",\"gid\":\"8888\",\"name\":\"Moon Club\",\"badges\":{\"datas\":[{\"name\":\"Top Singers\"},"
                + "{\"name\":\"Best Party\"},{\"name\":\"Night Owls\"},{\"name\":\"Old Friends\"},{\"name\":\"Fifth\"}]}}}" : "{}"))) {
            FamilyInfoActivity family = FamilySettingActivityTest.familyPage("f9");
            View enter = family.findViewById(R.id.tv_enter);
            assertTrue(TestApiServer.until(() -> enter.isShown()));
            tap(enter);
            FamilyHonorListActivity activity = Robolectric.buildActivity(FamilyHonorListActivity.class, shadowOf(family).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            RecyclerView list = activity.viewImpl.recyclerView;
            assertEquals(5, list.getAdapter().getItemCount());
            assertEquals("Top Singers", ((TextView) list.getChildAt(0).findViewById(R.id.tv_family_honor_name)).getText().toString());
            tap(activity.findViewById(R.id.iv_back));
            assertTrue(activity.isFinishing());
            family.finish();
        } finally {
            FamilyMemo.ClearFamilyMemo();
        }
    }
}
