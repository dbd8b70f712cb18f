/*
 * Thin SwipeRefreshLayout subclass that adds no behavior; its constructors pass the context, and
 * optionally the attributes, straight to the parent.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.jetbrains.annotations.NotNull;

public class LSwipeRefreshLayout extends SwipeRefreshLayout {
    public LSwipeRefreshLayout(@NonNull @NotNull Context context) {
        super(context);
    }

    /**
     * Inflation from XML calls this two-argument form with the attribute set.
     */
    public LSwipeRefreshLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
