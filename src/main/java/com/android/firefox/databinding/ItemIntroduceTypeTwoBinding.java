package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_introduce_type_two.xml.
 */
public final class ItemIntroduceTypeTwoBinding implements ViewBinding {
}
