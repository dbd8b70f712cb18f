package com.cybemex.room_robsing.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LTextView;

/**
 * firstText, secondText and thirdText share one type; the constructor's argument order is what
 * maps each one to its position.
 */
public final class LayoutDialogRoomTypeRobSingBinding implements ViewBinding {

    public final LTextView firstText;

    public final LTextView secondText;

    public final LTextView thirdText;

    public LayoutDialogRoomTypeRobSingBinding(ConstraintLayout rootView, LTextView firstText,
            LTextView secondText,
            LTextView thirdText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

}
