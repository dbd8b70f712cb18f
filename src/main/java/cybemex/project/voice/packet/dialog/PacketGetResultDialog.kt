/*
 * Shows the outcome of a packet grab: the amount won when count is positive, otherwise an empty
 * result, over a background image taken from the current topic's configuration. Building the view
 * posts a PacketEvent carrying the packet id on the default EventBus, which PacketGetDialog uses
 * to close its matching grab screen. The info link and the companion helper both open
 * PacketResultInfoDialog for the same id.
 */
package cybemex.project.voice.packet.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.packet.model.PacketEvent

import org.greenrobot.eventbus.EventBus

import unnamed.CommonHelper
import unnamed.LogStringUtils

/**
 * count is the amount obtained; zero or a negative value selects the empty layout.
 */
class PacketGetResultDialog(context: Context, private val count: Int, private val id: String) : SafeDialog(context, R.style.DarkDialog) {
    private var mBg: ImageView? = null
    private var mClose: TextView? = null
    private var mInfo: TextView? = null
    private var mDimIcon: ImageView? = null
    private var mTitle: TextView? = null
    private var mCount: TextView? = null
    private var mDecor: ImageView? = null
    private var mEmptyIcon: ImageView? = null

    init {
        initView()
        initListeners()
        initData()
    }

    private fun initData() {
        //更新背景图片
        PicassoUtils.loadSizedWithPlaceholder(context, VoiceTopicManager.getInstance().getTopic()?.lucky_bag_config?.luckybag_bg_small, mBg, 494, 542, R.drawable.ic_packet_dialog_bg_s)
        // Only a positive count shows the amount, the item icon and the decoration. For example,
        // count 5 fills mCount from the price_dim string and 5, while 0 clears the amount and
        // shows only the empty icon.
        if (count > 0) {
            mTitle?.setText(R.string.str_red_packet_result)
            mCount?.let {
                LogStringUtils.setTextWithIntPrefix(it, MessageUtils.getString(R.string.price_dim), count)
            }
            // The close button text is changed only on success; in the empty case it keeps the
            // layout's text.
            mClose?.setText(R.string.str_packet_get)
            mDimIcon?.visibility = View.VISIBLE
            mEmptyIcon?.visibility = View.GONE
            mDecor?.visibility = View.VISIBLE
        } else {
            mTitle?.setText(R.string.str_packet_no)
            mCount?.setText("")
            mDimIcon?.visibility = View.GONE
            mEmptyIcon?.visibility = View.VISIBLE
            mDecor?.visibility = View.GONE
        }
    }

    private fun initListeners() {
        mClose?.setOnClickListener {
            dismiss()
        }
        // Each click opens a PacketResultInfoDialog for this packet id.
        mInfo?.setOnClickListenerWithProtector {
            PacketResultInfoDialog(context, id).show()
        }
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.layout_dialog_packet_get_result, null, true, true)
        //返回键关闭弹窗
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        mBg = view.findViewById(R.id.packet_bg)
        mTitle = view.findViewById(R.id.packet_title)
        mDimIcon = view.findViewById(R.id.packet_item)
        mDecor = view.findViewById(R.id.packet_decor)
        mEmptyIcon = view.findViewById(R.id.packet_empty)
        mCount = view.findViewById(R.id.packet_count)
        mInfo = view.findViewById(R.id.packet_info)
        mClose = view.findViewById(R.id.close)
        setContentView(view)
        setCanceledOnTouchOutside(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Utils.setWindowStatusBarColor(this, R.color.color_00000000)
        //发布消息
        EventBus.getDefault().post(PacketEvent(id))
    }

    /**
     * Nothing to release: this dialog posts to the EventBus but never registers on it.
     */
    override fun release() {

    }

    companion object {
        /**
         * JvmStatic exposes onInfoClick as a static method to Java callers; the companion can read
         * the private id of the dialog it is given.
         */
        @JvmStatic
        fun onInfoClick(dialog: PacketGetResultDialog) {
            PacketResultInfoDialog(dialog.context, dialog.id).show()
        }
    }
}
