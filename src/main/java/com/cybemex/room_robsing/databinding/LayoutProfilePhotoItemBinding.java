package com.cybemex.room_robsing.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no fields, so this binding gives access to no child views.
 */
public final class LayoutProfilePhotoItemBinding implements ViewBinding {
}
