package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_chat_msg_myself.xml.
 */
public final class ItemChatMsgMyselfBinding implements ViewBinding {
}
