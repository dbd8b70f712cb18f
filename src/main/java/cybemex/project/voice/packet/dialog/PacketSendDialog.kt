/*
 * Shows a full-screen dialog where a user who is on a seat sets up a lucky packet: a target count,
 * a dim count, a packet count and a duration picked from a list. Each number field keeps its field
 * value in step with an Int field through a text watcher that caps it at the configured maximum
 * while typing, and a focus listener that raises it to the minimum when focus leaves. The
 * companion's sendPacket clears focus on all three fields so those minimums are applied, checks
 * the counts, then passes the values to VoiceSocketHelper.sendLuckyPacket. Setup order matters:
 * views are looked up first, listeners attached next, and then initData writes starting values
 * through those listeners.
 */
package cybemex.project.voice.packet.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

/**
 * mType picks the target labels and is sent unchanged with the packet; packetConfig supplies every
 * min and max, and the list of durations.
 */
class PacketSendDialog(context: Context, private val mType: String, private val packetConfig: VoiceTopicManager.PacketConfig)
    : SafeDialog(context, R.style.DarkDialog) {

    /**
     * Static entry points take the dialog as a parameter and reach its private state through
     * with(dialog) or direct access.
     */
    companion object {
        /**
         * Only USER is tested in initData; LIKE, like any other value, gets the like labels.
         */
        const val LIKE = "press_like_add"
        const val USER = "user_count"

        /** A time was picked; the picker reports a 1-based index, matching mTimeCount. */
        @JvmStatic
        fun onTimeSelected(dialog: PacketSendDialog, time: MutableList<*>, index: Int) {
            // The index is stored before the label lookup because the lookup reads mTimeCount;
            // elements are converted with toString because the list's element type is unknown.
            dialog.mTimeCount = index
            dialog.mTimeSelect?.text = time[dialog.mTimeCount - 1].toString()
        }

        /** The send click. */
        @JvmStatic
        fun sendPacket(dialog: PacketSendDialog) {
            with(dialog) {
                // A user counts as seated if either the room data manager or the FM room context
                // says so; with no FM room context, only the first check can pass.
                val selfIsUpSeat = VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()
                if (!selfIsUpSeat) {
                    val fmRoomContext = ContextHelper.getFMRoomContext()
                    if (fmRoomContext == null || !fmRoomContext.selfIsUpSeat()) {
                        ToastToolKit.showRes(R.string.str_voice_bg_no_permission)
                        return
                    }
                }
                // Clearing focus fires the focus listeners, so minimums are applied before sending.
                mCountInput?.clearFocus()
                mDimInput?.clearFocus()
                mTargetInput?.clearFocus()
                // Packet count may equal dim count but not exceed it, for example 5 packets with a
                // dim of 5 passes and 6 with a dim of 5 is refused.
                if (mPacketCount > mDimCount) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_packet_number_lucky_bags))
                    return
                }
                // mTimeCount is 1-based, so the duration at index mTimeCount - 1 is sent, and 10
                // is used when time_lens is null.
                VoiceSocketHelper.sendLuckyPacket(mType, mTargetCount, packetConfig.time_lens?.get(mTimeCount - 1)
                        ?: 10, mDimCount, mPacketCount)
                dismiss()
            }
        }
    }

    private fun initData() {
        // Each count starts at its configured minimum, and since the listeners are already
        // attached, writing the text runs it through the same upper cap as typed input.
        mTargetCount = packetConfig.condition_min
        updateInputText(mTargetInput, mTargetCount)
        mDimCount = packetConfig.dim_min
        updateInputText(mDimInput, mDimCount)
        mPacketCount = packetConfig.count_min
        updateInputText(mCountInput, mPacketCount)

        // Labels are added in time_lens order, so position i in time matches position i in
        // time_lens, which is what lets the 1-based mTimeCount index both lists.
        var i = 0
        packetConfig.time_lens?.forEach {
            time.add(i++, MessageUtils.getString(R.string.str_packet_time_min, it))
        }

        if (mType == USER) {
            mTarget?.text = MessageUtils.getString(R.string.str_packet_target, MessageUtils.getString(R.string.str_packet_target_user))
            mTargetInput?.hint = MessageUtils.getString(R.string.str_packet_target_input, MessageUtils.getString(R.string.str_packet_target_user))
            mTargetComment?.text = MessageUtils.getString(R.string.str_packet_target_user_comment, packetConfig.condition_min, packetConfig.condition_max)
        } else {
            mTarget?.text = MessageUtils.getString(R.string.str_packet_target, MessageUtils.getString(R.string.string_like))
            mTargetInput?.hint = MessageUtils.getString(R.string.str_packet_target_input, MessageUtils.getString(R.string.string_like))
            mTargetComment?.text = MessageUtils.getString(R.string.str_packet_target_like_comment, packetConfig.condition_min, packetConfig.condition_max)
        }
        mDimComment?.text = MessageUtils.getString(R.string.str_packet_dim_comment, packetConfig.dim_min, packetConfig.dim_max)
        mCountComment?.text = MessageUtils.getString(R.string.str_packet_count_comment, packetConfig.count_min, packetConfig.count_max)
        PicassoUtils.loadSizedWithPlaceholder(context, VoiceTopicManager.getInstance().topic?.lucky_bag_config?.luckybag_bg_big, mBg, 494, 721, R.drawable.ic_packet_dialog_bg)
        // With an empty duration list the selector keeps its layout text.
        if (time.size > 0) {
            mTimeSelect?.text = time[0]
        }
    }

    private fun initListeners() {
        mClose?.setOnClickListener { dismiss() }
        mSend?.setOnClickListenerWithProtector { sendPacket(this) }
        mTargetInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only the upper bound is enforced while typing; the lower bound waits for focus
                // loss, so typing "1" on the way to "15" is not raised to a minimum of 10 halfway.
                val str = s.toString()
                // An emptied field is rewritten as "0"; that setText calls this method again with
                // "0", which matches no rewrite condition, so the recursion stops there.
                if (str.isEmpty()) {
                    mTargetCount = 0
                    updateInputText(mTargetInput, mTargetCount)
                    return
                }
                try {
                    mTargetCount = Integer.parseInt(str)
                    // drop leading zeros and clamp to the configured maximum
                    if ((str != "0" && str[0] == '0') || mTargetCount > packetConfig.condition_max) {
                        mTargetCount = if (mTargetCount > packetConfig.condition_max) packetConfig.condition_max else mTargetCount
                        updateInputText(mTargetInput, mTargetCount)
                    }
                } catch (e: Exception) {
                    // Integer.parseInt throws NumberFormatException for digit strings outside the
                    // Int range, such as "99999999999", which are set to the maximum here.
                    mTargetCount = packetConfig.condition_max
                    updateInputText(mTargetInput, mTargetCount)
                }

            }
        })
        mTargetInput?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && mTargetCount < packetConfig.condition_min) {
                mTargetCount = if (mTargetCount < packetConfig.condition_min) packetConfig.condition_min else mTargetCount
                updateInputText(mTargetInput, mTargetCount)
            }
        }
        // The dim field follows the same cap-while-typing, raise-on-blur pattern, using dim_min
        // and dim_max.
        mDimInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString()
                if (str.isEmpty()) {
                    mDimCount = 0
                    updateInputText(mDimInput, mDimCount)
                    return
                }
                try {
                    mDimCount = Integer.parseInt(str)

                    if ((str != "0" && str[0] == '0') || mDimCount > packetConfig.dim_max) {
                        mDimCount = if (mDimCount > packetConfig.dim_max) packetConfig.dim_max else mDimCount
                        updateInputText(mDimInput, mDimCount)
                    }
                } catch (e: Exception) {
                    mDimCount = packetConfig.dim_max
                    updateInputText(mDimInput, mDimCount)
                }

            }
        })
        mDimInput?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && mDimCount < packetConfig.dim_min) {
                mDimCount = if (mDimCount < packetConfig.dim_min) packetConfig.dim_min else mDimCount
                updateInputText(mDimInput, mDimCount)
            }
        }
        // The packet-count field follows the same pattern, using count_min and count_max.
        mCountInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString()
                if (str.isEmpty()) {
                    mPacketCount = 0
                    updateInputText(mCountInput, mPacketCount)
                    return
                }
                try {
                    mPacketCount = Integer.parseInt(str)

                    if ((str != "0" && str[0] == '0') || mPacketCount > packetConfig.count_max) {
                        mPacketCount = if (mPacketCount > packetConfig.count_max) packetConfig.count_max else mPacketCount
                        updateInputText(mCountInput, mPacketCount)
                    }
                } catch (e: Exception) {
                    mPacketCount = packetConfig.count_max
                    updateInputText(mCountInput, mPacketCount)
                }
            }
        })
        mCountInput?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && mPacketCount < packetConfig.count_min) {
                mPacketCount = if (mPacketCount < packetConfig.count_min) packetConfig.count_min else mPacketCount
                updateInputText(mCountInput, mPacketCount)
            }
        }
        mTimeSelect?.setOnClickListener {
            // Clearing focus first applies the minimums of whichever field was being edited before
            // the picker covers the dialog.
            mCountInput?.clearFocus()
            mDimInput?.clearFocus()
            mTargetInput?.clearFocus()
            try {
                // The picker gets the current 1-based index, and the index it returns is treated
                // as 1-based too, as the time[mTimeCount - 1] lookup shows.
                PacketTimeSelectDialog(context, time.toTypedArray(), mTimeCount) { index ->
                    mTimeCount = index
                    mTimeSelect?.text = time[mTimeCount - 1]
                }.show()
            } catch (e: Throwable) {
                // If building or showing the picker throws, the stack trace is printed and this
                // dialog stays open with its selection unchanged.
                e.printStackTrace()
            }
        }
    }

    private var mBg: ImageView? = null
    private var mTarget: TextView? = null
    private var mTargetInput: EditText? = null
    private var mTargetComment: TextView? = null
    private var mDimInput: EditText? = null
    private var mClose: View? = null
    private var mDimComment: TextView? = null
    private var mSend: View? = null
    private var mCountInput: EditText? = null
    private var mCountComment: TextView? = null
    /**
     * These three counts are what sendPacket sends; the watchers and focus listeners update them,
     * so they track the field text rather than being read from it at send time.
     */
    private var mTargetCount = 0
    private var mDimCount = 0
    private var mPacketCount = 0
    private var mTimeSelect: TextView? = null
    private var time = mutableListOf<String>()
    /**
     * 1-based position in time and time_lens; 1 selects the first duration.
     */
    private var mTimeCount = 1

    init {
        // Placed after the properties, whose initializers would otherwise run after it and
        // reset the views and counts. initView must run first, because the listeners and
        // initData both work on the views it looks up.
        initView()
        // Listeners are attached before initData so that its starting values pass through the text
        // watchers.
        initListeners()
        initData()
    }

    private fun initView() {
        // Inflated with no parent; setContentView then attaches the view, and initWindow sizes the
        // window to match the parent.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_packet_send, null)
        // The root view must be focusable to receive the key events the listener below handles, so
        // Back closes the dialog when the root view has focus.
        view.isFocusable = true
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        mBg = view.findViewById(R.id.packet_bg)
        mTarget = view.findViewById(R.id.target)
        mTargetInput = view.findViewById(R.id.target_input)
        mTargetComment = view.findViewById(R.id.target_comment)
        mTimeSelect = view.findViewById(R.id.time_select)
        mDimInput = view.findViewById(R.id.dim_input)
        mDimComment = view.findViewById(R.id.dim_comment)
        mCountInput = view.findViewById(R.id.count_input)
        mCountComment = view.findViewById(R.id.count_comment)
        mSend = view.findViewById(R.id.send)
        mClose = view.findViewById(R.id.close)

        setContentView(view)
        setCanceledOnTouchOutside(false)

        initWindow()
        Utils.setWindowStatusBarColor(this, R.color.color_00000000)

        // A tap on the dialog's background calls hideKeyboard for each of the three inputs.
        view.setOnClickListener {
            hideKeyboard(mTargetInput)
            hideKeyboard(mDimInput)
            hideKeyboard(mCountInput)
        }
    }

    private fun initWindow() {
        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The attributes have to be assigned back to the window for the full-screen width and
        // height to apply.
        window!!.attributes = lp
    }

    private fun updateInputText(input: EditText?, value: Int) {
        input?.setText(value.toString())
        // setText puts the cursor at the start, so it is moved to the end of the new text to let
        // typing continue after the digits.
        input?.setSelection(value.toString().length)
    }

    /**
     * Overrides the SafeDialog hook to call hideKeyboard for each of the three inputs.
     */
    override fun release() {
        hideKeyboard(mTargetInput)
        hideKeyboard(mDimInput)
        hideKeyboard(mCountInput)
    }
}
