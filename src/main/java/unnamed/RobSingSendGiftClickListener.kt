/*
 * Handles clicks on the gift-sending screen, with clickType set at construction choosing the
 * branch. Each branch works directly on the activity's search field, its two "all" toggles (guest
 * and audience), its bottom layout and its adapter. The two toggle branches clear the search and
 * flip their own toggle. They show the exhibitions fragment while either toggle is checked and
 * hide the bottom layout once both are off. Every branch that changes the list resets displayList
 * to allUsers and calls notifyDataSetChanged, so the list redraws after the group flags change.
 */
package unnamed

import android.view.View
import com.cybemex.room_robsing.RobSingSendGiftActivity

class RobSingSendGiftClickListener(private val activity: RobSingSendGiftActivity, private val clickType: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            TYPE_EXIT_LISTENER -> {
                RobSingSendGiftActivity.defaultFlag
                activity.finish()
            }
            // Focusing the search opens the keyboard and unchecks both toggles, so updateGroups
            // always receives (false, false) here.
            TYPE_INPUT_LISTENER -> {
                with(activity) {
                    showKeyBoard(etSearch)
                    mBottomLayout.visibility = View.GONE
                    mAllGuest.isChecked = false
                    mAllAudience.isChecked = false
                    adapter?.displayList = allUsers
                    adapter?.updateGroups(mAllGuest.isChecked, mAllAudience.isChecked)
                    adapter?.notifyDataSetChanged()
                }
            }
            TYPE_ALL_AUDIENCE_LISTENER -> {
                with(activity) {
                    etSearch.setText("")
                    etSearch.clearFocus()
                    hideKeyBoard(etSearch)
                    // Example: audience checked and guest unchecked; this flip makes both false,
                    // so the else branch hides the bottom layout instead of showing the fragment.
                    mAllAudience.isChecked = !mAllAudience.isChecked
                    if (mAllGuest.isChecked || mAllAudience.isChecked) {
                        showExhibitionsFragment()
                    } else {
                        mBottomLayout.visibility = View.GONE
                    }
                    adapter?.displayList = allUsers
                    // Only the second group's flag is pushed to the adapter; the guest group's
                    // flag is left as it was.
                    adapter?.setSecondGroupEnabled(mAllAudience.isChecked)
                    adapter?.notifyDataSetChanged()
                }
            }
            TYPE_ALL_GUEST_LISTENER -> {
                with(activity) {
                    etSearch.setText("")
                    etSearch.clearFocus()
                    hideKeyBoard(etSearch)
                    mAllGuest.isChecked = !mAllGuest.isChecked
                    if (mAllGuest.isChecked || mAllAudience.isChecked) {
                        showExhibitionsFragment()
                    } else {
                        mBottomLayout.visibility = View.GONE
                    }
                    adapter?.displayList = allUsers
                    // Mirrors the audience branch but only updates the first group's flag.
                    adapter?.setFirstGroupEnabled(mAllGuest.isChecked)
                    adapter?.notifyDataSetChanged()
                }
            }
            else -> {
                // Any other type clears the search input.
                with(activity) {
                    // Unlike the toggle branches, this path does not clear focus or touch the
                    // toggles or adapter.
                    etSearch.setText("")
                    hideKeyBoard(etSearch)
                }
            }
        }
    }

    /**
     * Values 0 to 3 select the four named branches; any other value falls through to the
     * search-clearing branch.
     */
    companion object {
        const val TYPE_ALL_GUEST_LISTENER = 0
        const val TYPE_ALL_AUDIENCE_LISTENER = 1
        const val TYPE_EXIT_LISTENER = 2
        const val TYPE_INPUT_LISTENER = 3
    }

}
