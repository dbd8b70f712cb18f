package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_firefox_user.xml.
 */
public final class DialogFirefoxUserBinding implements ViewBinding {
}
