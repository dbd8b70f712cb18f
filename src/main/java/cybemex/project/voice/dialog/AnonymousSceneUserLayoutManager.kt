/*
 * Arranges items in a four-column WrapContentGridLayoutManager grid that refuses both vertical and
 * horizontal scrolling.
 */
package cybemex.project.voice.dialog

import android.content.Context

import cybemex.project.common.tool.WrapContentGridLayoutManager

class AnonymousSceneUserLayoutManager(context: Context) : WrapContentGridLayoutManager(context, 4) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
