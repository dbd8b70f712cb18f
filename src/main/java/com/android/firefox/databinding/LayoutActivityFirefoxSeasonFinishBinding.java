package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout layout_activity_firefox_season_finish.xml.
 */
public final class LayoutActivityFirefoxSeasonFinishBinding implements ViewBinding {
}
