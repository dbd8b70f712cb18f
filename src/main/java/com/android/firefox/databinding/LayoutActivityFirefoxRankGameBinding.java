package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout layout_activity_firefox_rank_game.xml.
 */
public final class LayoutActivityFirefoxRankGameBinding implements ViewBinding {
}
