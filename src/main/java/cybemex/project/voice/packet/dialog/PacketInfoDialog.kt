/*
 * Shows the details of one lucky packet: its opening condition, progress toward that condition,
 * total amount, packet count and a countdown line, over the topic's background image. The dialog
 * is filled once from the PacketInfo passed in. Afterwards callers push live updates through
 * updateCondition and updateTime and close it with dismiss(id). Both updateTime and dismiss(id)
 * compare the given lucky_bag_id with this packet's, so calls for another packet leave this dialog
 * unchanged.
 */
package cybemex.project.voice.packet.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.DateToolKit
import com.garteria.PicassoUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.packet.model.Packets

import unnamed.CommonHelper

/**
 * packetInfo supplies both the initial values and the id that filters later updates.
 */
class PacketInfoDialog(context: Context, private val packetInfo: Packets.PacketInfo) : SafeDialog(context, R.style.DarkDialog) {
    private var mBg: ImageView? = null
    private var mClose: View? = null
    private var mOpenInfo: TextView? = null
    private var mOpenCount: TextView? = null
    private var mTimeInfo: TextView? = null
    private var mDimCount: TextView? = null
    private var mPacketCount: TextView? = null

    init {
        initView()
        initListeners()
        initData()
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // Shows the progress from the initial PacketInfo before any live update arrives.
        updateCondition(packetInfo.lucky_bag_id, packetInfo.condition.current)
        // Like packets use a separate condition template filled with the like string; other
        // packets use the general template filled with the target-user string.
        mOpenInfo?.setText(MessageUtils.getString(
                if (packetInfo.isLike()) {
                    //如果是点赞红包，特殊处理
                    R.string.str_packet_condition_new
                } else {
                    R.string.str_packet_condition
                },
                MessageUtils.getString(
                        if (packetInfo.isLike()) {
                            R.string.string_like
                        } else {
                            R.string.str_packet_target_user
                        }
                )))
        // String templates turn the numeric amount and count into text, e.g. amount 100 shows
        // "100".
        mDimCount?.setText("${packetInfo.amount}")
        mPacketCount?.setText("${packetInfo.count}")

        //更新背景图片
        PicassoUtils.loadSizedWithPlaceholder(context, VoiceTopicManager.getInstance().getTopic()?.lucky_bag_config?.luckybag_bg_small, mBg, 494, 542, R.drawable.ic_packet_dialog_bg_s)
    }

    private fun initListeners() {
        mClose?.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.layout_dialog_packet_info, null, true, true)
        //返回键关闭弹窗
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        mBg = view.findViewById(R.id.packet_bg)
        mOpenInfo = view.findViewById(R.id.open_info)
        mOpenCount = view.findViewById(R.id.open_count)
        mTimeInfo = view.findViewById(R.id.time_info)
        mDimCount = view.findViewById(R.id.total_count)
        mPacketCount = view.findViewById(R.id.packet_count)
        mClose = view.findViewById(R.id.close)
        setContentView(view)
        setCanceledOnTouchOutside(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Utils.setWindowStatusBarColor(this, R.color.color_00000000)
    }

    /**
     * Closes only when the given id equals this packet's id under TextUtils.equals; any other id
     * returns and leaves the dialog open.
     */
    fun dismiss(lucky_bag_id: String?) {
        if (!TextUtils.equals(lucky_bag_id, packetInfo.lucky_bag_id)) {
            return
        }
        dismiss()
    }

    fun updateCondition(lucky_bag_id: String?, current: Int) {
        // The text is the template filled with current and the required count from the initial
        // PacketInfo, e.g. 3 and 10.
        val spannable = SpannableString(MessageUtils.getString(R.string.str_new_music_list_num, current, packetInfo.condition.count))
        // Colours as many leading characters as current has digits, e.g. 12 colours positions 0
        // and 1. This highlights the current value only when the template puts it first.
        spannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_EA3540)), 0, current.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mOpenCount?.setText(spannable)
    }

    fun updateTime(info: Packets.PacketInfo) {
        if (!TextUtils.equals(info.lucky_bag_id, this.packetInfo.lucky_bag_id)) {
            return
        }
        // condition_countdown is passed to DateToolKit.formatMillis, so it is treated as
        // milliseconds.
        mTimeInfo?.setText(DateToolKit.formatMillis(info.condition_countdown))
    }

    /**
     * Nothing to release: this dialog holds no bus registration, animators or timers.
     */
    override fun release() {

    }
}
