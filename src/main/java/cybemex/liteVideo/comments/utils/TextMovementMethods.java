/*
 * Makes TextClickSpans in a TextView respond to touch. On press it finds the span under the
 * finger, marks it pressed and selects its text. On release it fires the span's click, then clears
 * the pressed state and selection. pressedSpan carries the span from the down event to the up
 * event, and every event is then handed to Touch.onTouchEvent for scrolling.
 */
package cybemex.liteVideo.comments.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextMovementMethods extends LinkMovementMethod {
    /**
     * Set on ACTION_DOWN and cleared once its click fires; null means no span is being pressed.
     */
    public TextClickSpans pressedSpan;

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts the point from view coordinates to layout coordinates by removing padding
            // and adding scroll, so the line and offset lookups find the character under the
            // finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            android.text.Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            TextClickSpans[] spans = buffer.getSpans(off, off, TextClickSpans.class);
            // Only the first span at that offset is used; with none, pressedSpan is cleared so a
            // later up event fires nothing.
            pressedSpan = spans.length > 0 ? spans[0] : null;
            Spannable span;
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                span = buffer;
                int begin = span.getSpanStart(pressedSpan);
                int end = span.getSpanEnd(pressedSpan);
                Selection.setSelection(span, begin, end);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving keeps the pressed span and selection as they are.
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pressedSpan != null) {
                pressedSpan.onClick(widget);
                pressedSpan.setPressed(false);
                pressedSpan = null;
            }

            Selection.removeSelection(buffer);

        } else {
            if (pressedSpan != null) {
                pressedSpan.onClick(widget);
                pressedSpan.setPressed(false);
                pressedSpan = null;
            }
            Selection.removeSelection(buffer);
        }

        return Touch.onTouchEvent(widget, buffer, event);
    }
}
