package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_shield.xml.
 */
public final class ItemShieldBinding implements ViewBinding {
}
