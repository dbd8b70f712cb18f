package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.sytarex.support.JsonParser;
import cybemex.project.common.TestApiServer;
import cybemex.werewolf.model.WereWolfGameSurvivorsInfo;

@RunWith(RobolectricTestRunner.class)
public class WereWolfGameProcessUIControllerTest {

    static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aVotePromptShowsForItsDurationOverTheGame() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            WereWolfRoomContext context = WereWolfRoomContextTest.enter(activity);
            FrameLayout prompts = new FrameLayout(activity);
            activity.setContentView(prompts);
            WereWolfGameProcessUIController controller = new WereWolfGameProcessUIController(prompts, context);

            controller.handleVote(JsonParser.getGson().fromJson("{\"duration\":10000,\"alives\":[0,1]}", WereWolfGameSurvivorsInfo.class));
            ShadowLooper.idleMainLooper();
            List<String> shown = new ArrayList<>();
            texts(prompts, shown);
            assertTrue(shown.toString(), shown.contains(activity.getString(com.R.string.vote_title)));
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            List<String> after = new ArrayList<>();
            texts(prompts, after);
            assertEquals(List.of(), after);
            context.destroy();
        }
    }
}
