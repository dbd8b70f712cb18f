package cybemex.project.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view that is never shown: subclasses fill it and fix its size in pixels, and it is drawn into
 * a bitmap for sharing.
 */
public class ShareableView extends FrameLayout {

    // The view is never attached to a window, so its own post() would never run.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable makeTask;

    public ShareableView(@NonNull Context context) {
        this(context, null);
    }

    public ShareableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays the view out at exactly width by height pixels and draws it into a new bitmap.
     */
    public Bitmap createBitmap(int width, int height) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws the view at the size of its layout params on the next pass of the UI thread, so that
     * images set just before are in place. onError when it has no size or drawing fails.
     */
    public void make(CallBack<Bitmap> callBack) {
        callBack.onStart();
        makeTask = () -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            try {
                if (params == null || params.width <= 0 || params.height <= 0) {
                    callBack.onError();
                } else {
                    callBack.onBitmapReady(createBitmap(params.width, params.height));
                }
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onError();
            }
        };
        handler.post(makeTask);
    }

    public void destroy() {
        if (makeTask != null) {
            handler.removeCallbacks(makeTask);
            makeTask = null;
        }
        removeAllViews();
    }
}
