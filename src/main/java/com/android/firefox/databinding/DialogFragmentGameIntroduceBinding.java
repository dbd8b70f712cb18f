package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_fragment_game_introduce.xml.
 */
public final class DialogFragmentGameIntroduceBinding implements ViewBinding {
}
