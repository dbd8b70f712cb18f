package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_msg_other.xml.
 */
public final class ItemMsgOtherBinding implements ViewBinding {
}
