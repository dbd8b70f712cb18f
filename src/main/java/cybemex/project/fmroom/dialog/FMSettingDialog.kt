/*
 * Shows a settings dialog whose rows open other screens and dialogs for the room returned by
 * ContextHelper.getFMRoomContext(). The init block first requests room activity info when the room
 * is locked. It then inflates the layout, sizes the window and wires the click listeners. Last, it
 * reads the room config and sets row visibility from the room context's rights and owner checks.
 * Each click handler is a companion function that takes the dialog explicitly, reads its fields,
 * opens its target and usually dismisses the dialog. The fetched RoomDeedControl comes back
 * through handleDeedControlLoaded, which passes it via runSafely to applyDeedControl to show or
 * hide the deed-sum row.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.R
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import cybemex.project.common.activity.RoomWelcomeDecorActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.IFMRoomObserver
import cybemex.project.common.engine.context.helper.ContextRoomConfig
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.RoomDeedControl
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.web.WebViewActivity
import cybemex.project.fmroom.FMBlackActivity
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.dialog.RedPacketSettingDialog
import cybemex.project.voice.dialog.VoicePasswordDialog
import cybemex.project.voice.render.IRoomMicPermissionContext
import cybemex.project.voice.render.RoomMicPermissionActivity
import unnamed.CommonHelper

class FMSettingDialog(private val mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {

    private var llChangeTopic: View? = null
    private var llChangeDeed: View? = null
    private var llApplyDeed: View? = null
    private var llChangePassword: View? = null
    private var llSetBlackList: View? = null
    private var llBeMaster: View? = null
    private var llRedpacketSetting: View? = null
    private var btnCancel: View? = null
    private var llChangeBackground: View? = null
    private var llMicPermisson: View? = null
    private var llDeedSum: View? = null
    private var llChangeSeatNumber: View? = null
    private var llWelcome: View? = null
    private var llSendImgSetting: LinearLayout? = null

    /**
     * Set only by applyDeedControl, and openDeedSum reads its url, so it stays null until the
     * fetch callback has been applied.
     */
    private var deedControl: RoomDeedControl? = null

    private var mFMTitleDialog: FMTitleDialog? = null
    /**
     * Assigned near the end of init from the room context; while it is null, clicks on the
     * background row do nothing.
     */
    private var config: ContextRoomConfig? = null
    /**
     * Captured once when the dialog is built, and every handler and visibility check reads this
     * value. When it is null, init skips both the fetch and the visibility rules.
     */
    private val mFMContext: IFMRoomContext? = ContextHelper.getFMRoomContext()

    companion object {
        // Opens the mic permission screen with an adapter that forwards observer, seat-right,
        // member, room-id and role queries to the dialog's room context, then dismisses. Without
        // the upseat right it shows a level-limitation toast and leaves the dialog open.
        @JvmStatic
        private fun openUpSeatPermission(dialog: FMSettingDialog, v: View?) {
            if (dialog.mFMContext?.getRoomRight()!!.canChangeUpseatPermission()) {
                RoomMicPermissionActivity.start(dialog.mContext, object : IRoomMicPermissionContext {
                    override fun supportUpSeatController(): Boolean {
                        return true
                    }

                    // Null observers are dropped here and never reach the room context.
                    override fun addFMObserver(observer: IFMRoomObserver?) {
                        if (observer == null) return
                        dialog.mFMContext?.addFMObserver(observer)
                    }

                    override fun removeFMObserver(observer: IFMRoomObserver?) {
                        if (observer == null) return
                        dialog.mFMContext?.removeFMObserver(observer)
                    }

                    override fun getRoomUpSeatRight(): Int {
                        return dialog.mFMContext?.getRoomUpSeatRight()!!
                    }

                    override fun getOnLineUsers(): MutableList<*> {
                        // toMutableList copies the online member helper's asList() result, so the
                        // activity gets a separate list object.
                        return dialog.mFMContext?.getOnlineMemberHelper()!!.asList().toMutableList()
                    }

                    override fun getRoomId(): String {
                        return dialog.mFMContext?.getRoomId()!!
                    }

                    override fun selfIsRoomMaster(): Boolean {
                        return dialog.mFMContext?.selfIsRoomMaster()!!
                    }

                    override fun selfIsRoomOwner(): Boolean {
                        return dialog.mFMContext?.isRoomLocked()!!
                    }
                })
                dialog.dismiss()
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_level_limitation, 3))
            }
        }

        @JvmStatic
        private fun dismissDialog(dialog: FMSettingDialog, v: View?) {
            dialog.dismiss()
        }

        // Opens the deed URL with a token only when isRoomLocked() is true, and dismisses the
        // dialog in every case.
        @JvmStatic
        private fun openDeedSum(dialog: FMSettingDialog, v: View?) {
            if (dialog.mFMContext?.isRoomLocked() == true) {
                val context = dialog.context
                WebViewActivity.startWithToken(context, dialog.deedControl?.url)
            }
            dialog.dismiss()
        }

        private fun openSendImgSetting(dialog: FMSettingDialog, v: View?) {
            val sendImgManagerDialog = SendImgManagerDialog(dialog.mContext)
            sendImgManagerDialog.show()
            dialog.dismiss()
        }

        // Unlike most row handlers, this one leaves the settings dialog open after starting the
        // welcome decor activity.
        private fun openWelcome(dialog: FMSettingDialog, v: View?) {
            CommonHelper.startActivityFor(dialog.mContext, RoomWelcomeDecorActivity::class.java)
        }

        // Both deed handlers open FMDeedDialog and differ only in the mode constant. When self
        // position is 0, init shows exactly one of the two rows.
        private fun showApplyDeed(dialog: FMSettingDialog, v: View?) {
            FMDeedDialog(dialog.mContext, FMDeedDialog.APPLY_DEED).show()
            dialog.dismiss()
        }

        private fun showChangeDeed(dialog: FMSettingDialog, v: View?) {
            FMDeedDialog(dialog.mContext, FMDeedDialog.CHANGE_DEED).show()
            dialog.dismiss()
        }

        // Checks canSendRedPacket again at click time, even though init may already have hidden
        // the row. On failure it shows a level-limitation toast and the dialog stays open.
        private fun openRedPacketSetting(dialog: FMSettingDialog, v: View?) {
            if (dialog.mFMContext?.getRoomRight()!!.canSendRedPacket()) {
                RedPacketSettingDialog(dialog.mContext).show()
                dialog.dismiss()
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_level_limitation, 4))
            }
        }

        private fun openBlackList(dialog: FMSettingDialog, v: View?) {
            // Stores 0 under the key "FMBlackActivity" in TransportHelper before starting that
            // activity, so the value is already in place when the activity starts.
            TransportHelper.putTransportable("FMBlackActivity", 0);
            if (dialog.mContext != null) {
                CommonHelper.startActivityFor(dialog.mContext, FMBlackActivity::class.java)
            }
            dialog.dismiss()
        }

        private fun showPasswordDialog(dialog: FMSettingDialog, v: View?) {
            // The password value is cast with as String, so a null or non-String value throws here
            // before any dialog is shown.
            VoicePasswordDialog(dialog.mContext, dialog.mFMContext!!.getRoomPassword().value as String).show()
            dialog.dismiss()
        }

        private fun showTitleDialog(dialog: FMSettingDialog, v: View?) {
            // Keeps the new title dialog in mFMTitleDialog, then dismisses this dialog.
            dialog.mFMTitleDialog = FMTitleDialog(dialog.context)
            dialog.mFMTitleDialog?.show()
            dialog.dismiss()
        }

        // Acts only once config is loaded. With config.enabled it starts the background screen for
        // "fm_room", but only if canChangeBackground() holds; a disabled config shows a
        // no-permission toast instead. If the user is not master, nothing happens and the dialog
        // stays open.
        private fun changeBackground(dialog: FMSettingDialog, v: View?) {
            val config = dialog.config
            if (config != null) {
                if (config.enabled) {
                    if (dialog.canChangeBackground()) {
                        RoomBgSetActivity.start(dialog.mContext, "fm_room", dialog.mFMContext!!.getRoomId())
                        dialog.dismiss()
                    }
                } else {
                    //show no permission
                    ToastToolKit.showRes(R.string.str_voice_bg_no_permission);
                }
            }
        }

        private fun requestMaster(dialog: FMSettingDialog, v: View?) {
            VoiceSocketHelper.requestMaster()
            dialog.dismiss()
        }

        // Result callback for ApiManager.getRoomActiveInfo. The exception is ignored, and the
        // result is applied through runSafely.
        @JvmStatic
        fun handleDeedControlLoaded(dialog: FMSettingDialog, deedControl: RoomDeedControl?, ex: Exception?) {
            dialog.runSafely(Runnable { applyDeedControl(dialog, deedControl) });
        }

        // Stores the result, then shows the deed-sum row only when the room is locked and
        // deedControl is non-null with show set; in every other case the row is hidden. Because
        // llDeedSum is reached through safe calls, nothing changes if initView has not assigned
        // it.
        @JvmStatic
        fun applyDeedControl(dialog: FMSettingDialog, deedControl: RoomDeedControl?) {
            dialog.deedControl = deedControl
            if (dialog.mFMContext!!.isRoomLocked() && dialog.deedControl != null && dialog.deedControl!!.show) {
                dialog.llDeedSum?.visibility = View.VISIBLE
            } else {
                dialog.llDeedSum?.visibility = View.GONE
            }
        }
    }

    /**
     * initView must run before initListener, because the listeners are attached to the views that
     * initView finds.
     */
    init {
        if (mFMContext != null && mFMContext!!.isRoomLocked()) {
            val roomId = mFMContext!!.getRoomId()
            ApiManager.getRoomActiveInfo({ ex, deedControl -> handleDeedControlLoaded(this, (deedControl as RoomDeedControl?), ex) }, roomId)
        }
        initView()
        initWindow()
        initListener()
        if (mFMContext != null) {
            config = mFMContext!!.getRoomConfig()
        }
        // Visibility rules run only when getSelfPosition() is 0; otherwise each row keeps the
        // visibility set in the layout. Within these rules, being in the room and being the owner
        // shows change-deed and welcome, while everyone else sees apply-deed.
        if (mFMContext != null && mFMContext!!.getSelfPosition() == 0) {
            if (mFMContext!!.isSelfInRoom() && CommonHelper.isCurrentUser(mFMContext!!.getRoomOwnerId())) {
                llChangeDeed?.visibility = View.VISIBLE
                llApplyDeed?.visibility = View.GONE
            } else {
                llChangeDeed?.visibility = View.GONE
                llApplyDeed?.visibility = View.VISIBLE
            }
            if (mFMContext!!.getRoomRight()!!.canSendRedPacket()) {
                llRedpacketSetting?.visibility = View.VISIBLE
            } else {
                llRedpacketSetting?.visibility = View.GONE
            }
            if (mFMContext!!.getRoomRight()!!.canChangeUpseatPermission()) {
                llMicPermisson?.visibility = View.VISIBLE
            } else {
                llMicPermisson?.visibility = View.GONE
            }
            if (mFMContext!!.isSelfInRoom() && CommonHelper.isCurrentUser(mFMContext!!.getRoomOwnerId())) {
                llWelcome?.visibility = View.VISIBLE
            } else {
                llWelcome?.visibility = View.GONE
            }
        }
    }

    /**
     * A missing room context counts as no permission.
     */
    private fun canChangeBackground(): Boolean {
        return mFMContext?.selfIsRoomMaster() ?: false
    }

    /**
     * Most rows are dereferenced with !!, so the layout must contain those ids. Only the deed-sum
     * and welcome rows may be absent.
     */
    private fun initListener() {
        llChangeTopic!!.setOnClickListener { showTitleDialog(this, it) }
        llChangePassword!!.setOnClickListener { showPasswordDialog(this, it) }
        llSetBlackList!!.setOnClickListener { openBlackList(this, it) }
        llApplyDeed!!.setOnClickListener { showApplyDeed(this, it) }
        llChangeDeed!!.setOnClickListener { showChangeDeed(this, it) }
        llBeMaster!!.setOnClickListener { requestMaster(this, it) }
        llChangeBackground!!.setOnClickListener { changeBackground(this, it) }
        llRedpacketSetting!!.setOnClickListener { openRedPacketSetting(this, it) }
        llMicPermisson!!.setOnClickListener { openUpSeatPermission(this, it) }
        btnCancel!!.setOnClickListener { dismissDialog(this, it) }
        llDeedSum?.setOnClickListener { openDeedSum(this, it) }
        llSendImgSetting!!.setOnClickListener { openSendImgSetting(this, it) }
        llWelcome?.setOnClickListener { openWelcome(this, it) }
    }

    private fun initView() {
        var rootView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_fm_dialog_setting, null, true, true);
        setContentView(rootView);
        llChangeTopic = rootView.findViewById(R.id.ll_voice_change_topic)
        llChangePassword = rootView.findViewById(R.id.ll_voice_change_password)
        llSetBlackList = rootView.findViewById(R.id.ll_voice_black_list)
        llApplyDeed = rootView.findViewById(R.id.ll_voice_apply_deed)
        llChangeDeed = rootView.findViewById(R.id.ll_voice_change_deed)
        llBeMaster = rootView.findViewById(R.id.ll_voice_be_master)
        llChangeSeatNumber = rootView.findViewById(R.id.ll_voice_change_seat_number)
        llChangeBackground = rootView.findViewById(R.id.ll_voice_change_background)
        llMicPermisson = rootView.findViewById(R.id.ll_voice_mic_permission)
        llRedpacketSetting = rootView.findViewById(R.id.ll_voice_redpacket_setting)
        btnCancel = rootView.findViewById(R.id.btn_cancel)
        llDeedSum = rootView.findViewById(R.id.ll_deed_sum)
        llSendImgSetting = rootView.findViewById(R.id.ll_voice_send_img_setting)
        llWelcome = rootView.findViewById(R.id.ll_welcome)
    }

    private fun initWindow() {
        // Example: if dip2px(380f) returns 760 on a 1080 px screen, the gap is 320, which is more
        // than a quarter of the screen (270), so the width is 760. On a 900 px screen the gap is
        // 140, below 225, so the width becomes 0.95 × 900 = 855.
        var targetWidth = ScreenUtils.dip2px(380f);
        var dialogWindow = window
        var layoutParams = dialogWindow!!.attributes
        // Uses the fixed target width only when it leaves more than a quarter of the screen width
        // free; otherwise the dialog takes 95% of the screen.
        if (ScreenUtils.screenWidth - targetWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            layoutParams.width = targetWidth;
        } else {
            layoutParams.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window!!.attributes = layoutParams;
    }

    override fun release() {

    }
}
