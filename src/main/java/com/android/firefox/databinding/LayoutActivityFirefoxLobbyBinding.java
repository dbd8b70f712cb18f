package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout layout_activity_firefox_lobby.xml.
 */
public final class LayoutActivityFirefoxLobbyBinding implements ViewBinding {
}
