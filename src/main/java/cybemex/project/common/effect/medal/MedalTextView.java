/*
 * Draws text with an outline. A second, stroke-painted TextView is drawn on the same canvas just
 * before the normal shimmer text, so the fill sits on top of a 4-pixel border. Text, gravity,
 * layout params and text size are copied to the border view whenever they are set, so both copies
 * line up.
 */
package cybemex.project.common.effect.medal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cybemex.project.common.view.ShimmerTextView;

public class MedalTextView extends ShimmerTextView {

    /**
     * Stroke-only copy of this view's text; its color is the border color, white unless
     * setBorderColor changes it.
     */
    public final TextView borderView;

    public MedalTextView(@NonNull Context context) {
        super(context);
        borderView = new TextView(context);
        Paint paint = borderView.getPaint();
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        setBorderColor("#FFFFFF");
        setSingleLine(true);
        borderView.setSingleLine(true);
        borderView.setIncludeFontPadding(false);
        borderView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Drawing order matters: the border goes first so the fill covers the inner half of the
        // stroke.
        borderView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int x, int y, int r, int b) {
        super.onLayout(changed, x, y, r, b);
        borderView.layout(x, y, r, b);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = borderView.getText();
        // 防止频繁地调用 requestLayout & onMeasure, 直接改为调用外层 invalidate
        if (text == null || !text.equals(getText())) {
            // The border copy takes over this view's text whenever the two differ, including on
            // the first measure.
            borderView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBorderColor(String borderColor) {
        // Color.parseColor throws on an invalid string, so callers must pass a valid color.
        borderView.setTextColor(Color.parseColor(borderColor));
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        borderView.setGravity(gravity);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderView.setLayoutParams(params);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        borderView.setTextSize(size);
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        borderView.setTextSize(unit, size);
    }
}
