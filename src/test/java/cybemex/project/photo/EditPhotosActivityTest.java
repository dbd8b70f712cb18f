package cybemex.project.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class EditPhotosActivityTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{\"urls\":[\"http://127.0.0.1/a.png\",\"http://127.0.0.1/b.png\"]}"));
        GlobalUserState.getGlobalState().setToken("tok");
    }

    @After
    public void tearDown() {
        api.close();
    }

    private static Intent intent(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), EditPhotosActivity.class)
                .putExtra("FAMILY_ID", "f1").putExtra("Edit_Photos_Type", type);
    }

    @Test
    public void familyWallShowsTheSavedPhotosAndAnAddCell() throws InterruptedException {
        EditPhotosActivity activity = Robolectric.buildActivity(EditPhotosActivity.class, intent("edit_photos_family")).setup().get();
        assertEquals(activity.getString(R.string.string_family_photos_title), ((TextView) activity.findViewById(R.id.ltv_title)).getText().toString());

        TestApiServer.until(() -> activity.photoBeans.size() >= 2);
        assertEquals(List.of("/group/photo?group_id=f1"), api.calls.stream().map(call -> call.uri).collect(Collectors.toList()));
        assertEquals("http://127.0.0.1/b.png", ((EditPhotosBean) activity.photoBeans.get(1)).url);
        assertEquals(3, activity.photoAdapter.getItemCount());
        assertEquals(15, activity.maxPhotos);
    }

    @Test
    public void anUnknownPageTypeAsksForNothingAndTakesOnePhoto() throws InterruptedException {
        EditPhotosActivity activity = Robolectric.buildActivity(EditPhotosActivity.class, intent("other")).setup().get();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertTrue(api.calls.toString(), api.calls.isEmpty());
        assertEquals(1, activity.maxPhotos);
        activity.loadPhotos(List.of("http://127.0.0.1/a.png"));
        assertEquals(1, activity.photoAdapter.getItemCount());
    }
}
