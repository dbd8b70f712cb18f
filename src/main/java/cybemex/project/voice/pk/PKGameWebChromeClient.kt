/*
 * Declares a WebChromeClient subclass with no overrides, keeping default behavior.
 */
package cybemex.project.voice.pk

import android.webkit.WebChromeClient

class PKGameWebChromeClient(
) : WebChromeClient()
