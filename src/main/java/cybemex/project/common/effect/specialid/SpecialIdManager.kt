/*
 * Sends the special ID config request once until requested is cleared, and looks up entries by
 * level in the manifest field.
 */
package cybemex.project.common.effect.specialid

import cybemex.project.common.manager.ApiManager

import unnamed.MultiCallbackRouter

object SpecialIdManager {
    @JvmField
    var requested = false
    @JvmField
    var manifest: SpecialIdManiFest? = null

    @JvmStatic
    fun requestSpecialIdManifest() {
        if (requested) {
            return
        }
        requested = true
        ApiManager.getSpecialIdConfig(MultiCallbackRouter(25))
    }

    @JvmStatic
    fun findItemByLevel(level: Int): SpecialIdManiFest.SpecialIdManiFestItem? {
        // Returns the first item whose lv equals level, or null when the manifest, its list or a
        // match is absent.
        return manifest?.list?.firstOrNull { it.lv == level }
    }
}
