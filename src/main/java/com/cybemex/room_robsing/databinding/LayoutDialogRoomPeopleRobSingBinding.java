package com.cybemex.room_robsing.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no fields or constructor of its own, so it exposes no child views.
 */
public final class LayoutDialogRoomPeopleRobSingBinding implements ViewBinding {
}
