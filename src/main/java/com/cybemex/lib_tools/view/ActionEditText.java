/*
 * Keeps an editable text field from growing past a line limit read from the android:maxLines
 * layout attribute. The constructor reads the limit and attaches a watcher, and after every edit
 * the watcher cuts the text back to what fits in the allowed lines. It builds on LEditText.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.cybemex.lib_tools.R;

import unnamed.CommonHelper;

public class ActionEditText extends LEditText {

    /**
     * Default constructor override
     */
    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.addTextChangedListener(new MyTextWatcher());

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ActionEditText, 0, 0);
        try {
            // With no android:maxLines attribute the limit is Integer.MAX_VALUE, so trimming never
            // triggers.
            this.maxLines = attributes.getInt(R.styleable.ActionEditText_android_maxLines, Integer.MAX_VALUE);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Trims the text when it exceeds the maximum line count
     */
    public class MyTextWatcher implements TextWatcher {

        @Override
        public final void afterTextChanged(Editable s) {
            if (getLineCount() > maxLines) {
                Layout layout = ActionEditText.this.getLayout();
                // The cut point is the visible end of the last allowed line, at index maxLines -
                // 1. For example, with maxLines 2 and text wrapping onto 3 lines, only the
                // characters up to the end of line index 1 are kept. A limit of 0 or less empties
                // the field.
                int end = maxLines > 0 ? layout.getLineVisibleEnd(maxLines - 1) : 0;
                String text = getText().toString().substring(0, end);
                // setText runs this watcher again with the trimmed text.
                ActionEditText.this.setText(text);
                // Moves the caret to the end, since replacing the text would otherwise leave it
                // somewhere else.
                ActionEditText.this.setSelection(ActionEditText.this.getText().length());
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public final int maxLines;
}
