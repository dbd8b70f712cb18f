package com.cybemex.lib_tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cybemex.lib_tools.R;

import java.util.HashMap;

/**
 * View that draws a number with a custom bitmap for each digit
 */
public class CostumeNumberView extends View {


    //******************************** Constructor **********************************************************************

    /**
     * Default constructor override
     *
     * @param context to override
     */
    public CostumeNumberView(Context context) {
        this(context, null);
    }

    /**
     * Default constructor override
     *
     * @param context to override
     * @param attrs   to override
     */
    public CostumeNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Default constructor override
     *
     * @param context  to override
     * @param attrs    to override
     * @param defStyle to override
     */
    public CostumeNumberView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //Initialize attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CostumeNumberView);
        // nv_number is read as text, and its digit bitmaps are loaded at the end of the
        // constructor.
        String number = a.getString(R.styleable.CostumeNumberView_nv_number);
        this.number = number;
        // Maps each digit value to its drawable id. The id is 0 when that attribute is not set.
        resourceIds.put(0, a.getResourceId(R.styleable.CostumeNumberView_nv_num0, 0));
        resourceIds.put(1, a.getResourceId(R.styleable.CostumeNumberView_nv_num1, 0));
        resourceIds.put(2, a.getResourceId(R.styleable.CostumeNumberView_nv_num2, 0));
        resourceIds.put(3, a.getResourceId(R.styleable.CostumeNumberView_nv_num3, 0));
        resourceIds.put(4, a.getResourceId(R.styleable.CostumeNumberView_nv_num4, 0));
        resourceIds.put(5, a.getResourceId(R.styleable.CostumeNumberView_nv_num5, 0));
        resourceIds.put(6, a.getResourceId(R.styleable.CostumeNumberView_nv_num6, 0));
        resourceIds.put(7, a.getResourceId(R.styleable.CostumeNumberView_nv_num7, 0));
        resourceIds.put(8, a.getResourceId(R.styleable.CostumeNumberView_nv_num8, 0));
        resourceIds.put(9, a.getResourceId(R.styleable.CostumeNumberView_nv_num9, 0));
        a.recycle();

        this.paint = new Paint();
        paint.setAntiAlias(true);

        this.loadDigitBitmaps();
    }

    //******************************** Private function *****************************************************************

    /**
     * Load the digit bitmaps according to the number
     */
    public final void loadDigitBitmaps() {

        // One slot per character of the number text.
        this.digitBitmaps = new Bitmap[this.number.length()];
        int digit = this.digitBitmaps.length - 1;

        try {
            int num = Integer.parseInt(number);

            // Digits come off the low end with % 10 and fill the array from the last slot
            // backwards. For "42", slot 1 gets 2 and then slot 0 gets 4; leading zeros, as in
            // "007", fill the remaining slots with 0.
            while (digit >= 0) {
                this.digitBitmaps[digit--] = BitmapFactory.decodeResource(this.getResources(), this.resourceIds.get(num % 10));
                num /= 10;
            }
        } catch (NumberFormatException e) {
            // Text that does not parse as an int is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Digits are laid out left to right from x 0 at the top padding, each one advanced by its
        // own bitmap width.
        float x = 0;
        float y = this.getPaddingTop();
        for (Bitmap digitBitmap : this.digitBitmaps) {
            canvas.drawBitmap(digitBitmap, x, y, paint);
            x += digitBitmap.getWidth();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Calculate desired width
        if (widthMode == MeasureSpec.AT_MOST) {
            // With AT_MOST the width becomes start and end padding plus the sum of the digit
            // widths. Other modes keep the size they were given.
            widthSize = this.getPaddingStart() + this.getPaddingEnd();
            for (Bitmap digitBitmap : digitBitmaps) {
                widthSize += digitBitmap.getWidth();
            }
        }

        //Calculate desired height
        if (heightMode == MeasureSpec.AT_MOST) {
            // The height is the padding plus the tallest digit, since all digits sit on one row.
            heightSize = this.getPaddingTop() + this.getPaddingBottom();
            int desiredHeight = 0;
            for (Bitmap digitBitmap : digitBitmaps) {
                desiredHeight = Math.max(digitBitmap.getHeight(), desiredHeight);
            }
            heightSize += desiredHeight;
        }

        this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

    //******************************** Public function ******************************************************************

    /**
     * Change the text and reload the digit bitmaps
     *
     * @param number The desired text
     */
    public void setText(String number) {
        this.number = number;
        // Every digit bitmap is decoded again on each call, even when the text has not changed.
        this.loadDigitBitmaps();
    }

    //******************************** Data field ***********************************************************************

    public String number = "0";//The current number
    public Bitmap[] digitBitmaps;//The digit bitmap array
    public final Paint paint;//To draw digitBitmaps
    public final HashMap<Integer, Integer> resourceIds = new HashMap<>();//The resource ids of digits from 0 to 9
}
