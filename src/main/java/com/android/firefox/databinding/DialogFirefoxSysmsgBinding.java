package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_firefox_sysmsg.xml.
 */
public final class DialogFirefoxSysmsgBinding implements ViewBinding {
}
