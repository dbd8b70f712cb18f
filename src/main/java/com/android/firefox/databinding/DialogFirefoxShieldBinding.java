package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_firefox_shield.xml.
 */
public final class DialogFirefoxShieldBinding implements ViewBinding {
}
