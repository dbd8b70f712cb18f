/*
 * Sets a bitmap on an image view when run, and may first change how the view scales the image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewBitmapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final ImageView view;
    public final int mode;

    public ImageViewBitmapRunnable(ImageView imageView, Bitmap bitmap, int n) {
        this.mode = n;
        this.view = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Mode 1 sets CENTER_CROP and mode 2 sets FIT_CENTER before the bitmap. Mode 0 and any
        // other mode set only the bitmap and keep whatever scale type the view already had.
        switch (this.mode) {
            default: {
                this.view.setImageBitmap(this.bitmap);
                return;
            }
            case 2: {
                this.view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                this.view.setImageBitmap(this.bitmap);
                return;
            }
            case 1: {
                this.view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.view.setImageBitmap(this.bitmap);
                return;
            }
            case 0: 
        }
        this.view.setImageBitmap(this.bitmap);
    }
}
