package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_fragment_personal_match.xml.
 */
public final class DialogFragmentPersonalMatchBinding implements ViewBinding {
}
