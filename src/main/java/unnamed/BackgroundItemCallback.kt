/*
 * Connects a tapped action-sheet row to a background delete. onClick ignores which row was tapped
 * and asks FamilyApiManager to delete this item for the fragment's family. onResult posts the
 * outcome to the fragment as a DispatchRunnable17 with code 9.
 */
package unnamed

import com.cybemex.family.FamilyBackgroundFragment
import com.mirezo.action.ApiResult

import cybemex.project.common.family.model.FamilyBackgroundItem
import cybemex.project.common.manager.FamilyApiManager
import cybemex.project.common.view.ActionSheetDialog

/** Action sheet listener and API callback for one background item of a family background fragment. */
class BackgroundItemCallback(@JvmField val item: FamilyBackgroundItem, @JvmField val fragment: FamilyBackgroundFragment) : ActionSheetDialog.OnSheetItemClickListener, ApiResult<Any?> {

    /**
     * Same two fields with the arguments swapped; onClick builds its result callback through it.
     */
    constructor(fragment: FamilyBackgroundFragment, item: FamilyBackgroundItem) : this(item, fragment)

    override fun onClick(which: Int) {
        FamilyApiManager.deleteBackground(fragment.familyId, item.id, BackgroundItemCallback(fragment, item))
    }

    override fun onResult(result: Exception?, success: Any?) {
        fragment.post(DispatchRunnable17(result, 9, fragment, item))
    }
}
