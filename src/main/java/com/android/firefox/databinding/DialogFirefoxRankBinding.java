package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_firefox_rank.xml.
 */
public final class DialogFirefoxRankBinding implements ViewBinding {
}
