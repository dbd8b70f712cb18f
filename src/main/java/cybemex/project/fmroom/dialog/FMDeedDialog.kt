/*
 * Shows a non-cancelable, top-anchored dialog that either applies for the room deed or hands it to
 * another online member, depending on the type passed in. The constructor inflates the views,
 * sizes the window, fills the texts and spinner, then wires the clicks, in that order, because
 * later steps use views assigned by initView. In change mode the spinner lists the FM room's
 * online members other than the current user. On confirm, the chosen member is checked again
 * against the live member list, and a member who has left causes a list refresh instead of a
 * transfer.
 */
package cybemex.project.fmroom.dialog

import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.api.VoiceSocketHelper
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Spinner
import android.widget.TextView

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.voice.adapter.VoiceSpinnerAdapter
import cybemex.project.voice.model.VoiceSimpleUserBean
import cybemex.project.voice.utils.PositionHelper

import unnamed.CommonHelper

/**
 * Any type other than APPLY_DEED takes the change-deed branches throughout.
 */
class FMDeedDialog(private val mContext: Context, private val type: Int) : SafeDialog(mContext, R.style.radius_dialog) {

    /**
     * Read once at construction, then non-null-asserted in several methods, so the room context
     * must exist when the dialog is built.
     */
    private val mFMContext: IFMRoomContext? = ContextHelper.getFMRoomContext()
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private var llSpendContainer: View? = null
    private lateinit var tvSpend: TextView
    private lateinit var llSpinnerContainer: View
    private lateinit var spinner: Spinner
    private lateinit var btnSure: View
    private lateinit var btnCancel: View

