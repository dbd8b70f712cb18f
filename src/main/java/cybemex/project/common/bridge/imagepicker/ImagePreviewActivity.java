/*
 * Shows a full-screen preview of an image whose Uri arrives in the launching intent, then reports
 * the user's choice back to the caller. onCreate registers the back handler, inflates the layout,
 * binds the views, and starts decoding on a worker thread through ThreadToolKit. loadBitmap
 * decodes off the UI thread and posts the bitmap back with runOnUi, where showBitmap either
 * displays it or leaves the screen. The launching intent is kept in the data field so that the
 * crop and confirm actions can return it unchanged, each with its own result code.
 */
package cybemex.project.common.bridge.imagepicker;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.Utils;

import unnamed.ActionRunnable;
import unnamed.DispatchRunnable9;
import unnamed.ImagePreviewClickListener;

public class ImagePreviewActivity extends SafeActivity {


    private static final String TAG = "ImagePreviewActivity";


    /**
     * Passed to setResult as a result code rather than used as a request code, so the caller can
     * tell a crop choice from a confirm choice.
     */
    public static final int CROP_PICKER_REQUEST = 273;
    public static final int SURE_PICKER_REQUEST = 274;

    /**
     * The launching intent, kept so the same Uri can be handed back to the caller in setResult.
     */
    private Intent data;

    private ImageView mPhotoView;
    private TextView mBack;
    private View mCrop;
    private View mSure;
    /**
     * Upper bound in pixels for either side of the decoded bitmap. It is computed in initData
     * before decoding starts, and getBitmapByUri reads it, so it must be set first.
     */
    private int mMaxBitmapSize;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back reports RESULT_OK with no data. The callback disables itself before dispatching
        // again; otherwise onBackPressed would reach this same callback and the activity would
        // never finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(RESULT_OK);
                this.setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        initFulScreenWindow();
        Utils.setWindowStatusBarTheme(this, true);
        // The content view must be set before initView looks up its views, and the views must
        // exist before initData and initListener use them.
        setContentView(R.layout.activity_image_preview);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mBack = (TextView) findViewById(R.id.back);
        mPhotoView = (ImageView) findViewById(R.id.photoview);
        mCrop = findViewById(R.id.crop);
        mSure = findViewById(R.id.sure);
    }

    private void initData() {
        AppDecorateKt.applyIconFont(mBack);
        mMaxBitmapSize = BitmapLoadUtils.calculateMaxBitmapSize(this);
        data = getIntent();
        final Uri imageUri = data.getData();
        // File reads and decoding run on a worker thread so that large images do not block the UI.
        // The Uri is captured here for that task.
        ThreadToolKit.runOnWorker(new ActionRunnable(29, this, imageUri));
    }

    private void loadBitmap(final Uri imageUri) {
        final Bitmap result = getBitmapByUri(imageUri);
        // Views may only be touched on the UI thread, so the result, which may be null, is posted
        // back there.
        ThreadToolKit.runOnUi(new DispatchRunnable9(0, this, result));

    }

    /**
     * Returns null if the Uri cannot be opened, the bounds cannot be read, or decoding yields no
     * bitmap.
     */
    private Bitmap getBitmapByUri(Uri uri) {
        try {
            ContentResolver resolver = getContentResolver();
            ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 先只解码边界，判断图片尺寸。
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                // A width or height of -1 means the bounds pass could not read an image.
                if (options.outWidth != -1 && options.outHeight != -1) {
                    int scaleFactor = 1;
                    // Doubles the sample size until both sides fit the limit. For example,
                    // 10000x3000 with a limit of 4096 goes 1, 2, 4: 10000/2 = 5000 is still too
                    // large, but 10000/4 = 2500 fits, so the image decodes at about 2500x750.
                    if (options.outHeight > mMaxBitmapSize || options.outWidth > mMaxBitmapSize) {
                        while ((options.outHeight / scaleFactor > mMaxBitmapSize
                                || options.outWidth / scaleFactor > mMaxBitmapSize)) {
                            scaleFactor *= 2;
                        }
                    }
                    options.inSampleSize = scaleFactor;

                    options.inJustDecodeBounds = false;
                    Bitmap sampledBitmap = null;
                    boolean decodeSampledBitmap = false;
                    // 内存不足时加倍采样率重新解码
                    while (!decodeSampledBitmap) {
                        try {
                            sampledBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                            decodeSampledBitmap = true;
                        } catch (OutOfMemoryError error) {
                            PLog.e(TAG, "doInBackground: BitmapFactory.decodeFileDescriptor: ", error);
                            options.inSampleSize *= 2;
                        }
                    }

                    if (sampledBitmap != null) {
                        // On success the descriptor is closed here; the other paths close it
                        // further down, so each path closes it once.
                        BitmapLoadUtils.close(parcelFileDescriptor);
                        int exifOrientation = BitmapLoadUtils.getExifOrientation(this, uri);
                        int exifDegrees = 0;
                        // Orientations that carry a rotation map to 90, 180 or 270 degrees. Any
                        // other value, including normal or undefined, leaves 0, so no rotation is
                        // applied.
                        switch (exifOrientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                            case ExifInterface.ORIENTATION_TRANSPOSE:
                                exifDegrees = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                exifDegrees = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                            case ExifInterface.ORIENTATION_TRANSVERSE:
                                exifDegrees = 270;
                                break;
                        }
                        int exifTranslation = BitmapLoadUtils.c(exifOrientation);
                        Matrix matrix = new Matrix();
                        if (exifDegrees != 0) {
                            matrix.preRotate(exifDegrees);
                        }
                        // The rotation is applied first with preRotate; a value other than 1 from
                        // BitmapLoadUtils.c is then added as a horizontal scale after it.
                        if (exifTranslation != 1) {
                            matrix.postScale(exifTranslation, 1);
                        }
                        // When neither rotation nor scale applies, the sampled bitmap is returned
                        // as is and no second bitmap is created.
                        if (!matrix.isIdentity()) {
                            return BitmapLoadUtils.transformBitmap(sampledBitmap, matrix);
                        } else {
                            return sampledBitmap;
                        }
                    }
                }
                BitmapLoadUtils.close(parcelFileDescriptor);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread with the decode result. A null bitmap goes through the back handler,
     * which finishes the screen with RESULT_OK.
     */
    public static void showBitmap(ImagePreviewActivity activity, Bitmap bitmap) {
        if (bitmap != null) {
            activity.mPhotoView.setImageBitmap(bitmap);
        } else {
            activity.onBackPressed();
        }
    }

    /**
     * Confirm and crop both finish with the original intent and differ only in the result code.
     */
    public static void onSureClicked(ImagePreviewActivity activity, View view) {
        activity.setResult(SURE_PICKER_REQUEST, activity.data);
        activity.finish();
    }

    public static void onCropClicked(ImagePreviewActivity activity, View view) {
        activity.setResult(CROP_PICKER_REQUEST, activity.data);
        activity.finish();
    }

    public static void onBackClicked(ImagePreviewActivity activity, View view) {
        activity.onBackPressed();
    }

    /**
     * Static entry point that forwards to the private instance loader, so the decode can be
     * started from outside the class.
     */
    public static void loadBitmap(ImagePreviewActivity activity, Uri uri) {
        activity.loadBitmap(uri);
    }

    private void initListener() {
        mBack.setOnClickListener(new ImagePreviewClickListener(this, 0));
        mCrop.setOnClickListener(new ImagePreviewClickListener(this, 1));
        mSure.setOnClickListener(new ImagePreviewClickListener(this, 2));
    }
}
