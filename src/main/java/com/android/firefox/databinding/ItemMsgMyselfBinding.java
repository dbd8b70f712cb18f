package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_msg_myself.xml.
 */
public final class ItemMsgMyselfBinding implements ViewBinding {
}
