package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_award.xml.
 */
public final class ItemAwardBinding implements ViewBinding {
}
