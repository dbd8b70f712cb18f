// Stand-in for the window-insets handling of the patched copy of React Native's modal (not served
// here): the modal's content view handles the insets as any view does.
package cybemex.project.common.bridge.modal

import android.view.View
import android.view.WindowInsets

fun applyModalWindowInsets(view: View, insets: WindowInsets): WindowInsets = view.onApplyWindowInsets(insets)
