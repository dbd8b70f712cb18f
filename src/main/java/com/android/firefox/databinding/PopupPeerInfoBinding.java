package com.android.firefox.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding class for layout popup_peer_info.xml.
 */
public final class PopupPeerInfoBinding implements ViewBinding {
}
