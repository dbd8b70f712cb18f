package cybemex.project.voice.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.R;
import com.garteria.FileToolKit;
import com.quavonor.share.ShareUtilsActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.share.ShareBridgeData;

/** Sharing a picture (a dress-up image the home script hands over) to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageDialogTest {

    @Test
    public void theSharedPictureAsksForItsShareCode() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The picture was shared before, so its watermarked bytes are in the share cache.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FileToolKit.saveCachedBytes("https://img.invalid/dress.png", png.toByteArray());
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ShareBridgeData data = new ShareBridgeData("share_only_image");
            data.url = "https://img.invalid/dress.png";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareUtilsActivity.class)
                    .putExtra(ShareBridgeData.SHARE_COMMON_SINGLE, data);
            Robolectric.buildActivity(ShareUtilsActivity.class, intent).setup();
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof ShareImageDialog));
            Dialog dialog = ShadowDialog.getLatestDialog();

            dialog.findViewById(R.id.ll_share_to_wechat).performClick();
            ShadowLooper.idleMainLooper();
            TestApiServer.Call call = api.next();
            while (!call.uri.startsWith("/share/code")) {
                call = api.next();
            }
            assertTrue(call.uri, call.uri.contains("&share_type=from_spy_game_result"));
        }
    }
}
