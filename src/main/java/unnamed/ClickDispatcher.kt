/*
 * Routes a click on a list item, tab or page to the matching adapter, fragment or helper, using
 * the position and target stored when the listener was made. The kind decides which class the
 * target is cast to and which of its callbacks or static handlers gets the position. Clicks end up
 * selecting one item, opening a picture browser, starting a music upload, calling the server, or
 * launching a page through the bridge helper. Each listener holds its own position, kind and
 * target, so one instance serves exactly one item.
 */
package unnamed

import cybemex.project.voice.model.ServerActionRoomGameState
import android.content.Intent
import android.view.View
import com.cybemex.family.adapter.FamilyTagsAdapter
import com.cybemex.family.adapter.PhotoWallAdapter
import com.cybemex.room_robsing.adapter.ProfilePhotoAdapter
import cybemex.couple.adapter.CoupleSetGiftAdapter
import cybemex.couple.fragment.CoupleCommentListFragment
import cybemex.liteVideo.adapter.RvTopicAdapter
import cybemex.project.chat.adapter.ChooseBgAdapter
import cybemex.project.chat.adapter.ConversationPhotosAdapter
import cybemex.project.common.activity.PictureBrowseActivity
import cybemex.project.common.dialog.ReportItemAdapter
import cybemex.project.common.exhibition.gift.collect.ExhibitionCollectItemFragment
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingDownAdapter
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingUpAdapter
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.dialog.UserProfileDialogHelper
import cybemex.project.emotion.adapter.EmotionTabIconAdapter
import cybemex.project.emotion.fragment.EmotionFragment
import cybemex.project.fmroom.FMRoomMessageFragment
import cybemex.project.fmroom.ui.SharePagerGroupBase
import cybemex.project.hig.battle.adapter.ExchangeAdapter
import cybemex.project.hig.battle.helper.BattleLobbyRoomHelper
import cybemex.project.hig.sud.adapter.HigSudBetItemAdapter
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.music.musiccompany.fragment.MusicCustomSubjectFragment
import cybemex.project.voice.adapter.RoomWelcomeAdapter
import cybemex.project.voice.adapter.friendMessage.BannerListAdapter
import cybemex.project.voice.adapter.TemporaryConversationListAdapter as FlightFriendMessageAdapter
import cybemex.project.voice.adapter.friendMessage.HalfListAdapter
import cybemex.project.voice.wedding.adapter.GoldenRoomAdapter
import cybemex.project.voice.wedding.adapter.ReweddingBannerAdapter
import cybemex.project.voice.wedding.adapter.RoomWeddingRingAdapter
import cybemex.relationship.adapter.ChooseGiftRelationAdapter
import cybemex.relationship.adapter.RelationAdapter

