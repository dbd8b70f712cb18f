/*
 * Shows the room's online members in a searchable list and lets the user set or clear each
 * member's label. initView finds the views, loads mMembers from RoomSettingContext into the
 * adapter and then wires the listeners. Each edit to the search field runs filter, which switches
 * the adapter between the full mMembers list and the matching subset in mCheckMembers. Label
 * changes are sent through LabelChoiceDialogFragment or VoiceSocketHelper. Room-label socket
 * messages arrive at mObserver, which patches the matching items and redraws. mObserver is
 * registered in initListener and removed in onDestroy.
 */
package cybemex.project.voice.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import android.view.KeyEvent
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter

import com.R
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.view.LEditText

import cybemex.project.common.base.BaseActivity
import cybemex.project.common.engine.context.RoomSettingContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.Utils
import cybemex.project.voice.adapter.RoomTitleAdapter
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.dialog.LabelChoiceDialogFragment
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.model.RoomLabel

class RoomTitleActivity : BaseActivity() {

    private var mBackBtn: AppCompatImageButton? = null
    private var mSearchEt: LEditText? = null

    /**
     * Clear button for the search field; updateClear shows it only while the field holds text.
     */
    private var ivClear : View? = null

    private var mUserRv: RecyclerView? = null

    companion object {

        /** The title list's adapter. Also the target of the unnamed SingletonProvider kind 23. */
        @JvmStatic
        fun createRoomTitleAdapter(): RoomTitleAdapter = RoomTitleAdapter()

        /**
         * A null context starts nothing; the intent has no extras, so the screen takes its members
         * from RoomSettingContext.
         */
        fun launch(context: Context?) {

            val intent = Intent(context, RoomTitleActivity::class.java)
            if (context != null) {

                context.startActivity(intent)
            }

        }

        /**
         * The search field's editor action: IME search filters the members by the typed text and
         * hides the keyboard, returning true; any other action returns false. Also the target of
         * the unnamed SearchEditorActionListener kind 15.
         */
        @JvmStatic
        fun onEditorAction(activity: RoomTitleActivity, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            with(activity) {
                return when (actionId) {

                    EditorInfo.IME_ACTION_SEARCH -> {

                        // Filters on the field's current text; an empty field restores the full
                        // member list.
                        filter(mSearchEt?.editableText.toString())

                        this.hideKeyBoard(mSearchEt)

                        true
                    }

                    else -> false
                }
            }
        }

        /**
         * The label button of a member row. Also the target of the unnamed
         * ItemChildClickDispatcher default kind.
         */
        @JvmStatic
        fun onItemChildClick(activity: RoomTitleActivity, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            with(activity) {
                try {

                    // An empty or null label opens the label picker for that member; otherwise
                    // tapping sends an empty label to remove the current one. In this activity the
                    // rows' labels change only when the resulting update reaches mObserver.
                    if (TextUtils.isEmpty((mRoomTitleAdapter.items[position] as EnterRoomResult.EnterRoomUserItem).label)) {

                        val id = (mRoomTitleAdapter.items[position] as EnterRoomResult.EnterRoomUserItem).id

                        val dialog = LabelChoiceDialogFragment.newInstance(id, "")

                        dialog.show(supportFragmentManager, "label_choice")
                    } else {
                        // 直接清空
                        VoiceSocketHelper.setUserLabel(
                            (mRoomTitleAdapter.items[position] as EnterRoomResult.EnterRoomUserItem).id,
                            "",
                            null
                        ) { _, msg ->
                            ToastToolKit.showSafe(msg)
                        }
                    }

                } catch (e: Exception) {
                    // A position outside the items, or an item of another type, ends here and is
                    // only logged.
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Full online member list, filled once in initUserRv.
     */
    private val mMembers = mutableListOf<EnterRoomResult.EnterRoomUserItem>()
    /**
     * Members matching the current search text; cleared whenever the field is empty.
     */
    private val mCheckMembers = mutableListOf<EnterRoomResult.EnterRoomUserItem>()

    private val mRoomTitleAdapter: RoomTitleAdapter by lazy {
        createRoomTitleAdapter()
    }

    private fun initListener() {

        // Registers for socket messages so label changes, from here or elsewhere, reach the rows.
        VoiceServerMessageHandler.getInstance().registerUIHandler(mObserver)

        mBackBtn?.setOnClickListener {

            finish()
        }

        ivClear?.setOnClickListener {

            mSearchEt?.setText("")

            this.hideKeyBoard(mSearchEt)
        }

        mSearchEt?.addTextChangedListener(

            object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Runs on every edit, including the setText("") from ivClear, so clearing also
                // hides the button and restores the full list.
                override fun afterTextChanged(s: Editable) {
                    updateClear(s.toString())
                    filter(s.toString())
                }

            }
        )

        // IME search repeats the filter already run on each edit and also hides the keyboard.
        mSearchEt?.setOnEditorActionListener { v, actionId, event -> onEditorAction(this, v, actionId, event) }

        // Tapping the background only hides the keyboard.
        findViewById<View>(R.id.container)?.setOnClickListener { this.hideKeyBoard(mSearchEt) }
    }

    private val mObserver = object : AbstractSocketMessageHandler() {
        override fun handleRoomLabelUpdate(socketBean: VoiceMessageBean?) {
            val result = GsonTurnToolKit.fromJsonOrFastjson(RoomLabel::class.java, socketBean!!.payload.toString()) as RoomLabel?
            if (result == null) {
                // A null parse result is ignored and no row changes.
                return
            }
            val uinfo = result.uinfo

            // Changes the label in place on the first item with a matching id. mCheckMembers holds
            // the same item objects as mMembers, so the second lookup usually finds an item
            // already updated.
            mMembers.firstOrNull { TextUtils.equals(uinfo.id, it.id) }?.apply {

                this.label = uinfo.label

            }

            mCheckMembers.firstOrNull { TextUtils.equals(uinfo.id, it.id) }?.apply {

                this.label = uinfo.label
            }

            // A full redraw is used because the changed row sits at different positions in the two
            // lists.
            this@RoomTitleActivity.mRoomTitleAdapter.notifyDataSetChanged()
        }
    }

    private fun filter(content: String) {

        if (!TextUtils.isEmpty(content)) {
            mCheckMembers.clear()
            mMembers.forEach {

                // && binds before ||: an item matches if its name is non-empty and contains the
                // text, or its uid digits contain it, or its special sid does. For example, "12"
                // matches uid 51234 whatever the name is. contains is case-sensitive.
                if (TextUtils.isEmpty(it.name) == false && it.name.contains(content) || it.uid.toString().contains(content) || (it.special_id_info?.let { info -> info.sid.toString().contains(content) } ?: false)) {
                    mCheckMembers.add(it)
                }
            }

            mRoomTitleAdapter.submitList(mCheckMembers)

        } else {
            mCheckMembers.clear()
            mRoomTitleAdapter.submitList(mMembers)
        }
    }

    private fun updateClear(content: String) {

        ivClear?.visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
    }

    private fun initUserRv() {
        mMembers.clear()
        // A snapshot taken when the screen opens; members who join or leave later are not added or
        // removed.
        mMembers.addAll(RoomSettingContext.getOnlineMemberList())
        mUserRv?.layoutManager = WrapContentLinearLayoutManager(this)
        mUserRv?.adapter = mRoomTitleAdapter
        mRoomTitleAdapter.submitList(mMembers)

        // Only taps on a row's opt_tv view reach onItemChildClick.
        mRoomTitleAdapter.addOnItemChildClickListener(R.id.opt_tv) { adapter, view, position -> onItemChildClick(this, adapter, view, position) }
    }

    private fun initWindow() {
        this.initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_room_title
    }

    override fun initView() {

        initWindow()

        Utils.setWindowStatusBarTheme(this, true)

        mBackBtn = findViewById(R.id.back_btn)

        mSearchEt = findViewById(R.id.et_search)

        ivClear = findViewById(R.id.iv_clear)

        mUserRv = findViewById(R.id.user_rv)

        // The list is filled before initListener registers mObserver and the search listeners.
        initUserRv()

        initListener()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in initListener, so label updates stop reaching this
        // destroyed activity.
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mObserver)
    }
}
