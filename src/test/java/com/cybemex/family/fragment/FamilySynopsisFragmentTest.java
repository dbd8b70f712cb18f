package com.cybemex.family.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.cybemex.family.FamilyBroadCastEditActivity;
import com.cybemex.family.FamilyInfoActivity;
import com.cybemex.family.FamilyMembersActivity;
import com.cybemex.family.R;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilySynopsisFragmentTest {

    @Test
    public void anOwnerEditsTheBroadcastAsItStandsAndOpensTheMembers() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> TestApiServer.ok(
                call.uri.startsWith("/group/find/gid/8888") || call.uri.startsWith("/group/info/f9")
                        ? "{\"group\":{\"_id\":\"f9\",\"gid\":\"8888\",\"name\":\"Moon Club\",\"title\":\"owner\","
                        + "\"member_count\":1,\"max_members\":30,\"members\":[{\"id\":\"u1\",\"name\":\"Ann\"}],"
                        + "\"broadcast\":{\"post\":{\"text\":\"Meet at 8\"}}}}"
                        : "{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            FamilyInfoActivity.start(caller, "8888");
            ActivityController<FamilyInfoActivity> controller =
                    Robolectric.buildActivity(FamilyInfoActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
            FamilyInfoActivity activity = controller.get();
            FamilySynopsisFragment synopsis = activity.synopsisFragment;
            assertTrue(TestApiServer.until(() -> synopsis.getView() != null
                    && synopsis.getView().findViewById(R.id.id_family_edit_broadcast).getVisibility() == View.VISIBLE));

            synopsis.getView().findViewById(R.id.id_family_edit_broadcast).performClick();
            Intent edit = shadowOf(activity).getNextStartedActivity();
            assertEquals(FamilyBroadCastEditActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals("Meet at 8", edit.getStringExtra("FAMILY_EDIT_BROADCAST"));

            synopsis.getView().findViewById(R.id.id_family_info_want_more).performClick();
            Intent members = shadowOf(activity).getNextStartedActivity();
            assertEquals(FamilyMembersActivity.class.getName(), members.getComponent().getClassName());
            assertEquals("f9", members.getStringExtra("FAMILY_ID"));
            controller.destroy();
        }
    }
}
