package com.cybemex.family.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cybemex.family.FamilyInfoActivity;
import com.cybemex.family.R;
import com.cybemex.family.dialog.FamilyTaskRewardDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

/** The task tab of a family's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyTaskFragmentTest {

    @Test
    public void aReachedRewardIsClaimedFromItsDialogAndTheRowShowsItClaimed() throws Exception {
        List<TestApiServer.Call> finished = Collections.synchronizedList(new ArrayList<>());
        try (TestApiServer api = new TestApiServer(call -> {
            if (call.uri.startsWith("/group/task/finish")) {
                finished.add(call);
            }
            if (call.uri.startsWith("/group/find/gid/8888") || call.uri.startsWith("/group/info/f9")) {
                return TestApiServer.ok("{\"group\":{\"_id\":\"f9\",\"gid\":\"8888\",\"name\":\"Moon Club\"}}");
            }
            if (call.uri.startsWith("/group/tasks?group_id=f9")) {
                return TestApiServer.ok("{\"current_week_point\":120,\"refresh_tip\":\"Monday\",\"rewards\":[{\"status\":\"complete\",\"type\":\"week_100\",\"total\":100,"
                        + "\"gift\":[{\"img\":\"\",\"count\":2,\"name\":\"Rose\",\"type\":\"gift\"}]}]}");
            }
            return TestApiServer.ok("{}");
        })) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            FamilyInfoActivity.start(caller, "8888");
            Intent intent = shadowOf(caller).getNextStartedActivity();
            ActivityController<FamilyInfoActivity> controller = Robolectric.buildActivity(FamilyInfoActivity.class, intent).setup();
            FamilyInfoActivity activity = controller.get();
            assertTrue(TestApiServer.until(() -> activity.data != null));

            View task = activity.findViewById(R.id.tv_family_task);
            VoiceRoomViewsTest.tap(task);
            // the chosen tab stands apart from the others
            assertNotEquals(((ColorDrawable) activity.findViewById(R.id.tv_family_intro).getBackground().getCurrent()).getColor(),
                    ((ColorDrawable) task.getBackground().getCurrent()).getColor());
            RecyclerView rewards = activity.findViewById(R.id.active_reward);
            assertTrue(TestApiServer.until(() -> rewards.getChildCount() == 1));
            View row = rewards.getChildAt(0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.reward_finish).getVisibility());

            row.findViewById(R.id.reward_bg).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof FamilyTaskRewardDialog);
            dialog.findViewById(R.id.confirm).performClick();
            assertTrue(TestApiServer.until(() -> !dialog.isShowing()));
            JSONObject body = new JSONObject(finished.get(0).body);
            assertEquals("f9", body.getString("group_id"));
            assertEquals("week_100", body.getString("type"));
            assertTrue(TestApiServer.until(() -> rewards.getChildAt(0).findViewById(R.id.reward_finish).getVisibility() == View.GONE));
            controller.pause().stop().destroy();
        }
    }
}
