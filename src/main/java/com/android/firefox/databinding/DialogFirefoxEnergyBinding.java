package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout dialog_firefox_energy.xml.
 */
public final class DialogFirefoxEnergyBinding implements ViewBinding {
}
