/*
 * Runs the action behind a pet dialog button as a no-argument function. Type 0 treats the fragment
 * as a PetInfoDialog, and any other type treats it as a PetListForSendDialog. For the pet
 * involved, an active count of 0 leads to PetCureDialog and a positive count leads to feeding. In
 * the list case, a count that is missing or above the wake maximum opens the friend list for
 * sending instead.
 */
package cybemex.project.gdx.dialog

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.R
import com.garteria.ToastToolKit
import kotlinx.coroutines.launch
import cybemex.project.common.base.BaseDialogFragment

class PetActionTask(
    private val fragment: BaseDialogFragment,
    private val type: Int,
) : Function0<Unit> {

    override fun invoke() {
        if (type == 0) {
            // The cast throws ClassCastException if the fragment does not match this branch's
            // type.
            this.fragment.let { f ->
                f as PetInfoDialog
                // Only an explicit count of 0 leads to curing; a missing petInfo or active falls
                // through to feeding with the defaults below. The shown cure price defaults to 5.
                if (f.petInfo?.active?.count == 0) {
                    f.context?.let {
                        PetCureDialog(
                            it, (f.petInfo?.wake?.save_cost ?: 5).toString(),
                            CureClickListener(f)
                        ).show()
                    }
                } else {
                    val max = f.petInfo?.active?.max ?: 100
                    val count = f.petInfo?.active?.count ?: 0
                    // Room left to feed, for example max 100 and count 40 give 60, which becomes
                    // the loader's limit; missing values give 100 − 0 = 100.
                    val feedNumberMax = max - count
                    if (feedNumberMax <= 0) {
                        ToastToolKit.showRes(R.string.pet_full)
                        f.dismiss()
                        return
                    }
                    f.lifecycleScope.launch {
                        FeedDialogLoader(f, feedNumberMax).load()
                    }
                }
            }

        } else {
            this.fragment.let { f ->
                f as PetListForSendDialog
                val adapter = f.adapter
                if (adapter.items.isNotEmpty()) {
                    // An empty list does nothing; the adapter's selectedPosition picks the pet.
                    val pet = adapter.items[adapter.selectedPosition]
                    if (pet.active?.count == 0) {
                        f.context?.let {
                            PetCureDialog(
                                it, (pet.wake?.save_cost ?: 5).toString(),
                                PetCureClickListener.instance(f, pet)
                            ).show()
                        }
                    } else if ((pet.active?.count ?: 0) in 1..(pet.wake?.max ?: 20)) {
                        // Reached for a count from 1 to wake.max (20 when missing); a count of 25
                        // with max 20, or a missing count, goes to the branch below.
                        f.lifecycleScope.launch {
                            f.showFeed(pet)
                        }
                    } else {
                        // Nothing happens when fragmentManager is null; otherwise the friend list
                        // opens with the pet id, the room id (empty when absent) and fixed source
                        // and room type values, and this dialog closes.
                        val manager = f.fragmentManager
                        manager?.let {
                            val petId = pet._id
                            val roomId = f.arguments?.getString("roomId") ?: ""
                            val bundle = Bundle()
                            bundle.putString("petId", petId)
                            bundle.putString("roomId", roomId)
                            bundle.putString("fromType", "FROM_GAME")
                            bundle.putString("roomType", "audio")
                            val dialog = FriendListForPetDialog()
                            dialog.arguments = bundle
                            dialog.show(manager, "PetInfoDialog")
                            f.dismiss()
                        }
                    }
                }
            }
        }
    }
}
