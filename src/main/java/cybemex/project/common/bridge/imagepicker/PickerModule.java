package cybemex.project.common.bridge.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

import cybemex.project.chat.utils.BluetoothPermissionUtil;

import unnamed.DispatchCallable;
import unnamed.DispatchCallback;

/**
 * The image picker of the React Native pages and of native screens: picks a picture from the
 * gallery or takes one with the camera, scales it down to the requested width and height (keeping
 * its shape), stores it as a JPEG in the app's cache and hands the page {path, width, height,
 * mime, size}; with the option "mediaType": "video" the gallery offers videos and the page gets the
 * picked video's {path, size}. Storage permission is asked for before the gallery opens.
 */
public class PickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    private static final String TAG = "PickerModule";
    private static final int IMAGE_PICKER_REQUEST = 61110;
    private static final int CAMERA_PICKER_REQUEST = 61111;
    private static final String CACHE_DIR = "picker";

    private Promise resultCollector;
    private ReadableMap options;
    private File cameraFile;
    /** Whether the pick in progress may return several pictures (openPickerSWithActivity). */
    private boolean multiplePick;

    public PickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "ImageCropPicker";
    }

    @ReactMethod
    public void openPicker(ReadableMap options, Promise promise) {
        openPickerWithActivity(options, promise, getCurrentActivity());
    }

    @ReactMethod
    public void openCamera(ReadableMap options, Promise promise) {
        openCameraWithActivity(options, promise, getCurrentActivity());
    }

    /**
     * Deletes the pictures this picker stored.
     */
    @ReactMethod
    public void clean(Promise promise) {
        File[] files = new File(getReactApplicationContext().getCacheDir(), CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        promise.resolve(null);
    }

    public void openPickerWithActivity(ReadableMap options, Promise promise, Activity activity) {
        if (activity == null) {
            promise.reject("E_ACTIVITY_DOES_NOT_EXIST", "Activity doesn't exist");
            return;
        }
        this.options = options;
        this.resultCollector = promise;
        this.multiplePick = false;
        Callable<Object> open = new DispatchCallable(3, this, activity);
        BluetoothPermissionUtil.requestStoragePermissionFromActivity(activity, new DispatchCallback(17, open, promise));
    }

    /**
     * Like openPickerWithActivity, but several pictures may be picked; the promise then gets an
     * array of the stored pictures.
     */
    public void openPickerSWithActivity(ReadableMap options, Promise promise, Activity activity) {
        if (activity == null) {
            promise.reject("E_ACTIVITY_DOES_NOT_EXIST", "Activity doesn't exist");
            return;
        }
        this.options = options;
        this.resultCollector = promise;
        this.multiplePick = true;
        Callable<Object> open = () -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST);
            return null;
        };
        BluetoothPermissionUtil.requestStoragePermissionFromActivity(activity, new DispatchCallback(17, open, promise));
    }

    /**
     * Sets the width and height that the next stored picture is scaled to.
     */
    public void setConfiguration(ReadableMap options) {
        this.options = options;
    }

    /**
     * No crop screen is offered: the picture at uri is stored as a pick would store it (scaled to
     * the configured size) and handed to the pick in progress, if any.
     */
    public void startCropping(Activity activity, Uri uri) {
        Promise promise = resultCollector;
        resultCollector = null;
        if (promise == null || activity == null || uri == null) {
            return;
        }
        storeAndResolve(activity, uri, promise);
    }

    public void openCameraWithActivity(ReadableMap options, Promise promise, Activity activity) {
        if (activity == null) {
            promise.reject("E_ACTIVITY_DOES_NOT_EXIST", "Activity doesn't exist");
            return;
        }
        this.options = options;
        this.resultCollector = promise;
        try {
            cameraFile = newCacheFile();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, CAMERA_PICKER_REQUEST);
        } catch (Exception e) {
            reject("E_FAILED_TO_OPEN_CAMERA", e);
        }
    }

    /**
     * After the storage permission was asked: opens the gallery when it was granted.
     */
    public static void onConnectResult(Callable<?> open, Promise promise, Boolean granted) {
        if (granted == null || !granted) {
            promise.reject("E_PERMISSIONS_MISSING", "Required permission missing");
            return;
        }
        try {
            open.call();
        } catch (Exception e) {
            promise.reject("E_FAILED_TO_SHOW_PICKER", e.getMessage());
        }
    }

    /**
     * Opens the gallery over activity.
     */
    public static Object d(PickerModule module, Activity activity) {
        boolean video = module.isVideoPick();
        Intent intent = new Intent(Intent.ACTION_PICK, video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(video ? "video/*" : "image/*");
        activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST);
        return null;
    }

    /** Whether the options ask for a video ("mediaType": "video", as WrapImagePicker's video config does). */
    private boolean isVideoPick() {
        return options != null && options.hasKey("mediaType") && "video".equals(options.getString("mediaType"));
    }

    /** A picked video is handed on as a file as it is (a gallery item is copied to the cache first). */
    private void resolveVideo(Activity activity, Uri uri, Promise promise) {
        ThreadToolKit.runOnWorker(() -> {
            File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : new File(newCacheFile().getPath() + ".mp4");
            if (!file.exists()) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    promise.reject("E_NO_IMAGE_DATA_FOUND", "Cannot read the video");
                    return;
                }
            }
            WritableMap video = Arguments.createMap();
            video.putString("path", "file://" + file.getAbsolutePath());
            video.putDouble("size", file.length());
            promise.resolve(video);
        });
    }

    /**
     * Drops the promise of a pick in progress, so a late result reaches nobody.
     */
    public void clearResultCollector() {
        resultCollector = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != IMAGE_PICKER_REQUEST && requestCode != CAMERA_PICKER_REQUEST) {
            return;
        }
        if (resultCollector == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            resultCollector.reject("E_PICKER_CANCELLED", "User cancelled image selection");
            resultCollector = null;
            return;
        }
        if (requestCode == IMAGE_PICKER_REQUEST && multiplePick) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            Promise promise = resultCollector;
            resultCollector = null;
            ThreadToolKit.runOnWorker(() -> {
                WritableArray images = Arguments.createArray();
                for (Uri picked : uris) {
                    WritableMap image = storeImage(activity, picked);
                    if (image != null) {
                        images.pushMap(image);
                    }
                }
                if (images.size() == 0) {
                    promise.reject("E_NO_IMAGE_DATA_FOUND", "Cannot read the image");
                } else {
                    promise.resolve(images);
                }
            });
            return;
        }
        Uri uri = requestCode == CAMERA_PICKER_REQUEST ? Uri.fromFile(cameraFile) : (data == null ? null : data.getData());
        if (uri == null) {
            reject("E_NO_IMAGE_DATA_FOUND", null);
            return;
        }
        Promise promise = resultCollector;
        resultCollector = null;
        if (requestCode == IMAGE_PICKER_REQUEST && isVideoPick()) {
            resolveVideo(activity, uri, promise);
            return;
        }
        storeAndResolve(activity, uri, promise);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /** Stores the picture off the UI thread and hands it to promise. */
    private void storeAndResolve(Activity activity, Uri uri, Promise promise) {
        ThreadToolKit.runOnWorker(() -> {
            WritableMap image = storeImage(activity, uri);
            if (image == null) {
                promise.reject("E_NO_IMAGE_DATA_FOUND", "Cannot read the image");
            } else {
                promise.resolve(image);
            }
        });
    }

    private WritableMap storeImage(Activity activity, Uri uri) {
        Bitmap bitmap = PickerModuleUtil.INSTANCE.decodeBitmapSafely(activity.getContentResolver(), uri);
        if (bitmap == null) {
            return null;
        }
        int maxWidth = options != null && options.hasKey("width") ? options.getInt("width") : bitmap.getWidth();
        int maxHeight = options != null && options.hasKey("height") ? options.getInt("height") : bitmap.getHeight();
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true)
                : bitmap;
        File file = newCacheFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            PLog.logInfo(TAG, "storeImage failed: " + e);
            return null;
        }
        WritableMap image = Arguments.createMap();
        image.putString("path", "file://" + file.getAbsolutePath());
        image.putInt("width", scaled.getWidth());
        image.putInt("height", scaled.getHeight());
        image.putString("mime", "image/jpeg");
        image.putDouble("size", file.length());
        return image;
    }

    private File newCacheFile() {
        File dir = new File(getReactApplicationContext().getCacheDir(), CACHE_DIR);
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + ".jpg");
    }

    private void reject(String code, Exception e) {
        if (resultCollector != null) {
            resultCollector.reject(code, e == null ? code : e.getMessage());
            resultCollector = null;
        }
    }
}
