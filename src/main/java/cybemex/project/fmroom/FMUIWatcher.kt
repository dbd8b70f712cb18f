/*
 * Connects the FM room screen's views to an IFMRoomContext. It builds the title, resume, guest,
 * notice and action sub-views from containers in contentView, and loads the background image from
 * the context's observed background data. It routes events from two buses. Garteria EventBus
 * events open the gift dialog or pass gift and card sends to RoomSocketEngineHelper. Greenrobot
 * EventBus events update red packet status or send a photo. Room listener callbacks launch
 * RedpacketActivity or repost grab results. Everything registered in init is undone by destroy,
 * which the owner must call once to unregister both buses and release the sub-views.
 */
package cybemex.project.fmroom

import androidx.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.AppResources
import com.garteria.EventBus
import com.garteria.picture.ImageLoader
import com.garteria.PLog
import com.mirezo.action.Destroyable
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.EffectsHelper
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.effect.view.RoomEffectsViewGroup
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.FmRoomListener
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.task.TaskCallback
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.exhibition.ExhibitionEvents
import cybemex.project.common.model.action.ServerActionRedpacketGrab
import cybemex.project.common.model.action.ServerActionSendPacket
import cybemex.project.fmroom.ui.FMActionView
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.fmroom.ui.FMNoticeView
import cybemex.project.fmroom.ui.FMResumeView
import cybemex.project.fmroom.ui.FMTitleView
import cybemex.project.game.component.GameMember
import cybemex.project.voice.activity.RedpacketActivity
import cybemex.project.voice.dialog.VoiceDialogSendGift
import cybemex.project.voice.gif.BasicComponent
import cybemex.project.voice.privateroom.PrivateRoomTextUtils.PrivateRoomConfig
import cybemex.project.voice.utils.TransferClassHelper
import cybemex.project.voice.event.VoiceEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FMUIWatcher(private val contentView: View, private val mFMRoomContext: IFMRoomContext) : BasicComponent(), Destroyable {

    private val fmBackGround: ImageView
    private val fmTitleView: FMTitleView
    private val fmResumeView: FMResumeView
    private val fmGuestView: FMGuestView
    private val fmNoticeView: FMNoticeView
    private val fmActionView: FMActionView
    private val mRoomEffectsView: RoomEffectsViewGroup
    private val mGiftEffectsView: AnimationViewGroup
    private val mGiftEffectsSupportView: SecondAnimationViewGroup

    init {
        fmBackGround = contentView.findViewById(AppResources.IdRes.iv_fm_bg)
        fmTitleView = FMTitleView(contentView.findViewById(AppResources.IdRes.fm_title_container), mFMRoomContext)
        fmResumeView = FMResumeView(contentView.findViewById(AppResources.IdRes.fm_resume_container), mFMRoomContext)
        fmGuestView = FMGuestView(contentView.findViewById(AppResources.IdRes.fm_guest_container), mFMRoomContext)
        fmNoticeView = FMNoticeView(contentView, mFMRoomContext)
        fmActionView = FMActionView(contentView.findViewById(AppResources.IdRes.fm_action_container), mFMRoomContext)
        mRoomEffectsView = this.contentView.findViewById(AppResources.IdRes.effectsExpression)
        mGiftEffectsView = this.contentView.findViewById(AppResources.IdRes.giftAnimationView)
        mGiftEffectsSupportView = this.contentView.findViewById(AppResources.IdRes.secondGiftAnimation)
        mGiftEffectsSupportView.initGiftBoardForVoice()
        mGiftEffectsSupportView.initRedpacketFeedback()
        // tapping the background hides the soft keyboard and the input box
        contentView.setOnClickListener {
            try {
                // The cast is nullable so that a missing service skips the hide instead of
                // throwing. Any exception is only logged, and hideInput below still runs in every
                // case.
                val imm = contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0)
                }
            } catch (ignore: Exception) {
                PLog.d("hideKeyBoard:", "error:" + ignore.message)
            }
            fmActionView.hideInput()
        }
        // Registering makes OnEvent and onSendPicEvent receive events. Greenrobot throws if the
        // same instance is registered twice, so this runs once per watcher.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        initSocketSendGiftListener()
        subscribeEvent()
        bindData()
        EffectsHelper.bind(mFMRoomContext.getRoomEffectsInfo(),
                mFMRoomContext.getGiftEffectsInfo(),
                mFMRoomContext.getSupportEffectsInfo())
    }

    private fun bindData() {
        // A null or empty URL is ignored, so the current background stays. Otherwise the image is
        // loaded at the pick-image width and height, with ic_fm_bg shown if loading fails.
        mFMRoomContext.observe(mFMRoomContext.backgroundData, Observer { t ->
            if (!TextUtils.isEmpty(t as String?)) {
                ImageLoader.loadResizedWithError(contentView.context, t, AppResources.ImageRes.ic_fm_bg,
                        PrivateRoomConfig.getPickImageWidth(), fmBackGround,
                        PrivateRoomConfig.getPickImageHeight())
            }
        })
    }

    private fun initSocketSendGiftListener() {
        EventBus.subscribe(this, ExhibitionEvents.ExhibitionEvent::class.java)
                .onReceive {
                    postSafely {
                        // Each user in userItems is converted to a GameMemberInfo to form the
                        // dialog's recipient list. With nobody in userItems, the dialog opens with
                        // an empty list.
                        var onMic = mFMRoomContext.userItems.asList()
                        var newData = ArrayList<GameMember.GameMemberInfo>()
                        onMic.forEach {
                            newData.add(TransferClassHelper.EnterRoomUser2GameMemberData(it))
                        }
                        VoiceDialogSendGift(contentView.context, newData).show()
                    }
                }
                .start()

        EventBus.subscribe(this, SocketEvent.SocketSendGiftEvent::class.java)
                .onReceive {
                    postSafely {
                        // The event's peer_id and gift_type are passed to the socket helper. Each
                        // result callback goes through postSafely again, and a null callback is
                        // skipped, so an event may leave out either one.
                        RoomSocketEngineHelper.SendGiftMessage(it.peer_id, it.gift_type, object : TaskCallback {
                            override fun invoke(p1: String) {
                                postSafely {
                                    if (it.successCallBack != null) {
                                        it.successCallBack.func(p1)
                                    }
                                }
                            }
                        }, object : TaskCallback {
                            override fun invoke(p1: String) {
                                postSafely {
                                    if (it.failedCallBack != null) {
                                        it.failedCallBack.func(p1)
                                    }
                                }
                            }
                        })
                    }
                }
                .start()

        EventBus.subscribe(this, SocketEvent.SocketSendCardEvent::class.java)
                .onReceive {
                    postSafely {
                        // This follows the same path as the gift send but calls SendCardMessage.
                        // The card is identified by the event's gift_type field.
                        RoomSocketEngineHelper.SendCardMessage(it.peer_id, it.gift_type, object : TaskCallback {
                            override fun invoke(p1: String) {
                                postSafely {
                                    if (it.successCallBack != null) {
                                        it.successCallBack.func(p1)
                                    }
                                }
                            }
                        }, object : TaskCallback {
                            override fun invoke(p1: String) {
                                postSafely {
                                    if (it.failedCallBack != null) {
                                        it.failedCallBack.func(p1)
                                    }
                                }
                            }
                        })
                    }
                }
                .start()
    }

    private fun subscribeEvent() {
        mFMRoomContext.addObserver(object : FmRoomListener() {
            // The packet's id, title, avatar and name are passed straight to RedpacketActivity,
            // which opens on every received packet.
            override fun onReceiveRedPacket(serverAction: ServerActionSendPacket) {
                super.onReceiveRedPacket(serverAction)
                RedpacketActivity.Launch(contentView.context, serverAction.packet_id, serverAction.title, serverAction.avatar, serverAction.name)
            }

            override fun onReceiveRedPacketGrab(serverAction: ServerActionRedpacketGrab) {
                // The grab result is not handled here. It is reposted on the garteria
                // EventBus for its subscribers.
                EventBus.post(serverAction)
            }
        })
    }

    /**
     * The lambda is stored on the title view, and that view decides when to call it.
     */
    fun onBackPress(onBackPress: () -> Unit) {
        fmTitleView.setBackPressListener(onBackPress)
    }

    /**
     * Both buses are unregistered first, so no event can reach a view after it has been destroyed.
     * The guest view is released, while the other views are destroyed.
     */
    override fun destroy() {
        super.destroy()
        EventBus.unregister(this)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        fmGuestView.release()
        fmResumeView.destroy()
        fmNoticeView.destroy()
        fmActionView.destroy()
        mGiftEffectsView.destroy()
        mGiftEffectsSupportView.destroy()
    }

    /**
     * Only the action view gets results, so the hosting screen must forward its own
     * onActivityResult here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fmActionView.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEvent(event: VoiceEvent.RedPacketNewEvent) {
        fmActionView.updateRedpacketNewStatus(event.status)
        fmNoticeView.updateRedpacketNewStatus(event.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendPicEvent(event: ActivityEvent.SendPicEvent) {
        fmActionView.sendPhoto()
    }

}
