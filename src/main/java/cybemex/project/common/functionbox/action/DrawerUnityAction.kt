/*
 * A function box entry that passes its unity name, unity path and inherited url to
 * FunctionBoxManager.drawerUnity when tapped.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable

class DrawerUnityAction(
        icon: Int,
        title: Int,
        observer: Updatable
) : BoxAction(icon, title, observer) {
    lateinit var unityName: String
    lateinit var unityPath: String
    lateinit var context: Context
    var unityTimestamp = 0L

    override fun performAction() {
        // unityName and unityPath are lateinit, so both must be assigned before a tap or this line
        // throws.
        FunctionBoxManager.drawerUnity(unityName, unityPath, url)
    }
}
