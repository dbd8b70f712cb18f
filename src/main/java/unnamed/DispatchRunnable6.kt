/*
 * Packs many unrelated deferred actions into one Runnable. A constructor stores a kind code plus
 * up to three untyped arguments, and run() switches on that code, casts target, value and index to
 * the types its branch expects, and performs the action. Each instance reads only its own four
 * fields, so callers must pair each kind with arguments of the matching types, or the casts throw
 * ClassCastException. Several branches finish a paged load and use index as the page offset, where
 * 0 replaces the list contents and any other value appends to them. Any kind without its own
 * branch falls through to the final else.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity

import com.android.firefox.context.FireFoxGameContextImpl
import com.android.firefox.context.IFireFoxRoomObserver
import com.android.firefox.view.FireFoxGameRankView
import com.android.firefox.view.FireFoxGameView
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.bumptech.glide.Glide
import com.quavonor.gdxkit.gdx.actor.PetSkeletonActor
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.reyun.solar.engine.SolarEngineManager
import com.mirezo.ToolKit

import java.io.Serializable

import cybemex.liteVideo.comments.VideoGiftsFragment
import cybemex.liteVideo.model.VideoGiftList
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.dialog.graffiti.locationBean
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.hig.bounty.fragment.BountyEventsCurrenFragment
import cybemex.project.hig.bounty.manager.bean.TournamentBean
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.voice.activity.VoiceRoomBlackListActivity
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dj.VoiceMainDiscoViewNew
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceBlackListMode
import cybemex.project.voice.render.model.RoomMicPermissionRender
import cybemex.project.voice.render.presenter.RoomMicPermissionPresenter
import cybemex.project.voice.video.adapter.IptvChannelAdapter
import cybemex.project.voice.video.bean.IptvChannelListBean
import cybemex.relationship.IntimaciesListActivity
import cybemex.relationship.R
import cybemex.relationship.adapter.IntimaciesAdapter
import cybemex.relationship.bean.BlessingsListBean
import cybemex.relationship.bean.Memorabiliabean
import cybemex.relationship.dailogfragment.RelationshipBlessingsListDailogFragment
import cybemex.relationship.dailogfragment.RelationshipMemorabiliaDailogFragment

/**
 * Deferred action whose behaviour is selected by [kind]; [target], [value] and [index]
 * carry the arguments of the selected action.
 */
class DispatchRunnable6 : Runnable {
    /**
     * Selects the branch in run(); it is fixed at construction, so an instance always performs the
     * same action.
     */
    val kind: Int
    /**
     * Integer argument whose meaning depends on kind: a list position, page offset, request code,
     * latency, audio role, resource id or error code.
     */
    val index: Int
    /**
     * Primary argument, usually the object the action works on; its required type is decided by
     * kind.
     */
    val target: Any?
    val value: Any?

    constructor(target: Any?, index: Int, value: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.index = index
        this.value = value
    }

    /**
     * Fills the same fields as the other generic constructor but takes value before index, so
     * either argument order can be used at call sites; overload choice depends on the argument
     * types.
     */
    constructor(target: Any?, value: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.value = value
        this.index = index
    }

    /**
     * Always builds kind 14: loads the image resource index for the context on this thread and
     * hands the bitmap (null on failure) to the callback.
     */
    constructor(target: Context, index: Int, value: com.mirezo.action.Action<Bitmap?>) {
        this.kind = 14
        this.target = target
        this.index = index
        this.value = value
    }

    constructor(index: Int, target: String?, value: AppCompatActivity?) {
        this.kind = 12
        this.index = index
        this.target = target
        this.value = value
    }

