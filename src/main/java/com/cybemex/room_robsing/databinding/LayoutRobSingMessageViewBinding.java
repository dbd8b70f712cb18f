package com.cybemex.room_robsing.databinding;

import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.TopBlurTransRecyclerView;

/**
 * Holds just the message list; there is no separate root field.
 */
public final class LayoutRobSingMessageViewBinding implements ViewBinding {

    public final TopBlurTransRecyclerView messageList;

    public LayoutRobSingMessageViewBinding(TopBlurTransRecyclerView messageList) {
        this.messageList = messageList;
    }

}
