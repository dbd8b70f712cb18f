/*
 * Callback contract for producing a bitmap asynchronously: started, bitmap ready, or failed.
 */
package cybemex.project.common.share;

import android.graphics.Bitmap;

public interface CallBack<T> {
    public void onStart();

    public void onBitmapReady(Bitmap bitmap);

    public void onError();
}
