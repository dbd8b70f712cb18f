package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_firefox_rank_down.xml.
 */
public final class DialogFirefoxRankDownBinding implements ViewBinding {
}
