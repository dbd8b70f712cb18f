/*
 * Describes one pet entry: display images, name, type key, status, an editing flag and an optional
 * map of named zip resources; extension defaults to json.
 */
package cybemex.project.gdx.manifest.pet

import com.mirezo.action.Keepable

class PetManifestBean : Keepable {

  var status: Int =
      1

  var localImage: String =
      ""

  var name: String =
      ""

  var pet_type: String =
      ""

  var image: String =
      ""

  var resource: Map<String, ZipResource>? =
      null

  var image_adult: String =
      ""

  var editing: Boolean =
      false

  var extension: String =
      "json"
}
