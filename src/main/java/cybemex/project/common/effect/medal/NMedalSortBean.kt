/*
 * Pairs a list of selected medals with a list of unselected ones.
 */
package cybemex.project.common.effect.medal

import com.mirezo.action.Keepable

class NMedalSortBean(
        var selected: List<NMedalBean>,
        var unselected: List<NMedalBean>): Keepable
