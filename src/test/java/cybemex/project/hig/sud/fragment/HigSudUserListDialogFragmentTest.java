package cybemex.project.hig.sud.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HigSudUserListDialogFragmentTest {

    @Test
    public void theSheetShowsThePlayersScoresInPlaceOfTheLoadingText() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"list\":["
                + "{\"wolfUser\":{\"name\":\"Ann\"},\"lvName\":\"L1\",\"score\":12},"
                + "{\"wolfUser\":{\"name\":\"Bo\"},\"lvName\":\"L2\",\"score\":1000000}]}"))) {
            FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            HigSudUserListDialogFragment sheet = HigSudUserListDialogFragment.Companion.newInstance("ludo", Arrays.asList("u1", "u2"));
            sheet.show(room.getSupportFragmentManager(), "sud_users");
            ShadowLooper.idleMainLooper();

            TestApiServer.Call call = api.next();
            assertEquals("/rocket/operator/sudMatch", call.uri);
            assertTrue(call.body.contains("u1,u2"));
            View loading = sheet.getView().findViewById(R.id.loading);
            RecyclerView users = sheet.getView().findViewById(R.id.rv_sud_user);
            long end = System.currentTimeMillis() + 5000;
            while (loading.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.GONE, loading.getVisibility());
            assertEquals(2, users.getAdapter().getItemCount());
        }
    }
}
