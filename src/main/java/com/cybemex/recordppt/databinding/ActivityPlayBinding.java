package com.cybemex.recordppt.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;

/**
 * Holds the play screen's root layout and three child views. getRoot returns the layout given to
 * the constructor.
 */
public final class ActivityPlayBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final LImageView closeView;
    public final LTextView tipsView;
    public final LTextView titleView;

    public ActivityPlayBinding(ConstraintLayout layout, LImageView closeView, LTextView tipsView, LTextView titleView) {
        this.rootView = layout;
        this.closeView = closeView;
        this.tipsView = tipsView;
        this.titleView = titleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
