package com.cybemex.room_robsing.databinding;

import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;

/**
 * Three image views share a type, so leftImage, backImage and rightImage are told apart only by
 * constructor argument order.
 */
public final class LayoutRobSingTitleViewBinding implements ViewBinding {

    public final LImageView leftImage;

    public final LImageView backImage;

    public final LImageView rightImage;

    public final LTextView titleText;

    public LayoutRobSingTitleViewBinding(LImageView leftImage,
            LImageView backImage,
            LImageView rightImage, LTextView titleText) {
        this.leftImage = leftImage;
        this.backImage = backImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
    }

}
