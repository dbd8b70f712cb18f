/*
 * Animates text one character at a time with a trailing "_" cursor. animateText resets the state
 * and posts mCharacterAdder on the view's Handler, which reposts itself every mDelay milliseconds
 * until the whole string is shown and then sets the plain text. The animating flag is shared by
 * both: it blocks a new animateText while one runs, and it stops a queued step once
 * removeAnimation clears it. Listener callbacks report start, each step, end and removal.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class TypeWriterTextView extends AppCompatTextView {

    private int mIndex;
    private String mPrintingText;

    private TypeWriterListener mTypeWriterListener;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private final Handler mHandler = new Handler();

    private CharSequence mText = "";

    private long mDelay = 70; //Default 70ms delay

    private boolean animating = false;

    /**
     * For "ab" it runs three times, showing "_", "a_" and "ab_"; the third run finds mIndex 3
     * above length 2 and sets "ab", so with the 70 ms default the text is complete 210 ms after
     * animateText.
     */
    private final Runnable mCharacterAdder = new Runnable() {

        @Override
        public void run() {

            if (animating) {

                try {
                    setText(mText.subSequence(0, mIndex++) + "_");

                    if (mTypeWriterListener != null) {
                        // Receives the index after the increment, one more than the characters
                        // just shown.
                        mTypeWriterListener.onCharacterTyped(mPrintingText, mIndex);
                    }

                    //If we haven't reached the end of the string...
                    if (mIndex <= mText.length()) {
                        mHandler.postDelayed(mCharacterAdder, mDelay);
                    } else {
                        if (mTypeWriterListener != null) {
                            mTypeWriterListener.onTypingEnd(mPrintingText);
                        }
                        animating = false;
                        setText(mText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public TypeWriterTextView(@NonNull Context context) {
        super(context);
    }

    public TypeWriterTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeWriterTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animateText(String text) {

        // A call while animating is ignored; call removeAnimation first to restart with new text.
        if (!animating) {

            animating = true;
            mText = text;

            mPrintingText = text;
            mIndex = 0;
            setText("");

            // Drops any step still queued so only one chain of steps runs.
            mHandler.removeCallbacks(mCharacterAdder);

            if (mTypeWriterListener != null) {
                mTypeWriterListener.onTypingStart(mPrintingText);
            }

            mHandler.postDelayed(mCharacterAdder, mDelay);
        }
    }

    public void removeAnimation() {
        mHandler.removeCallbacks(mCharacterAdder);
        animating = false;
        // Jumps straight to the full text of the last animateText call.
        setText(mPrintingText);
        if (mTypeWriterListener != null) {
            mTypeWriterListener.onTypingRemoved(mPrintingText);
        }
    }

    /**
     * Out-of-range values are ignored and the previous delay stays; a new value applies from the
     * next posted step.
     */
    public void setDelay(int milliseconds) {
        //20ms - 150ms
        if ((milliseconds >= 20) && (milliseconds <= 150)) {
            mDelay = milliseconds;
        }
    }

    public void setTypeWriterListener(TypeWriterListener mTypeWriterListener) {
        this.mTypeWriterListener = mTypeWriterListener;
    }

    public interface TypeWriterListener {

        void onTypingStart(String mPrintingText);

        void onTypingEnd(String mPrintingText);

        void onTypingRemoved(String mPrintingText);

        void onCharacterTyped(String mPrintingText, int mIndex);
    }

}
