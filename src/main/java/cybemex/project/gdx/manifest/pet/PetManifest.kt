/*
 * Versioned pet manifest holding two pet lists, both starting empty, and an optional newPets
 * resource.
 */
package cybemex.project.gdx.manifest.pet

import com.mirezo.action.Keepable

class PetManifest : Keepable {

  /**
   * Stays -1 unless a loaded manifest assigns a version.
   */
  var version: Int =
      -1

  var pets: ArrayList<PetManifestBean> =
      ArrayList()

  var pets_v2: ArrayList<PetManifestBean> =
      ArrayList()

  var newPets: PetManifestResource? =
      null
}
