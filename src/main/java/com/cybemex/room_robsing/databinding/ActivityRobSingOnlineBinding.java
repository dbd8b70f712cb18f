package com.cybemex.room_robsing.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LImageView;

/**
 * Each field is final and assigned once in the constructor, so one binding keeps pointing at the
 * same three views for its whole lifetime.
 */
public final class ActivityRobSingOnlineBinding implements ViewBinding {

    public final LImageView imageView;

    public final RecyclerView recyclerView;

    public final View view;

    public ActivityRobSingOnlineBinding(ConstraintLayout rootView,
            LImageView imageView,
            RecyclerView recyclerView,
            View view) {
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.view = view;
    }

}
