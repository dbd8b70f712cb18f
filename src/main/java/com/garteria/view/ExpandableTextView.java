package com.garteria.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows at most its max lines, cut with the openSuffix label when longer; a tap opens
 * the whole text with the closeSuffix label, and a tap on that folds it again. originalMaxWidth
 * is the width the text is laid out in.
 */
public class ExpandableTextView extends AppCompatTextView {

    public int originalMaxWidth;
    public boolean hasAnimation;
    public String openSuffix = "";
    public String closeSuffix = "";

    private boolean closeInNewLine;
    private boolean openInNewLine;
    private int openSuffixColor = Color.WHITE;
    private int closeSuffixColor = Color.WHITE;
    private int collapsedLines = Integer.MAX_VALUE;
    private CharSequence originalText = "";
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            expanded = !expanded;
            render();
        });
    }

    @Override
    public void setMaxLines(int maxLines) {
        collapsedLines = maxLines;
        super.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public int getMaxLines() {
        return collapsedLines;
    }

    public boolean isCloseInNewLine() {
        return closeInNewLine;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public boolean isOpenInNewLine() {
        return openInNewLine;
    }

    public void setOpenInNewLine(boolean openInNewLine) {
        this.openInNewLine = openInNewLine;
    }

    public int getOpenSuffixColor() {
        return openSuffixColor;
    }

    public void setOpenSuffixColor(int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
    }

    public int getCloseSuffixColor() {
        return closeSuffixColor;
    }

    public void setCloseSuffixColor(int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        render();
    }

    private void render() {
        int width = originalMaxWidth > 0 ? originalMaxWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(originalText);
            return;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(originalText, 0, originalText.length(), getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        if (layout.getLineCount() <= collapsedLines) {
            setText(originalText);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder();
        String suffix;
        int color;
        if (expanded) {
            shown.append(originalText).append(closeInNewLine ? "\n" : "");
            suffix = closeSuffix;
            color = closeSuffixColor;
        } else {
            int end = layout.getLineEnd(collapsedLines - 1);
            // Room for the label on the last line, unless it goes on a line of its own.
            int cut = openInNewLine ? end : Math.max(0, end - (openSuffix == null ? 0 : openSuffix.length()) - 1);
            shown.append(originalText.subSequence(0, cut)).append("…").append(openInNewLine ? "\n" : "");
            suffix = openSuffix;
            color = openSuffixColor;
        }
        if (suffix != null && !suffix.isEmpty()) {
            int start = shown.length();
            shown.append(suffix);
            shown.setSpan(new ForegroundColorSpan(color), start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(shown);
    }
}
