package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_chat_msg_other.xml.
 */
public final class ItemChatMsgOtherBinding implements ViewBinding {
}
