package cybemex.werewolf.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.garteria.RxToolKit;
import com.mirezo.action.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.event.ViewEvent;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WereWolfRoomContextTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WereWolfSpeechDetectorTest {

    @Test
    public void silenceInTheOwnTurnWarnsOnceAndSpeakingOrTheTurnsEndClearsIt() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            WereWolfRoomContext context = WereWolfRoomContextTest.enter(Robolectric.buildActivity(Activity.class).setup().get());
            List<String> events = new ArrayList<>();
            RxToolKit.forObject(ViewEvent.SpeechDangerTimeEvent.class, this)
                    .action((Action<ViewEvent.SpeechDangerTimeEvent>) e -> events.add("danger")).register();
            RxToolKit.forObject(ViewEvent.SpeechNoDangerTimeEvent.class, this)
                    .action((Action<ViewEvent.SpeechNoDangerTimeEvent>) e -> events.add("safe")).register();
            WereWolfSpeechDetector detector = new WereWolfSpeechDetector(context);

            detector.handleSpeech(1, 3000);
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertEquals(List.of(), events);

            detector.handleSpeech(2, 3000);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(List.of(), events);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(List.of("danger"), events);

            detector.handleSpeak(2);
            detector.handleUnSpeak(2);
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            detector.handleUnSpeech(2);
            detector.handleUnSpeech(2);
            ShadowLooper.idleMainLooper();
            assertEquals(List.of("danger", "safe", "danger", "safe"), events);
            RxToolKit.removeSticky(this);
            context.destroy();
        }
    }
}
