/*
 * Presents three radio choices for who may send images in the voice room, stored as 1, 2 or 3, and
 * keeps them in step with the room setting. The initial state comes from VoiceRoomConfig. Later
 * changes arrive through the FM room observer, or through the socket UI handler when no FM room
 * context exists. A click from a manager only sends the new value over the socket and does not
 * redraw the choices itself. Any other click reverts the choice and shows a toast, and release
 * detaches both listeners.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.widget.Button
import android.widget.RadioButton
import com.R
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.IFMRoomObserver
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.setDialogWindowWidth
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler

class SendImgManagerDialog(val mContext: Context) : SafeDialog(mContext, R.style.DarkDialog), Destroyable {

    private var mBtnCancel: Button? = null
    private var mRbAnchor: RadioButton? = null
    private var mRbAnchorGuest: RadioButton? = null
    private var mRbAnchorGuestAudience: RadioButton? = null

    /**
     * Fetched once; null means the dialog listens through the socket handler and every click takes
     * the non-manager path.
     */
    private var mIFMRoomContext: IFMRoomContext? = ContextHelper.getFMRoomContext()


    private val mIFMRoomObserver: IFMRoomObserver = object : EmptyFMRoomObserver() {

        override fun onSendImgSettingUpdate(sendImageManager: Int) {
            super.onSendImgSettingUpdate(sendImageManager)
            updateSendImgSetting(sendImageManager)
        }
    }

    /**
     * Registered only when no FM room context exists.
     */
    private val mSocketMessageHandler: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun handleUpdateConfig(bean: VoiceMessageBean?) {
            super.handleUpdateConfig(bean!!)
            val payload = bean.payload
            val jsonObject = payload.optJSONObject("config")
            // Parses the payload's config object into RoomConfig and applies its image setting,
            // e.g. detail.image 3 checks only the audience button.
            val config = GsonParser.fromJson<EnterRoomResult.RoomConfig>(EnterRoomResult.RoomConfig::class.java, "$jsonObject")
            updateSendImgSetting(config.room_info.right.detail.image)
        }
    }

    /**
     * setContentView must precede initView so findViewById finds the buttons. initView must
     * precede the rest, otherwise the update would do nothing and initListener's !! would throw.
     */
    init {
        setContentView(R.layout.dialog_send_img_manage)
        setDialogWindowWidth(window)
        initView()
        updateSendImgSetting(VoiceRoomConfig.getRight().detail.image)
        initListener()
    }

    private fun initListener() {
        mIFMRoomContext?.addFMObserver(mIFMRoomObserver)
        //这里要还需要监听右方的Socket变化
        mIFMRoomContext ?: let {
            VoiceServerMessageHandler.getInstance().registerUIHandler(mSocketMessageHandler)
        }
        val right = VoiceRoomConfig.getRight()
        // The three radio listeners differ only in the value they send: 1, 2 or 3.
        mRbAnchor!!.setOnClickListener {
            val fmRoomContext = mIFMRoomContext
            fmRoomContext?.let {
                //首先需要检查是否自己是房主
                if (fmRoomContext.selfIsManager()) {
                    //发送Socket
                    VoiceSocketHelper.updateRightDetail("image", 1, null) { _, errorMessage -> ToastToolKit.showSafe(errorMessage) }
                    // Returning here skips the revert below, so the clicked button stays checked
                    // until an update callback reports the new setting.
                    return@setOnClickListener
                }
            }
            // The platform has already checked the clicked button, so reapplying the stored value
            // undoes the choice for a non-manager or when no context exists.
            updateSendImgSetting(VoiceRoomConfig.getRight().detail.image)
            //如果不是房主则提示
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
        }
        mRbAnchorGuest!!.setOnClickListener {
            val fmRoomContext = mIFMRoomContext
            fmRoomContext?.let {
                //首先需要检查是否自己是房主
                if (fmRoomContext.selfIsManager()) {
                    //发送Socket
                    VoiceSocketHelper.updateRightDetail("image", 2, null) { _, errorMessage -> ToastToolKit.showSafe(errorMessage) }
                    return@setOnClickListener
                }
            }
            updateSendImgSetting(VoiceRoomConfig.getRight().detail.image)
            //如果不是房主则提示
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
        }
        mRbAnchorGuestAudience!!.setOnClickListener {
            val fmRoomContext = mIFMRoomContext
            fmRoomContext?.let {
                //首先需要检查是否自己是房主
                if (fmRoomContext.selfIsManager()) {
                    //发送Socket
                    VoiceSocketHelper.updateRightDetail("image", 3, null) { _, errorMessage -> ToastToolKit.showSafe(errorMessage) }
                    return@setOnClickListener
                }
            }
            updateSendImgSetting(VoiceRoomConfig.getRight().detail.image)
            //如果不是房主则提示
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
        }
        mBtnCancel!!.setOnClickListener { dismiss() }
    }

    private fun initView() {
        mBtnCancel = findViewById(R.id.cancel)
        mRbAnchor = findViewById(R.id.rb_anchor)
        mRbAnchorGuest = findViewById(R.id.rb_anchor_guest)
        mRbAnchorGuestAudience = findViewById(R.id.rb_anchor_guest_audience)
    }


    private fun updateSendImgSetting(sendImgSetting: Int) {
        // Exactly one button is checked for values 1 to 3; any other value clears all three.
        mRbAnchor?.isChecked = (sendImgSetting == 1)
        mRbAnchorGuest?.isChecked = (sendImgSetting == 2)
        mRbAnchorGuestAudience?.isChecked = (sendImgSetting == 3)
    }

    override fun destroy() {

    }

    /**
     * Detaches both listeners so neither callback updates this dialog after release; the socket
     * handler is unregistered even when it was never registered.
     */
    override fun release() {
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mSocketMessageHandler)
        mIFMRoomContext?.removeFMObserver(mIFMRoomObserver)
    }

}
