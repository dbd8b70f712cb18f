package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout toast_tips.xml.
 */
public final class ToastTipsBinding implements ViewBinding {
}
