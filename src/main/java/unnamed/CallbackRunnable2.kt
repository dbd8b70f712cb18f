/*
 * Packs a deferred callback into a Runnable: each instance holds an integer opcode plus three
 * untyped slots (receiver, payload, extra), and run() switches on the opcode, casts the slots to
 * the types that branch expects, then updates the target screen, dialog or manager. Most branches
 * finish an asynchronous request. In these, the payload slot carries an Exception or null, and the
 * branch either applies the result or passes the exception message to ToastToolKit.showSafe. The
 * three public constructors only reorder their arguments into the private primary one, so the
 * caller must put each value in the slot the chosen opcode reads. A value of the wrong type fails
 * with a ClassCastException when run() executes, not when the object is built.
 */
package unnamed

import java.io.File
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.DelayProducer
import com.facebook.imagepipeline.producers.ProducerContext
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.norvenex.router.MyRouter
import com.mirezo.ToolKit
import com.mirezo.action.Action
import com.mirezo.event.EventDispatcher
import com.mirezo.event.EventHandler

import java.util.ArrayList

import cybemex.EnterRoomManger
import cybemex.couple.MyCoupleView
import cybemex.couple.activity.CoupleBlessListActivity
import cybemex.couple.adapter.CoupleAchievementAdapter
import cybemex.couple.dialog.CoupleMotoEditDialog
import cybemex.couple.dialog.CoupleSetGiftDialog
import cybemex.couple.fragment.CoupleAchievementFragment
import cybemex.couple.fragment.CoupleBlessRankFragment
import cybemex.couple.fragment.CoupleBlessingListFragment
import cybemex.couple.fragment.CoupleBlessingPartListFragment
import cybemex.couple.fragment.CoupleCommentListFragment
import cybemex.couple.fragment.CoupleEditMessageFragment
import cybemex.couple.fragment.CouplePhotoPleFragment
import cybemex.couple.fragment.CoupleRecordFragment
import cybemex.couple.model.CoupleAchievement
import cybemex.couple.model.CoupleBlessRankModel
import cybemex.couple.model.CoupleBlessingListResult
import cybemex.couple.model.CoupleCommentListResult
import cybemex.project.chat.ConversationsManager
import cybemex.project.chat.bean.ConversationLaunch
import cybemex.project.chat.dialog.SendGiftsHintDialog
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.common.dialog.SystemMessageDialog
import cybemex.project.common.effect.CardUtils
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.ExhibitionsRecordActivity
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.exhibition.card.Card
import cybemex.project.common.exhibition.souvenir.PetSouvenir
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.CardListResult
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.GiftAwardResult
import cybemex.project.common.model.GiftHistoryResult
import cybemex.project.common.model.PetCardListResult
import cybemex.project.common.model.PurchaseGiftSocketResult
import cybemex.project.common.model.ServerGet
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.service.IWereWolfCardService
import cybemex.project.common.system.SystemMessage
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.utils.MessageUtils
import cybemex.project.emotion.EmotionPackageManager
import cybemex.project.emotion.EmotionSettingFragment
import cybemex.project.emotion.model.EmotionPackage
import cybemex.project.fmroom.dialog.FMAddFriendDialog
import cybemex.project.fmroom.dialog.FMChairDialog
import cybemex.project.fmroom.view.FMAddFriendView
import cybemex.project.voice.dj.viewmodel.DiscoMusicPlayManger

/**
 * Runnable that carries up to three values and runs the deferred callback selected by [opcode].
 */
