package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_firefox_rank_intro.xml.
 */
public final class DialogFirefoxRankIntroBinding implements ViewBinding {
}
