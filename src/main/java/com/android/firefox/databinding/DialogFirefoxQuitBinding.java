package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_firefox_quit.xml.
 */
public final class DialogFirefoxQuitBinding implements ViewBinding {
}
