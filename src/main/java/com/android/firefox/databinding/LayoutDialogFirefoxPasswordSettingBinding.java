package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout layout_dialog_firefox_password_setting.xml.
 */
public final class LayoutDialogFirefoxPasswordSettingBinding implements ViewBinding {
}
