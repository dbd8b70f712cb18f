package cybemex.project.common.bridge.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;

import cybemex.project.MainApplication;
import cybemex.project.MainReactNativeHost;
import cybemex.project.common.TestApiServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerModuleTest {

    private FragmentActivity host;
    private BridgeReactContext context;
    private final List<Object> resolved = new CopyOnWriteArrayList<>();
    private final List<Object> rejected = new CopyOnWriteArrayList<>();

    /** A promise of the page, answered once. */
    private PromiseImpl promise() {
        return new PromiseImpl(args -> resolved.add(args[0]), args -> rejected.add(((ReadableMap) args[0]).getString("code")));
    }

    /** The picker as MainReactNativeHost's PickerPackage creates it, over a resumed host screen. */
    private PickerModule picker() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        MainReactNativeHost reactHost = (MainReactNativeHost) MainApplication.getInstance().getReactNativeHost();
        return (PickerModule) reactHost.packages.get(2).createNativeModules(context).get(0);
    }

    private static void writePng(OutputStream out, int width, int height) throws Exception {
        try (OutputStream stream = out) {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", stream);
        }
    }

    @Test
    public void aPictureFromTheGalleryIsStoredScaledDownForThePage() throws Exception {
        PickerModule picker = picker();
        ReadableMap size = JavaOnlyMap.of("width", 100, "height", 100);
        picker.openPicker(size, promise());
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());

        File photo = new File(host.getCacheDir(), "photo.png");
        writePng(new java.io.FileOutputStream(photo), 400, 200);
        context.onActivityResult(host, gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(TestApiServer.until(() -> resolved.size() == 1));
        ReadableMap image = (ReadableMap) resolved.get(0);
        assertEquals("image/jpeg", image.getString("mime"));
        assertTrue(image.getInt("width") <= 100 && image.getInt("height") <= 100);
        assertTrue(new File(Uri.parse(image.getString("path")).getPath()).isFile());

        // A pick that is backed out of rejects the page's promise.
        picker.openPicker(size, promise());
        gallery = shadowOf(host).getNextStartedActivityForResult();
        context.onActivityResult(host, gallery.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("E_PICKER_CANCELLED", rejected.get(0));
    }

    @Test
    public void aPhotoFromTheCameraIsStoredForThePageAndCleanDeletesThePictures() throws Exception {
        PickerModule picker = picker();
        picker.openCamera(JavaOnlyMap.of("width", 300, "height", 300), promise());
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(host.getPackageName() + ".provider", output.getAuthority());

        // The camera app writes the photo where the picker asked it to (the provider's cache path).
        writePng(new java.io.FileOutputStream(new File(host.getCacheDir(), output.getPath().substring("/cache/".length()))), 120, 80);
        context.onActivityResult(host, camera.requestCode, Activity.RESULT_OK, null);
        assertTrue(TestApiServer.until(() -> resolved.size() == 1));
        File stored = new File(Uri.parse(((ReadableMap) resolved.get(0)).getString("path")).getPath());
        assertTrue(stored.isFile());

        picker.clean(promise());
        assertEquals(2, resolved.size());
        assertNull(resolved.get(1));
        assertTrue(!stored.exists());
    }
}
