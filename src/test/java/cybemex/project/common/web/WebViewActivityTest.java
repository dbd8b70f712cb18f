package cybemex.project.common.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private ActivityController<WebViewActivity> controller;

    /** The screen's bridge filter is process-wide until the screen is destroyed. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /** A camera app is installed; the page asks for an image and the screen's chooser goes out. */
    private static Intent openTheImagePicker(WebViewActivity activity, List<Uri[]> answers) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        activity.chromeClient.onShowFileChooser(activity.findViewById(R.id.webview), (ValueCallback<Uri[]>) answers::add,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aPageOpensInTheWebViewUnderTheChosenTitleColor() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startWithTitleColor(caller, "https://pages.example/rank?x=1", "#112233");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webview);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://pages.example/rank?x=1&access_token="));
        assertTrue(loaded, loaded.contains("&pt=android&"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("WereWolf"));
        View statusBar = activity.findViewById(R.id.status_bar_v);
        assertEquals(View.VISIBLE, statusBar.getVisibility());
        assertEquals(0xFF112233, ((ColorDrawable) statusBar.getBackground()).getColor());
    }

    @Test
    public void thePagesScriptRecoloursTheBarsWithAValidColourOnly() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startWithToken(caller, "https://pages.example/store");
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        WebViewActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webview);
        WebViewJsBridge page = (WebViewJsBridge) shadowOf(webView).getJavascriptInterface("WereWolf");
        View statusBar = activity.findViewById(R.id.status_bar_v);

        page.updateTitleColor("#00FF00");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, ((ColorDrawable) statusBar.getBackground()).getColor());
        page.updateTitleColor("no colour");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, ((ColorDrawable) statusBar.getBackground()).getColor());
    }

    @Test
    public void aPagesImagePickerHandsTheCameraTheProvidersUriOfThePhotoAndThePageGetsThePhoto() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startWithToken(caller, "https://pages.example/dress");
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        WebViewActivity activity = controller.get();
        List<Uri[]> answers = new ArrayList<>();
        Intent chooser = openTheImagePicker(activity, answers);
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("cn.cybemex.werewolf.provider", output.getAuthority());

        // the camera app writes the photo to the file that the provider's uri names, then returns
        File photo = new File(Uri.parse(activity.photoPath).getPath());
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        try (Cursor served = activity.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals(photo.getName(), served.getString(served.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(4, served.getLong(served.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(1, answers.size());
        assertEquals(photo.getPath(), answers.get(0)[0].getPath());
    }

    @Test
    public void aCameraThatAnswersWithAnEmptyIntentStillHandsThePageThePhoto() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startWithToken(caller, "https://pages.example/dress");
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        WebViewActivity activity = controller.get();
        List<Uri[]> answers = new ArrayList<>();
        Intent chooser = openTheImagePicker(activity, answers);

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{Uri.parse(activity.photoPath)}, answers.get(0));
    }

    @Test
    public void thePageOpensOnlyWebLinksInTheSystemBrowser() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startWithToken(caller, "https://pages.example/store");
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        WebViewActivity activity = controller.get();
        WebViewJsBridge page = (WebViewJsBridge) shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("WereWolf");

        page.sendJSCommend("{\"action\":\"ACTION_OPEN_SYSTEM_WEB\",\"params\":{\"url\":\"market://details?id=x\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        page.sendJSCommend("{\"action\":\"ACTION_OPEN_SYSTEM_WEB\",\"params\":{\"url\":\"https://news.example/a\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/a", browser.getDataString());
    }
}
