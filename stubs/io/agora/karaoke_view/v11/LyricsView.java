// Stand-in for Agora's karaoke view library (io.agora.karaoke_view, not served here): the lyrics
// view, here a TextView that shows the line being sung, in the current-line colour.
package io.agora.karaoke_view.v11;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LyricsView extends TextView {
    private int currentLineTextColor;
    private int currentLineHighlightedTextColor;
    private boolean draggingEnabled = true;

    public LyricsView(Context context) {
        super(context);
    }

    public LyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentLineTextColor(int color) {
        currentLineTextColor = color;
        setTextColor(color);
    }

    public void setCurrentLineHighlightedTextColor(int color) {
        currentLineHighlightedTextColor = color;
    }

    public void enableDragging(boolean enable) {
        draggingEnabled = enable;
    }

    void showLine(CharSequence line) {
        setText(line);
    }
}
