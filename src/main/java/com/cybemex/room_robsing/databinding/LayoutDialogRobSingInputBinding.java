package com.cybemex.room_robsing.databinding;

import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LEditText;
import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.lib_tools.view.LLinearLayout;

/**
 * The root of this layout is an LLinearLayout, not a ConstraintLayout as in most sibling bindings.
 */
public final class LayoutDialogRobSingInputBinding implements ViewBinding {

    public final LEditText inputEdit;

    public final LImageView sendImage;

    public LayoutDialogRobSingInputBinding(LLinearLayout rootView, LEditText inputEdit,
            LImageView sendImage) {
        this.inputEdit = inputEdit;
        this.sendImage = sendImage;
    }

}
