package cybemex.couple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.BridgeReactContext;
import com.quavonor.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cybemex.couple.R;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoupleListActivityTest {

    @Test
    public void theCouplesRankingOpensAloneForAUserWithoutACoupleAndShowsTheAnsweredRows() throws Exception {
        String rows = "{\"total\":2,\"datas\":["
                + "{\"score\":90,\"pass_days\":\"12\",\"user_info\":{\"_id\":\"u1\",\"name\":\"Ann\"},\"target_info\":{\"_id\":\"u2\",\"name\":\"Bo\"}},"
                + "{\"score\":40,\"pass_days\":\"3\",\"user_info\":{\"_id\":\"u3\",\"name\":\"Cy\"},\"target_info\":{\"_id\":\"u4\",\"name\":\"Di\"}}]}";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/couple/info/rank_list") ? rows : "{}"))) {
            MainActivity.runStartup(RuntimeEnvironment.getApplication());
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
            context.onHostResume(host);
            NativeJSModule script = new NativeJSModule(context);
            script.sendMessageToNative("{\"action\":\"ACTION_LAUNCH_COUPLE\",\"params\":{\"couple_info_id\":\"\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            script.unRegisterBridgeFilter();
            CoupleListActivity ranking = Robolectric.buildActivity(CoupleListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            assertEquals(1, ranking.getPages().size());
            assertEquals(View.GONE, ranking.getCoupleTab().getVisibility());

            // The rows reach the list on the main thread.
            RecyclerView list = ranking.findViewById(R.id.recycleView);
            assertTrue(TestApiServer.until(() -> list.getAdapter().getItemCount() == 2));
            // the first page, under the daily tab, is the daily ranking
            assertTrue(api.calls.stream().anyMatch(c -> c.uri.equals("/couple/info/rank_list?skip=0&limit=20&dur_type=d")));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.name1)).getText().toString());
            assertEquals("Bo", ((TextView) list.getChildAt(0).findViewById(R.id.name2)).getText().toString());
            // the total's tab turns the ranking's pages to the total
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(ranking.findViewById(R.id.totleRank));
            assertEquals(2, ((androidx.viewpager.widget.ViewPager) ranking.findViewById(R.id.viewpager)).getCurrentItem());
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(c -> c.uri.endsWith("dur_type=a"))));
        }
    }
}
