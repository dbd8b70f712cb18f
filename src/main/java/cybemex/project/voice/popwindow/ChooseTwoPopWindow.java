/*
 * Full-screen dimmed popup with up to three text items that callers reach through public fields. A
 * tap on the backdrop or the back key dismisses it. The mode argument fixes whether the third item
 * shows: 2 hides it, 3 forces it visible, and any other value keeps the layout's own visibility.
 */
package cybemex.project.voice.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;

import cybemex.project.common.hint.SafePopWindow;

public class ChooseTwoPopWindow extends SafePopWindow {


    public static final int DEFAULT_MODE = 0;

    public final TextView firstItem;
    public final TextView secondItem;
    public final View divider;
    public final TextView thirdItem;


    /**
     * Only the second item gets a helper; callers set listeners on the other items through the
     * public fields.
     */
    public void setSecondItemClickListener(View.OnClickListener listener) {
        this.secondItem.setOnClickListener(listener);
    }


    public ChooseTwoPopWindow(Context context, int mode) {
        super(context);
        Context mContext = context;
        View emotionView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_two_choose, null);
        // The listener is set on the root view, but that view is never made focusable.
        emotionView.setOnKeyListener(this::handleKeyListener);
        // Any tap on the root view closes the popup.
        emotionView.setOnClickListener((v) -> {
            ChooseTwoPopWindow.this.dismiss();
        });
        this.setContentView(emotionView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 0x99 is 153 of 255, so the backdrop is black at about 60% opacity.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        // Focus lets the window take key events such as back.
        setFocusable(true);
        setTouchable(true);
        firstItem = emotionView.findViewById(R.id.tv_item1);
        secondItem = emotionView.findViewById(R.id.tv_item2);
        thirdItem = emotionView.findViewById(R.id.tv_item3);
        divider = emotionView.findViewById(R.id.line_23);
        switch (mode) {
            // default falls into DEFAULT_MODE and breaks, so a mode of 5 behaves like 0.
            default:
            case DEFAULT_MODE:
                break;
            // Mode 2 hides the third item and its divider together, so no stray line remains.
            case 2:
                thirdItem.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
            case 3:
                thirdItem.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Back dismisses and consumes the event; other keys pass through.
     */
    private boolean handleKeyListener(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Empty and final, so subclasses cannot add cleanup here.
     */
    @Override
    public final void release() {
    }
}
