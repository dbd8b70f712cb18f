package cybemex.project.music.musiccompany.lyric.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import cybemex.project.music.musiccompany.lyric.ILrcView;
import cybemex.project.music.musiccompany.lyric.ILrcViewListener;

/**
 * Scrolling lyrics: the row being sung is drawn in the highlight colour at the centre, the rows
 * before and after it above and below. With shade on, rows fade out towards the top and bottom
 * edges. A single tap is reported to the single listener.
 */
public class LrcView extends View implements ILrcView {

    /** Told about a single tap on the lyrics. */
    public interface ILrcViewSingleListener {
        void onSingleListener();
    }

    private List<LrcRow> mLrcRows;
    private int mHignlightRow = 0;
    private int mHignlightRowColor = Color.YELLOW;
    private int mNormalRowColor = Color.WHITE;
    private int mLrcFontSize = 40;
    private int mSeekLrcFontSize = 44;
    private int mPaddingY = 20;
    private boolean mShade = false;
    private boolean mIsFullScreen = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ILrcViewListener mLrcViewListener;
    private ILrcViewSingleListener mSingleListener;
    private final GestureDetector mGestureDetector;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleListener != null) {
                    mSingleListener.onSingleListener();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasLrc()) {
            return;
        }
        float rowHeight = mLrcFontSize + mPaddingY;
        // Full screen keeps the sung row in the middle; the small player shows it on its first line.
        float centerY = mIsFullScreen ? getHeight() / 2f : rowHeight;
        float x = getWidth() / 2f;
        mPaint.setShader(null);
        if (mShade) {
            mPaint.setShader(new LinearGradient(0, 0, 0, getHeight(),
                    new int[]{Color.TRANSPARENT, mNormalRowColor, mNormalRowColor, Color.TRANSPARENT},
                    new float[]{0f, 0.25f, 0.75f, 1f}, Shader.TileMode.CLAMP));
        }
        for (int i = 0; i < mLrcRows.size(); i++) {
            float y = centerY + (i - mHignlightRow) * rowHeight;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            boolean current = i == mHignlightRow;
            mPaint.setTextSize(current ? mSeekLrcFontSize : mLrcFontSize);
            if (current || !mShade) {
                Shader shader = mPaint.getShader();
                mPaint.setShader(null);
                mPaint.setColor(current ? mHignlightRowColor : mNormalRowColor);
                canvas.drawText(content(i), x, y, mPaint);
                mPaint.setShader(shader);
            } else {
                canvas.drawText(content(i), x, y, mPaint);
            }
        }
    }

    private String content(int i) {
        String text = mLrcRows.get(i).content;
        return text == null ? "" : text;
    }

    @Override
    public void setLrc(List<LrcRow> rows) {
        mLrcRows = rows;
        mHignlightRow = 0;
        invalidate();
    }

    public List<LrcRow> getLrcRows() {
        return mLrcRows;
    }

    public boolean hasLrc() {
        return mLrcRows != null && !mLrcRows.isEmpty();
    }

    /** Highlights the last row whose time has come. */
    @Override
    public void seekLrcToTime(long time) {
        if (!hasLrc()) {
            return;
        }
        int row = 0;
        for (int i = 0; i < mLrcRows.size(); i++) {
            if (mLrcRows.get(i).time <= time) {
                row = i;
            } else {
                break;
            }
        }
        if (row != mHignlightRow) {
            mHignlightRow = row;
            if (mLrcViewListener != null) {
                mLrcViewListener.onLrcSeeked(row, mLrcRows.get(row));
            }
            invalidate();
        }
    }

    @Override
    public void setListener(ILrcViewListener listener) {
        mLrcViewListener = listener;
    }

    public void setOnSingleListener(ILrcViewSingleListener listener) {
        mSingleListener = listener;
    }

    public void setShade(boolean shade) {
        mShade = shade;
        invalidate();
    }

    public void setIsFullScreen(boolean fullScreen) {
        mIsFullScreen = fullScreen;
    }

    public void setmHignlightRowColor(int color) {
        mHignlightRowColor = color;
        invalidate();
    }

    public void setmLrcFontSize(int size) {
        mLrcFontSize = size;
        invalidate();
    }

    public void setmSeekLrcFontSize(int size) {
        mSeekLrcFontSize = size;
        invalidate();
    }

    public void setPaddingY(int paddingY) {
        mPaddingY = paddingY;
        invalidate();
    }

    /** Back to the first row, lyrics kept. */
    public void reset() {
        mHignlightRow = 0;
        invalidate();
    }

    /** Drops the lyrics and the listeners. */
    public void release() {
        mLrcRows = null;
        mLrcViewListener = null;
        mSingleListener = null;
        invalidate();
    }
}
