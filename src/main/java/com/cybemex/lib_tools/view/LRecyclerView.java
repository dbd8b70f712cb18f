package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView subclass that only forwards the code and XML constructors, adding no behavior of
 * its own.
 */
public class LRecyclerView extends RecyclerView {

    /**
     * Default constructor override
     */
    public LRecyclerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Default constructor override
     */
    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
