/*
 * Makes the conversation list's smooth scrolls move at a fixed physical speed, whatever the screen
 * density.
 */
package cybemex.project.chat.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

internal class ConversationListSmoothScroller(private val outer: ConversationListLayoutManager, context: Context) : LinearSmoothScroller(context) {
    // 500 ms per inch of scrolled distance
    public override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        // For example, at 480 dpi this gives 500 / 480, about 1.04 ms per pixel.
        return (500f / displayMetrics!!.densityDpi)
    }
}
