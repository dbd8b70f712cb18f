/*
 * Shows a full-screen chooser between a user PK and an anim PK for the current voice room, and
 * turns the choice into a start event or a stop request. Construction inflates the layout and
 * calls settingButtonState. That method picks labels from the room's PK state and binds click
 * handlers, which run a chain of guards before acting. Audio rooms read state from
 * VoiceRoomDataSourceManager, while FM rooms read it from the FM room context. Starting posts
 * VoiceEvent.StartPk on EventBus, and stopping goes through a TipsDialog confirmation that sends
 * the stop over VoiceSocketHelper. Between show and dismiss the dialog is an EventBus subscriber,
 * so each PKStateEvent reruns settingButtonState against fresh state.
 */
package cybemex.project.voice.pk.roompk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.R
import com.garteria.ToastToolKit
import cybemex.project.UserMonitor
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.roompk.bean.PKStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 选择PK的类型
 */
class PKSelectDialog(context: Context) : SafeDialog(context, R.style.radius_dialog_material) {

    /**
     * Full-screen root of the layout; a tap on it dismisses, so it serves as the tap-outside area.
     */
    private var mContainer: View? = null
    /**
     * Inner panel; its click listener consumes taps so they never reach mContainer and close the
     * dialog.
     */
    private var mBg: View? = null
    /**
     * Button and caption for the user PK; settingButtonState rewrites their text and handler on
     * each run.
     */
    private var mUserPk: TextView? = null
    private var mUserPkComment: TextView? = null
    /**
     * Button and caption for the anim PK; shown only when VoiceRoomConfig.isAnimPK() is true, and
     * hidden again in KTV rooms.
     */
    private var mAnimPk: TextView? = null
    private var mAnimPkComment: TextView? = null

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        // Inflated without a parent, so the window layout set below decides the size rather than
        // the root's own layout params.
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_voice_pk_select_dialog, null)
        setContentView(contentView)
        mContainer = findViewById<View>(R.id.container)
        mBg = findViewById<View>(R.id.bg)
        mUserPk = findViewById<TextView>(R.id.user_pk)
        mUserPkComment = findViewById<TextView>(R.id.user_pk_comment)
        mAnimPk = findViewById<TextView>(R.id.anim_pk)
        mAnimPkComment = findViewById<TextView>(R.id.anim_pk_comment)
        // Because the window is stretched to full screen below, the area around the panel belongs
        // to mContainer, and a tap there closes the dialog.
        mContainer?.setOnClickListener {
            dismiss()
        }
        // The empty listener is still needed: a clickable panel consumes the tap instead of
        // letting it fall through to mContainer.
        mBg?.setOnClickListener {
            //ignore
        }
        //设置窗口尺寸
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        //设置状态栏透明
        Utils.setWindowStatusBarColor(this, R.color.color_00000000)
        // Runs during construction, before show(), so in an unsupported room type the dialog
        // dismisses itself before it is shown.
        settingButtonState()
    }


    /**
     * 根据当前PK状态设置按钮文字与点击事件
     */
    private fun settingButtonState() {
        // Audio rooms read PK state from the data manager singleton. The handlers below capture
        // this pkInfo, so they act on the state from the latest run of this method.
        if (UserMonitor.isAudio()) {
            val pkInfo = VoiceRoomDataSourceManager.getInstance().pkInfo
            // Label rule: a running anim PK offers to finish it, a running user PK offers to
            // finish that, and otherwise both buttons offer to start.
            if (pkInfo.isAnimPK()) {
                mUserPk?.text = MessageUtils.getString(R.string.pk_user)
                mUserPkComment?.text = MessageUtils.getString(R.string.pk_user_comment)
                mAnimPk?.text = MessageUtils.getString(R.string.pk_anim_finish)
                mAnimPkComment?.text = MessageUtils.getString(R.string.pk_anim_finish_comment)
            } else {
                if (pkInfo.pking) {
                    if (pkInfo.isAnimPK()) {
                        mUserPk?.text = MessageUtils.getString(R.string.pk_user)
                        mUserPkComment?.text = MessageUtils.getString(R.string.pk_user_comment)
                        mAnimPk?.text = MessageUtils.getString(R.string.pk_anim_finish)
                        mAnimPkComment?.text = MessageUtils.getString(R.string.pk_anim_finish_comment)
                    } else {
                        mUserPk?.text = MessageUtils.getString(R.string.pk_user_finish)
                        mUserPkComment?.text = MessageUtils.getString(R.string.pk_user_finish_comment)
                        mAnimPk?.text = MessageUtils.getString(R.string.anim_pk)
                        mAnimPkComment?.text = MessageUtils.getString(R.string.anim_pk_comment)
                    }
                } else {
                    mUserPk?.text = MessageUtils.getString(R.string.pk_user)
                    mUserPkComment?.text = MessageUtils.getString(R.string.pk_user_comment)
                    mAnimPk?.text = MessageUtils.getString(R.string.anim_pk)
                    mAnimPkComment?.text = MessageUtils.getString(R.string.anim_pk_comment)
                }
            }
            // Guards run in order. The first one that fails shows a toast and ends the handler
            // through return@run, leaving the dialog open; only the stop and start paths dismiss
            // it.
            mUserPk?.setOnClickListener {
                run {
                    if (!VoiceRoomDataSourceManager.getInstance()
                            .selfIsMaster()) {
                        ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                        return@run
                    }

                    var right = VoiceRoomConfig.getRight()
                    // && binds tighter than ||, so this reads as (right present and PK not
                    // allowed) or spy room. A null right blocks only in a spy room.
                    if (right != null && !right.canPK() || VoiceRoomConfig.isSpyRoom()) {
                        ToastToolKit.showRes(R.string.pk_right_close)
                        return@run
                    }

                    // A room PK in progress blocks both kinds of PK in this branch.
                    if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng) {
                        ToastToolKit.showRes(R.string.str_room_pk_ing)
                        return@run
                    }

                    if (pkInfo.isAnimPK()) {
                        ToastToolKit.showRes(R.string.str_anim_pk_ing)
                        return@run
                    }
                    // A running non-anim PK turns this button into the stop action, confirmed
                    // through launchStopPkDialog(false).
                    if (pkInfo.pking) {
                        if (pkInfo.isAnimPK()) {
                            ToastToolKit.showRes(R.string.str_anim_pk_ing)
                            return@run
                        }
                        launchStopPkDialog(false)
                        dismiss()
                        return@run
                    }
                    // Nothing is running, so this requests a PK. The flag false selects the user
                    // kind, while the anim button posts StartPk(true).
                    EventBus.getDefault().post(VoiceEvent.StartPk(false))
                    dismiss()
                }
            }
            // Unless anim PK is enabled in the room config, the anim button keeps the visibility
            // the layout gives it and gets no handler.
            if (VoiceRoomConfig.isAnimPK()) {
                mAnimPk?.visibility = View.VISIBLE
                mAnimPkComment?.visibility = View.VISIBLE
                mAnimPk?.setOnClickListener {
                    run {

                        if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                            return@run
                        }

                        var right = VoiceRoomConfig.getRight()
                        if (right != null && !right.canPK() || VoiceRoomConfig.isSpyRoom()) {
                            ToastToolKit.showRes(R.string.pk_right_close)
                            return@run
                        }
                        if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng) {
                            ToastToolKit.showRes(R.string.str_room_pk_ing)
                            return@run
                        }
                        // With an anim PK running, this button stops it after confirmation; a
                        // running user PK instead blocks it with a toast.
                        if (pkInfo.isAnimPK()) {
                            launchStopPkDialog(true)
                            dismiss()
                            return@run
                        }
                        if (pkInfo.pking) {
                            if (pkInfo.isAnimPK()) {
                                launchStopPkDialog(true)
                                dismiss()
                                return@run
                            }
                            ToastToolKit.showRes(R.string.str_user_pk_ing)
                            return@run
                        }
                        EventBus.getDefault().post(VoiceEvent.StartPk(true))
                        dismiss()
                    }
                }
            }
            //点歌就不要开组队活动PK了
            if (VoiceRoomConfig.isIsKTV()) {
                // The KTV check runs after the anim PK block and overrides it: the button is
                // removed from the layout, while its caption keeps its space but is hidden.
                mAnimPk?.visibility = View.GONE
                mAnimPkComment?.visibility = View.INVISIBLE
            }
        } else {
            if (UserMonitor.isFm()) {
                // FM rooms take state from the FM room context, which may be null. info is a copy,
                // so the handlers see the state as of this call until a PKStateEvent rebinds them.
                val context = ContextHelper.getFMRoomContext()
                val info: PKInfo? = context?.getPkInfoCopy()
                if (info?.isAnimPK() == true) {
                    mUserPk?.text = MessageUtils.getString(R.string.pk_user)
                    mUserPkComment?.text = MessageUtils.getString(R.string.pk_user_comment)
                    mAnimPk?.text = MessageUtils.getString(R.string.pk_anim_finish)
                    mAnimPkComment?.text = MessageUtils.getString(R.string.pk_anim_finish_comment)
                } else {
                    if (info?.pking == true) {
                        if (info.isAnimPK() == true) {
                            mUserPk?.text = MessageUtils.getString(R.string.pk_user)
                            mUserPkComment?.text = MessageUtils.getString(R.string.pk_user_comment)
                            mAnimPk?.text = MessageUtils.getString(R.string.pk_anim_finish)
                            mAnimPkComment?.text = MessageUtils.getString(R.string.pk_anim_finish_comment)
                        } else {
                            mUserPk?.text = MessageUtils.getString(R.string.pk_user_finish)
                            mUserPkComment?.text = MessageUtils.getString(R.string.pk_user_finish_comment)
                            mAnimPk?.text = MessageUtils.getString(R.string.anim_pk)
                            mAnimPkComment?.text = MessageUtils.getString(R.string.anim_pk_comment)
                        }
                    } else {
                        mUserPk?.text = MessageUtils.getString(R.string.pk_user)
                        mUserPkComment?.text = MessageUtils.getString(R.string.pk_user_comment)
                        mAnimPk?.text = MessageUtils.getString(R.string.anim_pk)
                        mAnimPkComment?.text = MessageUtils.getString(R.string.anim_pk_comment)
                    }
                }
                mUserPk?.setOnClickListener {
                    run {
                        // These checks compare against false or true. With a null context or info,
                        // none of the guards blocks, and the handler reaches the StartPk post.
                        if (context?.selfIsRoomMaster() == false) {
                            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                            return@run
                        }
                        var right = context?.getRoomRight()
                        // Unlike the audio branch, this branch has no spy-room check.
                        if (right != null && !right.canPK()) {
                            ToastToolKit.showRes(R.string.pk_right_close)
                            return@run
                        }

                        if (context?.isPkRunning() == true) {
                            ToastToolKit.showRes(R.string.str_room_pk_ing)
                            return@run
                        }

                        if (info?.isAnimPK() == true) {
                            ToastToolKit.showRes(R.string.str_anim_pk_ing)
                            return@run
                        }
                        if (info?.pking == true) {
                            if (info.isAnimPK() == true) {
                                ToastToolKit.showRes(R.string.str_anim_pk_ing)
                                return@run
                            }
                            launchStopPkDialog(false)
                            dismiss()
                            return@run
                        }
                        EventBus.getDefault().post(VoiceEvent.StartPk(false))
                        dismiss()

                    }
                }
                if (VoiceRoomConfig.isAnimPK()) {
                    mAnimPk?.visibility = View.VISIBLE
                    mAnimPkComment?.visibility = View.VISIBLE
                    mAnimPk?.setOnClickListener {
                        run {
                            if (context?.selfIsRoomMaster() == false) {
                                ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                                return@run
                            }
                            var right = context?.getRoomRight()
                            if (right != null && !right.canPK()) {
                                ToastToolKit.showRes(R.string.pk_right_close)
                                return@run
                            }
                            if (context?.isPkRunning() == true) {
                                ToastToolKit.showRes(R.string.str_room_pk_ing)
                                return@run
                            }
                            if (info?.isAnimPK() == true) {
                                launchStopPkDialog(true)
                                dismiss()
                                return@run
                            }
                            if (info?.pking == true) {
                                if (info.isAnimPK() == true) {
                                    launchStopPkDialog(true)
                                    dismiss()
                                    return@run
                                }
                                ToastToolKit.showRes(R.string.str_user_pk_ing)
                                return@run
                            }
                            EventBus.getDefault().post(VoiceEvent.StartPk(true))
                            dismiss()
                        }
                    }
                }
            } else {
                // The room is neither audio nor FM, so the dialog offers nothing and closes.
                ToastToolKit.showSafe("Not Support")
                dismiss()
            }
        }
    }

    /**
     * Builds a confirmation prompt; the stop request is sent only on confirm, with animPk choosing
     * sendStopAnimPK over sendStopPK. Callers dismiss this dialog right after, so the TipsDialog
     * stays up on its own.
     */
    private fun launchStopPkDialog(animPk: Boolean) {
        val stopPkDialog = TipsDialog(context)
        stopPkDialog.setTitles(R.string.dialog_hint)
        stopPkDialog.setTips(R.string.stop_pk_message)
        stopPkDialog.setConfirm(R.string.confirm) {
            // Closes the prompt before sending the stop request.
            stopPkDialog.dismiss()
            if (animPk) {
                VoiceSocketHelper.sendStopAnimPK()
            } else {
                VoiceSocketHelper.sendStopPK()
            }
        }

        stopPkDialog.setCancel(R.string.str_cancel) {
            dismissStopPkDialog(stopPkDialog)
        }
        stopPkDialog.show()
    }

    /**
     * Unregisters in step with show(), so a closed dialog no longer reacts to PKStateEvent.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Rebuilds labels and handlers from the current state while the dialog is registered;
     * setOnClickListener replaces the earlier handlers rather than adding to them.
     */
    @Subscribe
    fun onPKStateEvent(event: PKStateEvent) {
        settingButtonState()
    }

    override fun show() {
        super.show()
        // The check avoids a second registration when show() is called again, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun release() {
    }

    companion object {
        @JvmStatic
        fun dismissStopPkDialog(stopPkDialog: TipsDialog) {
            stopPkDialog.dismiss()
        }
    }
}
