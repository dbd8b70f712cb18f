/*
 * Plain View subclass adding no behavior; constructors forward the context and optional XML
 * attributes to View.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class LView extends View {
    public LView(Context context) {
        super(context);
    }

    public LView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
