package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.R;
import com.garteria.ToastToolKit;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class FMNoticeDialogTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static FMNoticeDialog open(boolean master) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FMNoticeDialog dialog = new FMNoticeDialog(activity, master, "fm1");
        dialog.show();
        return dialog;
    }

    @Test
    public void masterSeesTheNoticeAndSavesAnEditedOne() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/room/getNotice")
                ? TestApiServer.ok("{\"text\":\"Quiet after ten\"}") : TestApiServer.ok("{}"))) {
            FMNoticeDialog dialog = open(true);
            EditText notice = dialog.findViewById(R.id.et_notice);
            await(() -> notice.length() > 0);
            assertEquals("Quiet after ten", notice.getText().toString());
            assertEquals("/room/getNotice?room_id=fm1", api.next().uri);

            notice.setText("Quiet after nine");
            dialog.findViewById(R.id.btn_submit).performClick();
            TestApiServer.Call save = api.next();
            assertEquals("/room/setNotice", save.uri);
            assertEquals("Quiet after nine", new JSONObject(save.body).getString("text"));
            await(() -> !dialog.isShowing());
            assertFalse(dialog.isShowing());
            assertFalse(notice.isFocusable());
        }
    }

    @Test
    public void visitorGetsAReadOnlyPlaceholderAndAFailedSaveKeepsTheDialogOpen() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/room/getNotice")
                ? TestApiServer.ok("{\"text\":\"\"}") : "{\"code\":4001,\"message\":\"too long\"}")) {
            FMNoticeDialog visitor = open(false);
            EditText notice = visitor.findViewById(R.id.et_notice);
            await(() -> notice.length() > 0);
            assertEquals("Voice notice empty tip", notice.getText().toString());
            assertFalse(notice.isFocusable());
            assertEquals(View.GONE, visitor.findViewById(R.id.btn_submit).getVisibility());

            FMNoticeDialog master = open(true);
            api.next();
            api.next();
            master.findViewById(R.id.btn_submit).performClick();
            assertEquals("/room/setNotice", api.next().uri);
            BooleanSupplier shown = () -> ToastToolKit.pendingToasts.contains("too long")
                    || "too long".equals(ShadowToast.getTextOfLatestToast());
            await(shown);
            assertTrue(shown.getAsBoolean());
            assertTrue(master.isShowing());
            assertTrue(master.findViewById(R.id.et_notice).isFocusable());
        }
    }
}
