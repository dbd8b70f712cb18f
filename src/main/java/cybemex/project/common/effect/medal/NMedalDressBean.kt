/*
 * Wraps an optional code and an optional list of medals.
 */
package cybemex.project.common.effect.medal

import com.mirezo.action.Keepable

class NMedalDressBean(
        var code: Int?,
        var data: List<NMedalBean>?): Keepable {
}
