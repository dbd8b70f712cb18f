/*
 * Wraps a given or inflated view in a floating window managed by WindowManager, which the user can
 * drag and tap. init builds layout parameters anchored to the right edge at vertical center, with
 * the given offsets. addToWindow and removeFromWindow add and remove the window, each returning
 * false when there is nothing to do. While touch is allowed, the container takes every touch.
 * Moves shift the window, and a release within touch slop of the start counts as a click.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.R;
import com.garteria.PicassoUtils;

public class FloatView extends LinearLayout {

    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;


    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    private IFloatViewClick listener;

    private boolean isAllowTouch = true;


    public FloatView(Context context, int startX, int startY, int layout, String url) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        init(view, startX, startY, url);
    }

    public FloatView(Context context, int startX, int startY, View view, String url) {
        super(context);

        init(view, startX, startY, url);
    }


    /**
     * The parameters are built before the null-view check, so addToWindow still works with an
     * empty container. FLAG_NOT_FOCUSABLE keeps key input going to the window behind. A non-empty
     * url is loaded into the wrapped view's R.id.iv_head.
     */
    private void init(View view, int startX, int startY, String url) {
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();

        // 设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        wmParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        wmParams.format = PixelFormat.RGBA_8888;
        // 设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

        wmParams.x = startX;
        wmParams.y = startY;
        if (view == null) return;
        addView(view);
        if (!TextUtils.isEmpty(url)) {
            ImageView iv_head = view.findViewById(R.id.iv_head);
            PicassoUtils.loadSimple(getContext(), url, iv_head);
        }
    }

    /**
     * 将悬浮窗口添加到Window中
     */
    public boolean addToWindow() {
        if (wm == null) return false;
        // Returns false when already attached, so a second call does not add the same view to
        // WindowManager twice.
        if (isAttachedToWindow()) return false;
        wm.addView(FloatView.this, wmParams);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When touch is allowed, every event is taken from the children, so the whole window drags
        // and clicks as one.
        return isAllowTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isAllowTouch) return super.onTouchEvent(event);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            // The start point is kept for the tap test, while x and y track the last position for
            // move deltas.
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = rawX;
                mTouchStartY = rawY;
                x = rawX;
                y = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // RIGHT gravity: moving right decreases the offset from the right edge.
                wmParams.x -= (int) (rawX - x);
                // Example: a finger moving from rawX 300 to 320 lowers wmParams.x by 20, moving
                // the window 20px right. Moving rawY from 500 to 530 raises y by 30, moving it
                // down.
                wmParams.y += (int) (rawY - y);
                x = rawX;
                y = rawY;
                wm.updateViewLayout(FloatView.this, wmParams);
                break;
            case MotionEvent.ACTION_UP:
                // With a slop of 8px, a release 5px from the start on both axes counts as a click,
                // while one 10px away is treated as a drag.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(rawX - mTouchStartX) < slop && Math.abs(rawY - mTouchStartY) < slop
                        && listener != null) {
                    listener.onFloatViewClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    /**
     * 将悬浮窗口从Window中删除
     */
    public boolean removeFromWindow() {
        if (wm == null) return false;
        if (!isAttachedToWindow()) return false;
        wm.removeViewImmediate(FloatView.this);
        return true;
    }

    /**
     * Offsets follow the gravity set in init: x is measured from the right edge and y from the
     * vertical center.
     */
    public void updateFloatViewPosition(int xTop, int yTop) {
        wmParams.x = xTop;
        wmParams.y = yTop;
        wm.updateViewLayout(FloatView.this, wmParams);
    }


    public void setFloatViewClickListener(IFloatViewClick listener) {
        this.listener = listener;
    }

    public void setIsAllowTouch(boolean isAllowTouch) {
        this.isAllowTouch = isAllowTouch;
    }

    public interface IFloatViewClick {
        void onFloatViewClick();
    }
}
