/*
 * Handles taps on the gift-sending screen, choosing the action from the kind number given at
 * construction. Kinds 0 and 1 clear the search box, flip the all-guest or all-audience switch, set
 * the bottom layout and reload the adapter with the full user list. Kind 2 closes the screen, and
 * kind 3 opens the keyboard for search and turns both switches off. Any other kind clears the
 * search text and hides the keyboard.
 */
package unnamed

import android.view.View
import cybemex.project.fmroom.FMSendGiftActivity

class FMSendGiftClickListener(val activity: FMSendGiftActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            activity.etSearch.setText("")
            activity.etSearch.clearFocus()
            activity.hideKeyBoard(activity.etSearch)
            // The switch is flipped before the checks below, so they see its new state.
            activity.allGuestCheckBox.setChecked(!activity.allGuestCheckBox.isChecked())
            // The bottom layout is hidden only when both switches are off; if either is on, it is
            // shown.
            if (!activity.allGuestCheckBox.isChecked()) {
                if (!activity.allAudienceCheckBox.isChecked()) {
                    activity.bottomLayout.setVisibility(View.GONE)
                } else {
                    activity.showExhibitionsFragment()
                }
            } else {
                activity.showExhibitionsFragment()
            }
            val adapter = activity.adapter
            // The full list replaces any search-filtered list, matching the search box that was
            // just cleared; with no adapter, nothing is refreshed.
            adapter?.displayList = activity.allUsers
            // Example: turning the guest switch on passes true, which enables the first group.
            adapter?.setFirstGroupEnabled(activity.allGuestCheckBox.isChecked())
            activity.adapter?.notifyDataSetChanged()

        } else if (kind == 1) {
            activity.etSearch.setText("")
            activity.etSearch.clearFocus()
            activity.hideKeyBoard(activity.etSearch)
            activity.allAudienceCheckBox.setChecked(!activity.allAudienceCheckBox.isChecked())
            if (!activity.allGuestCheckBox.isChecked()) {
                if (!activity.allAudienceCheckBox.isChecked()) {
                    activity.bottomLayout.setVisibility(View.GONE)
                } else {
                    activity.showExhibitionsFragment()
                }
            } else {
                activity.showExhibitionsFragment()
            }
            val adapter = activity.adapter
            adapter?.displayList = activity.allUsers
            adapter?.setSecondGroupEnabled(activity.allAudienceCheckBox.isChecked())
            activity.adapter?.notifyDataSetChanged()

        } else if (kind == 2) {
            activity.finish()

        } else if (kind == 3) {
            activity.showKeyBoard(activity.etSearch)
            activity.bottomLayout.setVisibility(View.GONE)
            activity.allGuestCheckBox.setChecked(false)
            activity.allAudienceCheckBox.setChecked(false)
            val adapter = activity.adapter
            adapter?.displayList = activity.allUsers
            // Both arguments are false here, since the two switches were just cleared.
            adapter?.updateGroups(activity.allGuestCheckBox.isChecked(),
                activity.allAudienceCheckBox.isChecked())
            activity.adapter?.notifyDataSetChanged()

        } else {
            // Unlike kinds 0 and 1, focus is kept and the adapter's list is left unchanged.
            activity.etSearch.setText("")
            activity.hideKeyBoard(activity.etSearch)
        }
    }
}
