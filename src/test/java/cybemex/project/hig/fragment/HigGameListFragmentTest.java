package cybemex.project.hig.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HigGameListFragmentTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{\"gameData\":[{\"id\":1,\"type\":\"draw\",\"zhName\":\"Draw\",\"useType\":1}]}"));
        Constant.baseUrl = api.url();
        GlobalUserState.getGlobalState().setToken("tok");
    }

    @After
    public void tearDown() {
        Constant.baseUrl = "";
        api.close();
    }

    @Test
    public void aGameTappedInTheRoomsGameSheetStartsItAndClosesTheSheet() throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HigGameListDialog sheet = new HigGameListDialog();
        sheet.showSafe(room.getSupportFragmentManager(), "sud_game_list");
        assertTrue(TestApiServer.until(() -> !sheet.getFragments().isEmpty() && sheet.getFragments().get(0).getView() != null));
        RecyclerView games = sheet.getFragments().get(0).requireView().findViewById(R.id.recycler_view);
        games.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        games.layout(0, 0, 1080, 1920);
        api.calls.clear();

        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApiServer.Call start = api.next();
        while (start != null && !start.uri.equals("/gameCtrl/startHigGame")) {
            start = api.next();
        }
        assertTrue(String.valueOf(start), start != null && start.body.contains("\"gameType\":\"draw\""));
        assertTrue(TestApiServer.until(() -> sheet.getDialog() == null || !sheet.getDialog().isShowing()));
    }
}
