package com.cybemex.room_robsing.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LEditText;
import com.cybemex.lib_tools.view.LTextView;

/**
 * cancelText and searchText share a type, so the constructor's argument order alone decides which
 * view is which.
 */
public final class LayoutDialogRobSingSearchBinding implements ViewBinding {

    public final LTextView cancelText;

    public final LTextView searchText;

    public final LEditText searchEdit;

    public LayoutDialogRobSingSearchBinding(ConstraintLayout rootView, LTextView cancelText,
            LTextView searchText,
            LEditText searchEdit) {
        this.cancelText = cancelText;
        this.searchText = searchText;
        this.searchEdit = searchEdit;
    }

}
