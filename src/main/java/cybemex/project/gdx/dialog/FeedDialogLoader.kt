/*
 * Reads the user's pet bag, takes the counts of the "dim" and "gold" skin types, and opens a feed
 * dialog with them whose choice goes back to the info dialog.
 */
package cybemex.project.gdx.dialog

import android.content.Context

import com.nornedex.GlobalUserState

class FeedDialogLoader(private val dialog: PetInfoDialog, private val maxFeed: Int) {

    suspend fun load() {
        var dim = 0
        var gold = 0

        val response = dialog.model.apiManager.getPetBag(GlobalUserState.INSTANCE.userId)
        val bag = response?.data

        // Other types are ignored, a repeated type keeps its last count, and a null bag leaves
        // both at 0.
        bag?.forEach {
            when (it.skin_type) {
                "dim" -> dim = it.count
                "gold" -> gold = it.count
            }
        }

        // Nothing is shown if the dialog has no context by now.
        val ctx: Context = dialog.context ?: return
        PetFeedDialog(ctx, 1, maxFeed, dim, gold, FeedPetClickListener(dialog)).show()
    }
}
