/*
 * Handles clicks for an ExhibitionItemFragment, using the fragment's public fields as shared
 * state. Mode 0 reloads the card lists, and modes 1 to 3 each send the item whose index is stored
 * in the clicked view's tag. Any other mode runs the graffiti flow. It applies guards in a fixed
 * order (selected position 0, werewolf play, room gift right), then builds and wires a
 * GraffitiDialog. Next it applies the VIP checks, and it shows the dialog only if every check
 * passes.
 */
package unnamed

import cybemex.project.dialog.graffiti.locationBean
import cybemex.project.common.exhibition.IExhibition
import android.view.View
import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import cybemex.project.UserMonitor
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.utils.MessageUtils
import cybemex.project.dialog.graffiti.GraffitiDialog
import cybemex.project.voice.config.VoiceRoomConfig
import org.greenrobot.eventbus.EventBus

class ExhibitionItemClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            MODE_ON_RETRY_CLICKED -> {
                fragment.loadCardLists("empty_retry")
            }
            MODE_ON_ITEM_ACTION_CLICED_FOR_GIFT -> {
                // The view's tag must hold an Int. A null tag or a tag of another type makes this
                // cast throw.
                val tag = v.getTag() as Int
                fragment.onSendClicked(tag)
            }
            MODE_ON_ITEM_ACTION_CLICED_FOR_BACKPACK -> {
                val tag = v.getTag() as Int
                fragment.onSendClicked(tag)
            }
            MODE_ON_ITEM_ACTION_CLICED_COMMON -> {
                val tag = v.getTag() as Int
                fragment.onSendClicked(tag)
            }
            else -> {
                // When the selected exhibition's position is 0, the click shows a fixed toast and
                // posts a showcase event with argument 2. It stops before any dialog is built.
                if (fragment.selectedExhibition != null && fragment.selectedExhibition!!.position == 0) {
                    ToastToolKit.showNow("此卡片无库存")
                    RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(2))
                    return
                }
                if (UserMonitor.isWerewolf() && fragment.isWerewolfPlaying) {
                    ToastToolKit.enqueueResToast(R.string.graffiti_statistics_no_text)
                    return
                }
                // A gift value of 0 in the room's right details blocks graffiti sending in this
                // room.
                if (VoiceRoomConfig.getRight().detail.gift == 0) {
                    ToastToolKit.enqueueResToast(R.string.graffiti_room_gift_giving)
                    return
                }

                val context = fragment.context
                // With no context attached, graffitiDialog becomes null, and every later step that
                // uses the dialog is skipped.
                fragment.graffitiDialog = if (context != null) GraffitiDialog(context, fragment.activity, fragment.toUser?.userId, fragment.fragmentType) else null
                if (fragment.selectedExhibition != null && fragment.graffitiDialog != null) {
                    fragment.graffitiDialog!!.setIExhibition(fragment.selectedExhibition!!)
                }
                if (fragment.graffitiDialog != null) {
                    // The dialog's send callback is the fragment's graffiti sender, DispatchFunction4 kind 0
                    // (count, peer id, gift, stroke lists).
                    @Suppress("UNCHECKED_CAST")
                    fragment.graffitiDialog!!.setOnClickedListener(
                        DispatchFunction4(fragment, 0) as (Int, String?, IExhibition, ArrayList<ArrayList<locationBean>>) -> Unit
                    )
                }

                // The dialog is stored on the fragment before these checks run. A click that fails
                // the VIP checks therefore still replaces fragment.graffitiDialog but leaves the
                // new dialog unshown.
                if (fragment.selectedExhibition != null) {
                    // A positive type is the minimum VIP level needed. For example, with type 3 a
                    // non-VIP user triggers ExhibitionVipEvent, and a VIP at level 2 gets a toast
                    // containing "3". A type of 0 or below skips both checks.
                    if (fragment.selectedExhibition!!.type > 0) {
                        if (!GlobalUserState.getGlobalState().isVip) {
                            EventBus.getDefault().post(ActivityEvent.ExhibitionVipEvent())
                            return
                        }
                        if ((GlobalUserState.getGlobalState().vipLevel < fragment.selectedExhibition!!.type)) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.graffiti_string_vip_level_not_enough, fragment.selectedExhibition!!.type.toString()))
                            return
                        }
                    }
                }
                if (fragment.graffitiDialog != null) {
                    fragment.graffitiDialog!!.show()
                }
            }

        }
    }


    @JvmField val fragment: ExhibitionItemFragment
    @JvmField val mode: Int

    constructor(fragment: ExhibitionItemFragment, mode: Int) {
        this.fragment = fragment
        this.mode = mode
    }

    /**
     * No constant covers the graffiti branch. It runs for any mode outside 0 to 3.
     */
    companion object {
        val MODE_ON_RETRY_CLICKED = 0
        val MODE_ON_ITEM_ACTION_CLICED_FOR_GIFT = 1
        val MODE_ON_ITEM_ACTION_CLICED_FOR_BACKPACK = 2
        val MODE_ON_ITEM_ACTION_CLICED_COMMON = 3
    }
}
