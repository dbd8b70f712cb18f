/*
 * Draws text with an outline. A second TextView, never added to the hierarchy, strokes the glyphs
 * and is drawn on the same canvas just before this view's normal fill. That view copies this
 * view's text whenever the two differ at measure or draw time. It also gets the same specs, bounds
 * and layout params, so both lay the text out alike.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.garteria.view.ScreenUtils;

public class StrokeTextView extends AppCompatTextView {
	/**
	 * 描边用的文字，绘制在正常文字的下面
	 */
	private TextView borderText = null;

	public StrokeTextView(Context context) {
		super(context);
		this.borderText = new TextView(context);
		initDefault();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built from the same attributes as this view, so its text size and font match the fill.
		this.borderText = new TextView(context, attrs);
		initDefault();
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.borderText = new TextView(context, attrs, defStyle);
		initDefault();
	}

	public void initCustom(int borderWidth, int color) {
		// 描边宽度
		TextPaint tp1 = borderText.getPaint();
		// The width is given in dp and converted to pixels. The outline colour replaces the text
		// colour copied from the attributes.
		tp1.setStrokeWidth(ScreenUtils.dpToPx(borderWidth));
		tp1.setStyle(Paint.Style.STROKE);
		borderText.setTextColor(color);
		// Gravity is copied only here, so later setGravity calls on this view are not mirrored in
		// the outline.
		borderText.setGravity(getGravity());
	}

	public void initDefault() {
		// 描边宽度
		TextPaint tp1 = borderText.getPaint();
		tp1.setStrokeWidth(ScreenUtils.dpToPx(1.0f));
		tp1.setStyle(Paint.Style.STROKE);
		borderText.setTextColor(Color.parseColor("#000000"));
		borderText.setGravity(getGravity());
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The outline is drawn first, so the normal fill paints over the inner half of the stroke.
		borderText.draw(canvas);
		CharSequence tt = borderText.getText();
		// A text change found here updates the outline and asks for another frame. This frame
		// still draws the old outline.
		if (null == tt || !tt.equals(getText())) {
			borderText.setText(getText());
			postInvalidate();
		}
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		borderText.layout(left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence tt = borderText.getText();
		if (null == tt || !tt.equals(getText())) {
			borderText.setText(getText());
			postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measured with the same specs as this view, so both wrap the text into the same lines.
		borderText.measure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setBorderText(String text) {
		if (null != borderText) {
			borderText.setText(text);
		}
		setText(text);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		borderText.setLayoutParams(params);
	}
}
