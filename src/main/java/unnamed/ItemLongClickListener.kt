/*
 * Handles long presses for several screens, with type picking the branch and target and payload
 * cast to that branch's own types. Type 0 offers a save sheet for a conversation image, 1 hands
 * the view holder to a drag callback, 2 drives gift graffiti and send controls in an exhibition
 * grid, and 3 and above confirm deletion of a music entry. The return value tells Android whether
 * the press was consumed; type 0 returns false, so its press is reported as not consumed.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.garteria.ToastToolKit
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.MainApplication
import cybemex.project.UserMonitor
import cybemex.project.chat.ConversationImageActivity
import cybemex.project.common.exhibition.ExhibitionsItemAdapter
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.adapter.MusicStockAdapter
import cybemex.project.music.musiccompany.adapter.MusicUploadAdapter
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.dialog.KTVOverDialog
import cybemex.relationship.adapter.DragChangeOrderAdapter
import org.greenrobot.eventbus.EventBus

// Shared long-click listener; "type" selects which screen's behaviour runs.
class ItemLongClickListener(val type: Int,val target: Any,val payload: Any):View.OnLongClickListener{
    override fun onLongClick(view: View): Boolean {
        when(type){
            0 -> {
                // These casts throw ClassCastException if the constructor got objects that do not
                // match the type code.
                val target = target as ConversationImageActivity
                val payload = payload as String
                var dialog = ActionSheetDialog(target)
                dialog.builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(MessageUtils.getString(R.string.str_save),ActionSheetDialog.SheetItemColor.Blue,ActionCallbackHub(target,payload,dialog,4))
                dialog.show()
                return false;
            }
            1 -> {
                val target = target as DragChangeOrderAdapter
                val payload = payload as QuickViewHolder
                // With no drag listener set nothing runs, but the press is still reported as
                // consumed.
                target.dragListener?.invoke(payload)
                return true;
            }
            2 -> {
                val target = target as ExhibitionsItemAdapter
                val payload = payload as ExhibitionsItemAdapter.ItemViewHolder
                // Without an attached fragment the press is not consumed.
                val itemFragment = target.itemFragment ?: return false
                val view = payload.itemView
                val position = payload.adapterPosition
                val exhibitionItems = itemFragment.exhibitions
                // This branch covers fragments that show all seats or are not opened from a room,
                // and that are not sending to a couple or relationship; the else branch handles
                // the room case.
                if ((itemFragment.allSeat == true || !itemFragment.isFromRoom()) && !itemFragment.isToCouple() && !itemFragment.isToRelationship()) {
                    // In chat, owned items show the graffiti panel and become the selection; any
                    // failure, such as a bad position or an item that is not an IExhibition, still
                    // consumes the press.
                    if (TextUtils.equals(itemFragment.fromType, "FROM_CHAT")) {
                        try {
                            val iExhibition: IExhibition = exhibitionItems[position] as IExhibition
                            if (iExhibition.isOwned && !TextUtils.equals(itemFragment.fromType, "FROM_FAMILY_CHAT") && !TextUtils.equals(itemFragment.fromType, "FROM_CROWD_CHAT")) {
                                itemFragment.showGraffiti(position, view,itemFragment.hasPendingSend)
                                itemFragment.selectedExhibition = iExhibition
                            } else {
                                itemFragment.hideGraffiti()
                            }
                            if (iExhibition.isEnabled) {
                                EventBus.getDefault().post(GiftEvent.GiftLevelUpClickEvent(iExhibition.title))
                            }
                            return true
                        } catch (ignore: Exception) {
                            return true
                        }

                    } else {
                        // Outside chat, only enabled items post a level-up event and consume the
                        // press; disabled items and any exception let the press fall through.
                        try {
                            val iExhibition: IExhibition = exhibitionItems[position] as IExhibition
                            if (iExhibition.isEnabled) {
                                EventBus.getDefault().post(GiftEvent.GiftLevelUpClickEvent(iExhibition.title))
                                return true
                            } else {
                                return false
                            }
                        } catch (ignore: Exception) {
                            return false
                        }

                    }
                } else {
                    // While the send layout is visible, pressing the selected item again schedules
                    // its tip to hide, and pressing another item hides the layout.
                    try {
                        val iExhibition: IExhibition = exhibitionItems[position] as IExhibition
                        if (itemFragment.llSendLayout.visibility == View.VISIBLE) {
                            if (iExhibition === itemFragment.selectedExhibition) {
                                itemFragment.scheduleSendTipHide()
                            } else {
                                itemFragment.hideSendLayout()
                            }
                        }
                        // A new, selected item gets send buttons and becomes the selection with
                        // hasPendingSend true; a new unselected item clears hasPendingSend but
                        // keeps the previous selection.
                        if (iExhibition !== itemFragment.selectedExhibition) {
                            if (iExhibition.isSelected) {
                                itemFragment.showSendButtons(view, iExhibition, position)
                                itemFragment.selectedExhibition = iExhibition
                                itemFragment.hasPendingSend = true
                            } else {
                                itemFragment.hasPendingSend = false
                            }
                        }

                        // Graffiti is offered only for owned items when not sending to a pet,
                        // couple or relationship.
                        if (iExhibition.isOwned && !itemFragment.isForPet && TextUtils.isEmpty(itemFragment.fromPetId) && !itemFragment.isToCouple() && !itemFragment.isToRelationship()) {
                            val giftName = MainApplication.getInstance().roomSocketEngine?.socketEngine?.gameType
                            // During the hig_rocket game, or when UserMonitor reports a rocket
                            // match, graffiti is hidden and the level-up event is skipped.
                            if (TextUtils.equals(giftName, "hig_rocket") || UserMonitor.isHigMatchRocket()) {
                                itemFragment.hideGraffiti()
                                return true
                            }
                            if (iExhibition !== itemFragment.selectedExhibition) {
                                itemFragment.selectedExhibition = iExhibition
                            }
                            itemFragment.showGraffiti(position, view,itemFragment.hasPendingSend)
                        } else {
                            itemFragment.hideGraffiti()
                        }
                        if (iExhibition.isEnabled) {
                            EventBus.getDefault().post(GiftEvent.GiftLevelUpClickEvent(iExhibition.title))
                        }
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return true
                    }

                }
            }
            3 -> {
                val target = target as MusicDataEntity
                val payload = payload as MusicStockAdapter.MusicStockViewHolder
                val model = target
                // Entries that are playing, paused or in stateDownRanked cannot be deleted and
                // only show an error toast.
                if(model.state == MusicState.statePlayIng || model.state == MusicState.statePlayPause  || model.state == MusicState.stateDownRanked){
                    ToastToolKit.showRes(R.string.str_delete_music_err)
                }else{
                    val dialog :KTVOverDialog = KTVOverDialog(payload.contentView.context,null,MessageUtils.getString(R.string.str_fm_delete_song))
                    dialog?.setConfirmClickListener(MusicDataDeleteTask(model,dialog,1))
                    dialog?.show()
                }
                return true
            }
            else -> {
                // Compared with type 3, target and payload swap roles here (holder first, entity
                // second), no state check is made, and MusicDataDeleteTask gets code 0 instead of
                // 1.
                val target = target as MusicUploadAdapter.MusicListViewHolder
                val payload = payload as MusicDataEntity
                val dialog : KTVOverDialog = KTVOverDialog(target.contentView.context,null,MessageUtils.getString(R.string.str_fm_delete_song))
                dialog?.let {
                    dialog.setConfirmClickListener(MusicDataDeleteTask(payload,dialog,0))
                    dialog.show()
                }
                return true;
            }
        }
    }

}
