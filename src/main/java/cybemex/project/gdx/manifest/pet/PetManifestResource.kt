/*
 * A nullable chain from runtime through PetH5 to remoteURL, with every level implementing
 * Keepable.
 */
package cybemex.project.gdx.manifest.pet

import com.mirezo.action.Keepable

class PetManifestResource : Keepable {
    var runtime: RunTime? = null

    inner class RunTime : Keepable {
        var PetH5: PetH5? = null
    }

    inner class PetH5 : Keepable {
        var remoteURL: String? = null
    }
}
