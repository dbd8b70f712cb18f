package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Subclass of the hdodenhof CircleImageView library view. It only forwards the code and XML
 * constructors and adds no behavior of its own.
 */
public class LCircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    /**
     * Default constructor override
     */
    public LCircleImageView(Context context) {
        super(context);
    }

    /**
     * Default constructor override
     */
    public LCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
