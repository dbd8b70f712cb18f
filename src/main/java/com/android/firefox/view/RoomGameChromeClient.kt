/*
 * WebChromeClient subclass with no overrides, so the default behaviour applies.
 */
package com.android.firefox.view

import android.webkit.WebChromeClient

class RoomGameChromeClient : WebChromeClient() {
}
