/*
 * Routes clicks from many screens through one View.OnClickListener: the integer kind picks a
 * branch, which casts target to the type that branch expects and hands the click to it. Most
 * branches only forward the click to that object's method or to a static handler on its class, or
 * finish or back out of an activity. Kinds 13 and 20 hold their logic here: a tap on a guest seat
 * in an FM room, and a tap that posts a message scroll event. The listener keeps only target and
 * kind and reads all other state from target at click time, so a kind paired with the wrong target
 * type throws ClassCastException only when clicked.
 */
package unnamed

import android.content.Intent
import android.view.View
import cn.sytarex.orbit.OrbitError
import com.R
import com.android.firefox.dialog.FireFoxEnergyDialog
import com.android.firefox.view.FireFoxGameRankView
import com.android.firefox.view.FireFoxGameRankingView
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.quavonor.share.FMRoomShareActivity
import com.cybemex.family.FamilyHonorListActivity
import com.cybemex.family.FamilyInfoEditView
import com.cybemex.family.dialog.FamilyAssembleDialog
import com.cybemex.family.view.FamilyHonorBriefView
import com.cybemex.family.view.FamilyRoomListViewImpl
import com.cybemex.family.view.FamilyTitleListViewImpl
import cybemex.couple.activity.CouplePhotoStudioActivity
import cybemex.couple.dialog.CoupleCertificateDialog
import cybemex.couple.dialog.CoupleTaskDialog
import cybemex.couple.fragment.CoupleBlessRankFragment
import cybemex.project.common.architecture.EmptyRenderIntent
import cybemex.project.common.exhibition.ExhibitionPriceChangeDialog
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.ExhibitionsRecordActivity
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.view.DrawerView
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.emotion.fragment.EmotionFragment
import cybemex.project.fmroom.FMMultiUIWatcher
import cybemex.project.fmroom.FMRoomBaseFragment
import cybemex.project.fmroom.FMRoomMessageFragment
import cybemex.project.fmroom.FMRoomRankActivity
import cybemex.project.fmroom.FMRoomViewContainer
import cybemex.project.fmroom.dialog.FMChairDialog
import cybemex.project.fmroom.element.FMGuestChair
import cybemex.project.fmroom.holder.FMPictureMessageViewHolder
import cybemex.project.fmroom.ui.FMTitleView
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.findActivity
import cybemex.project.voice.dj.DiscoInteractionUiView
import cybemex.project.voice.dj.fragmentDialog.DiscoInteractionFragmentDialog
import cybemex.project.voice.dj.fragmentDialog.InteractiveInstructionsDialog
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.utils.PositionHelper
import cybemex.share.CommonShareUtils
import org.greenrobot.eventbus.EventBus

