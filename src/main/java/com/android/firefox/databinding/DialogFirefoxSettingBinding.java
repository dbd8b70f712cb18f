package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_firefox_setting.xml.
 */
public final class DialogFirefoxSettingBinding implements ViewBinding {
}
