package cybemex.project.common.effect.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.R;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalMedalActivityTest {

    private static String medal(String roleId) {
        return "{\"role_id\":\"" + roleId + "\",\"type\":\"t" + roleId + "\",\"text\":\"m" + roleId + "\"}";
    }

    @Test
    public void theWornMedalsLoadAndFinishSavesTheirOrderBeforeClosing() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.equals("/new_role/before_sort")
                ? "{\"sort\":[" + medal("7") + "," + medal("3") + "],\"origin\":[" + medal("7") + "," + medal("3") + "," + medal("5") + "]}"
                : "{}"))) {
            PersonalMedalActivity activity = Robolectric.buildActivity(PersonalMedalActivity.class).setup().get();
            assertEquals("/new_role/before_sort", api.next().uri);
            assertTrue(TestApiServer.until(() -> activity.getUncheckedMedals().size() == 3));
            assertEquals(2, activity.checkedMedals.size());

            activity.findViewById(R.id.tv_finish).performClick();
            TestApiServer.Call save = api.next();
            while (save != null && !save.uri.equals("/new_role/set_sort")) {
                save = api.next();
            }
            assertTrue(save.body, save.body.contains("7,3,"));
            assertTrue(TestApiServer.until(activity::isFinishing));
        }
    }
}
