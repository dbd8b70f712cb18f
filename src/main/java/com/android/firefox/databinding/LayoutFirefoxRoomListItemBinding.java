package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout layout_firefox_room_list_item.xml.
 */
public final class LayoutFirefoxRoomListItemBinding implements ViewBinding {
}