    /**
     * Holds the spinner entries, cleared and refilled in place by updateBeans; the adapter is
     * handed this same list.
     */
    private var beans: MutableList<VoiceSimpleUserBean>? = null
    private var adapter: VoiceSpinnerAdapter? = null

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
        initWindow()
        initData()
        initListener()
    }

    private fun initListener() {
        btnSure.setOnClickListener {
            // Apply mode sends the purchase, reports it and closes at once without waiting for the
            // socket reply.
            if (type == APPLY_DEED) {
                buyDeed()
                ReportUtils.applyForDeed(mFMContext?.getRoomId() ?: "", "FM房", "FM房")
                dismiss()
            } else {
                // Change mode leaves dismissing to changeDeed, which keeps the dialog open when
                // the chosen member has gone.
                changeDeed()
            }
        }

        btnCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun changeDeed() {
        val selectedItemPosition = spinner.selectedItemPosition
        // Spinner returns -1 when nothing is selected; with three entries only positions 0 to 2 go
        // on, and -1 or 3 simply close the dialog.
        if (selectedItemPosition < 0 || selectedItemPosition >= beans!!.size) {
            dismiss()
            return
        }
        val bean = beans!![selectedItemPosition]
        val userId = bean.userId
        // Checked by id against the live member list because the entries were copied when the list
        // was last built.
        if (beansContainsUser(userId)) {
            mFMContext?.removeMember(userId)
            ReportUtils.transferDeed(mFMContext?.getRoomId() ?: "", "FM房", "FM房", userId)
            dismiss()
        } else {
            //这个成员已经不存在了，需要重新获取最新人员
            syncData()
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave))
        }
    }

    /**
     * Scans the context's current online members by id and returns true on the first match;
     * TextUtils.equals also counts two nulls as equal.
     */
    private fun beansContainsUser(userId: String): Boolean {
        val onlineMembers = mFMContext!!.getOnlineMemberHelper()
        var temp: EnterRoomResult.EnterRoomUserItem? = null
        for (member in onlineMembers) {
            if (TextUtils.equals(userId, member.id)) {
                temp = member
                break
            }
        }
        return temp != null
    }

    /** Sends the room purchase, as the voice room's deed dialog does; the answer comes back on the socket. */
    private fun buyDeed() {
        VoiceSocketHelper.purchaseRoom()
    }


    private fun initData() {
        val roomName = mFMContext!!.getRoomId()
        if (type == APPLY_DEED) {
            tvTitle.text = MessageUtils.getString(R.string.str_voice_apply_deed)
            tvContent.text = Html.fromHtml(MessageUtils.getString(R.string.str_voice_apply_deed_content, roomName))
            llSpinnerContainer.visibility = View.GONE
        } else {
            tvTitle.text = MessageUtils.getString(R.string.str_voice_change_deed)
            tvContent.text = Html.fromHtml(MessageUtils.getString(R.string.str_voice_change_deed_content, roomName))
            llSpinnerContainer.visibility = View.VISIBLE
        }
        // The price line is filled in both modes; only the spinner container is switched between
        // them.
        tvSpend.text = MessageUtils.getString(R.string.str_voice_number_deed_spend, VoiceRoomConfig.getRoomPrice())
        initSpinner()
    }

    private fun initSpinner() {
        beans = ArrayList<VoiceSimpleUserBean>()
        updateBeans()
        adapter = VoiceSpinnerAdapter(beans, mContext)
        spinner.adapter = adapter
    }

    private fun initView() {
        val root = CommonHelper.inflateView(LayoutInflater.from(mContext),
                R.layout.layout_dialog_voice_deed, null, true, true)
        this.setContentView(root)
        tvTitle = root.findViewById(R.id.tv_title) as TextView
        tvContent = root.findViewById(R.id.tv_content) as TextView
        llSpendContainer = root.findViewById(R.id.ll_spend_container)
        tvSpend = root.findViewById(R.id.tv_spend) as TextView
        llSpinnerContainer = root.findViewById(R.id.ll_spinner_container)
        spinner = root.findViewById(R.id.spinner_deed) as Spinner
        btnSure = root.findViewById(R.id.btn_sure)
        btnCancel = root.findViewById(R.id.btn_cancel)
        spinner.dropDownVerticalOffset = ScreenUtils.dip2px(50f)
    }

    /**
     * If dip2px(380f) gives 1140 px on a 1080 px screen, the margin of -60 is not above 270, so
     * the width becomes 1026; on a 2000 px screen where it gives 760, the margin of 1240 is above
     * 500, so 760 is kept.
     */
    private fun initWindow() {
        val width = ScreenUtils.dip2px(380f)
        val window = getWindow()!!
        val layoutParams = window.attributes
        val screenWidth = ScreenUtils.screenWidth
        if (screenWidth - width > (screenWidth * 0.25f).toInt()) {
            layoutParams.width = width
        } else {
            layoutParams.width = (screenWidth * 0.95f).toInt()
        }
        // Pins the dialog to the top of the screen, pushed down by dip2px(30f).
        layoutParams.gravity = Gravity.TOP
        layoutParams.y = ScreenUtils.dip2px(30f)
        getWindow()!!.attributes = layoutParams
    }

    /**
     * Refreshes the list and binds a new adapter, so spinner positions match the current members
     * before the next confirm.
     */
    private fun syncData() {
        updateBeans()
        adapter = VoiceSpinnerAdapter(beans, mContext)
        spinner.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Entries keep the context's order minus the current user, so their positions can differ from
     * those in the member list.
     */
    private fun updateBeans() {
        beans!!.clear()
        val onlineMemberHelper = mFMContext!!.getOnlineMemberHelper()
        for (member in onlineMemberHelper) {
            //去除自己
            if (PositionHelper.isSelf(member.id)) {
                continue
            }
            beans!!.add(VoiceSimpleUserBean(
                    member.id, member.uid, member.name, member.avatar,
                    member.position, member.special_id_info))
        }
    }

    override fun release() {

    }

    /**
     * Removes the sticky RxToolKit registration keyed on this dialog, clears the entries and
     * releases the adapter that initSpinner always creates.
     */
    fun destroy() {
        RxToolKit.removeSticky(this)
        beans!!.clear()
        adapter!!.destroy()
    }

    companion object {

        /**
         * Mode values passed to the constructor as type.
         */
        const val APPLY_DEED = 10001
        const val CHANGE_DEED = 10002

        @JvmStatic
        fun onBuyDeedFailure(code: Int, message: String) {

        }

        @JvmStatic
        fun onBuyDeedSuccess(code: Int, message: String) {

        }
    }

}
