/*
 * Runs one step chosen by an integer kind, using two untyped slots named target and payload. On
 * run, the slots are cast to the types that kind needs, so a mismatched pair fails with
 * ClassCastException. Some kinds chain to each other. Kind 1 queues a kind 2 runnable on a worker
 * thread for every deleted song. Kind 10 parses a friends list and posts a kind 9 runnable through
 * the fragment to render it. Many kinds just forward the pair to a method on one of the objects.
 * Any kind without its own branch falls through to ReanimatedModule.f.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.R
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.EventDispatcher
import com.quavonor.gdxkit.util.OnPetClickListener
import com.reyun.solar.engine.h5bridge.NativeInteractiveH5Util
import com.reyun.solar.engine.identifier.oaid.OaidManager
import com.swmansion.reanimated.NodesManager
import com.swmansion.reanimated.ReanimatedModule

import cybemex.liteVideo.view.PlayerGestureView
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.bridge.imageSequence.RCTImageSequenceView
import cybemex.project.common.dialog.PersonalInfoDialog
import cybemex.project.common.effect.medal.PersonalMedalActivity
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.FriendItem
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.seatapply.model.PetCallApplyResult
import cybemex.project.common.share.RNShareHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.hig.sud.adapter.TrainingInviteUsersAdapter
import cybemex.project.hig.sud.fragment.OnlineUsersFragment
import cybemex.project.music.activity.MusicListInfoActivity
import cybemex.project.music.activity.MusicListManagerActivity
import cybemex.project.music.activity.MusicLocalAddActivity
import cybemex.project.music.adapter.MusicAdapterItemHelper
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.viewmodel.MusicListViewModel
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.pk.PKControlView
import cybemex.project.voice.pk.PKRankDialog
import cybemex.project.voice.pk.roompk.bean.PKRankData

import org.greenrobot.eventbus.EventBus

class DispatchRunnable20(val kind: Int, val target: Any?, val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 starts downloading every song of the shown list, then closes the
                // confirmation dialog.
                val target = this.target as MusicListInfoActivity
                val dialog = this.payload as TipsDialog
                target.downloadAll()
                dialog.dismiss()
            }

            1 -> {
                val target = this.target as MusicListManagerActivity
                val dialog = this.payload as TipsDialog
                // A missing list info or a plist_id of 0 takes the first branch, which deletes the
                // checked songs directly. Any other id asks the view model to remove them from
                // that list.
                val plistId = (target.viewModel.musicListInfoLiveData.value as MusicListInfo?)?.plist_id ?: 0

                if (plistId == 0) {
                    val viewModel = target.viewModel
                    val checkedItems = target.getCheckedItems()
                    val songs = viewModel.songs
                    val updateUI = viewModel.songListState
                    try {
                        // Ids are collected before anything is deleted so the filter below can
                        // drop all checked songs at once. Songs with a null music_id are never
                        // added, so they remain in the filtered list.
                        val deleteIds = ArrayList<String?>()
                        for (musicInfo in checkedItems) {
                            musicInfo.music_id?.let { deleteIds.add(it) }
                        }
                        // Each checked song is deleted through the adapter helper. Its stored
                        // state update then runs on a worker thread as kind 2.
                        for (musicInfo in checkedItems) {
                            MusicAdapterItemHelper.deleteMusic(musicInfo)
                            ThreadToolKit.runOnWorker(DispatchRunnable20(2, viewModel, musicInfo))
                        }
                        val mutableLiveData = updateUI.value
                        if (mutableLiveData != null) {
                            // For example, a list of 5 songs with 2 checked ids leaves 3. Those 3
                            // are posted to the UI state and also copied into songs, so both hold
                            // the same entries.
                            val list = mutableLiveData.filterNot { musicInfo -> deleteIds.contains(musicInfo.music_id) }
                            updateUI.postValue(list)
                            viewModel.addResultLiveData.postValue(false)
                            songs.clear()
                            songs.addAll(list)
                        }
                        EventBus.getDefault().post(FMEvent.MusicRefreshDownLoaded(updateUI.value?.size
                                ?: 0))
                    } catch (th: Throwable) {
                        // Any failure while deleting is only printed; the dialog below is still
                        // dismissed.
                        th.printStackTrace()
                    }
                } else {
                    val viewModel2 = target.viewModel
                    // Both filter passes read the adapter items in order. They give the t_id and
                    // music_id of each checked item, alongside the checked song ids and items.
                    val deleteMusicFromList = viewModel2.deleteMusicFromList(
                        plistId,
                        target.adapter.items.filter { musicInfo -> musicInfo.checked }.map { musicInfo -> musicInfo.t_id },
                        target.getCheckedSongIds(),
                        target.adapter.items.filter { musicInfo -> musicInfo.checked }.map { musicInfo -> musicInfo.music_id },
                        target.getCheckedItems()
                    )
                    val onResult = Function1Dispatcher(9)
                    // The activity is the lifecycle owner, so the result is delivered only while
                    // it is active. The result is handled by ObservedChangeDispatcher 21 wrapping
                    // Function1Dispatcher 9.
                    deleteMusicFromList.observe(target, ObservedChangeDispatcher(onResult, 21))
                }
                // The dialog closes in both branches right away, before any result of the list
                // removal arrives.
                dialog.dismiss()
            }

            2 -> {
                val target = this.target as MusicListViewModel
                val musicInfo2 = this.payload as MusicInfo

                // When the view model has no repository, or the repository has no DAO, the call is
                // skipped silently. Otherwise countSongs receives stateDownNon, 0, the current
                // user id and the song id, and its return value is not used.
                target.songRepository?.let {
                    val userId = GlobalUserState.getGlobalState().userId
                    val musicId = musicInfo2.music_id
                    val state = MusicState.stateDownNon
                    it.songDao?.countSongs(state, 0, userId, musicId)
                }
            }

            3 -> {
                val target = this.target as MusicLocalAddActivity
                @Suppress("UNCHECKED_CAST")
                val list3 = this.payload as ArrayList<MusicInfo>
                // The size returned by update decides the view state. A size of 0 shows the
                // no-music text; any other size shows the list, with the item view cache set to
                // that size so every row stays cached. The loading text is hidden in both cases.
                val size = target.adapter.update(list3)
                if (size == 0) {
                    target.noMusicText?.visibility = View.VISIBLE
                    target.recyclerView?.visibility = View.GONE
                    target.loadingText?.visibility = View.GONE
                } else {
                    target.recyclerView?.setItemViewCacheSize(size)
                    target.noMusicText?.visibility = View.GONE
                    target.recyclerView?.visibility = View.VISIBLE
                    target.loadingText?.visibility = View.GONE
                }
            }

            5 -> {
                // Kinds 5, 7 and 8 hand their pair unchanged to these static methods.
                NativeInteractiveH5Util.b(this.target as WebView, this.payload as String)
            }

            7 -> {
                NodesManager.a(this.target as NodesManager, this.payload as EventDispatcher)
            }

            8 -> {
                OaidManager.a(this.target as OaidManager, this.payload as Context)
            }

            9 -> {
                val target = this.target as FriendsResult?
                val payload = this.payload as OnlineUsersFragment
                // A null result, a null list or an empty list shows the empty placeholder. This
                // happens only when both the text and icon views exist; otherwise nothing changes.
                if ((target?.list ?: null) == null || target!!.list.size <= 0) {
                    if (payload.placeholderText != null) {
                        if (payload.placeholderIcon != null) {

                            payload.placeholderIcon!!.visibility = View.VISIBLE
                            if (payload.placeholderIcon != null) {
                                payload.placeholderIcon!!.setBackgroundResource(R.mipmap.sytarex_blank)
                            }
                            if (payload.placeholderText != null) {
                                payload.placeholderText!!.text =
                                    MessageUtils.getString(R.string.sytarex_friend_empty)
                            }
                            if (payload.placeholderText != null) {
                                payload.placeholderText!!.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    // With friends present, the placeholders are hidden only when both views
                    // exist.
                    if ((payload.placeholderText != null) && (payload.placeholderIcon != null)) {
                        payload.placeholderIcon!!.visibility = View.GONE
                        if (payload.placeholderText != null) {
                            payload.placeholderText!!.visibility = View.GONE
                        }
                    }
                    val roomContext = payload.roomContext
                    val currentMembers = roomContext?.getMessages()

                    // Mark friends whose id is already in the room context list as checked
                    for (item in (currentMembers ?: emptyList<String>())) {
                        for (item1 in (target.list ?: emptyList<FriendItem>())) {
                            if (TextUtils.equals(item, item1.id)) {
                                item1.hasCheck = true
                            }
                        }
                    }

                    // filteredFriends shares the parsed list object itself. allFriends is cleared
                    // and refilled with its entries, so later changes to allFriends do not alter
                    // the list the adapter is given.
                    payload.filteredFriends = target.list
                    payload.allFriends.clear()
                    payload.allFriends.addAll(target.list)
                    val activity = payload.activity

                    // A new adapter replaces any earlier one on every render. onlineUsersList must
                    // already be set, or the !! throws.
                    val inviteAdapter = TrainingInviteUsersAdapter()
                    inviteAdapter.lifecycleObserver = SwitchFunction02(inviteAdapter, 14)
                    inviteAdapter.activity = activity
                    inviteAdapter.users = payload.filteredFriends
                    payload.inviteAdapter = inviteAdapter

                    payload.onlineUsersList!!.adapter = payload.inviteAdapter
                    // The item listener is attached after the adapter is set, and it holds both
                    // the fragment and this result.
                    payload.inviteAdapter?.itemListener = DispatchCallback(14, payload, target)
                }
            }

            10 -> {
                val event = this.target as UnifiedBridgeEvent
                val payload = this.payload as OnlineUsersFragment
                // Kind 10 turns the event params back into a string and parses it with Gson. If
                // parsing yields null, kind 9 receives null and shows the empty placeholder.
                val friendsResult = GsonParser.gson.fromJson<FriendsResult>(
                    event.model.params.toString(),
                    FriendsResult::class.java
                )
                // filterSelf runs before rendering, so kind 9 sees the filtered list.
                friendsResult?.filterSelf()
                payload.post(DispatchRunnable20(9, friendsResult, payload))
            }

            // Kinds 11 and 12 forward to internal handlers of the engine manager. For kind 12 the
            // runnable may be null.
            11 -> {
                (this.target as OrbitEngineManager).onOldServerClosedInternal(this.payload as EnterRoomResult.RoomServerMessage)
            }

            12 -> {
                (this.target as OrbitEngineManager).onGmeShutDownInternal(
                    this.payload as Runnable?
                )
            }

            13 -> {
                val webResourceRequest10 = this.target as WebResourceRequest?
                val target = this.payload as PKControlView
                // Only a main-frame request hides the PK web view. Requests for sub-resources such
                // as images or scripts leave it visible, and so does a null request.
                if (webResourceRequest10 != null && webResourceRequest10.isForMainFrame) {
                    target.mWebView?.visibility = View.GONE
                }
            }

            14 -> {
                // Kinds 14, 17 and 20 pass the data and its owner to these static methods.
                PKRankDialog.showRankData(
                    this.target as PKRankData,
                    this.payload as PKRankDialog
                )
            }

            17 -> {
                PersonalInfoActivity.onCoverLoaded(
                    this.target as PersonalInfoActivity,
                    this.payload as Bitmap
                )
            }

            20 -> {
                PersonalInfoDialog.setCoverBitmap(
                    this.target as PersonalInfoDialog,
                    this.payload as Bitmap
                )
            }

            21 -> {
                val target = this.target as Exception?
                val payload = this.payload as PersonalMedalActivity
                // A null exception means success: a toast is shown, updated user info is sent to
                // the React Native side, and the activity finishes. Otherwise the exception
                // message is shown as a toast and the activity stays open.
                if (target == null) {
                    ToastToolKit.showRes(R.string.str_medal_success)
                    UnifiedBridgeHelper.sendUpdateUserInfoToRn()
                    payload.finish()
                } else {
                    ToastToolKit.showSafe(target.message)
                }
            }

            22 -> {
                val target = this.target as PetCallApplyResult?
                val payload = this.payload as TipsDialog
                // Only the room master handles the pet call request. It calls closeDecrate, then
                // answers with the applicant id, which is null when there is no result, and true.
                // Anyone else just sees a toast. The dialog closes either way.
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.closeDecrate()
                    VoiceSocketHelper.sendHandlePetCallApply(target?.user_id, true)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
                payload.dismiss()
            }

            24 -> {
                (this.target as OnPetClickListener<Any?>).onPetClick(this.payload)
            }

            25 -> {
                (this.target as PlayerGestureView).removeView(this.payload as View)
            }

            26 -> {
                @Suppress("UNCHECKED_CAST")
                RCTImageSequenceView.applyImages(
                    this.target as RCTImageSequenceView,
                    this.payload as ArrayList<String>
                )
            }

            27 -> {
                val target = this.target as RNShareHelper
                val payload = this.payload as Bitmap?
                if (payload != null) {
                    target.shareBitmap = payload
                }
                target.shareTo(target.sharePlatform)
            }

            else -> {
                // Every kind not matched above ends up here, so it must carry a ReanimatedModule
                // and a UIManagerModule.
                ReanimatedModule.f(
                    this.target as ReanimatedModule,
                    this.payload as UIManagerModule
                )
            }
        }
    }
}
