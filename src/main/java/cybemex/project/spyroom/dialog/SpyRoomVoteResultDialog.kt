/*
 * Shows a dialog that can't be cancelled by the user, with spy-room vote results, and lets the
 * player send a guessed word over the room socket. initView binds every lateinit view and fills
 * the default HTML message texts, and initListener wires the two buttons. Both must run before any
 * setter or show method, or the unbound views throw. Each show method sets which of the button
 * row, guess input and notify text are visible, fills the title and message, then calls show().
 * startCount attaches a countdown to the count label that dismisses the dialog by default, and
 * destroy cancels it.
 */
package cybemex.project.spyroom.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable

import java.util.Collections

import cybemex.project.common.utils.CountDownView
import cybemex.project.common.utils.MessageUtils
import cybemex.project.spyroom.api.SpyRoomSocketHelper
import cybemex.project.spyroom.data.SpyRoomConstants
import cybemex.project.voice.dialog.BasicFormatDialog

import org.json.JSONException
import org.json.JSONObject

open class SpyRoomVoteResultDialog : BasicFormatDialog, Destroyable {

    // controls
    private lateinit var tvTitle: TextView
    private lateinit var tvCount: TextView
    private lateinit var tvMsg: TextView
    private lateinit var tvNotifyMsg: TextView
    private lateinit var txtGuessContent: EditText//猜想的台词
    private lateinit var btnSure: View
    private lateinit var btnCancel: View
    private lateinit var llBtnContainer: View


    // count down
    private var countDownView: CountDownView? = null

    /**
     * Both constructors turn off outside-touch and back-key cancelling, so only the buttons, the
     * countdown, a guess or a caller can close the dialog.
     */
    constructor(context: Context) : super(context) {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun setTitle(title: CharSequence?) {
        tvTitle.text = title
    }

    fun setTvMsg(msg: CharSequence?) {
        tvMsg.text = msg
    }

    fun setNotifyMsg(msg: CharSequence?) {
        tvNotifyMsg.text = msg
    }

    /**
     * Cancelling first keeps two timers from writing to tvCount. A null finish falls back to
     * handleCountFinish, which only dismisses. The label text comes from the
     * str_voice_second_with_wrap_s format.
     */
    fun startCount(seconds: Int, finish: CountDownView.CountDownFinish?) {
        countDownView?.cancel()
        if (finish == null) {
            countDownView = CountDownView(tvCount, seconds, CountDownView.CountDownFinish { handleCountFinish() })//默认超时
        } else {
            countDownView = CountDownView(tvCount, seconds, finish)
        }
        countDownView?.setCountDownRule(R.string.str_voice_second_with_wrap_s)
        countDownView?.start()
    }

    private fun handleCountFinish() {
        this.dismiss()
    }

    private fun handleSureClick(v: View?) {
        guessWord()
    }

    private fun handleCancelClick(v: View?) {
        this.dismiss()
    }

    /**
     * Empty input shows a toast and leaves the dialog open. Otherwise the text is trimmed of every
     * char at or below ' ' (spaces and control characters) and sent under SPY_GAME_WORD as a
     * SPY_GAME_GUESS_WORD event.
     */
    private fun guessWord() {
        val word = txtGuessContent.text
        if (!TextUtils.isEmpty(word)) {
            val content = word.toString().trim { it <= ' ' }
            val object_ = JSONObject()
            try {
                object_.put(SpyRoomConstants.SPY_GAME_WORD, content)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            SpyRoomSocketHelper.sendEvent(SpyRoomConstants.SPY_GAME_GUESS_WORD, object_)
            hideKeyBoard()
            this.dismiss()
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_tip_guess_word_empty))
        }
    }

    /**
     * Uses the guess input's window token, so the input must be bound. Any exception is logged and
     * swallowed, so the dismiss that follows still runs.
     */
    private fun hideKeyBoard() {
        try {
            val imm = this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(txtGuessContent.windowToken, 0) //强制隐藏键盘
        } catch (e: Exception) {
            PLog.e("hidekeyboard:", "error:" + e.message)
        }
    }


    /**
     * Hiding the keyboard here means every close path (cancel, countdown, guess) drops the soft
     * keyboard before the window goes.
     */
    override fun dismiss() {
        hideKeyBoard()
        super.dismiss()
    }

    override fun release() {

    }

    /**
     * Only stops the countdown; the dialog stays on screen if it is showing.
     */
    override fun destroy() {
        countDownView?.cancel()
    }

    override fun initData() {

    }

    override fun initEvent() {

    }

