/*
 * A text view that always reports itself focused and ignores focus changes, so marquee-ellipsized
 * text keeps scrolling without real focus.
 */
package cybemex.project.voice.musiccompany.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeView extends AppCompatTextView {
    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus unconditionally keeps the marquee running even while another view holds
        // focus.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
