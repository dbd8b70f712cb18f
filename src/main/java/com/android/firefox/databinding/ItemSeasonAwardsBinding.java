package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_season_awards.xml.
 */
public final class ItemSeasonAwardsBinding implements ViewBinding {
}