    override fun initListener() {
        btnSure.setOnClickListener { v -> handleSureClick(v) }
        btnCancel.setOnClickListener { v -> handleCancelClick(v) }
    }

    override fun initView() {
        setContentView(R.layout.layout_spy_dialog_room_vote_result)
        tvTitle = findViewById(R.id.tv_title)
        tvCount = findViewById(R.id.tv_count)
        tvMsg = findViewById(R.id.tv_msg)
        tvNotifyMsg = findViewById(R.id.tv_notify_msg)
        txtGuessContent = findViewById(R.id.txt_guess_content)
        btnSure = findViewById(R.id.btn_sure)
        btnCancel = findViewById(R.id.btn_cancel)
        llBtnContainer = findViewById(R.id.ll_spy_room_vote_btn_container)
        // These HTML defaults last until showOut or showPK replaces them. showGiveUp keeps the
        // notify text it finds, which at first is the PK text set here.
        tvMsg.text = Html.fromHtml(MessageUtils.getString(R.string.str_voice_vote_msg_identity, MessageUtils.getString(R.string.str_voice_role_spy)))
        tvNotifyMsg.text = Html.fromHtml(MessageUtils.getString(R.string.str_voice_vote_msg_pk, "PK"))
    }

    fun showButton(visible: Boolean) {
        if (visible) {
            llBtnContainer.visibility = View.VISIBLE
        } else {
            llBtnContainer.visibility = View.GONE
        }
    }

    fun showEditTxt(visible: Boolean) {
        if (visible) {
            txtGuessContent.visibility = View.VISIBLE
        } else {
            txtGuessContent.visibility = View.GONE
        }
    }

    /**
     * Sets no notify text, so the notify view shows whatever an earlier call or initView left in
     * it.
     */
    fun showGiveUp() {
        showButton(false)
        showEditTxt(false)
        showNotifyMsg(true)
        setTitle(MessageUtils.getString(R.string.str_voice_vote_result))
        setTvMsg(MessageUtils.getString(R.string.str_voice_vote_msg_give_up))
        show()
    }

    fun showNotifyMsg(visible: Boolean) {
        if (visible) {
            tvNotifyMsg.visibility = View.VISIBLE
        } else {
            tvNotifyMsg.visibility = View.GONE
        }
    }

    fun showGuessWord() {
        showButton(true)
        showEditTxt(true)
        showNotifyMsg(false)
        setTitle(MessageUtils.getString(R.string.str_voice_spy_bomb_word))
        setTvMsg(MessageUtils.getString(R.string.str_spy_room_boom_title))
        show()
    }

    /**
     * num is a zero-based seat index shown one-based: 0 is shown as seat 1. role is inserted into
     * the HTML identity message.
     */
    fun showOut(num: Int, role: String?) {
        showButton(false)
        showEditTxt(false)
        showNotifyMsg(true)
        setTitle(MessageUtils.getString(R.string.str_voice_vote_result))
        setTvMsg(MessageUtils.getString(R.string.str_voice_vote_msg_out,
                num + 1))
        setNotifyMsg(Html.fromHtml(MessageUtils.getString(R.string.str_spy_room_vote_msg_identity, role)))
        show()
    }

    /**
     * A null list or one with fewer than two seats returns without showing anything. The sort
     * changes the caller's list in place. Two seats [4, 1] sort to [1, 4] and give the deuce text
     * with 2 and 5. Three seats [2, 0, 5] give "1、3、6、", and the last separator is then removed.
     */
    fun showPK(selected: MutableList<Int>?) {
        if (selected == null || selected.size < 2) {
            return
        }
        showButton(false)
        showEditTxt(false)
        showNotifyMsg(true)
        setTitle(MessageUtils.getString(R.string.str_voice_vote_result))
        setNotifyMsg(Html.fromHtml(MessageUtils.getString(R.string.str_spy_room_vote_msg_pk)))
        Collections.sort(selected)
        if (selected.size == 2) {
            setTvMsg(MessageUtils.getString(R.string.str_voice_vote_msg_deuce, selected[0] + 1, selected[1] + 1))
        } else {
            val seats = StringBuilder()
            for (select in selected) {
                seats.append(select + 1).append("、")
            }
            // The builder holds at least three seats at this point, so the last character is
            // always the trailing separator.
            val deleteCharAt: StringBuilder = seats.deleteCharAt(seats.length - 1)
            setTvMsg(MessageUtils.getString(R.string.system_vote_equal, deleteCharAt.toString() + ""))
        }
        show()
    }
}
