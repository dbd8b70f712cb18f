package cybemex.werewolf.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.voice.activity.VoiceRoomViewsTest;
import cybemex.werewolf.achievement.view.AchievementMedalView;
import cybemex.werewolf.reactnative.bridge.RNWereWolfAchievementMedalViewManager;
import cybemex.werewolf.reactnative.bridge.RNWereWolfAchievementMedalViewPackage;

@RunWith(RobolectricTestRunner.class)
public class AchievementListActivityTest {

    @Test
    public void anotherPlayersMedalsShowOnlyTheEarnedOnesUnderTheirTitle() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"groups\":[{\"group_type\":\"wolf\",\"name\":\"Wolf\",\"honors\":["
                + "{\"name\":\"Hunter\",\"level\":2,\"cur\":5,\"max\":10},{\"name\":\"Seer\",\"level\":0,\"cur\":0,\"max\":10}]}]}"))) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AchievementListActivity.Launch(host, "u9");
            AchievementListActivity activity = Robolectric.buildActivity(AchievementListActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();

            assertEquals(activity.getString(R.string.werewolf_achievement_title_other), activity.listView.titleText.getText().toString());
            assertEquals(View.GONE, activity.listView.filterButton.getVisibility());
            assertTrue(TestApiServer.until(() -> !activity.listView.adapter.items.isEmpty()));
            assertEquals(1, activity.listView.adapter.items.size());
            assertEquals("Hunter", activity.listView.adapter.items.get(0).name);
            assertEquals("/honor/all?user_id=u9", api.next().uri);
        }
    }

    @Test
    public void tappingAnHonorOpensItsDetailWhoseConfirmClosesIt() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"groups\":[{\"group_type\":\"wolf\",\"name\":\"Wolf\",\"honors\":["
                + "{\"name\":\"Hunter\",\"desc\":\"Shoot a wolf\",\"level\":2,\"cur\":5,\"max\":10}]}]}"))) {
            ScriptSide script = new ScriptSide();
            RNWereWolfAchievementMedalViewManager manager = script.manager(RNWereWolfAchievementMedalViewPackage.class, "RNWereWolfAchievementMedal");
            AchievementMedalView medals = script.shown(manager.createViewInstance(script.themed), 400, 80);
            manager.initAchievement(medals, "{\"user_id\":\"u9\",\"honors\":[{\"name\":\"Hunter\",\"icon\":\"https://img.example/a.png\"}]}");
            ShadowLooper.idleMainLooper();
            VoiceRoomViewsTest.tap(medals);
            AchievementListActivity activity = Robolectric.buildActivity(AchievementListActivity.class,
                    shadowOf(script.activity).getNextStartedActivity()).setup().get();
            assertTrue(TestApiServer.until(() -> !activity.listView.adapter.items.isEmpty()));
            ShadowLooper.idleMainLooper();

            VoiceRoomViewsTest.tap(activity.listView.recyclerView.getChildAt(0));

            Dialog detail = ShadowDialog.getLatestDialog();
            assertTrue(detail.isShowing());
            assertEquals("Hunter", ((TextView) detail.findViewById(com.calmelix.R.id.role_name)).getText().toString());
            assertEquals("Shoot a wolf", ((TextView) detail.findViewById(com.calmelix.R.id.achievement_detail)).getText().toString());
            VoiceRoomViewsTest.tap(detail.findViewById(com.calmelix.R.id.confirm));
            assertFalse(detail.isShowing());
            VoiceRoomViewsTest.tap(activity.findViewById(R.id.back));
            assertTrue(activity.isFinishing());
        }
    }
}
