/*
 * A WebChromeClient subclass that adds no behavior of its own.
 */
package cybemex.project.hig.view

import android.webkit.WebChromeClient

internal class RoomGameWebChromeClient : WebChromeClient()
