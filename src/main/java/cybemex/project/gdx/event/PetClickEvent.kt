/*
 * Holds a pet id and a container id as two read-only strings.
 */
package cybemex.project.gdx.event

class PetClickEvent constructor(val petId: String, val containerId: String)
