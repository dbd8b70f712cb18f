package cybemex.werewolf.reactnative.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.werewolf.achievement.AchievementListActivity;
import cybemex.werewolf.achievement.view.AchievementMedalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RNWereWolfAchievementMedalViewManagerTest {

    @Test
    public void thePlayersHonoursShowAsMedalsAndATapOpensTheirAchievementList() {
        ScriptSide script = new ScriptSide();
        RNWereWolfAchievementMedalViewManager manager = script.manager(RNWereWolfAchievementMedalViewPackage.class, "RNWereWolfAchievementMedal");
        AchievementMedalView view = script.shown(manager.createViewInstance(script.themed), 400, 80);

        manager.initAchievement(view, "{\"user_id\":\"u7\",\"honors\":[{\"name\":\"Seer\",\"icon\":\"https://img.example/a.png\"},"
                + "{\"name\":\"Hunter\",\"icon\":\"https://img.example/b.png\"}]}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view.medalContainers.get(1).getVisibility());
        assertEquals(View.GONE, view.medalContainers.get(2).getVisibility());

        view.performClick();
        Intent started = shadowOf(script.activity).getNextStartedActivity();
        assertEquals(AchievementListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u7", IntentDataHelper.getUserID(started));
    }
}