    /**
     * Each branch casts target and value before use, so a mismatched kind/argument pair fails here
     * rather than at construction.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Effect queue branch: index selects a sub-list of the queue, and playback is
                // rescheduled 100 ms later only if that sub-list still has entries.
                val animationViewGroup = target as AnimationViewGroup
                @Suppress("UNCHECKED_CAST")
                val effectQueue = value as ArrayList<Any?>
                if ((effectQueue[index] as ArrayList<*>).size > 0) {
                    animationViewGroup.handler.postDelaySafely(
                        EffectRunnable(
                            animationViewGroup,
                            (effectQueue[index] as ArrayList<locationBean>),
                            0,
                            effectQueue as ArrayList<locationBean>,
                            index
                        ),
                        100L
                    )
                }
            }
            // Tournament page result: index is the offset the page was requested from, and 0 marks
            // the first page.
            1 -> {
                val result = target as TournamentBean
                val fragment = value as BountyEventsCurrenFragment

                // A non-empty page hides the placeholder and clears loading. An empty first page
                // shows the placeholder, and an empty later page leaves it untouched.
                if (result.list.isNotEmpty()) {
                    fragment.placeholderView?.visibility = View.GONE
                    fragment.loading = false
                } else if (index == 0) {
                    fragment.placeholderView?.visibility = View.VISIBLE
                }

                fragment.refreshLayout?.isRefreshing = false

                // The first page replaces the adapter contents, and later pages append to them.
                if (index == 0) {
                    fragment.adapter?.submitList(result.list)
                } else {
                    fragment.adapter?.addAll(result.list)
                }

                // Records the next offset as the request offset plus 20, so a page at offset 0
                // sets 20 and a page at offset 20 sets 40.
                fragment.pageOffset = index + 20
            }
            // Delivers a result that is already known to the registry under request code index,
            // without launching anything.
            2 -> (target as ActivityResultRegistry).dispatchResult(index, (value as ActivityResultContract.SynchronousResult<*>).value as Serializable?)
            // Reports a failed IntentSender launch under request code index with result code 0
            // (Activity.RESULT_CANCELED), attaching the exception under the androidx
            // StartIntentSenderForResult action and extra keys.
            3 -> (target as ActivityResultRegistry).dispatchResult(
                index,
                0,
                Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (value as IntentSender.SendIntentException))
            )
            // Forwards a DRM session acquisition to the listener with the dispatcher's window
            // index and media period id; index supplies the third argument.
            5 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                val listener = value as DrmSessionEventListener
                listener.onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, index)
            }
            // Notifies the room observer at position index that the user was kicked out.
            6 -> ((target as FireFoxGameContextImpl).roomObservers[index] as IFireFoxRoomObserver).onKickedOut((value as ServerActionKickOut))
            // If the view has no game context, the manager is null and no exit or re-enter task is
            // scheduled; unread falls back to 0.
            7 -> {
                val room = target as FireFoxGameRankView
                val uid = value as String
                val unread = room.gameContext?.getUnreadCount() ?: 0
                val manager = room.gameContext?.getGmeManager()
                manager?.exitRoom(FireFoxGmeEnterTask(manager, uid, unread, "", "", index, room, 0))
            }
            // Mirrors kind 7 for the game view; the task differs only in its final argument (1
            // here, 0 for the rank view).
            8 -> {
                val room = target as FireFoxGameView
                val uid = value as String
                val gc = room.gameContext
                val unread = gc?.getUnreadCount() ?: 0
                val manager = gc?.getGmeManager()
                manager?.exitRoom(FireFoxGmeEnterTask(manager, uid, unread, "", "", index, room, 1))
            }
            // Intimacy list page result: index is the request offset, and 0 marks the first page
            // or a refresh.
            10 -> {
                val activity = target as IntimaciesListActivity
                val pageSize = activity.pageSize
                val bean = value as UserIdsListBean
                val layoutManager = activity.layoutManager
                val normalList = activity.items
                val specialList = activity.pendingItems
                // The span lookup is reinstalled on every page so it sees the updated special-item
                // count.
                layoutManager.spanSizeLookup = IntimaciesListActivity.SpanLookup(activity)
                val currentAdapter = activity.adapter
                // On the first page with no adapter, one is created, attached to the RecyclerView
                // and filled. Its offset starts from the previous spanLimit and is corrected
                // below.
                if (currentAdapter == null) {
                    val newAdapter = IntimaciesAdapter()
                    newAdapter.userId = activity.intimateId
                    newAdapter.positionOffset = activity.spanLimit
                    activity.adapter = newAdapter
                    activity.recyclerView?.adapter = newAdapter
                    activity.adapter?.submitList(bean.datas)
                } else {
                    if (index == 0) {
                        currentAdapter.submitList(bean.datas)
                    } else {
                        currentAdapter.addAll(bean.datas)
                    }
                    activity.refreshLayout?.isRefreshing = false
                }
                // Recounts the special items across all loaded items. For example, [special,
                // special, normal] gives spanLimit 2, which becomes the adapter's position offset.
                activity.spanLimit = 0
                activity.adapter?.items?.let { items ->
                    for (item in items) {
                        if (item.is_special) {
                            activity.spanLimit++
                        }
                    }
                }
                activity.adapter?.positionOffset = activity.spanLimit
                // A page shorter than pageSize marks the end of the list.
                if (bean.datas.size < pageSize) {
                    activity.isEnd = true
                }
                val loadedCount = activity.adapter?.items?.size ?: 0
                // While fewer items are loaded than the server total, the next page is requested
                // unless a request is already in flight. For example, pageIndex 0 with pageSize 20
                // moves to page 1 at offset 20.
                if (loadedCount < bean.total) {
                    if (!activity.isLoading) {
                        val page = activity.pageIndex + 1
                        activity.pageIndex = page
                        activity.isLoading = true
                        ApiManager.getNexusList(page * pageSize, pageSize, GameCallbackDispatcher(page, 7, activity), activity.intimateId)
                    }
                } else {
                    // Once everything is loaded, both lists are rebuilt from scratch, with special
                    // items in pendingItems and all others in items.
                    specialList.clear()
                    normalList.clear()
                    activity.adapter?.items?.let { items ->
                        for (item in items) {
                            if (item.is_special) {
                                specialList.add(item)
                                continue
                            }
                            normalList.add(item)
                        }
                    }
                }
                // The count label is refreshed after every page, whichever path was taken above.
                Utils.showHtmlTextView(
                    activity.quantityText,
                    MessageUtils.getString(R.string.str_relationship_list_number, bean.base_relation_count, bean.count_limit)
                )
            }
            // Channel speed-test result: value is the tested video id and index is its measured
            // latency. A destroyed adapter ignores the result.
            11 -> {
                val adapter = target as IptvChannelAdapter
                val videoId = value as String
                if (!adapter.isDestroyed) {
                    adapter.pendingTests.remove(videoId)
                    adapter.latencyMap.put(videoId, index)
                    val channels = adapter.channels
                    // Finds the first channel whose first video has this id. TextUtils.equals
                    // treats two nulls as equal, and -1 means no match.
                    var position = -1
                    if (channels != null) {
                        for (i in 0 until channels.size) {
                            val channel = channels[i] as IptvChannelListBean.Channel
                            if (TextUtils.equals(channel.video_list?.firstOrNull()?.videoId, videoId)) {
                                position = i
                                break
                            }
                        }
                    }
                    // The row is redrawn only when it was found and speed testing is not paused;
                    // the latency is still stored in either case.
                    if (position >= 0 && !adapter.speedTestPaused) {
                        adapter.notifyItemChanged(position)
                    }
                }
            }
            // Plays frame name frames[index] on track 0 and loops only the last one. With three
            // frames, index 2 loops, while indices 0 and 1 play once.
            13 -> {
                val skeleton = target as PetSkeletonActor
                @Suppress("UNCHECKED_CAST")
                val frames = value as Array<String>
                skeleton.animationState?.setAnimation(0, frames[index], index == frames.size - 1)
            }
            // Int.MIN_VALUE for both sizes is Glide's original-size value, so the bitmap is
            // decoded at its natural dimensions. get() blocks the calling thread until loading
            // finishes or fails.
            14 -> {
                val ctx = target as Context
                @Suppress("UNCHECKED_CAST")
                val callback = value as com.mirezo.action.Action<Bitmap?>
                try {
                    val bitmap: Bitmap = Glide.with(ctx).asBitmap().load(index).submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
                    callback.func(bitmap)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    callback.func(null)
                }
            }
            // Blessings page result: a null bean, or an empty first page (index 0), shows the
            // no-data text. An empty later page changes nothing, not even the loading flag.
            15 -> (target as BlessingsListBean?)
                .let {
                    if (it == null || it.datas.isNullOrEmpty() && index == 0) {
                        (value as RelationshipBlessingsListDailogFragment).noDataText?.visibility = View.VISIBLE
                        (value as RelationshipBlessingsListDailogFragment).noDataText?.text = MessageUtils.getString(R.string.str_relationship_intimacies_no_friends_received_blessings)
                        return@let
                    } else if (it.datas != null && it.datas.size != 0) {
                        // The first page clears the shown list before appending. Later pages only
                        // append, and the whole adapter is then redrawn.
                        if (index == 0) {
                            (value as RelationshipBlessingsListDailogFragment).dataList?.clear()
                        }
                        (value as RelationshipBlessingsListDailogFragment).noDataText?.visibility = View.GONE
                        if (it.datas != null) {
                            (value as RelationshipBlessingsListDailogFragment).dataList?.addAll(it.datas)
                        }
                        (value as RelationshipBlessingsListDailogFragment).blessingsAdapter?.notifyDataSetChanged()
                        (value as RelationshipBlessingsListDailogFragment).swipeRefreshLayout?.isRefreshing = false
                        (value as RelationshipBlessingsListDailogFragment).isLoading = false
                    }
                }
            // Memorabilia page result, handled like kind 15. A null bean or an empty first page
            // shows the no-data view, and an empty later page changes nothing.
            16 -> (target as Memorabiliabean?)
                .let {
                    if (it == null || (it.list.isNullOrEmpty() && index == 0)) {
                        (value as RelationshipMemorabiliaDailogFragment).noDataText?.visibility = View.VISIBLE
                        return@let
                    } else if (it.list != null && it.list.size != 0) {
                        // The next offset is skip + limit from the response. For example, skip 20
                        // with limit 20 stores 40 in pageIndex.
                        if (index == 0) {
                            (value as RelationshipMemorabiliaDailogFragment).memorabiliaList?.clear()
                        }
                        (value as RelationshipMemorabiliaDailogFragment).pageIndex = it.skip + it.limit
                        (value as RelationshipMemorabiliaDailogFragment).memorabiliaList?.addAll(it.list)
                        (value as RelationshipMemorabiliaDailogFragment).memorabiliaAdapter?.notifyDataSetChanged()
                        (value as RelationshipMemorabiliaDailogFragment).swipeRefreshLayout?.isRefreshing = false
                        (value as RelationshipMemorabiliaDailogFragment).isLoading = false
                    }
                }
            // Background upload or delete result: a null exception means success, and index is the
            // adapter position of the affected background.
            17 -> {
                val error = target as Exception?
                val bgSet = value as RoomBgSetActivity
                if (error == null) {
                    val data = bgSet.adapter.items.get(index) as RoomBgBean
                    // Only an uploaded background (no resource id, non-empty url) is removed from
                    // the adapter; a built-in resource entry at index stays.
                    if (data.imgResId == 0 && data.url.length > 0) {
                        bgSet.adapter.removeAt(index)
                    }
                    // Looks for the upload tile, an entry that has a resource id but no url. If
                    // none is found, a new upload tile is appended to allBgs.
                    var add: RoomBgBean? = null
                    for (item in bgSet.adapter.items) {
                        val tmp = item as RoomBgBean
                        if (tmp.imgResId == 0 || tmp.url.length != 0) {
                            continue
                        }
                        add = tmp
                        break
                    }
                    add ?: bgSet.allBgs.add(RoomBgBean("", "", "", com.R.drawable.ic_room_bg_upload, false, 0))
                } else {
                    ToastToolKit.showSafe(error.message)
                }
            }
            // Same flow as kind 17 for the KTV background screen, except that a missing upload
            // tile is appended to uploadedBgs.
            18 -> {
                val error = target as Exception?
                val bgSet = value as RoomKtvBgSetActivity
                if (error == null) {
                    val data = bgSet.adapter.items.get(index) as RoomBgBean
                    if (data.imgResId == 0 && data.url.length > 0) {
                        bgSet.adapter.removeAt(index)
                    }
                    var add: RoomBgBean? = null
                    for (item in bgSet.adapter.items) {
                        val tmp = item as RoomBgBean
                        if (tmp.imgResId == 0 || tmp.url.length != 0) {
                            continue
                        }
                        add = tmp
                        break
                    }
                    add ?: bgSet.uploadedBgs.add(RoomBgBean("", "", "", com.R.drawable.ic_room_bg_upload, false, 0))
                } else {
                    ToastToolKit.showSafe(error.message)
                }
            }
            // Applies the new audio role in index to the user. A role of 0 or below also removes
            // the user from allUsers before the selection is re-rendered.
            19 -> {
                val presenter = target as RoomMicPermissionPresenter
                val userItem = value as EnterRoomResult.EnterRoomUserItem
                userItem.audio_role = index
                if (index <= 0) {
                    presenter.allUsers.remove(userItem)
                }
                presenter.render(RoomMicPermissionRender.RenderSelect(userItem))
            }
            // Passes the socket error code and message to the room context.
            21 -> (target as RoomContextImpl).onSocketError(index, value as String?)
            // Forwards index, target and value unchanged, as int and two nullable strings.
            22 -> SolarEngineManager.A(index, target as String?, value as String?)
            // Gift list page result: index 0 means the list is reloaded from the start, so
            // existing gifts are cleared before the new page is added.
            25 -> {
                val fragment = target as VideoGiftsFragment
                val giftList: VideoGiftList = value as VideoGiftList
                fragment.loading = false
                PLog.debug("BaseFragment", "giftList total = " + giftList.total + ", skip=" + giftList.skip + ",limit=" + giftList.limit)
                val finish = index == 0
                if (finish) {
                    fragment.adapter?.let { adapter ->
                        adapter.gifts.clear()
                        adapter.notifyDataSetChanged()
                    }
                }
                // The next page offset is skip + limit from the response, whether or not the page
                // had data.
                fragment.page = giftList.skip + giftList.limit
                fragment.adapter?.let { adapter ->
                    val oldSize = adapter.gifts.size
                    if (!ToolKit.isCollectionEmpty(giftList.datas)) {
                        adapter.gifts.addAll(giftList.datas)
                        adapter.notifyItemRangeInserted(oldSize, adapter.gifts.size - oldSize)
                    }
                }
                fragment.refreshLayout?.isRefreshing = false
            }
            // Picked image path: a local chat image message is added in an uploading state and the
            // upload is started. Nothing happens unless the current user is found with a non-empty
            // id.
            26 -> {
                val vm = target as VoiceMainDiscoViewNew
                val path = value as String
                PLog.logInfo(vm.TAG, "onPicked $path")
                val item = SystemMessageItem()
                val userItem = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance())
                if (userItem != null && !TextUtils.isEmpty(userItem.id)) {
                    item.setType(7)
                    item.setName(userItem.name)
                    item.setUser(userItem)
                    val image = ServerActionChat.ServerActionChatImage()
                    image.url = path
                    image.client_is_uploading = true
                    image.client_upload_progress = 0
                    item.image = image
                    image.err = false
                    // The message id ties the local message to its upload. It is index plus twice
                    // the current time in milliseconds, so index 3 at time 1000 gives 2003.
                    val messageId = index + System.currentTimeMillis() * 2
                    VoiceRoomDataSourceManager.getInstance().addPictureMessage(messageId, item)
                    vm.mWrapImagePicker?.startUpLoad(VoiceRoomConfig.getRoomId(), path, vm.safeHandler, messageId)
                }
            }
            // Passes the blacklist result, with index as its integer argument, to the older
            // blacklist screen.
            28 -> VoiceRoomBlackListActivity.handleBlackListResult(index, target as VoiceRoomBlackListActivity, value as VoiceBlackListMode?)
            else -> VoiceRoomBlackListActivityNew.handleBlackListResult(target as VoiceRoomBlackListActivityNew, index, value as VoiceBlackListMode?)
        }
    }
}