class CallbackRunnable2 private constructor(
    val opcode: Int,
    val receiver: Any?,
    val payload: Any?,
    val extra: Any?,
) : Runnable {

    /**
     * Receiver-first form: the opcode comes second, and all three values reach the primary
     * constructor unchanged.
     */
    constructor(receiver: Any?, opcode: Int, payload: Any?, extra: Any?) : this(opcode, receiver, payload, extra)

    /**
     * Exception-first form with the opcode last. The Exception? parameter type tells this form
     * apart from the other opcode-last constructor, and the exception is stored in payload.
     */
    constructor(payload: Exception?, receiver: Any?, extra: Any?, opcode: Int) : this(opcode, receiver, payload, extra)

    /**
     * Takes the same four values as the previous form, but with the Exception in third position.
     * It also stores that exception in payload, so both Exception-typed forms feed the branches
     * that read payload as an Exception.
     */
    constructor(receiver: Any?, extra: Any?, payload: Exception?, opcode: Int) : this(opcode, receiver, payload, extra)

    /**
     * Branches cast the three slots to their own types, and several read them in an order that
     * differs from the slot names. A slot holding another type raises ClassCastException here, at
     * run time, rather than when the instance is created.
     */
    override fun run() {
        when (opcode) {

            1 -> {
                // Opcode 1 hands the error, the manager and the user-info result, in that order,
                // to a static handler on ConversationViewManager, so payload becomes the first
                // argument.
                ConversationViewManager.handleUserInfoResult(
                    payload as Exception?,
                    receiver as ConversationViewManager,
                    extra as UserInfoResult?,
                )
                return
            }


            // Opcode 3 calls recordLaunch on a ConversationsManager with a String key from payload
            // and launch data from extra, either of which may be null.
            3 -> {
                (receiver as ConversationsManager).recordLaunch(
                    payload as String?,
                    extra as ConversationLaunch?,
                )
                return
            }

            // Opcode 4 finishes an achievement load. The refresh spinner is stopped first, even if
            // the fragment is no longer added, so it cannot keep spinning after either outcome.
            4 -> {
                val receiver = receiver as CoupleAchievementFragment
                val result = extra as CoupleAchievement?
                val exception = payload as Exception?
                val srl = receiver.swipeRefreshLayout
                srl?.setRefreshing(false)
                // Views are touched only while the fragment is attached, so a detached fragment
                // gets neither a list nor a toast.
                if (receiver.isAdded) {
                    // A load succeeds only when both the result and its achievement list are
                    // non-null. Otherwise the exception message goes to the toast, or null when
                    // there is no exception.
                    if (result != null && (result.achievement != null)) {
                        receiver.achievements = result.achievement as MutableList<Any>
                        val activity = receiver.activity
                        val achievementList: List<CoupleAchievement.Achievement> =
                            receiver.achievements as List<CoupleAchievement.Achievement>
                        val hasloaded: Boolean = receiver.hasLoaded
                        // A new adapter is built on each load rather than updated, and its
                        // clickEnabled is copied from the fragment's hasLoaded flag as it stands
                        // during this callback.
                        val adapter = CoupleAchievementAdapter()
                        adapter.achievements = achievementList
                        adapter.clickEnabled = hasloaded
                        // The adapter is attached only if the recycler view exists; the
                        // achievements are stored on the fragment either way.
                        if (receiver.recyclerView != null) {
                            receiver.recyclerView!!.setAdapter(adapter)
                        }
                    } else {
                        ToastToolKit.showSafe(if (exception == null) null else exception.message)
                    }
                }
                return
            }

            // Opcode 5 applies a chosen gift key as the heart view's ring decoration. The old
            // inner decoration is cleared before the new one is set, and then the gift dialog is
            // dismissed.
            5 -> {
                val receiver = receiver as CoupleBlessListActivity
                val giftKey = payload as String?
                val dialog = extra as CoupleSetGiftDialog
                receiver.heartView.clearRingDecorateInner()
                receiver.heartView.setRingDecorate(giftKey)
                dialog.dismiss()
                return
            }

            // Opcode 6 handles one page of the blessing rank list. The spinner and the loading
            // flag are reset on every outcome, before success or failure is checked.
            6 -> {
                val receiver = receiver as CoupleBlessRankFragment
                val exception = payload as Exception?
                val model = extra as CoupleBlessRankModel?
                val items = receiver.items
                receiver.swipeRefresh.setRefreshing(false)
                receiver.loading = false
                if (exception == null) {
                    if (receiver.isAdded) {
                        // On success the model must be non-null; the !! raises
                        // NullPointerException otherwise.
                        val myRankIndex: Int = model!!.myRankIndex
                        val myRankScore: Int = model.myRankScore
                        // When the list belongs to someone else, the bottom bar shows the current
                        // user's own icon, name, score and rank, and the list's bottom margin
                        // drops to 0. For the user's own list the bar is not touched and the
                        // margin is set to 10 dp.
                        if (!receiver.launchData.isSelf()) {
                            receiver.bottomContainer.setVisibility(View.VISIBLE)
                            val layoutParams = receiver.listContainer.getLayoutParams() as ConstraintLayout.LayoutParams?
                            if (layoutParams != null) {
                                layoutParams.bottomMargin = 0
                                receiver.listContainer.requestLayout()
                            }
                            val userInfo: GlobalUserState = GlobalUserState.getGlobalState()
                            PicassoUtils.loadThumbnail(
                                receiver.activity,
                                userInfo.getUserIcon(),
                                receiver.userIcon,
                                R.mipmap.default_head
                            )
                            receiver.userName.setText(userInfo.getUserName())
                            receiver.blessValue.setText(receiver.getString(cybemex.couple.R.string.couple_bless_rank_value) + " " + myRankScore)
                            // A negative rank index means the user has no rank, so the number is
                            // hidden and selfRank is shown. Otherwise the zero-based index is
                            // shown one-based: index 0 displays as 1, index 4 as 5.
                            if (myRankIndex < 0) {
                                receiver.rankNumber.setVisibility(View.GONE)
                                receiver.selfRank.setVisibility(View.VISIBLE)
                            } else {
                                receiver.rankNumber.setVisibility(View.VISIBLE)
                                receiver.selfRank.setVisibility(View.GONE)
                                receiver.rankNumber.setText("" + (myRankIndex + 1))
                            }
                        } else {
                            val layoutParams =
                                receiver.listContainer.getLayoutParams() as ConstraintLayout.LayoutParams?
                            if (layoutParams != null) {
                                layoutParams.bottomMargin = ScreenUtils.dpToPx(10f)
                                receiver.listContainer.requestLayout()
                            }
                        }
                        // Page 0 replaces the list and later pages append to it. If a later page
                        // comes back empty, page steps back by one to the last page that held
                        // data; for example, an empty page 3 sets page to 2. Page 0 is never
                        // decremented.
                        if (receiver.page == 0) {
                            items.clear()
                        }
                        items.addAll(model.data)
                        receiver.adapter.notifyDataSetChanged()
                        if (ToolKit.isCollectionEmpty(model.data)) {
                            if (receiver.page > 0) {
                                receiver.page -= 1
                            }
                        }
                        // The placeholder depends on the adapter's total count, not on this page,
                        // so an empty later page keeps the earlier rows visible.
                        if (receiver.adapter.getItemCount() == 0) {
                            receiver.placeholder.setVisibility(View.VISIBLE)
                            receiver.placeholder.setText(cybemex.couple.R.string.couple_no_blessing)
                        } else {
                            receiver.placeholder.setVisibility(View.GONE)
                        }
                    }
                } else {
                    ToastToolKit.showSafe(if (exception == null) null else exception.message)
                }
                return
            }

            // Opcode 7 uses the same paging pattern for the blessing list, but the adapter holds
            // the data: update replaces it on page 0, and add appends it on later pages.
            7 -> {
                val receiver = receiver as CoupleBlessingListFragment
                val exception = payload as Exception?
                val result = extra as CoupleBlessingListResult?
                receiver.swipeRefresh.setRefreshing(false)
                receiver.loading = false
                if (exception == null) {
                    // A non-null result is required whenever there is no exception.
                    val items = result!!.datas
                    if (receiver.page == 0) {
                        receiver.adapter.update(items)
                    } else {
                        receiver.adapter.add(items)
                    }
                    if (ToolKit.isCollectionEmpty(items)) {
                        if (receiver.page > 0) {
                            receiver.page = receiver.page - 1
                        }
                    }
                    if (receiver.adapter.getItemCount() == 0) {
                        receiver.placeholder.setVisibility(View.VISIBLE)
                    } else {
                        receiver.placeholder.setVisibility(View.GONE)
                    }
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
                return
            }

            // Opcode 8 handles the partial blessing list. It has no refresh spinner, only the
            // loading flag, and it sets the placeholder text as well as its visibility.
            8 -> {
                val receiver = receiver as CoupleBlessingPartListFragment
                val exception = payload as Exception?
                val result = extra as CoupleBlessingListResult?
                receiver.loading = false
                if (exception == null) {
                    val items = result!!.datas
                    if (receiver.page == 0) {
                        receiver.adapter.update(items)
                    } else {
                        receiver.adapter.add(items)
                    }
                    if (ToolKit.isCollectionEmpty(items)) {
                        if (receiver.page > 0) {
                            receiver.page -= 1
                        }
                    }
                    if (receiver.adapter.getItemCount() == 0) {
                        receiver.placeholder.setVisibility(View.VISIBLE)
                        receiver.placeholder.setText(cybemex.couple.R.string.couple_no_blessing)
                    } else {
                        receiver.placeholder.setVisibility(View.GONE)
                        // When this page holds more than three items and the fragment has an
                        // activity, the record fragment's blessMore view is shown and given a
                        // click action. The activity is cast to CoupleBlessListActivity, so this
                        // fragment must be hosted there.
                        if (items.size > 3 && receiver.activity != null) {
                            val recordFragment: CoupleRecordFragment =
                                (receiver.activity as CoupleBlessListActivity).recordFragment
                            recordFragment.blessMore?.setVisibility(View.VISIBLE)
                            val blessMore = recordFragment.blessMore
                            // Each click builds a new CoupleRecordInvoker for the record fragment
                            // with code 1 and calls it at once.
                            if (blessMore != null) blessMore.setOnClickListenerWithProtector { CoupleRecordInvoker(
                                recordFragment,
                                1
                            )() }
                        }
                    }
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
                return
            }

            // Opcode 9 repeats the paging pattern for the comment list. It logs the page number
            // before any state changes, so the log names the finished page on failure too.
            9 -> {
                val receiver = receiver as CoupleCommentListFragment
                val exception = payload as Exception?
                val result = extra as CoupleCommentListResult?
                PLog.i(
                    "CoupleMessageListFragment",
                    "done updatePageData: load page:" + receiver.page
                )
                receiver.refreshLayout.setRefreshing(false)
                receiver.isLoading = false
                if (exception == null) {
                    val items = result!!.datas
                    if (receiver.page == 0) {
                        receiver.adapter.update(items)
                    } else {
                        receiver.adapter.add(items)
                    }
                    if (ToolKit.isCollectionEmpty(items)) {
                        if (receiver.page > 0) {
                            receiver.page -= 1
                        }
                    }
                    if (receiver.adapter.getItemCount() == 0) {
                        receiver.placeholderView.setVisibility(View.VISIBLE)
                        receiver.placeholderView.setText(cybemex.couple.R.string.couple_no_message)
                    } else {
                        receiver.placeholderView.setVisibility(View.GONE)
                    }
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
                return
            }

            // Opcode 10 removes the comment at the event's position only when no exception came
            // back; on error the list stays as it is. The event must be non-null on success.
            10 -> {
                val receiver = receiver as CoupleCommentListFragment
                val exception = payload as Exception?
                val event = extra as MyCoupleView.OnDeleteCommentEvent?
                if (exception == null) {
                    receiver.adapter.removeData(event!!.position)
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
                return
            }

            // Opcode 11: after a successful save, the new motto is emitted with the couple id as
            // an UpdateCoupleMottoEvent through EventDispatcher. The keyboard is then hidden and
            // the hosting activity, if any, is finished.
            11 -> {
                val receiver = receiver as CoupleEditMessageFragment
                val exception = payload as Exception?
                val motto = extra as String?
                if (exception == null) {
                    EventDispatcher.INSTANCE
                        .emitEvent(MyCoupleView.UpdateCoupleMottoEvent(motto, receiver.launchData.coupleId))
                    receiver.hideKeyBoard(receiver.editMessage)
                    if (receiver.getActivity() != null) {
                        receiver.getActivity()?.finish()
                    }
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
                return
            }

            // Opcode 12 takes the motto from the receiver slot and the dialog from extra, and
            // passes them with the error to CoupleMotoEditDialog.onMotoSaved.
            12 -> {
                CoupleMotoEditDialog.onMotoSaved(
                    payload as Exception?,
                    receiver as String?,
                    extra as CoupleMotoEditDialog,
                )
                return
            }

            // Opcode 13 merges a fresh photo list into the photo wall. The spinner stops first,
            // and nothing else happens unless the fragment is attached.
            13 -> {
                val receiver = receiver as CouplePhotoPleFragment
                val photos = extra as ArrayList<String>?
                val exception = payload as Exception?
                if (receiver.swipeRefreshLayout != null) {
                    receiver.swipeRefreshLayout!!.setRefreshing(false)
                }
                if (receiver.isAdded) {
                    // success becomes true only when an adapter exists and was notified. A null
                    // list, or a changed list with no adapter, reaches the toast at the end.
                    var success = false
                    if (photos != null) {
                        // An empty result hides the wall and shows the empty view at once. If the
                        // old list was also empty, the sizes match, and the same-size path below
                        // returns early.
                        if (photos.size == 0) {
                            if (receiver.photoWallRecycler != null) {
                                receiver.photoWallRecycler!!.setVisibility(View.GONE)
                            }
                            if (receiver.emptyView != null) {
                                receiver.emptyView!!.setVisibility(View.VISIBLE)
                            }
                        }
                        // A change in size alone counts as a new list. For example, 3 old photos
                        // and 4 new ones replace the list and notify the adapter without any URL
                        // comparison.
                        if (photos.size != receiver.photos.size) {
                            if (receiver.photoWallRecycler != null) {
                                receiver.photoWallRecycler!!.setVisibility(if (photos.size == 0) View.GONE else View.VISIBLE)
                            }
                            if (receiver.emptyView != null) {
                                receiver.emptyView!!.setVisibility(if (photos.size == 0) View.VISIBLE else View.GONE)
                            }
                            receiver.photos = photos
                            if (receiver.photoWallAdapter != null) {
                                receiver.photoWallAdapter!!.photos = photos
                            }
                            if (receiver.photoWallAdapter != null) {
                                receiver.photoWallAdapter!!.notifyDataSetChanged()
                                success = true
                            }
                        } else {
                            // With equal sizes, each old URL is looked up in the new list, and the
                            // list is replaced only if at least one URL is missing. Equal sizes
                            // with the same URLs return without a redraw, even when the order
                            // differs.
                            if (receiver.photos.size <= 0) {
                                return
                            } else {
                                var allSame = true
                                for (url in receiver.photos) {
                                    if (!photos.contains(url)) {
                                        allSame = false
                                    }
                                }
                                if (allSame) {
                                    return
                                } else {
                                    if (receiver.photoWallRecycler != null) {
                                        receiver.photoWallRecycler!!.setVisibility(View.VISIBLE)
                                    }
                                    if (receiver.emptyView != null) {
                                        receiver.emptyView!!.setVisibility(View.GONE)
                                    }
                                    receiver.photos = photos
                                    if (receiver.photoWallAdapter != null) {
                                        receiver.photoWallAdapter!!.photos = photos
                                    }
                                    if (receiver.photoWallAdapter != null) {
                                        receiver.photoWallAdapter!!.notifyDataSetChanged()
                                        success = true
                                    }
                                }
                            }
                        }
                        if (success) {
                            return
                        }
                    }
                    ToastToolKit.showSafe(if (exception == null) null else exception.message)
                }
                return
            }

            14 -> {
                val receiver = receiver as DelayProducer
                val consumer = payload as Consumer<*>
                val context = extra as ProducerContext
                throw NullPointerException()
            }

            // Opcode 15 handles an audio server event. Only action 1 starts playback, on whichever
            // engine OrbitEngineManager reports. GME plays through the music manager and then sets
            // the accompany volume to its default and the speaker volume to 150; RTC loads the
            // song through RtcEngineManager.
            15 -> {
                val serviceEvent = receiver as ServerEvent.AudioServerEvent
                val musicMsg = payload as DiscoMusicPlayManger
                val songId = extra as String?
                if (serviceEvent.getAction() == 1) {
                    if (OrbitEngineManager.INSTANCE.isGme) {
                        val gmeServiceManager =
                            GmeEngineManager.getGmeEngine()!!
                        musicMsg.playGmeMusic(gmeServiceManager, songId!!)
                        gmeServiceManager.changeAccompanyVolume(GmeEngineConfig.defaultAccompanyVolume)
                        gmeServiceManager.changeSpeakerVolume(150)
                    } else if (OrbitEngineManager.INSTANCE.isRtc) {
                        RtcEngineManager.getInstance().loadMusic(-100, songId, null)
                    }
                }
                // The sticky Rx entry for the music manager is removed for every action, including
                // those that play nothing.
                RxToolKit.removeSticky(musicMsg)
                return
            }

            // Opcode 16 reports a DRM session manager error to a single listener, using the
            // dispatcher's window index and media period id. The exception must be non-null here.
            16 -> {
                val receiver = receiver as DrmSessionEventListener.EventDispatcher
                val listener = extra as DrmSessionEventListener
                val e = payload as Exception?
                listener.onDrmSessionManagerError(receiver.windowIndex, receiver.mediaPeriodId, e!!)
                return
            }

            // Opcode 17 asks the EmotionPackageManager for a package item, handing over the Action
            // that receives the resulting File.
            17 -> {
                (receiver as EmotionPackageManager).getEmotionPackageItem(payload as EmotionPackage.EmotionPackageItem?, extra as Action<File>?)
                return
            }

            // Opcode 18 reads its slots in a different order: the loaded data is in receiver, the
            // fragment in extra and the error in payload. Local names shadow the properties, so
            // receiver below means the fragment.
            18 -> {
                val payload = payload as Exception?
                val data = receiver as List<Any?>?
                val receiver = extra as EmotionSettingFragment
                val firstPage: Int = receiver.firstPage
                if (payload != null) {
                    ToastToolKit.showSafe(payload.message)
                } else {
                    // An empty page steps currentPage back, but never below firstPage; for
                    // example, with firstPage 1, an empty page 3 sets currentPage to 2. A
                    // non-empty first page replaces the adapter data, and later pages append.
                    if (ToolKit.isCollectionEmpty(data)) {
                        if (receiver.currentPage > firstPage) {
                            receiver.currentPage = receiver.currentPage - 1
                        }
                    } else {
                        if (receiver.currentPage == firstPage) {
                            receiver.addAdapter?.updateData(data as MutableList<EmotionPackage>?)
                        } else {
                            receiver.addAdapter?.addData(data as MutableList<EmotionPackage>?)
                        }
                    }
                }
                // The spinner and the loading flag are reset after both outcomes, including the
                // error toast.
                receiver.mSwipeRefreshLayout.setRefreshing(false)
                receiver.loading = false
                return
            }


            // Opcode 20 ends the server lookup of EnterRoomManger. Success applies the ServerGet,
            // and an ApiFailedException with code 1009 shows a system dialog. Other API failure
            // codes take no action here, and any other error resets the loading state.
            20 -> {
                val e = payload as Exception?
                val receiver = receiver as EnterRoomManger
                val get = extra as ServerGet?
                if (e == null) {
                    receiver.applyServerGet(get!!)
                } else if (e is ApiFailedException) {
                    if (e.code == 1009) {
                        val systemMessage =
                            SystemMessage(
                                MessageUtils.getString(R.string.system_hint_dialog_title_noplay),
                                e.message
                            )
                        // Confirming the dialog runs EnterRoomStepRunnable on the manager with the
                        // value 2.
                        val dialog =
                            SystemMessageDialog(receiver.context, EnterRoomStepRunnable(receiver, 2))
                        dialog.setTitle(systemMessage.getTitle())
                        dialog.setContent(systemMessage.getContent())
                        dialog.show()
                    }
                } else {
                    // For errors that are not API failures, the global user state is unwound.
                    // Gaming is turned off, the game type is set from the manager's
                    // currentGameType, the action block is released and the pending payload is
                    // dropped.
                    val message = MessageUtils.getString(R.string.network_is_unavailable)
                    PLog.logTimeDelay("RoomLaunchActivity-onError")
                    ToastToolKit.showSafe(message)
                    receiver.loadingDialog?.dismiss()
                    receiver.loadingDialog?.dismiss()
                    receiver.pendingPayload = null
                    GlobalUserState.getGlobalState().setGaming(false)
                    GlobalUserState.getGlobalState().setCurGameType(receiver.currentGameType)
                    GlobalUserState.getGlobalState().setActionBlock(false)
                }
                return
            }

            // Opcode 21 registers an event handler under a String key on the EventDispatcher held
            // in receiver.
            21 -> {
                (receiver as EventDispatcher).doRegister(
                    payload as String?,
                    extra as EventHandler<*>?,
                )
                return
            }

            // Opcode 22 shows a gift-sending hint for an award result. The result must be non-null
            // whenever the fragment has a context.
            22 -> {
                val receiver = receiver as ExhibitionItemFragment
                val result = payload as GiftAwardResult?
                val exhibition = extra as IExhibition?
                val context = receiver.context
                if (context != null) {
                    // The dialog is built only while the fragment has a context. Its confirm
                    // action passes the fragment and the exhibition on through DispatchAction3
                    // opcode 1.
                    val sendGiftsDialog: SendGiftsHintDialog = SendGiftsHintDialog(context, result!!)
                    sendGiftsDialog.setOnConfirmListener(DispatchAction3(
                        1,
                        receiver,
                        exhibition
                    )::invoke)
                    sendGiftsDialog.show()
                }
                return
            }

            // Opcode 23 swaps slots, with the raw JSON string in receiver and the fragment in
            // payload. The string is parsed as a PurchaseGiftSocketResult, and the exhibition's
            // souvenir count is set to giftCardLeft only when parsing yields data.
            23 -> {
                val payload = receiver as String?
                val receiver = this.payload as ExhibitionItemFragment
                val exhibition = extra as IExhibition?
                val result =
                    GsonParser.getGson().fromJson(payload, PurchaseGiftSocketResult::class.java)
                if (result != null && (result.data != null)) {
                    receiver.updateSouvenirCountOnSend(exhibition, result.data.giftCardLeft)
                }
                return
            }

            // Opcodes 24 and 25 are the two halves of one load. Each sets its own loaded flag,
            // caches its cards and pushes a copy of lastLoadedList through updateDatas.
            // checkLoadComplete is called only once both flags are true, so it runs in whichever
            // callback arrives second.
            24 -> {
                val receiver = receiver as ExhibitionItemFragment
                val result = payload as PetCardListResult?
                val serverFlag = extra as String?
                receiver.petCardLoaded = true
                if (result != null) {
                    // Pet cards are walked from the last index to the first before they are
                    // cached. Types that EffectsManager supports keep only id and count, while the
                    // others also carry name and icon.
                    for (i in result.cards.size - 1 downTo 0) {
                        val item: PetCardListResult.PetCardListResultItem = result.cards.get(i)!!
                        val pet: PetSouvenir
                        pet = if (EffectsManager.SupportThisType(item._id)) {
                            PetSouvenir(item._id, item.count, "pet")
                        } else {
                            PetSouvenir(item._id, item.count, item.name, item.icon, "pet")
                        }
                        receiver.addToCache(true, pet)
                    }
                }
                // A new list copied from lastLoadedList is passed, so updateDatas never receives
                // the fragment's own list object.
                val list = ArrayList<IExhibition>()
                list.addAll(receiver.lastLoadedList)
                receiver.updateDatas(serverFlag, list)
                if (receiver.petCardLoaded && receiver.werewolfCardLoaded) {
                    receiver.checkLoadComplete()
                }
                return
            }

            25 -> {
                val receiver = receiver as ExhibitionItemFragment
                val result = payload as CardListResult?
                val serverFlag = extra as String?
                receiver.werewolfCardLoaded = true
                if (result != null) {
                    val cards: MutableList<Card?> = ArrayList(0)
                    // Only werewolf cards with a positive count whose key the card service accepts
                    // become Card entries, each with price type PRICE_TYPE_NONE and price -1. If
                    // no service can be obtained, no card is accepted and nothing is cached.
                    if (result.cards != null && !result.cards.isEmpty()) {
                        for (card in result.cards.entries) {
                            if (card.value!!.count > 0) {
                                val cardKey = card.key
                                // The card service is looked up through the router once and cached
                                if (CardUtils.cardService == null) {
                                    val router = MyRouter.getInstance()
                                    CardUtils.cardService = if (router != null)
                                        router.getProvider("/werewolf/card_service") as IWereWolfCardService? else null
                                }
                                val cardService = CardUtils.cardService
                                if (if (cardService != null) cardService.isCardAvailable(cardKey) else false) {
                                    cards.add(
                                        Card(
                                            card.key,
                                            "PRICE_TYPE_NONE",
                                            -1,
                                            card.value!!.count
                                        )
                                    )
                                }
                            }
                        }
                    }
                    for (card in cards) {
                        receiver.addToCache(false, card!!)
                    }
                }
                // As in opcode 24, a copy of lastLoadedList is passed, and completion is checked
                // only after both loaded flags are set.
                val list = ArrayList<IExhibition>()
                list.addAll(receiver.lastLoadedList)
                receiver.updateDatas(serverFlag, list)
                if (receiver.petCardLoaded && receiver.werewolfCardLoaded) {
                    receiver.checkLoadComplete()
                }
                return
            }

            // Opcode 26 handles a gift history load for ExhibitionsRecordActivity, and errors only
            // produce a toast.
            26 -> {
                val receiver = receiver as ExhibitionsRecordActivity
                val e = payload as Exception?
                val result = extra as GiftHistoryResult?
                if (e == null) {
                    // A successful history result is passed to SwitchRunnable2 opcode 22 and run on
                    // the UI thread.
                    receiver.runOnUiThreadSafely(SwitchRunnable2(
                        22,
                        receiver,
                        result
                    ))
                } else {
                    ToastToolKit.showSafe(e.message)
                }
                return
            }

            27 -> {
                // Opcode 27 passes the error, the dialog and the String from extra to
                // FMAddFriendDialog.acceptAndDismiss.
                FMAddFriendDialog.acceptAndDismiss(
                    payload as Exception?,
                    receiver as FMAddFriendDialog,
                    extra as String?,
                )
                return
            }

            // Opcode 28 completes a friend-request setting change. If closeFriendRequest is set,
            // ApiManager.disableRequireAtRoom is called and the member cache cleared. With a room
            // context, the title is set from the user item id, which must then be non-null. The
            // dismiss runnable then runs if present, and the message is shown.
            28 -> {
                val receiver = receiver as FMAddFriendView
                val userItem = payload as EnterRoomResult.EnterRoomUserItem?
                val message = extra as String?
                val isOpen: Boolean = receiver.closeFriendRequest
                val context: IRoomContext? = receiver.roomContext
                if (isOpen) {
                    ApiManager.disableRequireAtRoom()
                    context?.clearMemberCache()
                }
                if (context != null) {
                    context.setRoomTitle(userItem!!.id)
                }
                val dismissRunnable = receiver.dismissRunnable
                dismissRunnable?.run()
                ToastToolKit.showSafe(message)
                return
            }

            else -> {
                // Any opcode not matched above, including 0 and negative values, ends here and
                // calls onCardEffectRetry on FMChairDialog. The receiver may be null.
                FMChairDialog.onCardEffectRetry(
                    receiver as FMChairDialog?,
                    payload as String?,
                    extra as UserInfoResult?,
                )
                return
            }
        }
    }
}
