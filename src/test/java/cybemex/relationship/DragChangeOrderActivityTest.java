package cybemex.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import cybemex.project.common.TestApiServer;
import cybemex.project.guard.event.UserIdsListBean;

@RunWith(RobolectricTestRunner.class)
public class DragChangeOrderActivityTest {

    @Test
    public void savingTheOrderSendsTheIdsInListOrderAndCloses() throws Exception {
        UserIdsListBean bean = new Gson().fromJson("{\"datas\":[{\"id\":\"a\",\"name\":\"Ann\"},{\"id\":\"b\",\"name\":\"Bo\"}]}", UserIdsListBean.class);
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            DragChangeOrderActivity.start(host, "n5", bean.datas, false);
            Intent intent = shadowOf(host).getNextStartedActivity();
            DragChangeOrderActivity activity = Robolectric.buildActivity(DragChangeOrderActivity.class, intent).setup().get();
            activity.findViewById(R.id.liv_help).performClick();
            assertTrue(TestApiServer.until(activity::isFinishing));
            TestApiServer.Call call = api.next();
            assertEquals("POST /nexus/reset/sort_value", call.method + " " + call.uri);
            assertEquals("{\"sorts\":[\"a\",\"b\"],\"is_special\":false}", call.body);
        }
    }
}
