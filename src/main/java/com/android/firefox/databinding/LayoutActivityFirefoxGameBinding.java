package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout layout_activity_firefox_game.xml.
 */
public final class LayoutActivityFirefoxGameBinding implements ViewBinding {
}
