/*
 * Runs deferred UI and network callbacks: each instance keeps three untyped values and an integer
 * kind, and run() casts the values to the types that kind expects. It then either hands them to a
 * static or instance handler on another class, or does the work inline. The cases cover voice-room
 * seats, messages and info screens, family backgrounds, broadcast text, feed pages, members,
 * photos, room lists and settings, a game lobby, location results, pet speech bubbles, remote
 * config and a gift board. The caller must pass values in the order its kind expects, because a
 * mismatch throws a ClassCastException when run() executes, not when the instance is built.
 */
package unnamed

import android.location.Location
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.R
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.dialog.FireFoxUserDialog
import com.android.firefox.manager.FireFoxGmeManager
import com.android.firefox.model.FireFoxGameCostConfig
import com.android.firefox.model.FireFoxGameStatus
import com.android.firefox.model.FireFoxUserInfo
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.location.FindLocation
import com.garteria.view.ScreenUtils
import com.quavonor.gdxkit.gdx.GdxStage
import com.quavonor.gdxkit.gdx.actor.PetSpeakActor
import com.cybemex.family.FamilyBackgroundFragment
import com.cybemex.family.FamilyBroadCastEditView
import com.cybemex.family.FamilyMembersActivity
import com.cybemex.family.FamilySettingActivity
import com.cybemex.family.event.FamilyEvent
import com.cybemex.family.fragment.FamilyDynamicFragment
import com.cybemex.family.fragment.FamilyPhotosFragment
import com.cybemex.family.presenter.FamilyRoomListPresenter
import com.cybemex.family.render.FamilyRoomListViewRenderData
import com.cybemex.family.view.intentmodel.FamilyRoomSelectRenderIntent
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UploadOptions
import com.reyun.solar.engine.remoteconfig.OnRemoteConfigReceivedData
import com.reyun.solar.engine.remoteconfig.api.GetRemoteConfigService

import java.util.Collections

import cybemex.norlevik.dialog.FlightFriendDialog
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.IFMRoomObserver
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.engine.context.impl.FMRoomContextImpl
import cybemex.project.common.engine.event.GmeAuthBuffer
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardView
import cybemex.project.common.family.model.FamilyBackgroundApiResult
import cybemex.project.common.family.model.FamilyBackgroundItem
import cybemex.project.common.family.model.FamilyFeedListBean
import cybemex.project.common.family.model.FamilyInfoApiResult
import cybemex.project.common.family.model.FamilyRoom
import cybemex.project.common.family.model.FamilyRooms
import cybemex.project.common.manager.FamilyApiManager
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionInviteSeat
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.utils.MessageUtils
import cybemex.project.fmroom.FMRoomInfoFragment
import cybemex.project.fmroom.FmMicPermissionActivity
import cybemex.project.fmroom.dialog.FMAcceptDialog
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog
import cybemex.project.fmroom.element.FMGuestChair
import cybemex.project.fmroom.gme.FMRoomGmeSDKConfig
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.voice.model.RoomDataBean
import cybemex.project.voice.model.VoiceAdminListMode
import cybemex.project.voice.model.VoiceRoomPopularityBean
import cybemex.thirdparty.qiniu.QiNiuManager

import org.json.JSONObject

