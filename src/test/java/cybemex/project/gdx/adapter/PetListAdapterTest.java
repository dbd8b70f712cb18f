package cybemex.project.gdx.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.TestApiServer;
import cybemex.project.gdx.model.PetInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PetListAdapterTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok-1");
        // Page 0 is full (two of limit 2), so the walk asks for page 1, which comes back short.
        server = TestApiServer.forRetrofit(call -> call.body.contains("\"page\":\"0\"")
                ? TestApiServer.ok("{\"page\":0,\"limit\":2,\"pets\":[" + pet("11", false) + "," + pet("12", true) + "]}")
                : TestApiServer.ok("{\"page\":1,\"limit\":2,\"pets\":[" + pet("13", false) + "]}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static String pet(String pid, boolean enable) {
        return "{\"pid\":\"" + pid + "\",\"enable\":" + enable + ",\"experience\":150,\"level\":{\"level\":3,\"min\":100,\"max\":300},"
                + "\"active\":{\"count\":10,\"max\":100},\"wake\":{\"max\":20},\"profile\":{\"name\":\"Pet " + pid + "\"}}";
    }

    @Test
    public void petListWalksThePagesAndShowsTheEnabledPetFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        PetListAdapter adapter = new PetListAdapter();
        List<PetInfoEntity> finished = new ArrayList<>();
        adapter.setLoadFinishListener(finished::addAll);
        list.setAdapter(adapter);

        adapter.startFetchDataAuto(0);
        assertTrue(TestApiServer.until(() -> finished.size() == 3));

        TestApiServer.Call call = server.next();
        assertEquals("POST /pet/opt/list {\"hatching\":false,\"limit\":\"20\",\"page\":\"0\"}", call.method + " " + call.uri + " " + call.body);
        assertEquals("{\"hatching\":false,\"limit\":\"20\",\"page\":\"1\"}", server.next().body);
        StringBuilder pids = new StringBuilder();
        for (PetInfoEntity pet : adapter.getItems()) {
            pids.append(pet.getPid()).append(' ');
        }
        assertEquals("12 11 13 ", pids.toString());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("ID 12", ((TextView) first.findViewById(R.id.mPetId)).getText().toString());
        assertEquals("Lv 3", ((TextView) first.findViewById(R.id.mPetLevel)).getText().toString());
        assertEquals("50 / 200", ((TextView) first.findViewById(R.id.expProgressText)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.mPetShowing).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.mPetHpLack).getVisibility());
    }
}
