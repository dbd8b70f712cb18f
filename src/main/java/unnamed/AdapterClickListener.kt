/*
 * Lets one reusable click listener serve many screens: each instance carries a holder, a data
 * item, a position and a kind code, and onClick picks its branch by the kind. Holder and data are
 * untyped, so each branch casts them to the types its kind expects, and a mismatched pair fails
 * with a ClassCastException at click time. The branches open a picture browser, toggle selections,
 * play music, show a popup, hand work to adapter static dispatchers or send an unblock request
 * over the room socket. State changes land in the holders, such as selected positions, selected
 * ids and the stored popup, not in this listener.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnBannerListener
import cybemex.couple.adapter.AllCpAvatarsAiAdapter
import cybemex.liteVideo.comments.CommentDialogMutiAdapter
import cybemex.project.common.activity.PictureBrowseActivity
import cybemex.project.common.base.MultiItemEntity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.adapter.FMSendGiftAdapter
import cybemex.project.fmroom.dialog.FMChangeSongStateDialog
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.music.MusicStock
import cybemex.project.music.adapter.MusicListAdapter
import cybemex.project.music.adapter.SelectPlayerPersonAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.adapter.KtvPeopleVoiceAdapter
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.dialog.bean.BigChorusBean
import cybemex.project.photo.EditPhotoWallAdapter
import cybemex.project.photo.EditPhotosBean
import cybemex.project.voice.adapter.VoiceRoomBlackListAdapter
import cybemex.project.voice.adapter.VoiceRoomBlackListAdapterNew
import cybemex.project.voice.adapter.VoiceSendGiftAdapter
import cybemex.project.voice.model.UserDisplayModel
import cybemex.project.voice.model.VoiceBlackListMode
import cybemex.project.voice.wedding.adapter.ChooseMasterCeremoniesAdapter
import cybemex.relationship.popupwindow.IntimaciesTokenPopupWindow
import cybemex.relationship.view.RelationshipItemView
import cybemex.werewolf.adapter.WerewolfBlacklistAdapter
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * All four fields are fixed at construction, so position and data are the values captured when the
 * listener was made, not re-read at click time.
 */
class AdapterClickListener: View.OnClickListener {

    val holder: Any?
    val data: Any?
    val position: Int
    val kind: Int

    /**
     * Takes position before data. The other constructor takes data before position, and both fill
     * the same fields, so callers pick one by argument order.
     */
    constructor(holder: Any?, position: Int, data: Any?, kind: Int) {
        this.holder = holder
        this.position = position
        this.data = data
        this.kind = kind
    }

    constructor(holder: Any?, data: Any?, position: Int, kind: Int) {
        this.holder = holder
        this.data = data
        this.position = position
        this.kind = kind
    }

    /**
     * Kind codes 0 to 13 select a branch; any other value falls through to the werewolf blacklist
     * unblock branch.
     */
    companion object {
        private const val KIND_CP_AVATAR_PREVIEW = 0
        private const val KIND_BANNER_ITEM = 1
        private const val KIND_CHOOSE_MASTER = 2
        private const val KIND_COMMENT = 3
        private const val KIND_PHOTO_WALL = 4
        private const val KIND_FM_SEND_GIFT = 5
        private const val KIND_KTV_CHORUS = 6
        private const val KIND_SONG_STATE = 7
        private const val KIND_PLAY_MUSIC = 8
        private const val KIND_INTIMACY_TOKEN = 9
        private const val KIND_SELECT_PLAYER = 10
        private const val KIND_VOICE_BLACKLIST = 11
        private const val KIND_VOICE_BLACKLIST_NEW = 12
        private const val KIND_VOICE_SEND_GIFT = 13
    }

