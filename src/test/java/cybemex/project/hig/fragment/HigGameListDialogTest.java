package cybemex.project.hig.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;

import java.util.List;
import java.util.stream.Collectors;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HigGameListDialogTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{\"gameData\":[{\"id\":1,\"zhName\":\"Draw\",\"useType\":1},"
                + "{\"id\":2,\"zhName\":\"Race\",\"useType\":2},{\"id\":3,\"zhName\":\"Quiz\",\"useType\":3}]}"));
        Constant.baseUrl = api.url();
        GlobalUserState.getGlobalState().setToken("tok");
    }

    @After
    public void tearDown() {
        Constant.baseUrl = "";
        api.close();
    }

    @Test
    public void theRoomsGameSheetLoadsTheGamesIntoSingleAndMultiPlayerPages() throws InterruptedException {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HigGameListDialog sheet = new HigGameListDialog();
        sheet.showSafe(room.getSupportFragmentManager(), "sud_game_list");
        TestApiServer.until(() -> !sheet.getFragments().isEmpty());

        List<String> requests = api.calls.stream().filter(call -> call.uri.equals("/gameCtrl/getHigGameList"))
                .map(call -> call.body).collect(Collectors.toList());
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).contains("roomId"));
        assertEquals(2, sheet.getFragments().size());
        assertEquals(1, sheet.getFragments().get(0).getList().size());
        assertEquals(2, sheet.getFragments().get(1).getList().size());
        assertEquals(View.GONE, sheet.getLoadingView().getVisibility());
    }
}
