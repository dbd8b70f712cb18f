package com.cybemex.room_robsing.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LTextView;

/**
 * Holds only the content text of the regulation dialog, set once by the constructor.
 */
public final class LayoutDialogRegulationRobSingBinding implements ViewBinding {

    public final LTextView contentText;

    public LayoutDialogRegulationRobSingBinding(ConstraintLayout rootView,
            LTextView contentText) {
        this.contentText = contentText;
    }

}
