/*
 * Reacts to a tap on a medal at a position in PersonalMedalActivity and keeps the activity's
 * checked and unchecked lists and their two adapters in step. Kind 0 removes a medal from the
 * checked list. Every other kind toggles a medal in the full list. Both paths catch any exception
 * and only print it.
 */
package unnamed

import android.text.TextUtils

import cybemex.project.common.effect.medal.PersonalMedalActivity
import cybemex.project.common.model.UserInfoResult

class MedalEffectCallback(
        private val activity: PersonalMedalActivity,
        private val kind: Int
) : Function2<Int, UserInfoResult.MedalEffect, Unit> {
    override fun invoke(pos: Int, medal: UserInfoResult.MedalEffect) {
        when (kind) {
            0 -> {
                try {
                    // Here pos indexes checkedMedals; every unchecked medal of the same type is
                    // then deselected.
                    activity.checkedMedals.removeAt(pos)
                    activity.uncheckedMedals.forEach {
                        if (TextUtils.equals(it.type, medal.type)) {
                            it.select = false
                            activity.allAdapter.notifyDataSetChanged()
                        }
                    }
                    activity.checkedAdapter.notifyDataSetChanged()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            else -> {
                val checkedAdapter = activity.checkedAdapter
                val checkedMedals = activity.checkedMedals
                val allAdapter = activity.allAdapter
                val uncheckedMedals = activity.uncheckedMedals
                try {
                    // Here pos indexes uncheckedMedals, and the medal's current select flag
                    // decides whether it is added or removed.
                    if (medal.select) {
                        uncheckedMedals[pos].select = false
                        allAdapter.notifyItemChanged(pos)

                        // Removes by identity, so an equal but different object stays in the list.
                        checkedMedals.removeAll { it === medal }

                        checkedAdapter.notifyDataSetChanged()

                    } else {
                        uncheckedMedals[pos].select = true
                        allAdapter.notifyItemChanged(pos)

                        checkedMedals.add(medal)
                        // The medal is appended, so its index is the last one, and the list
                        // scrolls to show it.
                        val index = checkedMedals.size - 1
                        checkedAdapter.notifyItemInserted(index)
                        activity.rvChecked.scrollToPosition(index)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
