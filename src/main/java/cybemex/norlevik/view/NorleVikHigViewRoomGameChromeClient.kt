/*
 * A WebChromeClient that overrides nothing, so every callback keeps its default behavior.
 */
package cybemex.norlevik.view

import android.webkit.WebChromeClient

internal class NorleVikHigViewRoomGameChromeClient : WebChromeClient() {
}
