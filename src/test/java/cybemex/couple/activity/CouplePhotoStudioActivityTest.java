package cybemex.couple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cybemex.couple.service.CoupleServiceImpl;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.couple.CoupleInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouplePhotoStudioActivityTest {

    @Test
    public void theCouplesAvatarsOfThePartnerAreListed() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"records\":["
                + "{\"_id\":\"a1\",\"generated_image_url\":\"http://127.0.0.1:9/a1.png\"},"
                + "{\"_id\":\"a2\",\"generated_image_url\":\"http://127.0.0.1:9/a2.png\"}]}"))) {
            CoupleInfoResult couple = new CoupleInfoResult();
            couple.user_info = new CoupleInfoResult.CoupleUserInfo();
            couple.target_info = new CoupleInfoResult.CoupleUserInfo();
            couple.target_id = "u2";
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            new CoupleServiceImpl().openCoupleInfo(home, couple);
            Intent intent = shadowOf(home).getNextStartedActivity();
            CouplePhotoStudioActivity activity = Robolectric.buildActivity(CouplePhotoStudioActivity.class, intent).setup().get();
            TestApiServer.Call call = api.next();
            assertEquals("/activity/operator?action=get_all_cp_avatars&type=activity_ai_cp_avatar&target_user_id=u2", call.uri);
            assertTrue(TestApiServer.until(() -> activity.getAdapter() != null));
            assertEquals(2, activity.getAdapter().getItemCount());
        }
    }
}