/**
 * Any kind not matched below falls into the else branch, which treats target as a
 * FireFoxGameRankingView.
 */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    /**
     * The view may be null here. Most branches pass it on as it is, but kinds 27, 16 and 15 assert
     * it non-null with !!.
     */
    override fun onClick(view: View?) {

        when (kind) {


            23 -> {
                // The honors go into TransportHelper under the activity's class name, not into an
                // intent extra, and they are stored before startActivity runs.
                with(target as FamilyHonorBriefView) {
                    val intent = Intent(context, FamilyHonorListActivity::class.java)
                    TransportHelper.putTransportable("FamilyHonorListActivity", honors)
                    context.startActivity(intent)
                }
            }

            26 -> with(target as FamilyTitleListViewImpl) {
                // EMPTY carries no data, so the emission itself is the signal to the view's intent
                // stream.
                selectIntent.emit(EmptyRenderIntent.EMPTY)
            }

            25 -> with(target as FamilyRoomListViewImpl) {
                // Same pattern as kind 26, but on the room list's init stream.
                initIntent.emit(EmptyRenderIntent.EMPTY)
            }
            22 -> with(target as FamilyAssembleDialog) {
                startAssemble(view)
            }

            24 -> {
                with(target as FamilyInfoEditView) {
                    activity.onBackPressed()
                }
            }

            28 -> {
                with(target as FireFoxGameRankView) {
                    // exitRoom runs only when both gameContext and its manager are non-null. The
                    // OrbitError on the next line is posted either way.
                    gameContext?.getGmeManager()?.exitRoom(FireFoxRankTask(this, 2))
                    RxToolKit.post(OrbitError())
                }
            }

            27 -> {
                with(target as FireFoxEnergyDialog) {
                    // The view is asserted non-null before it is handed to the dialog's close
                    // handler.
                    onCloseClick(this, view!!)
                }
            }

            1 -> with(target as CoupleCertificateDialog) {
                CoupleCertificateDialog.onViewClick(this, view)
            }
            0 -> {
                with(target as CoupleBlessRankFragment) {
                    // The exhibitions screen is opened for the couple id carried in the fragment's
                    // launch data.
                    ExhibitionsActivity.startFromCouple(activity, launchData.coupleId)
                    // A fixed event key is reported after the screen is started.
                    ApplicationReporter.report("8x2ct2")
                }
            }

            11 -> {
                with(target as ExhibitionsRecordActivity) {
                    finish()
                }
            }

            10 -> {
                with(target as ExhibitionPriceChangeDialog) {
                    ExhibitionPriceChangeDialog.onViewClick(this, view)
                }
            }

            3 -> {
                with(target as CoupleTaskDialog) {
                    CoupleTaskDialog.onViewClick(this, view)
                }
            }

            2 -> {
                with(target as CouplePhotoStudioActivity) {
                    finish()
                }
            }

            7 -> {
                with(target as DrawerView) {
                    DrawerView.onViewClick(this, view)
                }
            }

            8 -> {
                with(target as EmotionFragment) {
                    EmotionFragment.onViewClick(this, view)
                }
            }


            12 -> {
                with(target as DispatchRunnable) {
                    // The runnable runs at once on the thread that delivers the click, which is
                    // the main thread for view clicks.
                    this.run()
                }
            }

            14 -> {
                with(target as FMMultiUIWatcher) {
                    FMMultiUIWatcher.onViewClick(this, view)
                }
            }

            16 -> {
                with ( target as FMRoomBaseFragment){
                    FMRoomBaseFragment.onBackClick(this, view!!)
                }
            }

            18 -> {
                with(target as FMRoomRankActivity) {
                    onBackPressed()
                }
            }
            19 -> {
                with(target as FMRoomShareActivity) {
                    // The dialog is dismissed before the activity finishes.
                    dismissDialog()
                    finish()
                }
            }

            15 -> {
                with (target as ServerActionChat.ServerActionChatImage){
                    // The target here is the image message, not a view holder, and the holder
                    // class's static handler gets both the message and the view.
                    FMPictureMessageViewHolder.onErrClick(this, view!!)
                }
            }

            20 -> {
                val viewContainer = target as FMRoomViewContainer
                // The container's screen count stands for the tab, its current pager page for the
                // scroll mode and its message state for the message position.
                // On tab 3 the flag depends on scrollMode: 1 posts false, 2 posts true, and any
                // other mode first moves the pager to page 2 and then posts true. Every other tab
                // posts false.
                val currentIndex = viewContainer.screenState
                val roomContext = viewContainer.roomContext
                if (currentIndex == 3) {
                    when (viewContainer.currentPage) {
                        1 -> {
                            EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(viewContainer.messageState, false))
                        }
                        2 -> {
                            EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(viewContainer.messageState, true))
                        }
                        else -> {
                            // If viewPager is null the page stays as it is, but the event below is
                            // still posted with true.
                            viewContainer.viewPager?.setCurrentItem(2)
                            EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(viewContainer.messageState, true))
                        }
                    }
                } else {
                    EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(viewContainer.messageState, false))
                }
                // Every path through this case ends here: the mic state is set to -99 and the
                // message view is hidden.
                roomContext.setMicState(-99)
                viewContainer.messageView?.visibility = View.GONE
            }

            13 -> {
                with (target as FMGuestChair){

                    // Seat user, root view and room context are read once, so every check below
                    // sees the same values.
                    val seatUser = this.seatUser
                    val rootView = this.rootView
                    val fmRoomContext = this.roomContext

                    // A seat that has a user opens that user's profile, whatever role the clicking
                    // user has.
                    if (seatUser != null) {
                        // The seat position and each room flag come from the room context at click
                        // time. The literal true and false values are fixed for every seat click.
                        val config = UserProfileCBean(seatUser.position,
                                false,
                                true,
                                fmRoomContext.selfIsUpSeat(),
                                fmRoomContext.isSeatOpen(seatUser.position),
                                fmRoomContext.selfIsRoomMaster(),
                                fmRoomContext.isSilence(),
                                fmRoomContext.isAdmin(seatUser.id),
                                fmRoomContext.selfIsAdmin(),
                                false,
                                false,
                                false,
                                seatUser.isBanMic(),
                                false,
                                fmRoomContext.isBlocked(seatUser.id),
                                false,
                                true,
                                true,
                                true)
                        // roomContext is set after the config is built and before the dialog is
                        // created from it.
                        config.roomContext = fmRoomContext
                        val dialog = UserProfileDialog(rootView.context, seatUser.id, config, seatUser)
                        dialog.show()
                    } else {
                        // For the room master an empty seat always opens the chair dialog, seat 0
                        // included, and seatUser is null at this point.
                        if (fmRoomContext.selfIsRoomMaster()) {
                            val dialog = FMChairDialog(rootView.context, getRoomSeatIndex(), seatUser)
                            dialog.build().show()
                        } else if (PositionHelper.isAdmin()) {
                            if (fmRoomContext.isFmLocked()) {
                                if (getRoomSeatIndex() != 0) {
                                    if (fmRoomContext.isSeatOccupied(getRoomSeatIndex())) {
                                        val dialog = FMChairDialog(rootView.context, getRoomSeatIndex(), seatUser)
                                        dialog.build().show()
                                    } else {
                                        if (fmRoomContext.isCallInEnabled()) {
                                            val dialog = FMChairDialog(rootView.context, getRoomSeatIndex(), seatUser)
                                            dialog.build().show()
                                        } else {
                                            ToastToolKit.showRes(R.string.str_fm_master_upseat)
                                        }
                                    }
                                }
                            } else if (fmRoomContext.isFmReady()) {
                                if (getRoomSeatIndex() != 0) {
                                    if (fmRoomContext.isSeatOccupied(getRoomSeatIndex())) {
                                        val dialog = FMChairDialog(rootView.context, getRoomSeatIndex(), seatUser)
                                        dialog.build().show()
                                    } else {
                                        if (fmRoomContext.isCallInEnabled()) {
                                            val dialog = FMChairDialog(rootView.context, getRoomSeatIndex(), seatUser)
                                            dialog.build().show()
                                        } else {
                                            ToastToolKit.showRes(R.string.str_fm_master_upseat)
                                        }
                                    }
                                }
                            } else {
                                // Here a free seat with call-in enabled calls setSeatState
                                // directly instead of opening the chair dialog, while an occupied
                                // seat still opens it.
                                if (getRoomSeatIndex() != 0) {
                                    if (fmRoomContext.isSeatOccupied(getRoomSeatIndex())) {
                                        val dialog = FMChairDialog(rootView.context, getRoomSeatIndex(), seatUser)
                                        dialog.build().show()
                                    } else {
                                        if (fmRoomContext.isCallInEnabled()) {
                                            fmRoomContext.setSeatState(getRoomSeatIndex())
                                        } else {
                                            ToastToolKit.showRes(R.string.str_fm_master_upseat)
                                        }
                                    }
                                }
                            }
                        } else {
                            // Neither master nor admin: seat 0 is ignored. A seat reported
                            // occupied is acted on only while guests may go up freely (the speaking
                            // mode), and an unoccupied one only with call-in enabled. Both
                            // otherwise show the same toast.
                            if (getRoomSeatIndex() != 0) {
                                if (fmRoomContext.isSeatOccupied(getRoomSeatIndex())) {
                                    if(fmRoomContext.isGuestUpSeatFree()){
                                        fmRoomContext.setSeatState(getRoomSeatIndex())
                                    }else{
                                        ToastToolKit.showRes(R.string.str_fm_master_upseat)
                                    }
                                } else {
                                    if (fmRoomContext.isCallInEnabled()) {
                                        fmRoomContext.setSeatState(getRoomSeatIndex())
                                    } else {
                                        ToastToolKit.showRes(R.string.str_fm_master_upseat)
                                    }
                                }
                            }
                        }
                    }

                }
            }
            21 ->{
                with(target as (() ->Unit)){
                    // The cast to a function type checks only that target is a zero-argument
                    // function, because the Unit return type is erased at runtime.
                    FMTitleView.onViewClick(this, view)
                }

            }

            17 ->{
                with (target as FMRoomMessageFragment){
                    FMRoomMessageFragment.onViewClick(this, view)
                }
            }


            5 -> {
                val dialogFragment = target as DiscoInteractionFragmentDialog
                // The help dialog needs a context, so nothing is shown while helpIcon is null.
                val context = dialogFragment.helpIcon?.context
                context?.let {
                    // The text is null if DiscoMusicLocal has no instance, and it is passed to the
                    // dialog as it is.
                    val helpText = DiscoMusicLocal.getInstance()?.getDescribeText()
                    InteractiveInstructionsDialog(it,helpText).show()
                }
            }

            6 -> {
                val uiView = target as DiscoInteractionUiView
                // Without share content nothing is captured.
                val info = PublicShareManager.getVoiceRoomShareContent()
                info?.let {
                    val activity = findActivity(uiView.rootView.context)
                    // The capture is taken from the content root of the activity found through the
                    // view's context, with the share info's jump_screen passed along.
                    val bitmap = CommonShareUtils.captureView(activity?.findViewById<View>(android.R.id.content),info.jump_screen,true, 0, 0)
                    // A null bitmap stores nothing, so the key keeps whatever value it held
                    // before.
                    bitmap?.let { it2 -> TransportHelper.putTransportable("voice_content_view",it2) }
                }
            }

            else -> {
                with(target as FireFoxGameRankingView) {
                    // Every kind not listed above lands here.
                    FireFoxGameRankingView.exitRoomOnClick(this, view)
                }
            }

        }

    }
}
