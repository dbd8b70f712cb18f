/*
 * Leaves the game page's web chrome behaviour at its defaults.
 */
package com.android.firefox.view

import android.webkit.WebChromeClient

public class FireFoxGameRoomWebChromeClient : WebChromeClient()
