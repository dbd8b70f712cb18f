package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout item_introduce_type_three.xml.
 */
public final class ItemIntroduceTypeThreeBinding implements ViewBinding {
}
