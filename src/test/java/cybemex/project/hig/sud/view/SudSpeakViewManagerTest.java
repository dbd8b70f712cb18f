package cybemex.project.hig.sud.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SudSpeakViewManagerTest {

    @Test
    public void speakersShowAtMostOnePerSecondThreeKeepTwoAndTheyVanishAfterFiveQuietSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout mic = new FrameLayout(activity);
        activity.setContentView(mic);
        SudSpeakViewManager manager = new SudSpeakViewManager(mic);
        manager.updateViewLocation("MiddleLeft");
        ViewGroup speakers = (ViewGroup) mic.getChildAt(0);

        manager.add("https://img.example/ann.png");
        manager.add("https://img.example/bob.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, speakers.getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        manager.add("https://img.example/bob.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        manager.add("https://img.example/cat.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, speakers.getChildCount());
        assertEquals(View.VISIBLE, speakers.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, speakers.getChildCount());
        assertEquals(View.GONE, speakers.getVisibility());
        manager.destroy();
    }
}