// Runs one of several deferred callbacks, selected by kind, with up to three captured values.
class DispatchRunnable17(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : Runnable {

    /**
     * Takes its arguments in a different order and reorders them for the primary constructor, with
     * second typed as String?; for example DispatchRunnable17(a, b, "x", 3) stores first = a, kind
     * = 3, second = "x", third = b.
     */
    constructor(first: Any?, third: Any?, second: String?, kind: Int) : this(first, kind, second, third)

    /**
     * One when over kind picks the branch; apart from the listener call in kind 19, no branch
     * catches anything, so cast failures or !! failures reach whatever thread runs this Runnable.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 passes the dialog, a String from second and a possibly null
                // UserInfoResult to the dialog's static handler, which decides what to do with
                // them.
                FMChairRedPacketDialog.handleUserInfoResult(
                    first as FMChairRedPacketDialog,
                    second as String,
                    third as UserInfoResult?
                )
            }

            1 -> {
                // Accepting a seat invitation: take the seat only if it is still empty
                val view = first as FMGuestView
                // The invitation's dest_position goes through view.reflectPosition both for the
                // chair lookup and for the seat request, so both use the same mapped index.
                val seat = second as ServerActionInviteSeat
                val dialog = third as FMAcceptDialog
                // When no chair exists at that index, no seat is requested and no toast is shown.
                val chair = view.fmGuestChair[view.reflectPosition(seat.dest_position)] as FMGuestChair?
                if (chair != null) {
                    if (chair.seatUser == null) {
                        // The empty-seat check is made on the client at the moment of acceptance;
                        // an occupied seat only produces the str_no_empty toast.
                        view.mFMRoomContext.requestUpSeat(view.reflectPosition(seat.dest_position))
                    } else {
                        ToastToolKit.showRes(R.string.str_no_empty)
                    }
                }
                // The invitation dialog is dismissed on every path, including when the chair
                // lookup returned null.
                dialog.dismiss()
            }

            3 -> {
                // Kind 3 prepares the share and then resets the share state before asking the
                // company manager to start sharing the given room id and type.
                val impl = first as FMRoomContextImpl
                val roomId = second as String?
                val roomType = third as String?
                impl.prepareShareRoom()
                impl.resetShareState()
                val manager = impl.fmCompanyManager
                // With no manager the share is never started, but the prepare and reset steps
                // above have already run.
                manager?.startShareRoom(roomId, roomType)
            }

            4 -> {
                // The first value is read through the IRoomContext type so that its isReleased()
                // check can be called.
                val context: IRoomContext = first as IFMRoomContext
                val msg = second as ServerActionMsg
                val impl = third as FMRoomContextImpl
                // Messages that arrive after the context is released are dropped without notice.
                if (!context.isReleased()) {
                    if (msg.isFollowMsg()) {
                        // The observer count is read once before the loop, and each observer is
                        // reached by index and cast to IFMRoomObserver before it gets onFollowMsg.
                        val observers = impl.observers
                        val size = observers.size
                        var i = 0
                        while (i < size) {
                            val observer = observers[i]
                            i++
                            (observer as IFMRoomObserver).onFollowMsg(msg)
                        }
                    } else {
                        // Only non-follow messages are shown in the room's message list. Follow
                        // messages go to the observers alone.
                        impl.showRoomChat(msg)
                    }
                }
            }

            5 -> {
                // Kind 5 uses a different argument order from kinds 6 and 7: here the fragment is
                // third and a String sits in second.
                FMRoomInfoFragment.handleRoomUpdateResult(first as Exception?, second as String, third as FMRoomInfoFragment)
            }

            6 -> {
                // Kinds 6 and 7 both pass (exception, fragment, result) to static handlers on
                // FMRoomInfoFragment; the result may be null when an exception is present.
                FMRoomInfoFragment.handlePopularityResult(
                    first as Exception?,
                    second as FMRoomInfoFragment,
                    third as VoiceRoomPopularityBean?
                )
            }

            7 -> {
                FMRoomInfoFragment.handleRoomDataResult(
                    first as Exception?,
                    second as FMRoomInfoFragment,
                    third as RoomDataBean?
                )
            }

            8 -> {
                // Family backgrounds loaded: fill the custom grid (plus an "add" placeholder) and the system grid
                val fragment = first as FamilyBackgroundFragment
                // mIsLoading is cleared before the error check, so a failed load also ends the
                // loading state.
                val e = second as Exception?
                val result = third as FamilyBackgroundApiResult?
                fragment.mIsLoading = false
                if (e == null) {
                    // With no exception the result is taken to be non-null, and the !! throws if
                    // it is not.
                    fragment.mCurrentBackground = result!!.current
                    val list = ArrayList<FamilyBackgroundItem>()
                    val customs = result.customs
                    // When customs is null or empty, the custom grid holds only the add
                    // placeholder.
                    if (customs != null && customs.size > 0) {
                        for (item in result.customs) {
                            val backgroundItem = FamilyBackgroundItem()
                            backgroundItem.url = item.url
                            backgroundItem.id = item.image_id
                            backgroundItem.selected = item.selected
                            // When several custom items are marked selected, the last one wins,
                            // and a selected default image further down replaces it again.
                            if (item.selected) {
                                fragment.mSelectedItem = backgroundItem
                            }
                            list.add(backgroundItem)
                        }
                    }
                    // The add placeholder always goes last, so the custom list holds customs.size
                    // + 1 items; two custom images give three grid cells.
                    val item = FamilyBackgroundItem()
                    item.isAddPlaceHolder = true
                    item.selected = false
                    item.url = ""
                    list.add(item)
                    // The custom adapter gets max_image from the server, while the system adapter
                    // below gets -1.
                    val adapter = fragment.Adapter(fragment.context, list, result.max_image)
                    fragment.customAdapter = adapter
                    fragment.customGridView.adapter = adapter

                    val systemList = ArrayList<FamilyBackgroundItem>()
                    // The system grid holds at most one item, the default image, and stays empty
                    // when default_image is null.
                    if (result.default_image != null) {
                        val defaultItem = FamilyBackgroundItem()
                        defaultItem.url = result.default_image.url
                        defaultItem.id = result.default_image.image_id
                        defaultItem.selected = result.default_image.selected
                        if (result.default_image.selected) {
                            fragment.mSelectedItem = defaultItem
                        }
                        systemList.add(defaultItem)
                    }
                    // The system grid always gets a new adapter, even an empty one, so a reload
                    // replaces what was shown before.
                    val systemAdapter = fragment.Adapter(fragment.context, systemList, -1)
                    fragment.systemAdapter = systemAdapter
                    fragment.systemGridView.adapter = systemAdapter
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }

            9 -> {
                // Kind 9 removes the given item from the custom grid after a successful delete; a
                // null item leaves the grid unchanged.
                val e = first as Exception?
                val fragment = second as FamilyBackgroundFragment
                val item = third as FamilyBackgroundItem?
                if (e == null) {
                    item?.let { fragment.customAdapter.removeItem(it) }
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }

            10 -> {
                // Image upload finished: register the uploaded image as a family background
                val info = first as ResponseInfo?
                val json = second as JSONObject?
                val fragment = third as FamilyBackgroundFragment
                // A null response or one that is not OK shows the error toast and removes the
                // loading cell; this branch does not touch mUploadingItem.
                if (info != null && info.isOK) {
                    // optString returns an empty string for a missing key and the ?. yields null
                    // for a null JSON object, so the isEmpty checks below catch both cases.
                    val url = json?.optString("url")
                    val key = json?.optString("key")
                    if (TextUtils.isEmpty(url)) {
                        ToastToolKit.showRes(R.string.string_family_image_upload_error)
                        FamilyBackgroundFragment.removeLoadingItem(fragment)
                        fragment.mUploadingItem = null
                    } else if (TextUtils.isEmpty(key)) {
                        ToastToolKit.showRes(R.string.string_family_image_upload_error)
                        FamilyBackgroundFragment.removeLoadingItem(fragment)
                        fragment.mUploadingItem = null
                    } else {
                        // The pending upload item is taken to be non-null and gets the upload's
                        // url and key before the server is asked to add the background; the reply
                        // goes to FamilyBackgroundCallback with kind 3.
                        fragment.mUploadingItem!!.url = url!!
                        fragment.mUploadingItem!!.id = key!!
                        FamilyApiManager.addBackgroundImage(fragment.familyId, key, url, FamilyBackgroundCallback(fragment, 3))
                    }
                } else {
                    ToastToolKit.showRes(R.string.string_family_image_upload_error)
                    FamilyBackgroundFragment.removeLoadingItem(fragment)
                }
            }

            11 -> {
                // Kind 11 finishes saving the family broadcast: the exception is first, the saved
                // text second and the edit view third.
                val e = first as Exception?
                val view = third as FamilyBroadCastEditView
                val text = second as String?
                if (e == null) {
                    // On success the text is stored on the view, a success toast is shown, the
                    // bridge is notified, a refresh event is emitted, and only then does the
                    // activity go back.
                    view.mBroadcastText = text
                    ToastToolKit.showSafe(MessageUtils.getString(com.cybemex.family.R.string.string_action_success))
                    UnifiedBridgeHelper.sendSaveFamilyInfoToRn()
                    RxToolKit.Emit(FamilyEvent.RefreshFamilyInfoEvent())
                    view.activity.onBackPressed()
                } else {
                    // On failure the view stays open with its text unchanged so the user can
                    // retry.
                    ToastToolKit.showSafe(e.message)
                }
            }

            12 -> {
                // Feed page loaded: a zero cursor means the first page, otherwise append
                val fragment = first as FamilyDynamicFragment
                val bean = second as FamilyFeedListBean?
                val e = third as Exception?
                if (fragment.isAdded) {
                    // An empty cursor marks the first page, which replaces the adapter data.
                    // Later pages append to it.
                    if (TextUtils.isEmpty(fragment.cursor)) {
                        // A null bean or null datas list on the first page shows the empty view
                        // and sets hasMore to false.
                        if (bean?.datas != null) {
                            if (bean.datas.size == 0) {
                                fragment.noDataView?.visibility = View.VISIBLE
                                fragment.recyclerView?.visibility = View.GONE
                            } else {
                                fragment.noDataView?.visibility = View.GONE
                                fragment.recyclerView?.visibility = View.VISIBLE
                                fragment.adapter?.items = bean.datas
                            }
                            // On the first page, hasMore is true only when at least one item came
                            // back.
                            fragment.hasMore = bean.datas.size != 0
                        } else {
                            fragment.hasMore = false
                            fragment.noDataView?.visibility = View.VISIBLE
                            fragment.recyclerView?.visibility = View.GONE
                        }
                        fragment.adapter?.notifyDataSetChanged()
                        // The cursor only changes when the server sent a non-null to; if it stays
                        // empty, the next load is again treated as a first page and replaces the
                        // data.
                        if (bean?.to != null) {
                            fragment.cursor = bean.to.toString()
                        }
                    } else {
                        // For later pages hasMore starts true and becomes false when the page is
                        // missing or empty; a page of five items keeps it true.
                        var hasMore = true
                        if (bean?.datas != null) {
                            val adapter = fragment.adapter
                            if (adapter != null) {
                                val datas = bean.datas
                                // New items are appended in place to the adapter's existing list;
                                // with no adapter the items are dropped, but hasMore is still
                                // computed.
                                adapter.items.addAll(datas)
                            }
                            if (bean.datas.size == 0) {
                                hasMore = false
                            }
                        } else {
                            hasMore = false
                        }
                        fragment.hasMore = hasMore
                        fragment.adapter?.notifyDataSetChanged()
                        if (bean?.to != null) {
                            fragment.cursor = bean.to.toString()
                        }
                    }
                }
                // The refresh spinner is stopped and any error toast is shown even when the
                // fragment is no longer added.
                fragment.swipeRefresh?.isRefreshing = false
                if (e != null) {
                    ToastToolKit.showSafe(e.message)
                }
            }

            13 -> {
                val activity = first as FamilyMembersActivity
                val e = second as Exception?
                val result = third as FamilyInfoApiResult?
                if (e != null) {
                    ToastToolKit.showSafe(e.message)
                } else if (result != null) {
                    val group = result.group
                    val memberCount = group.member_count
                    // The count text is written only when member_count is above zero; for example,
                    // 12 members with a maximum of 50 formats string_family_members with 12 and
                    // 50.
                    if (memberCount > 0) {
                        val maxMembers = group.max_members
                        val text = MessageUtils.getString(
                            com.cybemex.family.R.string.string_family_members,
                            memberCount,
                            maxMembers
                        )
                        activity.countView.text = text
                    }
                }
            }

            14 -> {
                // Refresh the photo wall only when the photo list actually changed
                val fragment = first as FamilyPhotosFragment
                // second holds the new photo list and third the list the old photos are checked
                // against; both are cast unchecked to ArrayList<String>.
                val photos = second as ArrayList<String>
                val loadedPhotos = third as ArrayList<String>
                if (fragment.isAdded) {
                    // An empty new list hides the recycler; if the old list is also empty with the
                    // same size, nothing below changes that, because the inner branch needs a size
                    // above zero.
                    if (photos.size == 0) {
                        fragment.photoRecycler?.visibility = View.GONE
                        fragment.noDataView?.visibility = View.VISIBLE
                    }
                    val current = fragment.photos
                    // When the sizes match, the wall is replaced only if some old photo is missing
                    // from loadedPhotos; old [a, b] against loaded [a, c] misses b and triggers
                    // the update.
                    if (current != null && photos.size == current.size) {
                        if ((fragment.photos?.size ?: 0) > 0) {
                            var allContained = true
                            val oldPhotos = fragment.photos
                            if (oldPhotos != null) {
                                val size = oldPhotos.size
                                var i = 0
                                while (i < size) {
                                    val photo = oldPhotos[i]
                                    i++
                                    if (!loadedPhotos.contains(photo as String)) {
                                        allContained = false
                                    }
                                }
                            }
                            if (!allContained) {
                                fragment.photoRecycler?.visibility = View.VISIBLE
                                fragment.noDataView?.visibility = View.GONE
                                fragment.photos = photos as ArrayList<Any?>
                                fragment.photoRecycler?.visibility = View.VISIBLE
                                fragment.noDataView?.visibility = View.GONE
                                val adapter = fragment.photoAdapter
                                if (adapter != null) {
                                    adapter.photos = photos
                                    adapter.notifyDataSetChanged()
                                }
                                fragment.photoAdapter?.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // A null current list or a size change always replaces the photos and
                        // shows the recycler.
                        fragment.photoRecycler?.visibility = View.VISIBLE
                        fragment.noDataView?.visibility = View.GONE
                        fragment.photos = photos as ArrayList<Any?>
                        fragment.photoRecycler?.visibility = View.VISIBLE
                        fragment.noDataView?.visibility = View.GONE
                        val adapter = fragment.photoAdapter
                        if (adapter != null) {
                            adapter.photos = photos
                            adapter.notifyDataSetChanged()
                        }
                        fragment.photoAdapter?.notifyDataSetChanged()
                    }
                }
            }

            15 -> {
                val presenter = first as FamilyRoomListPresenter
                val e = third as Exception?
                val json = second as String?
                if (e == null) {
                    // The JSON string is parsed with the shared Gson into FamilyRooms, and its
                    // rooms list is rendered as the room list for the settings screen.
                    val rooms = GsonParser.getGson().fromJson(json, FamilyRooms::class.java).rooms
                    presenter.render(FamilyRoomListViewRenderData.FamilyForSettingRoomInfoViewRenderData(rooms))
                } else {
                    // On error an empty room list is still rendered, so the view is updated
                    // instead of left in its old state.
                    val list = ArrayList<FamilyRoom>()
                    presenter.render(FamilyRoomListViewRenderData.FamilyForSettingRoomInfoViewRenderData(list))
                    ToastToolKit.showSafe(e.message)
                }
            }

            16 -> {
                val presenter = first as FamilyRoomListPresenter
                val e = second as Exception?
                val intent = third as FamilyRoomSelectRenderIntent
                // presenter.rooms is changed in place: an attached room is added once, with no
                // duplicates, and a detached room is removed.
                val selectedRoomIds = presenter.rooms
                if (e == null) {
                    // The selection view is rendered from the intent before the presenter's room
                    // list is updated.
                    presenter.render(FamilyRoomListViewRenderData.FamilyRoomSelectViewRenderData(intent))
                    val selected = intent.attached
                    val roomId = intent.roomId
                    if (selected) {
                        if (!selectedRoomIds.contains(roomId)) {
                            selectedRoomIds.add(roomId)
                        }
                    } else {
                        selectedRoomIds.remove(roomId)
                    }
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }

            17 -> {
                val presenter = first as FamilyRoomListPresenter
                val e = second as Exception?
                val data = third as FamilyRoomListViewRenderData.FamilyRoomPageRenderData?
                if (e != null) {
                    ToastToolKit.showSafe(e.message)
                }
                // Kind 17 renders the page data even after an error, so data may be null here.
                presenter.render(data)
            }

            18 -> {
                // Upload token received: update the info directly, or upload the image first
                val activity = first as FamilySettingActivity
                val e = second as Exception?
                val result = third as UpLoadTokenResult?
                if (e == null) {
                    // With no exception the token result is taken to be non-null; an empty token
                    // shows the network toast and closes the blocking loader.
                    if (TextUtils.isEmpty(result!!.token)) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable))
                        activity.dismissBlockLoading()
                    } else if (TextUtils.isEmpty(activity.familyImage)) {
                        FamilyApiManager.updateGroupInfo(
                            activity.familyName,
                            activity.familyShortName,
                            activity.familyDesc,
                            activity.familyNotice,
                            activity.familyTag,
                            FamilySettingCallback(activity, 7)
                        )
                    } else {
                        val imagePath = activity.familyImage
                        val token = result.token
                        val onComplete = FamilySettingRunnable(activity, 1)
                        val onError = FamilySettingRunnable(activity, 2)
                        // With an image, the upload goes through QiNiuManager with the token;
                        // completion goes to CompletionDispatch kind 12, which holds
                        // FamilySettingRunnable kinds 1 and 2, and the upload options add a
                        // MultiTypeCallback2 of kind 23 and a FamilySettingCallback of kind 6.
                        val completionHandler = CompletionDispatch(activity, 12, onComplete, onError)
                        val progressHandler = MultiTypeCallback2(kind = 23)
                        val cancellationSignal = FamilySettingCallback(activity, 6)
                        QiNiuManager.UpLoadImage(
                            imagePath,
                            null,
                            token,
                            completionHandler,
                            UploadOptions(null, null, false, progressHandler, cancellationSignal)
                        )
                    }
                } else {
                    // A token request error shows its message and closes the blocking loader.
                    ToastToolKit.showSafe(e.message)
                    activity.dismissBlockLoading()
                }
            }

            19 -> {
                // Only the first resolved location is delivered to the listener
                val location = first as FindLocation
                val provider = second as String?
                val foundLocation = third as Location?
                if (!location.mResolved.compareAndSet(false, true)) {
                    PLog.d("FindLocation", "foundLocation dropped: already resolved")
                } else {
                    try {
                        val listener = location.mListener
                        // Exceptions thrown by the listener are caught and printed here, so they
                        // never reach the thread that runs this Runnable.
                        listener?.foundLocation(provider, foundLocation)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            20 -> {
                // Kind 20 hands the auth buffer and SDK config, either of which may be null, to
                // the static handler on FireFoxGmeManager together with the manager.
                FireFoxGmeManager.onAuthBufferReady(
                    first as FireFoxGmeManager,
                    second as GmeAuthBuffer?,
                    third as FMRoomGmeSDKConfig?
                )
            }

            21 -> {
                val e = first as Exception?
                val config = second as FireFoxGameCostConfig?
                val activity = third as FireFoxLobbyActivity
                // Kind 21 binds the single-game button only when there is no error, the cost
                // config is non-null and both the lobby view and its button exist.
                if (e == null) {
                    if (config != null) {
                        val lobbyView = activity.lobbyView
                        if (lobbyView != null) {
                            val single = lobbyView.mSingle
                            // The click runs DispatchAction3 with kind 3, the activity and the
                            // config that was captured when this Runnable ran, through the
                            // protected click listener.
                            single?.setOnClickListenerWithProtector { DispatchAction3(3, activity, config)() }
                        }
                    }
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }

            22 -> {
                // Rejoin a game that is still running
                val e = first as Exception?
                val status = second as FireFoxGameStatus?
                val activity = third as FireFoxLobbyActivity
                if (e == null) {
                    // The room is entered in quick mode only when the status says a game is
                    // running and the room id is not empty.
                    if (status != null && status.isGaming && !TextUtils.isEmpty(status.roomId)) {
                        activity.enterRoom(status.roomId, "quick")
                    }
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }

            23 -> {
                // Kind 23 passes the user info first and the exception second to the dialog's
                // handler, the reverse of how they are stored here.
                val e = first as Exception?
                (second as FireFoxUserDialog).handleUserInfoResult(third as FireFoxUserInfo?, e)
            }

            24 -> {
                val dialog = first as FlightFriendDialog
                // Kind 24 reorders the values for the static handler as (exception, String,
                // dialog).
                FlightFriendDialog.handleFriendRequestResult(third as Exception?, second as String?, dialog)
            }

            26 -> {
                val activity = first as FmMicPermissionActivity
                // On error this branch does nothing and shows no message.
                val e = second as Exception?
                val mode = third as VoiceAdminListMode?
                if (e == null) {
                    // mode is taken to be non-null on success; its users replace allUsers.
                    activity.allUsers = mode!!.users
                    val list = activity.allUsers
                    val adapter = activity.adminAdapter
                    // The list is sorted in place with SwitchComparator of kind 20 before the
                    // adapter gets it, so the adapter sees the sorted order.
                    Collections.sort(list, SwitchComparator(20))
                    adapter.update(activity.allUsers as List<cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem>)
                }
            }

            27 -> {
                // Replace the pet's speech bubble, keep it on screen and schedule its removal
                val stage = first as GdxStage
                val group = stage.root
                val petId = second as String?
                val content = third as String?
                val handler = stage.speakWorkHandler
                // Every pending message with what 100 on this handler is removed, whichever pet it
                // was for, so only the timer posted at the end of this branch stays pending.
                handler.removeMessages(100)
                // petId is taken to be non-null; the old bubble is taken off the stage root,
                // cleared and unlinked from its role.
                val role = stage.getRole(petId!!)
                if (role != null) {
                    val speakActor = role.speakActor
                    if (speakActor != null) {
                        group.removeActor(speakActor, true)
                        speakActor.clear()
                    }
                    role.speakActor = null
                }
                // The role is looked up again before the new bubble is built, and content is taken
                // to be non-null.
                val newRole = stage.getRole(petId!!)
                if (newRole != null) {
                    val roleActor = newRole.skeletonActor
                    val actor = PetSpeakActor(newRole.context, content!!)
                    newRole.speakActor = actor
                    group.addActor(actor)
                    // The bubble normally sits on top of the skeleton; if it would go past the
                    // screen height, it is clamped so its top ends 4 units below that height. With
                    // a screen of 1920, a role top of 1850 and a bubble of 100, 1950 is over 1920,
                    // so y becomes 1816.
                    val top = roleActor.y + roleActor.height
                    val speakY = if (top + newRole.speakActor!!.height > ScreenUtils.getScreenHeight()) {
                        val screenHeight = ScreenUtils.getScreenHeight()
                        screenHeight - newRole.speakActor!!.height - 4
                    } else {
                        roleActor.y + roleActor.height
                    }
                    newRole.speakActor?.setPosition(roleActor.x, speakY)
                }
                // Message 100 carries the pet id and is posted to the speak handler after 2000 ms
                // to take the bubble down.
                val message = Message()
                message.obj = petId
                message.what = 100
                handler.sendMessageDelayed(message, 2000L)
            }

            // Kind 28 passes the service, the listener from third and the key to the static e
            // method. Every kind not listed, such as 2 or 25, reaches the last branch, which casts
            // first to GiftBoardView and updates its gift image from the two strings.
            28 -> {
                val service = first as GetRemoteConfigService
                val key = second as String?
                GetRemoteConfigService.e(service, third as OnRemoteConfigReceivedData?, key)
            }

            else -> {
                (first as GiftBoardView).invokeUpdateGiftIv(second as String?, third as String?)
            }
        }
    }

}
