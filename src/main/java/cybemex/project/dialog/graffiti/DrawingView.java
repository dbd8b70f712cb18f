/*
 * Draws graffiti as a trail of gift icons: onTouchEvent turns down and move events into drawPoint
 * calls, and each point inside the canvas adds an ImageView child there and appends a locationBean
 * to currentStroke. drawState is shared state, 1 while a stroke is open and 0 otherwise; lifting,
 * cancelling or leaving the canvas moves the open stroke into strokes. screenWidth and
 * screenHeight are never set here, so they must be assigned before drawing, because stored
 * positions are divided by them.
 */
package cybemex.project.dialog.graffiti;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.garteria.view.ScreenUtils;

import java.util.ArrayList;

import cybemex.project.common.effect.EffectsManager;

//让涂鸦画布写成一个类，方便读取以及恢复涂鸦。

public class DrawingView extends ConstraintLayout {

    /**
     * Each inner list is one finished stroke; a stroke is added here only when the finger lifts,
     * leaves the canvas or the gesture is cancelled.
     */
    public ArrayList<ArrayList<locationBean>> strokes;
    /**
     * Null until the first point, and replaced whenever drawPoint starts a stroke.
     */
    public ArrayList<locationBean> currentStroke;
    public int iconWidth = ScreenUtils.dip2px(38);
    public int iconHeight = ScreenUtils.dip2px(38);
    public float lastX = 0;
    public float lastY = 0;
    public Context context;
    public String image;
    public String type;
    /**
     * When true, points are still counted and reported, but nothing is drawn or recorded.
     */
    public Boolean drawingDisabled = false;
    public int pointCount = 0;
    public OnViewSizeListener viewSizeListener;
    public int drawState = 0;
    public int screenWidth;
    public int screenHeight;

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        strokes = new ArrayList<ArrayList<locationBean>>();
    }

    public final void drawPoint(float x, float y, float drawState) {


        //判斷是否在画布内
        if (0 < x && x < this.getWidth() && 0 < y && y < this.getHeight()) {

            pointCount++;
            // The listener hears the running count only for the first 999 points.
            if (this.viewSizeListener != null && pointCount < 1000) {
                this.viewSizeListener.onClick(pointCount);
            }

            //判斷是否停止绘画
            if (this.drawingDisabled == false) {
                //判断绘画状态。
                this.drawState = 1;

                //生成的图像
                ImageView image = new ImageView(this.context);

                //添加内容
                EffectsManager.FillGraffitiGiftImageView(this.image, image);

                //添加参数 ImageView 的大小应该和图片大小相同。
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(iconWidth, iconHeight);
                params.startToStart = R.id.dv_graffiti;
                params.topToTop = R.id.dv_graffiti;
                params.bottomToBottom = R.id.dv_graffiti;
                params.endToEnd = R.id.dv_graffiti;

                //位置类数据。
                locationBean bean = new locationBean(image, Math.round(((int) x + this.getX()) / screenWidth * 10000) / 10000F, Math.round(((int) y + this.getY()) / screenHeight * 10000) / 10000F, this.image, type);

                //居中实现。
                params.horizontalBias = ((float) x) / getWidth();
                params.verticalBias = ((float) y) / getHeight();
                image.setLayoutParams(params);

                //图片充满控件。
                image.setScaleType(ImageView.ScaleType.FIT_XY);

                //添加到父布局。
                this.addView(image);


                //如果状态为0,则表示抬起手指，生成一个新的数组。
                if (drawState == 0) {

                    currentStroke = new ArrayList<locationBean>();
                }

                currentStroke.add(bean);

                //保存这次的x y。用来修改下一个图片的位置。
                lastX = x;
                lastY = y;
            }

        } else {

            //不在画布内，需要将float改为0.
            if (this.drawState == 1) {
                // Leaving the canvas mid-drag ends the stroke and resets lastX/lastY to the
                // origin.
                strokes.add(currentStroke);
                this.drawState = 0;
                lastX = 0;
                lastY = 0;
            }
        }
    }

    public final void setDisabled(boolean con) {
        this.drawingDisabled = con;
        if (this.drawingDisabled == true) {
            this.pointCount--;
        }
    }

    public ArrayList<ArrayList<locationBean>> getAll() {
        return strokes;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Boolean coond = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawPoint(x, y, this.drawState);
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps the parent from taking over the drag while drawing.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A new point is drawn only when x or y moves further than the icon size less 2dp
                // from the last drawn point; with 38dp icons that is about 36dp.
                if (x > lastX + iconWidth - ScreenUtils.dip2px(2) || x < lastX - iconWidth + ScreenUtils.dip2px(2) || y > lastY + iconHeight - ScreenUtils.dip2px(2) || y < lastY - iconHeight + ScreenUtils.dip2px(2)) {
                    drawPoint(x, y, this.drawState);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger closes an open stroke, but lastX/lastY are kept, unlike on
                // the out-of-canvas path.
                if (this.drawState == 1) {
                    strokes.add(currentStroke);
                    this.drawState = 0;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.drawState == 1) {
                    strokes.add(currentStroke);
                    this.drawState = 0;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                coond = false;
                break;
        }

        return coond;
    }

    public void setViewSizeListener(OnViewSizeListener listener) {
        this.viewSizeListener = listener;
    }

    public interface OnViewSizeListener {
        void onClick(int type);
    }


}
