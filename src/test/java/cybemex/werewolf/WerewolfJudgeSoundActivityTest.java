package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cybemex.project.AppDecorateKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WerewolfJudgeSoundActivityTest {

    public static class Reload {
        boolean seen;

        @Subscribe
        public void onUpdate(WerewolfJudgeSoundActivity.UpdateJudgeSoundEvent event) {
            seen = true;
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WerewolfJudgeSoundActivity", Context.MODE_PRIVATE);
    }

    @Test
    public void theSavedVoiceAndVolumeShowAndAnotherChoiceIsSavedAndAnnouncedOnLeaving() {
        prefs().edit().putString("judge_sound_type", "female").putInt("judge_sound_size", 40).commit();
        WerewolfJudgeSoundActivity activity = Robolectric.buildActivity(WerewolfJudgeSoundActivity.class).setup().get();
        assertTrue(activity.femaleRadio.isChecked());
        assertEquals(40, activity.volumeSeekBar.getProgress());

        activity.soundTypeGroup.check(com.calmelix.R.id.rb_judge_sound_male);
        assertEquals("male", prefs().getString("judge_sound_type", ""));
        assertEquals("male", AppDecorateKt.style);

        Reload reload = new Reload();
        EventBus.getDefault().register(reload);
        try {
            activity.backButton.performClick();
            assertTrue(activity.isFinishing());
            assertTrue(reload.seen);
        } finally {
            EventBus.getDefault().unregister(reload);
        }
    }

    @Test
    public void onFirstOpenTheCurrentVoiceIsStoredAndTheVolumeIs70() {
        AppDecorateKt.style = "cantonese";
        WerewolfJudgeSoundActivity activity = Robolectric.buildActivity(WerewolfJudgeSoundActivity.class).setup().get();
        assertTrue(activity.cantoneseRadio.isChecked());
        assertEquals("cantonese", prefs().getString("judge_sound_type", ""));
        assertEquals(70, activity.volumeSeekBar.getProgress());
    }
}
