/*
 * RecyclerView whose fading edge appears only at the top, because the bottom fading strength is
 * always reported as zero.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 *  只保留顶部渐隐、底部不渐隐的recycler
 */
public class TopBlurTransRecyclerView extends RecyclerView {

    public TopBlurTransRecyclerView(@NonNull Context context) {
        super(context);
    }

    public TopBlurTransRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 去除底部慢慢透明化
     */
    @Override
    public float getBottomFadingEdgeStrength() {
        // Zero strength draws no bottom fade whatever the fading-edge settings are, while the top
        // keeps the inherited behavior.
        return 0.0f;
    }
}
