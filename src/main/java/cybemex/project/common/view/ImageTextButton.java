/*
 * Draws a resource image before a button's text and shifts the canvas so the image and text sit
 * centred together. onDraw draws the image and translates the canvas, then lets the button draw
 * its text with that offset. getRequestBitmap decodes the image and downsamples it by a power of
 * two only when a non-default size is configured.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.R;
import com.garteria.view.ScreenUtils;

public class ImageTextButton extends AppCompatButton {

    private static final int DEFAULT_IMAGE_SIZE = 30;
    private static final int DEFAULT_PADDING = 5;

    private int imageId;
    private int imageWidth;
    private int imageHeight;
    private int imageLeft;

    public ImageTextButton(Context context) {
        // This constructor reads no attributes, so imageId and every size stay 0.
        super(context);
    }

    public ImageTextButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        imageId = a.getResourceId(R.styleable.ImageTextButton_btn_image, 0);
        imageWidth = (int) a.getDimension(R.styleable.ImageTextButton_btn_image_width, ScreenUtils.dp2px(DEFAULT_IMAGE_SIZE));
        imageHeight = (int) a.getDimension(R.styleable.ImageTextButton_btn_image_height, ScreenUtils.dp2px(DEFAULT_IMAGE_SIZE));
        imageLeft = (int) a.getDimension(R.styleable.ImageTextButton_btn_image_text_distance, ScreenUtils.dp2px(DEFAULT_PADDING));
        a.recycle();
    }

    /**
     * Used to calculate the appropriate scale based on actual size
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Halves both dimensions until each fits. A 400×200 image with a 90×90 request goes to
        // 200×100, then 100×50, then 50×25, and returns 8.
        while (width > reqWidth || height > reqHeight) {
            width >>= 1;
            height >>= 1;
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }

    /**
     * Draws the image before the text and shifts the canvas so the text follows it.
     */
    private void drawBitmap(Canvas canvas) {
        try {
            Bitmap bitmap = getRequestBitmap();
            if (bitmap != null) {
                //calculate total width
                float total_width = bitmap.getWidth() + imageLeft + getText().length() * getTextSize();
                //draw image, then shift the canvas for the text
                canvas.drawBitmap(bitmap, (getMeasuredWidth() - total_width) / 2, (getMeasuredHeight() - bitmap.getHeight()) >> 1, new Paint());
                // Shifts the button's own text right by half of the image-plus-gap width, so the
                // centred text clears the image.
                canvas.translate((bitmap.getWidth() + imageLeft) >> 1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get bitmap required by drawBitmap
     */
    private Bitmap getRequestBitmap() {
        int defaultImageSize = ScreenUtils.dp2px(DEFAULT_IMAGE_SIZE);
        // At the default size, or with no size set, the resource is decoded at full size without
        // sampling.
        if (imageWidth <= 0 || imageHeight <= 0 || imageWidth == defaultImageSize || imageHeight == defaultImageSize) {
            return BitmapFactory.decodeResource(getContext().getResources(), imageId);
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight for calculateSampleSize; the second
        // decode reads pixels at that sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(), imageId, options);

        //compute sampleSize
        options.inSampleSize = calculateSampleSize(options, imageWidth, imageHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getContext().getResources(), imageId, options);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This must run before super.onDraw so that the translate applies to the text.
        drawBitmap(canvas);
        super.onDraw(canvas);
    }
}