// Shared click listener bound to a position; `kind` selects which adapter or screen handles the click.
class ClickDispatcher(
    val position: Int,
    val kind: Int,
    val target: Any
) : View.OnClickListener {
    /**
     * Each branch casts target to the type its kind expects, so a target of the wrong type throws
     * ClassCastException when the view is clicked, not when the listener is built.
     */
    override fun onClick(view: View) {
        // Any kind outside 1 to 28 falls to the else branch, which treats the target as a
        // SharePagerGroupBase and selects the page at position.
        when (this.kind) {
            1 -> BannerListAdapter.onBannerItemClick(this.target as BannerListAdapter, this.position, view)
            2 -> {
                val helper = this.target as BattleLobbyRoomHelper
                val activity = helper.lobbyActivity
                val members = activity.getDisplayMembers()
                val size = members.size
                val position = this.position
                // Positions inside the member list open that member's profile, with a null userId
                // passed as an empty string. A later slot, for example position 3 with 3 members,
                // creates or fetches a team. TextUtils.equals is false for a null status, so that
                // happens unless the status is exactly "matching".
                if (position < size) {
                    val userId = members[position].userId
                    UserProfileDialogHelper.showUserProfile(activity, userId ?: "")
                } else if (android.text.TextUtils.equals(activity.teamState?.status, "matching") == false) {
                    helper.createOrGetTeam()
                }
            }
            3 -> {
                val adapter = this.target as ChooseBgAdapter
                // A new selectedPosition followed by a full refresh redraws both the old and the
                // new selection.
                adapter.selectedPosition = this.position
                adapter.notifyDataSetChanged()
            }
            4 -> (this.target as ChooseGiftRelationAdapter).onGiftSelected?.invoke(this.position)
            5 -> {
                val adapter = this.target as ConversationPhotosAdapter
                val photos = adapter.photos
                if (photos != null) {
                    // A null item or one with an empty url opens nothing.
                    val item = photos[this.position] as UserInfoResult.PhotoItem?
                    if (item != null && !android.text.TextUtils.isEmpty(item.url)) {
                        val intent = Intent(view.context, PictureBrowseActivity::class.java)
                        // The browser gets only photos with non-empty urls.
                        val imageUris = ArrayList(
                            (photos.filter { p0 -> !android.text.TextUtils.isEmpty((p0 as UserInfoResult.PhotoItem).url) } as List<UserInfoResult.PhotoItem>)
                                .mapNotNull { p0 -> p0.url })
                        IntentDataHelper.setImageList(intent, imageUris)
                        // The start index counts only the usable photos before the tapped one, so
                        // it lines up with the filtered list. For photos [a, empty, b], tapping
                        // position 2 gives the list [a, b] and index 1.
                        IntentDataHelper.setImageCurPosition(intent,
                            photos.take(this.position).count { p0 -> !android.text.TextUtils.isEmpty((p0 as UserInfoResult.PhotoItem?)?.url) })
                        view.context.startActivity(intent)
                    }
                }
            }
            6 -> (this.target as CoupleCommentListFragment.Adapter).upTopItemListener.onUpTopClick(this.position)
            7 -> {
                // Nothing happens while the adapter has no dialog callback.
                val dialog = (this.target as CoupleSetGiftAdapter).dialog
                dialog?.invoke(this.position)
            }
            8 -> {
                val adapter = this.target as EmotionTabIconAdapter
                val roomContext = adapter.roomContext
                // Tab clicks reach the listener only when a room context exists and its FM state
                // is active, and are otherwise ignored.
                if (roomContext != null && roomContext.isFmActive()) {
                    adapter.itemClickListener?.invoke(this.position)
                }
            }
            9 -> (this.target as ExchangeAdapter).onExchange.invoke(this.position)
            10 -> {
                val fragment = this.target as ExhibitionCollectItemFragment
                // A missing item list or item sends a null type to ApiManager.setGiftUpgrade. The
                // reply goes to a GameCallbackDispatcher built with the same position, kind 6 and
                // this fragment.
                val giftType = fragment.items?.get(this.position)?.type
                ApiManager.setGiftUpgrade(giftType,
                    GameCallbackDispatcher(this.position, 6, fragment))
            }
            11 -> FMRoomMessageFragment.onMessageItemClick(this.target as FMRoomMessageFragment, this.position, view)
            12 -> {
                val adapter = this.target as FamilyTagsAdapter
                // Clearing every tag first keeps at most one tag selected.
                for (index in adapter.tags.indices) {
                    adapter.tags[index].select = false
                }
                // A position outside the tag list throws here, after all tags have already been
                // cleared.
                adapter.tags[this.position].select = true
                adapter.notifyDataSetChanged()
                // The callback runs after the refresh, so it sees the new selection.
                adapter.onTagSelected.run()
            }
            13 -> FlightFriendMessageAdapter.onItemClick(this.target as FlightFriendMessageAdapter, this.position, view)
            14 -> (this.target as GiftWallSettingDownAdapter).sortItemClickListener?.onItemClick(this.position)
            15 -> (this.target as GiftWallSettingUpAdapter).clickListener?.onItemClick(this.position)
            16 -> (this.target as GoldenRoomAdapter).onItemClick?.invoke(this.position)
            17 -> HalfListAdapter.onHalfItemClick(this.target as HalfListAdapter, this.position, view)
            18 -> {
                val adapter = this.target as HigSudBetItemAdapter
                val items = adapter.items
                // Walking the items with a counter marks only the item at position as selected and
                // unmarks all others. A position past the end leaves nothing selected.
                var index = 0
                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as ServerActionRoomGameState.ServerActionSudBetConfig).select = this.position == index
                    index++
                }
                adapter.notifyDataSetChanged()
            }
            19 -> {
                val musicEntity = this.target as MusicDataEntity
                // The position goes into the upload bean with the music entity, and the bean is
                // queued with false as the second argument.
                val position = this.position
                MusicUploadManager.getInstance()
                    .enqueue(MusicUploadManager.UpLoadBean(musicEntity, position),
                        false)
            }
            20 -> {
                val adapter = this.target as MusicCustomSubjectFragment.SubjectTagAdapter
                MusicCustomSubjectFragment.SubjectTagAdapter.onTagClick(adapter, this.position)
            }
            21 -> {
                val adapter = this.target as PhotoWallAdapter
                val intent = Intent(adapter.context, PictureBrowseActivity::class.java)
                // Unlike kind 5, the list is passed unfiltered, so position is used as the start
                // index directly.
                IntentDataHelper.setImageList(intent, adapter.photos as ArrayList<String>)
                IntentDataHelper.setImageCurPosition(intent, this.position)
                adapter.context.startActivity(intent)
            }
            22 -> {
                val adapter = this.target as ProfilePhotoAdapter
                val intent = Intent(adapter.context, PictureBrowseActivity::class.java)
                // Here too the tapped position is the start index into the full list of photo
                // urls.
                IntentDataHelper.setImageList(intent, adapter.photoUrls)
                IntentDataHelper.setImageCurPosition(intent, this.position)
                adapter.context.startActivity(intent)
            }
            23 -> (this.target as RelationAdapter).itemClickListener?.invoke(this.position)
            24 -> ReportItemAdapter.onReportItemClick(this.target as ReportItemAdapter, this.position, view)
            25 -> {
                val adapter = this.target as ReweddingBannerAdapter
                // The selection is stored and redrawn before the listener runs.
                adapter.selectedPosition = this.position
                adapter.notifyDataSetChanged()
                adapter.listener.invoke(this.position)
            }
            26 -> (this.target as RoomWeddingRingAdapter).onRingSelected?.invoke(this.position)
            27 -> RoomWelcomeAdapter.onWelcomeItemClick(this.target as RoomWelcomeAdapter, this.position, view)
            28 -> {
                val adapter = this.target as RvTopicAdapter
                // Encoding the topic name keeps spaces, ampersands and other reserved characters
                // from breaking the query string passed to the bridge.
                UnifiedBridgeHelper.LaunchAppGoToRn(
                    "https://app.example?action=openRNPage&type=1&needLogin=true&disableTourists=true&pageName=MomentCommonList&momentType=subject&subject=${android.net.Uri.encode(adapter.topics[this.position].name)}")
                // The host must be set by this point, because the non-null assertion throws when
                // it is null. It is told 1 after the page launch has been requested.
                adapter.host!!.OnClick(1)
            }
            else -> SharePagerGroupBase.selectPage(this.target as SharePagerGroupBase, this.position)
        }
    }
}
