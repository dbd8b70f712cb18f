/*
 * Describes a pet's level with numeric bounds and a step name. isAdult is true only when step is
 * exactly "adult".
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

class PetLevelEntity : Keepable {
    var level: Int = 0
    var min: Int = 0
    var max: Int = 0
    var stay: Int = 300

    fun isAdult(): Boolean {
        return this.step.equals("adult")
    }

    var step: String = ""

    override fun toString(): String {
        return "PetLevelEntity(level=$level, min=$min, max=$max, stay=$stay, step='$step')"
    }
}
