/*
 * Bottom-anchored dialog for inviting seated room users to sing along, with a one-partner tab
 * (isMode false) and a big-chorus tab (isMode true) whose panels are swapped by visibility. The
 * constructor first fills showUser from the room's seated users, then builds views, sizes the
 * window and wires clicks, because the first tab setup and the listeners need the views bound in
 * initView. Tab switches, row taps and the big-chorus options all write isWheatMode, and the
 * invitation button reads it to choose what goes to the callback set through
 * setConfirmClickListener. One adapter over showUser feeds both recycler views, and selection
 * changes edit the beans in place before notifying the adapter.
 */
package cybemex.project.music.musiccompany.dialog

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit

import org.json.JSONArray

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.music.musiccompany.adapter.KtvPeopleVoiceAdapter
import cybemex.project.music.musiccompany.dialog.bean.BigChorusBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import unnamed.ItemSelectionHandler

/**
 * mContext is used to inflate the layout and to build the adapter.
 */
class KtvChorusDialog(var mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {

    /**
     * Send button: its background shows whether sending is possible, and its click branches on
     * isWheatMode.
     */
    private var ltvInvitation: TextView? = null
    /**
     * Empty-state labels, one for each tab, made visible when showUser has no rows.
     */
    private var ltvNotYet: TextView? = null
    private var ltvBigNotYet: TextView? = null
    /**
     * Both lists are given the same adapter; only the one inside the visible panel is seen.
     */
    private var rvPeopel: RecyclerView? = null
    private var rvBigPeopel: RecyclerView? = null
    private var effectVoiceAdapter: KtvPeopleVoiceAdapter? = null
    private var livDouble: ImageView? = null
    private var livChorus: ImageView? = null
    private var ltvDouble: TextView? = null
    private var ltvChorus: TextView? = null
    private var ltvBigChorusExplanation: TextView? = null


    /**
     * Panels for the big-chorus and one-partner tabs; the tab setup methods show one and hide the
     * other.
     */
    private var groupBigChorus: View? = null
    private var groupChorus: View? = null


    /**
     * Marked "yes" while list mode (isWheatMode 1) is active.
     */
    private var livBigChoose: ImageView? = null


    //是否是大合唱
    private var isMode: Boolean = false

    //0: 默认  1 选择列表  2 全员大合唱  3 指定合唱
    private var isWheatMode: Int = 0
    /**
     * Seated users other than self and not muted; the list object is cleared and refilled, never
     * reassigned.
     */
    private var showUser: MutableList<BigChorusBean> = mutableListOf()


    /**
     * livBigAll mirrors whether every row is selected; livBigAllChoose marks the all-chorus option
     * (mode 2).
     */
    private var livBigAll: ImageView? = null
    private var livBigAllChoose: ImageView? = null
    private var ltvBigAll: View? = null
    private var ltvBgStaff: View? = null
    private var clBigAllChorus: View? = null
    /**
     * vBigAllClick toggles select-all within list mode; vBigStaffClick enters list mode with
     * nothing selected.
     */
    private var vBigAllClick: View? = null
    private var vBigStaffClick: View? = null
    /**
     * Recomputed by updateSelection; setListAll reads it to decide whether the next tap selects or
     * clears every row.
     */
    private var isSelectAll: Boolean = false
    /**
     * Id picked on the one-partner tab (mode 3); cleared when that user turns out to be off seat
     * or muted.
     */
    private var targetUserId: String? = null

    /**
     * Receives (target id, "user" or "all", array of chorusId); with no callback set the button
     * still dismisses.
     */
    private var callback: ((String?, String?, JSONArray?) -> Unit)? = null

    /**
     * initData must run before initView so the rows exist when initView builds the adapter and
     * applies the first tab state.
     */
    init {
        ReportUtils.enterKTV("ktv_chorus_button", null)
        initData()
        initView()
        initWindow()
        initListener()
    }


    /**
     * Switches to the big-chorus tab: enlarges its title, shows its panel, resets all three option
     * icons and hides every row checkbox until list mode is picked.
     */
    private fun initBigChorus() {
        isMode = true
        livChorus?.setVisibility(View.VISIBLE)
        livDouble?.setVisibility(View.GONE)
        ltvBigChorusExplanation?.setVisibility(View.VISIBLE)

        ltvDouble?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        ltvChorus?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
        ltvInvitation?.setText(MessageUtils.getString(R.string.str_ktv_send_an_call_now))
        setLtvInvitation(false)
        groupBigChorus?.setVisibility(View.VISIBLE)
        groupChorus?.setVisibility(View.INVISIBLE)
        // Set after setLtvInvitation because that call leaves mode 1 unchanged; this ensures no
        // option is active on entry.
        isWheatMode = 0
        livBigChoose?.setImageResource(R.drawable.ic_big_chorus_no)
        livBigAll?.setImageResource(R.drawable.ic_big_chorus_no)
        livBigAllChoose?.setImageResource(R.drawable.ic_big_chorus_no)

        ltvNotYet?.setVisibility(View.GONE)
        if (showUser.size == 0) {
            ltvBigNotYet?.setVisibility(View.VISIBLE)
        } else {
            ltvBigNotYet?.setVisibility(View.GONE)
            // Clears both flags so no row looks picked or shows a checkbox on this tab.
            var index = showUser.size
            for (i in 0..index - 1) {
                showUser[i].selected = false
                showUser[i].showSelect = false
                effectVoiceAdapter?.notifyItemChanged(i)
            }
        }
    }

    /**
     * Switches to the one-partner tab, mirroring initBigChorus, and shows row checkboxes with none
     * selected.
     */
    private fun initDoubleChorus() {
        isMode = false
        livChorus?.setVisibility(View.GONE)
        livDouble?.setVisibility(View.VISIBLE)

        ltvDouble?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
        ltvChorus?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        ltvBigChorusExplanation?.setVisibility(View.GONE)
        ltvInvitation?.setText(MessageUtils.getString(R.string.str_ktv_send_an_invitation))
        setLtvInvitation(false)

        groupBigChorus?.setVisibility(View.GONE)
        groupChorus?.setVisibility(View.VISIBLE)
        // As in initBigChorus, clears a mode 1 that setLtvInvitation would otherwise keep.
        isWheatMode = 0
        ltvBigNotYet?.setVisibility(View.GONE)
        if (showUser.size == 0) {
            ltvNotYet?.setVisibility(View.VISIBLE)
        } else {
            ltvNotYet?.setVisibility(View.GONE)
            showSelect(false, true)
        }

    }


    /**
     * Tab labels act only on a real change of tab, and the option views guard against re-entering
     * their current mode.
     */
    private fun initListener() {
        ltvInvitation?.setOnClickListener {
            // Mode 0 falls through every branch, so a tap with nothing chosen does nothing.
            when (isWheatMode) {
                1 -> {
                    var array = JSONArray()
                    var index = showUser.size
                    for (i in 0..index - 1) {
                        if (showUser[i].selected) {
                            array.put(showUser[i].chorusId)
                        }
                    }
                    // With no row selected nothing is sent and the dialog stays open.
                    if (array.length() != 0) {
                        ReportUtils.enterKTV("ktv_chorus_invited", "large_chorus")
                        callback?.invoke(null, "user", array)
                        dismiss()
                    }
                }
                2 -> {
                    ReportUtils.enterKTV("ktv_chorus_invited", "large_chorus")
                    callback?.invoke(null, "all", null)
                    dismiss()
                }
                3 -> {
                    // The chosen partner is checked again at send time, since they may have left
                    // their seat or been muted after being picked.
                    if (!TextUtils.isEmpty(targetUserId)) {
                        var user = VoiceRoomDataSourceManager.getInstance().findUserById(targetUserId)
                        if (user != null && PositionHelper.isUpSeat(user.position) && !user.mute_state) {
                            callback?.invoke(targetUserId, null, null)
                            ReportUtils.enterKTV("ktv_chorus_invited", "chorus")
                            dismiss()
                        } else {
                            // 目标用户已下麦或被禁麦，刷新可选列表
                            showUser.clear()
                            var vm = VoiceRoomDataSourceManager.getInstance()
                            if (vm != null) {
                                var onSeats = vm.onSeatUsers
                                if (onSeats != null) {
                                    for (item in onSeats) {
                                        if (PositionHelper.isSelf(item.id) || item.mute_state) {
                                            continue
                                        }
                                        showUser.add(BigChorusBean(item.id, item.avatar))
                                    }
                                }
                            }
                            effectVoiceAdapter?.notifyDataSetChanged()
                            // A muted user gets its own message; a missing or off-seat user gets
                            // the general one.
                            if (user?.mute_state == true) {
                                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_ktv_microphone_the_user_muted))
                            } else {
                                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_ktv_microphone_please))
                            }
                            targetUserId = null
                            // Because the mode is 3 here, this call also drops isWheatMode to 0,
                            // so the next tap does nothing until a new row is picked.
                            setLtvInvitation(false)
                            if (showUser.size == 0) {
                                ltvNotYet?.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                }
            }
        }
        ltvDouble?.setOnClickListener {
            if (isMode) {
                initDoubleChorus()
            }
        }
        ltvChorus?.setOnClickListener {
            if (!isMode) {
                initBigChorus()
            }
        }
        clBigAllChorus?.setOnClickListener {
            if (isWheatMode != 2) {
                setMugigamiChorus()
            }
        }
        // Not guarded, so repeated taps toggle between all and none selected.
        vBigAllClick?.setOnClickListener {
            setListAll()
        }
        vBigStaffClick?.setOnClickListener {
            if (isWheatMode != 1) {
                setList()
            }
        }

    }

    /**
     * Inflates the layout, makes it focusable so it can receive the back key, binds every view,
     * applies the one-partner tab and attaches the adapter.
     */
    private fun initView() {
        var contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_ktv_chorus_dialog, null)
        contentView.setFocusable(true)
        contentView.setFocusableInTouchMode(true)
        // Back closes the dialog and is consumed; other keys return false and pass on.
        contentView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        setContentView(contentView)

        ltvInvitation = contentView.findViewById(R.id.ltv_invitation)
        ltvNotYet = contentView.findViewById(R.id.ltv_not_yet)
        ltvBigNotYet = contentView.findViewById(R.id.ltv_big_not_yet)
        rvPeopel = contentView.findViewById(R.id.rv_peopel)
        rvBigPeopel = contentView.findViewById(R.id.rv_big_peopel)
        ltvDouble = contentView.findViewById(R.id.ltv_double)
        livDouble = contentView.findViewById(R.id.liv_double)
        ltvChorus = contentView.findViewById(R.id.ltv_chorus)
        livChorus = contentView.findViewById(R.id.liv_chorus)
        ltvBigChorusExplanation = contentView.findViewById(R.id.ltv_big_chorus_explanation)



        groupBigChorus = contentView.findViewById(R.id.group_big_chorus)
        groupChorus = contentView.findViewById(R.id.group_chorus)

        livBigChoose = contentView.findViewById(R.id.liv_big_choose)
        livBigAll = contentView.findViewById(R.id.liv_big_all)
        livBigAllChoose = contentView.findViewById(R.id.liv_big_all_choose)
        clBigAllChorus = contentView.findViewById(R.id.cl_big_all_chorus)
        ltvBigAll = contentView.findViewById(R.id.ltv_big_all)
        ltvBgStaff = contentView.findViewById(R.id.ltv_bg_staff)
        vBigStaffClick= contentView.findViewById(R.id.v_big_staff_click)
        vBigAllClick= contentView.findViewById(R.id.v_big_all_click)



        // Runs before initAdapter, so the adapter notify calls in showSelect are skipped by the
        // safe call while the bean flags are still set.
        initDoubleChorus()
        initAdapter();
        rvPeopel?.setAdapter(effectVoiceAdapter)
        rvPeopel?.setLayoutManager(WrapContentGridLayoutManager(1, 0))
        // Same adapter instance as rvPeopel.
        rvBigPeopel?.setAdapter(effectVoiceAdapter)
        rvBigPeopel?.setLayoutManager(WrapContentGridLayoutManager(1, 0))
    }


    /**
     * Stretches the dialog to full width, sizes its height to the content and pins it to the
     * bottom of the screen.
     */
    private fun initWindow() {
        var window = getWindow()!!
        var attr = window.getAttributes()
        attr.width = WindowManager.LayoutParams.MATCH_PARENT
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT
        attr.gravity = Gravity.BOTTOM
        getWindow()!!.setAttributes(attr)
    }


    /*
      选择列表
     */
    private fun setList() {

        // Coming from another mode, the select-all toggle starts over, and every row shows an
        // empty checkbox.
        if (isWheatMode != 1) {
            isSelectAll=false
        }
        isWheatMode = 1
        livBigChoose?.setImageResource(R.drawable.ic_big_chorus_yes)
        livBigAll?.setImageResource(R.drawable.ic_big_chorus_no)
        livBigAllChoose?.setImageResource(R.drawable.ic_big_chorus_no)
        showSelect(false, true)
        setLtvInvitation(false)
    }

    /*
     选择列表列表
    */
    private fun setListAll() {
        // Example with 3 rows, isSelectAll false: all rows become selected, updateSelection counts
        // 3 of 3, sets isSelectAll true and lights the button; a second tap clears all and greys
        // it.
        if (isWheatMode != 1) {
            isSelectAll=false
        }
        isWheatMode = 1
        livBigChoose?.setImageResource(R.drawable.ic_big_chorus_yes)
        livBigAllChoose?.setImageResource(R.drawable.ic_big_chorus_no)
        showSelect(!isSelectAll, true)
        // Greys the button first; updateSelection then lights it again if any row is selected.
        setLtvInvitation(false)
        updateSelection()

    }


    //选中时按钮高亮，否则置灰
    private fun setLtvInvitation(isSelect: Boolean) {
        // Greying also returns any mode other than 1 to 0, so callers that grey the button end
        // single-target or all-chorus selection.
        if (isSelect) {
            ltvInvitation?.setBackgroundResource(R.drawable.drawable_common_ba57f6_7dp)
        } else {
            ltvInvitation?.setBackgroundResource(R.drawable.drawable_common_e2e2e2_7dp)
            if (isWheatMode != 1) {
                isWheatMode = 0
            }
        }

    }


    /*
    全员大合唱
     */
    private fun setMugigamiChorus() {
        // All-chorus mode marks every row selected but hides the checkboxes, and the button is lit
        // at once since no picking is needed.
        isWheatMode = 2
        livBigChoose?.setImageResource(R.drawable.ic_big_chorus_no)
        livBigAll?.setImageResource(R.drawable.ic_big_chorus_no)
        livBigAllChoose?.setImageResource(R.drawable.ic_big_chorus_yes)

        showSelect(true, false)
        ltvInvitation?.setText(MessageUtils.getString(R.string.str_ktv_send_an_call_now))
        setLtvInvitation(true)

    }

    /**
     * Applies one selected value and one checkbox visibility to every row and notifies each row by
     * index; an empty list does nothing.
     */
    private fun showSelect(isSelect: Boolean, show: Boolean) {

        var index = showUser.size
        for (i in 0..index - 1) {
            showUser[i].selected = isSelect
            showUser[i].showSelect = show
            effectVoiceAdapter?.notifyItemChanged(i)
        }


    }


    /**
     * Builds the adapter only once; the row callback reaches the lambda below.
     */
    private fun initAdapter() {
        if (effectVoiceAdapter == null) {
            effectVoiceAdapter = KtvPeopleVoiceAdapter(mContext, showUser);
            // Row clicks arrive through ItemSelectionHandler kind 2 and onAdapterItemSelected, which
            // runs itemSelectedListener below.
            effectVoiceAdapter?.listener = ItemSelectionHandler(this, 2)
            effectVoiceAdapter?.itemSelectedListener = { position: Int, id: String, isSelect: Boolean ->
                if (isMode) {

                    // On the big-chorus tab, taps count only in list mode; in all-chorus mode or
                    // with no option chosen they are ignored.
                    if (isWheatMode == 1) {
                        showUser[position].selected = isSelect
                        effectVoiceAdapter!!.notifyItemChanged(position);
                        updateSelection()
                    }
                } else {
                    // On the one-partner tab the tapped user is checked against the room data
                    // before being accepted.
                    var user = VoiceRoomDataSourceManager.getInstance().findUserById(id)
                    if (user == null || !PositionHelper.isUpSeat(user.position) || user.mute_state) {
                        // Reloads the rows so the departed or muted user disappears from the list.
                        initData()
                        effectVoiceAdapter?.notifyDataSetChanged()
                        if (user?.mute_state == true) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_ktv_microphone_the_user_muted))
                        } else {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_ktv_microphone_please))
                        }
                        targetUserId = null
                        setLtvInvitation(false)
                        if (showUser.size == 0) {
                            if (isMode) {
                                ltvBigNotYet?.setVisibility(View.VISIBLE)
                                ltvNotYet?.setVisibility(View.GONE)
                            } else {
                                ltvBigNotYet?.setVisibility(View.GONE)
                                ltvNotYet?.setVisibility(View.VISIBLE)
                            }
                        }
                    } else {
                        // Single selection: only the tapped row stays selected, e.g. tapping row 2
                        // of 4 clears rows 0, 1 and 3.
                        targetUserId = id
                        var index = showUser.size
                        for (i in 0..index - 1) {
                            showUser[i].selected = position == i
                            effectVoiceAdapter!!.notifyItemChanged(i)

                        }
                        isWheatMode = 3
                        setLtvInvitation(true)
                    }
                    //指定合唱

                }
            }
        }
    }

    /**
     * Skips the local user and muted users; a missing manager or seat list leaves showUser empty.
     */
    fun initData() {
        showUser.clear()
        var vm = VoiceRoomDataSourceManager.getInstance()
        if (vm != null) {
            var onSeats = vm.onSeatUsers
            if (onSeats != null) {
                for (item in onSeats) {
                    if (PositionHelper.isSelf(item.id) || item.mute_state) {
                        continue
                    }
                    showUser.add(BigChorusBean(item.id, item.avatar));
                }
            }
        }
    }

    /**
     * Replaces any earlier callback; only the most recent one is invoked.
     */
    fun setConfirmClickListener(callbacks: ((String?, String?, JSONArray?) -> Unit)) {
        this.callback = callbacks
    }

    /**
     * Counts selected rows to light the button when at least one is picked and to set the
     * select-all icon and flag.
     */
    private fun updateSelection() {
        var index = showUser.size

        var count = 0
        var hasSelect = false
        for (i in 0..index - 1) {
            if (showUser[i].selected) {
                hasSelect = true
                count++
            }
        }
        setLtvInvitation(hasSelect)

        // The count > 0 check keeps an empty list from counting as fully selected, so isSelectAll
        // stays false with no rows.
        if (count > 0 && count == showUser.size) {
            livBigAll?.setImageResource(R.drawable.ic_big_chorus_yes)
            isSelectAll = true
        } else {
            livBigAll?.setImageResource(R.drawable.ic_big_chorus_no)
            isSelectAll = false
        }
    }

    /**
     * Nothing to free on release.
     */
    override fun release() {

    }

    companion object {
        /**
         * Key listener of the content view as DialogKeyListener3 kind 16 names it: the back key
         * closes the dialog and is consumed, other keys pass through.
         */
        /** Row callback of KtvPeopleVoiceAdapter (ItemSelectionHandler kind 2). */
        @JvmStatic
        fun onAdapterItemSelected(dialog: KtvChorusDialog, position: Int, id: String, isSelect: Boolean): Unit {
            // Does nothing if the adapter or its listener has not been set.
            dialog.effectVoiceAdapter?.itemSelectedListener?.invoke(position, id, isSelect)
        }

        /**
         * Mirrors the key lambda in initView; view and event are ignored and only keyCode decides.
         */
        @JvmStatic
        fun onViewKey(dialog: KtvChorusDialog, view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                return true
            }
            return false
        }
    }
}
