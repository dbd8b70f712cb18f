/*
 * Shows a centered dialog, 80% of the screen wide, listing FriendItem members with a live search.
 * The constructor runs initView, initWindow, initData and initListener in that order. Views are
 * found first, then the window is sized, then the adapter is built and filled, and only then are
 * listeners attached. Typed text filters the list by substring of name, remark or uid, and empty
 * text restores the full list. Tapping a member opens ExhibitionsActivity for that user and closes
 * the dialog.
 */
package cybemex.project.chat.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.norvenex.transport.RequestTask
import com.cybemex.lib_tools.view.LEditText
import cybemex.project.chat.adapter.GroupChatsMemberChooseAdapter
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.WrapContentLinearLayoutManager

class GiftReceiverChooseGroupChatsDialog(context: Context, var mFamilyId: String, var allFamilyMemberList: ArrayList<FriendItem>) : SafeDialog(context, R.style.DarkDialog) {

    private var receiverListView: RecyclerView? = null
    private var container: FrameLayout? = null
    private var receiverSearch: LEditText? = null
    private var cancelButton: Button? = null
    private var ivClear: ImageView? = null
    /**
     * Assigned in initData, which runs before initListener attaches the text watcher that uses it.
     */
    private lateinit var familyMemberChooseAdapter: GroupChatsMemberChooseAdapter
    /**
     * Cancelled and cleared by release if set.
     */
    private var mFindTask: RequestTask? = null

    init {
        initView()
        initWindow()
        initData()
        initListener()
    }

    private fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_gift_receiver_choose_dialog, null))
        receiverListView = findViewById(R.id.receiverListView)
        container = findViewById(R.id.container)
        receiverSearch = findViewById(R.id.receiverSearch)
        cancelButton = findViewById(R.id.cancelButton)
        ivClear = findViewById(R.id.ivClear)
    }

    private fun initWindow() {

        with(this.window!!) {
            val attr = this.attributes
            attr.gravity = Gravity.CENTER
            // For example, a screen 1080 px wide gives a dialog 864 px wide.
            attr.width = (ScreenUtils.screenWidth * 0.8f).toInt()
            this.attributes = attr
        }
    }

    private fun initData() {
        receiverListView?.layoutManager = WrapContentLinearLayoutManager(context)
        familyMemberChooseAdapter = GroupChatsMemberChooseAdapter(mFamilyId)
        receiverListView?.adapter = familyMemberChooseAdapter
        // The adapter is given the supplied list itself, and restoreData resubmits that same list.
        familyMemberChooseAdapter.submitList(allFamilyMemberList)
        familyMemberChooseAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(this, adapter, view, position)
        }
    }

    private fun initListener() {
        container?.setOnClickListener {
            onSearchFocusClicked()
        }
        receiverSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each change either restores the full list, when the text is empty, or filters by the
            // whole current text. Filtering runs on every keystroke with no delay.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ivClear?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                if (TextUtils.isEmpty(s.toString())) {
                    ivClear?.visibility = View.GONE
                    restoreData()
                } else {
                    ivClear?.visibility = View.VISIBLE
                    startSearchTask(s.toString())
                }
            }

        })
        ivClear?.setOnClickListener {
            onClearClicked()
        }
        cancelButton?.setOnClickListener {
            onCancelClicked()
        }
        // The search key filters by the trimmed text and hides the keyboard. Returning true
        // consumes that action, while any other action returns false and is left to default
        // handling.
        receiverSearch?.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                val text = if (receiverSearch != null) {
                    val str = receiverSearch?.text
                    if (null != str) {
                        str.trim()
                    } else {
                        null
                    }
                } else {
                    null
                }
                startSearchTask(text.toString())
                hideKeyboard(receiverSearch)
                true
            } else {
                false
            }
        }
    }

    /**
     * Cancels any pending task and hides the keyboard when the dialog is released.
     */
    override fun release() {
        mFindTask?.cancel()
        mFindTask = null
        this.hideKeyboard(receiverSearch)
    }

    private fun onSearchFocusClicked() {
        receiverSearch?.requestFocus()
        showKeyboard(receiverSearch)
    }

    private fun onClearClicked() {
        receiverSearch?.setText("")
        restoreData()
    }

    private fun onCancelClicked() {
        dismiss()
    }

    private fun restoreData() {
       familyMemberChooseAdapter.submitList(allFamilyMemberList)
    }

    fun startExhibition(it: FriendItem) {
        ExhibitionsActivity.startWithUser(
            context,
            it.usetId,
            it.name,
            it.image,
            "FROM_CROWD_CHAT",
            it.sex,
            mFamilyId
        )
    }

    private fun startSearchTask(text: String) {
        // Empty text leaves the list as it is.
        if (text.isEmpty()) return
        val tempList: ArrayList<FriendItem> = arrayListOf()
        // Fall back to the adapter's current items when no member list was supplied
        if (allFamilyMemberList.isEmpty()) {
            allFamilyMemberList = familyMemberChooseAdapter.items as ArrayList<FriendItem>
        }
        allFamilyMemberList.forEach {
            val nameFitResult = if (!TextUtils.isEmpty(it.name)) {
                // contains with ignoreCase false is case-sensitive. "Ann" matches "Anna", but
                // "ann" does not.
                it.name.contains(text, false)
            } else {
                false
            }
            val remranFitResult = if (!TextUtils.isEmpty(it.remark)) {
                it.remark.contains(text, false)
            } else {
                false
            }
            // A null uid is treated as empty, and since empty text returned early, a null uid
            // never matches.
            val uidFitResult = (it.uid ?: "").contains(text, false)
            if (nameFitResult || uidFitResult || remranFitResult) {
                tempList.add(it)
            }
        }
        // tempList is new for every search, so allFamilyMemberList stays whole for restoreData.
        familyMemberChooseAdapter.submitList(tempList)
        // When nothing matches, the list is shown empty and a toast says there is no data.
        if (tempList.isEmpty()) ToastToolKit.showRes(R.string.str_no_data)
    }

    companion object {
        /** The tapped friend goes to startExhibition and the chooser closes. */
        @JvmStatic
        fun onItemClicked(dialog: GiftReceiverChooseGroupChatsDialog, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // position indexes the adapter's current items, so after a search it refers to the
            // filtered list.
            dialog.familyMemberChooseAdapter.items[position].let { dialog.startExhibition(it) }
            dialog.dismiss()
        }
    }
}
