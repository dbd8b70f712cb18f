package com.cybemex.room_robsing.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LEditText;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LTextView;

/**
 * Holds the call dialog's title, close button and input field. All three are final and come from
 * the constructor in that order.
 */
public final class LayoutDialogRobSingCallBinding implements ViewBinding {

    public final LTextView titleText;

    public final LImageView closeImage;

    public final LEditText inputEdit;

    public LayoutDialogRobSingCallBinding(ConstraintLayout rootView, LTextView titleText,
            LImageView closeImage,
            LEditText inputEdit) {
        this.titleText = titleText;
        this.closeImage = closeImage;
        this.inputEdit = inputEdit;
    }

}
