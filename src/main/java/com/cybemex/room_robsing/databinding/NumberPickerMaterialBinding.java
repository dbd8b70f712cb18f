package com.cybemex.room_robsing.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no fields or constructor, so it exposes no child views.
 */
public final class NumberPickerMaterialBinding implements ViewBinding {
}
