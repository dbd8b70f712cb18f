package cybemex.couple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cybemex.couple.fragment.CoupleCommentListFragment;
import cybemex.couple.model.CoupleCommentListItem;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class CoupleCommentListActivityTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void theOwnCouplesMessageBoardListsDeletableMessagesWithLocalTimes() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"total\":1,\"datas\":["
                + "{\"_id\":\"m1\",\"text\":\"congrats\",\"created_at\":\"2024-01-02T12:30:05.000Z\"}]}"))) {
            CoupleLaunchData launch = new CoupleLaunchData();
            launch.coupleId = "c1";
            launch.coupleType = "COUPLE_TYPE_SELF";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoupleCommentListActivity.class).putExtra("CoupleCommentList", launch);
            CoupleCommentListActivity board = Robolectric.buildActivity(CoupleCommentListActivity.class, intent).setup().get();
            CoupleCommentListFragment list = (CoupleCommentListFragment) board.getSupportFragmentManager().findFragmentByTag("CoupleCommentList");

            assertTrue(TestApiServer.until(() -> list.adapter.getDataItemList() != null && list.adapter.getDataItemList().size() == 1));
            CoupleCommentListItem message = list.adapter.getDataItemList().get(0);
            assertEquals("congrats", message.text);
            assertEquals("2024-01-02 12:30", message.created_at);
            assertTrue(message.canDelete);
            TestApiServer.Call call = api.next();
            assertTrue((call.method + " " + call.uri).startsWith("GET /couple/comment/list?"));
            assertTrue(call.uri.contains("couple_info_id=c1"));
        }
    }
}
