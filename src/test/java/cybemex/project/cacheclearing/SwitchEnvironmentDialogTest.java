package cybemex.project.cacheclearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.R;
import com.norvenex.transport.Constant;

import cn.sytarex.support.SharePreStoreUtils;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SwitchEnvironmentDialogTest {

    private ActivityController<CacheClearingActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        Constant.cachedRequestUrl = "";
    }

    @Test
    public void theTypedAddressBecomesTheRequestUrlOfTheNextRequests() throws Exception {
        try (TestApiServer server = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            switchFrom(server.url());
        }
    }

    private void switchFrom(String current) throws Exception {
        controller = Robolectric.buildActivity(CacheClearingActivity.class).setup();
        CacheClearingActivity activity = controller.get();
        cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.findViewById(R.id.iv_type));
        assertTrue(TestApiServer.until(() ->
                activity.getSupportFragmentManager().findFragmentByTag(SwitchEnvironmentDialog.TAG) != null));
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SwitchEnvironmentDialog.TAG);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(current, input.getText().toString());

        input.setText("  https://test-api.example/  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://test-api.example/", SharePreStoreUtils.getString(activity, "REQUEST_NAME", "REQUEST_URL", ""));
        assertEquals("https://test-api.example/", Constant.getRequestUrl());
    }
}
