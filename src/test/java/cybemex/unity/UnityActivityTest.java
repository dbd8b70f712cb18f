package cybemex.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.R;
import com.facebook.react.bridge.BridgeReactContext;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.gdx.xiuxian.XiuxianDownloadDialog;
import cybemex.project.minigame.manager.MiniGameManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {

    private static Intent launch(String type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnityActivity.Companion.startGame(host, "tk", "me", type, "https://game.invalid/index.html", "home");
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aWebGameHidesItsBackButtonOnRequestWhileTheBlockGameKeepsIt() {
        UnityActivity web = Robolectric.buildActivity(UnityActivity.class, launch("xiuxian")).setup().get();
        web.SetBackButtonStatus(false);
        assertEquals(View.GONE, web.findViewById(R.id.back).getVisibility());
        web.SetBackButtonStatus(true);
        assertEquals(View.VISIBLE, web.findViewById(R.id.back).getVisibility());

        UnityActivity block = Robolectric.buildActivity(UnityActivity.class, launch(UnityActivity.Companion.getBLOCK())).setup().get();
        block.SetBackButtonStatus(false);
        assertEquals(View.VISIBLE, block.findViewById(R.id.back).getVisibility());
    }

    /** A zip of one stored file whose every byte is ASCII, so the text answer of the API stand-in carries it unchanged. */
    private static String asciiZip(String name) throws Exception {
        for (int n = 0; ; n++) {
            byte[] page = ("<html>game " + n + "</html>").getBytes(StandardCharsets.US_ASCII);
            CRC32 crc = new CRC32();
            crc.update(page);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                ZipEntry entry = new ZipEntry(name);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(page.length);
                entry.setCrc(crc.getValue());
                entry.setTime(new GregorianCalendar(2000, 0, 1).getTimeInMillis());
                zip.putNextEntry(entry);
                zip.write(page);
                zip.closeEntry();
            }
            String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
            if (text.chars().allMatch(c -> c < 0x80)) {
                return text;
            }
        }
    }

    @Test
    public void theXiuxianGameIsDownloadedOnceTheUserAgreesAndServedFromTheDevice() throws Exception {
        String zip = asciiZip("index.html");
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/cdn/xiuxian.zip") ? zip : TestApiServer.ok("{}"))) {
            MiniGameManager.deleteGameFiles("xiuxian");
            AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
            context.onHostResume(home);
            NativeJSModule script = new NativeJSModule(context);
            script.sendMessageToNative("{\"action\":\"ACTION_OPEN_XIUXIAN\",\"params\":{\"source\":\"home\",\"app_config\":"
                    + "{\"type\":\"xiuxian\",\"unity_url\":{\"runtime\":{\"xiuxian\":\"" + api.url() + "/cdn/xiuxian.zip\"}}}}}");
            shadowOf(Looper.getMainLooper()).idle();
            script.unRegisterBridgeFilter();
            UnityActivity game = Robolectric.buildActivity(UnityActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

            // Off wifi the size of the package is asked first, then the user agrees to the download.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof XiuxianDownloadDialog));
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

            // The package is fetched, unpacked and served on this device, where the game's page is asked for.
            assertTrue(TestApiServer.until(() -> MiniGameManager.INSTANCE.getServerEntries().containsKey("xiuxian")));
            String host = MiniGameManager.INSTANCE.getServerEntries().get("xiuxian").getHostUrl();
            assertTrue(host, host.matches("http://localhost:\\d+/xiuxian/"));
            assertTrue(api.calls.stream().anyMatch(call -> call.method.equals("GET") && call.uri.equals("/cdn/xiuxian.zip")));
            try (Response page = new OkHttpClient().newCall(new Request.Builder().url(host + "index.html").build()).execute()) {
                assertTrue(page.body().string().startsWith("<html>game "));
            }
            game.finish();
        } finally {
            MiniGameManager.releaseServer("xiuxian");
        }
    }
}
