package com.cybemex.room_robsing.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LTextView;

/**
 * Holds the three text views of the quit dialog. The fields are final, so pointing at a different
 * view needs a new instance.
 */
public final class LayoutDialogQuitRobSingBinding implements ViewBinding {

    public final LTextView cancelText;

    public final LTextView confirmText;

    public final LTextView titleText;

    public LayoutDialogQuitRobSingBinding(ConstraintLayout rootView, LTextView cancelText,
            LTextView confirmText,
            LTextView titleText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.titleText = titleText;
    }

}
