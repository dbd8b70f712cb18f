/*
 * Lets the user pick one online room member from a searchable list and sends that member's id as
 * the rewedding emcee. The constructor sizes the window, inflates the layout and finally loads the
 * online users into mGameMembers, sorted by position. Each edit in the search box filters that
 * list into mShowMembers, the list given to the adapter. The callback given to the adapter stores
 * the id it receives. Confirm refuses an empty id with a toast; otherwise it sends the id through
 * VoiceSocketHelper and dismisses.
 */
package cybemex.project.voice.wedding.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.wedding.adapter.ChooseMasterCeremoniesAdapter

class ChooseMasterCeremoniesDialog : SafeDialog {

    private var mOnLineUsersAdapter: ChooseMasterCeremoniesAdapter? = null

    private var list_online_users: RecyclerView? = null
    private var tv_no_result_tip: TextView? = null
    private var ll_search_container: FrameLayout? = null
    private var iv_clear: ImageView? = null

    /**
     * Holds the full sorted member list, filled once in initPersonData. Filtering reads it and
     * never changes it.
     */
    private val mGameMembers = mutableListOf<EnterRoomResult.EnterRoomUserItem>()
    /**
     * Scratch list for filter matches, which are then copied into mShowMembers.
     */
    private val mCheckMembers = mutableListOf<EnterRoomResult.EnterRoomUserItem>()
    /**
     * This is the list handed to the adapter. It is refilled in place, and then the adapter is
     * notified.
     */
    private val mShowMembers = mutableListOf<EnterRoomResult.EnterRoomUserItem>()

    private var et_search: EditText? = null

    val mContext: Context

    /**
     * Written by the callback passed to ChooseMasterCeremoniesAdapter in initPersonData. Confirm
     * checks it before sending.
     */
    private var choooseId: String = ""

    constructor(context: Context) : super(context, R.style.DarkDialog) {
        this.mContext = context
        initWindow()
        initView()
    }


    /**
     * Matching is by substring and case sensitive, on name, uid or special sid; typing "12" keeps
     * a member with uid 3120. An empty query restores the full list. The no-result tip shows
     * whenever the shown list ends up empty.
     */
    private fun filterFriends(s: String) {
        if (!TextUtils.isEmpty(s)) {
            mCheckMembers.clear()
            mGameMembers.forEach {
                var isNameBool: Boolean = if (!TextUtils.isEmpty(it.name)) {
                    it.name.contains(s, false)
                } else {
                    false
                }
                var isUidBool: Boolean = it.uid.toString().contains(s, false)

                // A member without special_id_info or sid does not match on this field.
                var isSidBool: Boolean = it.special_id_info?.sid?.toString()?.contains(s, false) ?: false

                if (isNameBool || isUidBool || isSidBool) {
                    mCheckMembers.add(it)
                }

            }
            mShowMembers.clear()
            mShowMembers.addAll(mCheckMembers)
            mOnLineUsersAdapter?.notifyDataSetChanged()
        } else {
            mShowMembers.clear()
            mShowMembers.addAll(mGameMembers)
            mOnLineUsersAdapter?.notifyDataSetChanged()
        }
        if (mShowMembers.isEmpty()) {
            tv_no_result_tip?.visibility = View.VISIBLE
        } else {
            tv_no_result_tip?.visibility = View.GONE
        }
    }

    private fun initPersonData() {
        var onLineUses = VoiceRoomDataSourceManager.getInstance().onLineUsers
        mGameMembers.addAll(onLineUses)
        // Sorts ascending by position, so positions 4, 1, 2 become 1, 2, 4.
        mGameMembers.sortWith(Comparator { data1, data2 -> data1.position - data2.position })
        mShowMembers.addAll(mGameMembers)
        mOnLineUsersAdapter = ChooseMasterCeremoniesAdapter(mShowMembers) { choooseId = it }
        list_online_users?.layoutManager = WrapContentLinearLayoutManager(mContext)
        list_online_users?.adapter = mOnLineUsersAdapter
    }

    private fun initWindow() {
        val window = window
        // The 30 px side padding on the decor view, with a MATCH_PARENT width, leaves a margin at
        // each screen edge. The transparent backgrounds keep the window frame from drawing behind
        // the layout.
        window?.decorView?.setPadding(30, 0, 30, 0)
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = lp
    }


    /**
     * 隐藏键盘
     */
    fun hideKeyBoard(v: View) {
        // Errors from the input method lookup are printed and swallowed, so callers never see
        // them.
        try {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 显示键盘
     */
    fun showKeyBoard(v: View) {
        try {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initView() {
        val contentView = LayoutInflater.from(context)
            .inflate(
                R.layout.dialog_choose_master_ceremonies,
                null
            )
        contentView.run {
            // The root must be focusable to receive key events. Back is consumed and dismisses the
            // dialog; any other key falls through.
            this.isFocusable = true
            this.isFocusableInTouchMode = true
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@ChooseMasterCeremoniesDialog.dismiss()
                    true
                } else {
                    false
                }
            }
        }
        setContentView(contentView)
        list_online_users = contentView.findViewById(R.id.recycler_view)
        et_search = contentView.findViewById(R.id.et_search)
        tv_no_result_tip = contentView.findViewById(R.id.tv_no_result_tip)
        ll_search_container = contentView.findViewById(R.id.ll_search_container)
        iv_clear = contentView.findViewById(R.id.iv_clear)
        contentView.findViewById<TextView>(R.id.ltv_cancel).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.ltv_confirm).setOnClickListener {
            if (choooseId.isEmpty()) {
                ToastToolKit.showRes(R.string.room_couples_please_choose_one_person)
                return@setOnClickListener
            }
            VoiceSocketHelper.addReweddingEmcee(choooseId)
            dismiss()
        }
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters on every change. Before initPersonData runs, the adapter is still null,
                // so the notify calls are skipped.
                filterFriends(s.toString())
            }
        })
        // Called last because it needs list_online_users, which is found above.
        initPersonData()
    }

    override fun release() {

    }

    companion object {
        /** The adapter's pick: remembers the chosen user's id for confirm. */
        @JvmStatic
        fun setChosenId(dialog: ChooseMasterCeremoniesDialog, id: String) {
            dialog.choooseId = id
        }

        /** Online users sort ascending by position. */
        @JvmStatic
        fun compareUsers(data1: EnterRoomResult.EnterRoomUserItem, data2: EnterRoomResult.EnterRoomUserItem): Int {
            // Gives the same order as the sort in initPersonData: positions 2 and 5 give -3, so 2
            // comes first.
            return data1.position - data2.position
        }
    }
}
