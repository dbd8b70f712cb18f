/*
 * A WebChromeClient custom-view callback that does nothing when onCustomViewHidden is called.
 */
package unnamed;

import android.webkit.WebChromeClient;

public final class EmptyCustomViewCallback implements WebChromeClient.CustomViewCallback {
    @Override
    public final void onCustomViewHidden() {}
}
