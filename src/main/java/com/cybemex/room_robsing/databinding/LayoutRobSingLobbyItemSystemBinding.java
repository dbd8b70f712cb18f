package com.cybemex.room_robsing.databinding;

import androidx.viewbinding.ViewBinding;

import com.cybemex.lib_tools.view.LConstraintLayout;
import com.cybemex.lib_tools.view.LTextView;

/**
 * Unlike most siblings, the root is stored as rootLayout, typed LConstraintLayout, next to the
 * title and content texts.
 */
public final class LayoutRobSingLobbyItemSystemBinding implements ViewBinding {

    public final LConstraintLayout rootLayout;

    public final LTextView titleText;

    public final LTextView contentText;

    public LayoutRobSingLobbyItemSystemBinding(LConstraintLayout rootLayout,
            LTextView titleText, LTextView contentText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentText = contentText;
    }

}
