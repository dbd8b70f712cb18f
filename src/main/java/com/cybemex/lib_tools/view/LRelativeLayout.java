package com.cybemex.lib_tools.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * RelativeLayout subclass with only a code constructor.
 */
public class LRelativeLayout extends RelativeLayout {

    public LRelativeLayout(Context context) {
        super(context);
    }
}
