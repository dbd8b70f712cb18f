/*
 * Holds a pet id and a container id; toString prints both, quoted.
 */
package cybemex.project.gdx.event

class PetRemoveEvent constructor(val petId: String, val containerId: String) {
    override fun toString(): String {
        return "PetRemoveEvent(petId='$petId', containerId='$containerId')"
    }
}
