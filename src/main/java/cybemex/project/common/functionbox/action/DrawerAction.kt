/*
 * A function box entry that passes its stored drawerArgument to FunctionBoxManager.drawer when
 * tapped. updateDrawer replaces that argument and the url field, then notifies the observer.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable

class DrawerAction(
        val context: Context,
        observer: Updatable
) : BoxAction(R.drawable.drawable_common_000000_6dp,
        R.string.str_music_tip_default,
        observer) {

    var drawerArgument = ""

    override fun performAction() {
        FunctionBoxManager.drawer(drawerArgument)
    }

    fun updateDrawer(packageName: String,
                     drawerName: String,
                     drawerArgument: String) {
        this.drawerArgument = drawerArgument
        this.url = drawerName
        // The observer is told with state 999 only after both fields are set, so it reads the new
        // values.
        observer?.onUpdate(999)
    }
}
