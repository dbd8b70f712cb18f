/*
 * Runs when a string is delivered, choosing what to do by mode. Mode 0 sends the string with the
 * fragment's relationId to finishNexusTask, with RelationshipTaskCallback handling the result. Any
 * other mode shows a GiftButtonDailog built from the string and then dismisses the fragment.
 */
package unnamed

import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.dailogfragment.GiftButtonDailog
import cybemex.relationship.dailogfragment.RelationshipTaskDailogFragment

class RelationshipTaskInvoker : Function1<String, Unit> {

    val fragment: RelationshipTaskDailogFragment
    val mode: Int

    constructor(fragment: RelationshipTaskDailogFragment, mode: Int) : super() {
        this.fragment = fragment
        this.mode = mode
    }


    override fun invoke(it: String) {
        when (mode) {
            0 -> {
                RelationshipApiManager.finishNexusTask(
                    fragment.relationId,
                    it,
                    RelationshipTaskCallback(fragment, 0)
                )
            }
            else -> {
                // If the fragment has no context, no gift dialog is shown, but the fragment is
                // still dismissed.
                fragment.context?.let { context ->
                    GiftButtonDailog(context, it).show()
                }
                // 页面关闭
                fragment.dismiss()
            }
        }
    }
}