    override fun onClick(view: View) {
        when (kind) {
            KIND_CP_AVATAR_PREVIEW -> {
                holder as AllCpAvatarsAiAdapter.ShieldVH
                data as AllCpAvatarsAiAdapter
                // The browser starts at the tapped position within the adapter's whole imageUrls
                // list, so position must be an index into that list.
                val intent = Intent(holder.giftImage.context, PictureBrowseActivity::class.java)
                IntentDataHelper.setImageList(intent, data.imageUrls)
                IntentDataHelper.setImageCurPosition(intent, position)
                holder.giftImage.context.startActivity(intent)
            }
            // If no banner listener has been set, the field lookup yields null and the click does
            // nothing.
            KIND_BANNER_ITEM -> {
                holder as BannerAdapter<*, *>
                // The served Banner keeps this click's lambda and its listener private; the lambda
                // hands the item and its position to the banner's listener.
                val listener = BannerAdapter::class.java.getDeclaredField("mOnBannerListener")
                    .apply { isAccessible = true }.get(holder) as OnBannerListener<Any?>?
                listener?.OnBannerClick(data, position)
            }
            KIND_CHOOSE_MASTER -> {
                holder as ChooseMasterCeremoniesAdapter
                data as EnterRoomResult.EnterRoomUserItem
                // The callback receives the user id before the selection moves;
                // notifyDataSetChanged then redraws every row so the old highlight clears and the
                // new one shows.
                holder.callback.invoke(data.id)
                holder.selectedPosition = position
                holder.notifyDataSetChanged()
            }
            KIND_COMMENT -> {
                // Here holder carries the comment item and data carries the adapter. With a null
                // item the text helper is never called; with an item it gets the view, code 4, the
                // position and the item.
                val item = holder as MultiItemEntity?
                val adapter = data as CommentDialogMutiAdapter
                val index:Int
                if (item != null) {
                    index =position
                    adapter.textHelper?.invoke(view, 4, index, item)
                }else{
                    index = CommentDialogMutiAdapter.DEFAULT_INDEX
                }
            }
            KIND_PHOTO_WALL -> {
                holder as EditPhotoWallAdapter
                data as EditPhotosBean
                val context = holder.activity
                // Tiles whose status is "loading" ignore taps; other tiles open the browser over
                // all displayUrls, starting at this position.
                if (TextUtils.equals(data.status, "loading")) {
                    return
                }
                val intent = Intent(context, PictureBrowseActivity::class.java)
                IntentDataHelper.setImageList(intent, holder.displayUrls as ArrayList<String>)
                IntentDataHelper.setImageCurPosition(intent, position)
                context.startActivity(intent)
            }
            KIND_FM_SEND_GIFT -> {
                holder as FMSendGiftAdapter
                data as UserDisplayModel
                val mSelectList = holder.selectedIds as MutableList<String>
                // Selection only happens when at least one group is shown; otherwise the click
                // goes straight to the room activity as an item click.
                val isShowGroup = holder.showFirstGroup || holder.showSecondGroup
                if (isShowGroup) {
                    var minCheckIndex = 0
                    val itemIndex = data.position
                    if (!holder.showFirstGroup) {
                        minCheckIndex = holder.splitIndex
                    }
                    // The start bound is 0 if the first group shows, else splitIndex; the end
                    // bound is endIndex if the second group shows, else splitIndex. Example: with
                    // the first group hidden, the second shown, splitIndex 3 and endIndex 8, the
                    // range is 3 until 8, so items 3 to 7 toggle and item 2 is ignored.
                    val maxCheckIndex = if (holder.showSecondGroup) {
                        holder.endIndex
                    } else {
                        holder.splitIndex
                    }
                    // The range check uses the item's own data.position, while the refresh below
                    // uses the adapter position.
                    if (itemIndex >= minCheckIndex && itemIndex < maxCheckIndex) {
                        // A tap adds the id if it is absent and removes it if present, so a second
                        // tap undoes the first.
                        if (mSelectList.contains(data.id)) {
                            mSelectList.remove(data.id)
                        } else {
                            mSelectList.add(data.id)
                        }
                        // Only this row is refreshed, then observers are told that the selection
                        // set changed.
                        holder.notifyItemChanged(position, Any())
                        holder.notifySelectObservers()
                    }
                } else {
                    // roomActivity must implement OnItemClickListener; if it is null, the click is
                    // dropped.
                    holder.roomActivity?.let {
                        (it as FMSendGiftAdapter.OnItemClickListener).onItemClick(data)
                    }
                }
            }
            KIND_KTV_CHORUS -> {
                holder as KtvPeopleVoiceAdapter
                data as BigChorusBean
                // Passes the inverted selected flag, so the listener receives the state the item
                // should switch to; the bean itself is not changed here.
                holder.listener?.invoke(position,data.chorusId,!data.selected)

            }
            KIND_SONG_STATE -> {
                holder as MusicListAdapter.MusicListViewHolderNew
                data as MusicInfo
                // The dialog gets the song and its list position, plus a fixed source name.
                FMChangeSongStateDialog(
                    holder.contentView.context, data, position, "MusicSecondUploadFragment"
                ).show()
            }
            KIND_PLAY_MUSIC -> {
                holder as IMusicPlayer?
                data as MusicInfo
                // With no player, nothing plays, but the random indexes are still refilled below.
                if (holder != null) {
                    // While another song is playing or paused, its MusicStock entry is found by
                    // playId, set to stateDownRanked and announced with a STOP event. The player
                    // is then stopped before the new song starts.
                    if (holder.isPlay || holder.isPause) {
                        val currentMusicId = holder.playId
                        val selectMusicWithOnlyId = MusicStock.findByOnlyId(currentMusicId)
                        if (selectMusicWithOnlyId != null) {
                            selectMusicWithOnlyId.state = MusicState.stateDownRanked
                            EventBus.getDefault().post(
                                FMEvent.FMDownLoadEvent(
                                    selectMusicWithOnlyId,
                                    position,"STOP"
                                )
                            )
                        }
                        holder.stop(false)
                    }
                    // The dispatcher carries the position and the song, so playback callbacks can
                    // refer back to this row.
                    holder.playGmeMusic(data, GameCallbackDispatcher(position, 8, data))
                }
                // Runs on every click, whether or not a player exists.
                MusicStock.refillRandomIndexes()
            }
            KIND_INTIMACY_TOKEN -> {

                holder as RelationshipItemView
                data as UserIdsListBean.UserIdsListBeanListItem
                // The popup is built once per item view and kept on it; intimaciesTokenView must
                // be non-null at that point or the !! throws.
                if (holder.tokenPopupWindow == null) {
                    holder.tokenPopupWindow = IntimaciesTokenPopupWindow(holder.intimaciesTokenView!!.context, false, false)
                }
                // Both listeners are set again on every click, so the popup's two actions act on
                // the item just tapped rather than on the one from the first opening.
                holder.tokenPopupWindow
                    ?.chooseToWearView
                    ?.setOnClickListener(RelationshipItemActionClickListener(holder, data, 0))
                holder.tokenPopupWindow
                    ?.chooseRelationshipView
                    ?.setOnClickListener(RelationshipItemActionClickListener(holder, data, 1))

                val intimaciesToken = holder.intimaciesTokenView
                val pos = Utils.calculatePopWindowPos(intimaciesToken, intimaciesToken)
                // Items at even positions shift the popup left by twice the view width. For
                // example, pos[0] = 500 and width 120 give x = 260.
                if (position%2==0){
                    val width = holder.width*2
                    val x = pos[0] -width
                    pos[0] = x
                }

                holder.tokenPopupWindow
                    ?.showAtLocation(intimaciesToken, Gravity.TOP, pos[0], pos[1])
            }
            KIND_SELECT_PLAYER -> {
                holder as SelectPlayerPersonAdapter
                data as EnterRoomResult.EnterRoomUserItem
                // Same pattern as choosing a master: the callback runs first, then the highlight
                // moves and all rows are redrawn.
                holder.callback.invoke(data.id)
                holder.selectedPosition = position
                holder.notifyDataSetChanged()
            }
            KIND_VOICE_BLACKLIST -> {
                holder as VoiceRoomBlackListAdapter
                data as VoiceBlackListMode
                // The remove handling lives in the adapter's static dispatcher, which also
                // receives the clicked view.
                VoiceRoomBlackListAdapter.dispatchRemoveClick(holder, position, data, view)
            }
            KIND_VOICE_BLACKLIST_NEW -> {
                holder as VoiceRoomBlackListAdapterNew
                data as VoiceBlackListMode
                VoiceRoomBlackListAdapterNew.dispatchRemoveClick(holder, position, data, view)
            }
            KIND_VOICE_SEND_GIFT -> {
                holder as VoiceSendGiftAdapter
                data as UserDisplayModel
                // The selection logic lives in the adapter's static dispatcher; this branch only
                // casts and forwards.
                VoiceSendGiftAdapter.dispatchSelectClick(holder, data, position, view)
            }
            else -> {
                // Any unknown kind lands here. If the adapter has no callback, no request is sent.
                holder as WerewolfBlacklistAdapter
                data as VoiceBlackListMode
                holder.callback?.let {
                    val activity = it.activity
                    val id = data.id
                    val requestCallback = MultiTypeCallback(activity, data, position, 27)
                    val blacklistCallback = BlacklistCallback(activity)
                    val json = JSONObject()
                    // A JSONException is only printed; the request is still sent, with or without
                    // the userId field.
                    try {
                        json.put("userId", id)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The request goes through the native socket engine with two callbacks: one
                    // built from the activity, item, position and a fixed code, the other from the
                    // activity alone.
                    RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("unblock_user", json, requestCallback, blacklistCallback)
                }
            }
        }
    }

}
