package cybemex.project.hig.view

import android.webkit.WebChromeClient

/**
 * Adds no overrides and behaves as the default WebChromeClient.
 */
class RoomGameWebChromeClient : WebChromeClient()
