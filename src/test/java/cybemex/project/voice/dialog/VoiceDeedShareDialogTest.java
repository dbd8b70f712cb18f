package cybemex.project.voice.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.R;
import com.quavonor.share.VoiceShareActivity;
import com.quavonor.share.WereWolfShareProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.voice.model.VoiceDeedShareBean;

/** Sharing the room deed card that the home script asks for. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDeedShareDialogTest {

    @Test
    public void sharingTheDeedToWeChatAsksForItsShareCodeAndCloseEndsTheShare() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            VoiceDeedShareBean deed = new VoiceDeedShareBean("", "Ann", 77, "", "1");
            deed.roomId = "r9";
            new WereWolfShareProvider().shareVoiceDeed(home, deed);
            VoiceShareActivity share = Robolectric.buildActivity(VoiceShareActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VoiceDeedShareDialog);

            dialog.findViewById(R.id.ll_share_to_wechat).performClick();
            ShadowLooper.idleMainLooper();
            TestApiServer.Call call = api.next();
            while (!call.uri.startsWith("/share/code")) {
                call = api.next();
            }
            assertTrue(call.uri, call.uri.contains("&share_type=from_deed&room_id=r9"));

            dialog.findViewById(R.id.btn_cancel).performClick();
            assertTrue(TestApiServer.until(share::isFinishing));
        }
    }
}
