package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_fragment_firefox_room_list.xml.
 */
public final class DialogFragmentFirefoxRoomListBinding implements ViewBinding {
}
