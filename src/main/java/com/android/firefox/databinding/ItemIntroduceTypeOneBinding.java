package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_introduce_type_one.xml.
 */
public final class ItemIntroduceTypeOneBinding implements ViewBinding {
}
