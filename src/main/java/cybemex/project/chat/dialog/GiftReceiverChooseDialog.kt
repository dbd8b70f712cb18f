/*
 * Shows a centered dialog, 80% of the screen wide, that lists family members so one can be chosen
 * as a gift receiver. The constructor inflates the views, sizes the window, binds the adapter to
 * the full member list and then wires the listeners. Typing in the search field filters the full
 * list by name, remark or uid, case-sensitively, and submits only the matches. Clearing the text
 * resubmits the full list. Tapping a row opens the exhibition screen for that member with the
 * family id, then closes the dialog.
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

import java.util.ArrayList

import cybemex.project.chat.adapter.FamilyMemberChooseAdapter
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.family.model.FamilyMemberInfo
import cybemex.project.common.tool.WrapContentLinearLayoutManager

/**
 * 礼物受赠者选择Dialog
 */
class GiftReceiverChooseDialog(context: Context, var mFamilyId: String, var allFamilyMemberList: ArrayList<FamilyMemberInfo>) : SafeDialog(context, R.style.DarkDialog) {
    private var mFindTask: RequestTask? = null

    private var receiverListView: RecyclerView? = null
    private var container: FrameLayout? = null
    private var receiverSearch: LEditText? = null
    private var cancelButton: Button? = null
    private var ivClear: ImageView? = null

    /**
     * Set in initData; restoreData, startSearchTask and the item click all read it, so none of
     * them may run before the constructor finishes.
     */
    private lateinit var familyMemberChooseAdapter: FamilyMemberChooseAdapter

    /**
     * initView must run first because every later step uses views it finds; initData must precede
     * initListener because text changes reach the adapter.
     */
    init {
        initView()
        initWindow()
        initData()
        initListener()
    }

    private fun initData() {
        receiverListView?.layoutManager = WrapContentLinearLayoutManager(context)
        familyMemberChooseAdapter = FamilyMemberChooseAdapter(mFamilyId)
        receiverListView?.adapter = familyMemberChooseAdapter
        familyMemberChooseAdapter.submitList(this.allFamilyMemberList)
        // Passes this dialog to the companion handler, which looks up the tapped member in the
        // adapter's current items.
        familyMemberChooseAdapter.setOnItemClickListener { adapter, view, position ->
            onReceiverItemClick(this@GiftReceiverChooseDialog, adapter, view, position)
        }
    }

    private fun initListener() {
        // A tap anywhere on the container focuses the search field and opens the keyboard.
        container?.setOnClickListener {
            receiverSearch?.requestFocus()
            showKeyboard(receiverSearch)
        }

        receiverSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ivClear?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                // Empty text restores the full list; any other text is filtered untrimmed on every
                // keystroke, whereas the IME search action trims it first.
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
            // setText("") itself fires onTextChanged with empty text, which hides this icon and
            // restores the list before the explicit call below.
            receiverSearch?.setText("")
            restoreData()
        }


        cancelButton?.setOnClickListener {
            dismiss()
        }

        // Only the search action is consumed: it filters on the trimmed text and hides the
        // keyboard; other actions return false so default handling continues.
        receiverSearch?.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                startSearchTask(receiverSearch?.text?.trim().toString())
                hideKeyboard(receiverSearch)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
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
        window!!.let {
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            // Example: a screen width of 1080 px gives a dialog width of 864 px.
            layoutParams.width = (ScreenUtils.screenWidth * 0.8f).toInt()
            window!!.attributes = layoutParams
        }

    }


    /**
     * Cancels any pending request and hides the keyboard, since the search field may still hold
     * focus.
     */
    override fun release() {
        mFindTask?.cancel()
        mFindTask = null
        hideKeyboard(receiverSearch)
    }

    /**
     * Resubmits allFamilyMemberList, which startSearchTask may have replaced with the adapter's
     * items.
     */
    private fun restoreData() {
        familyMemberChooseAdapter.submitList(allFamilyMemberList)
    }

    fun startExhibition(data: FamilyMemberInfo) {
        ExhibitionsActivity.startWithUser(
                context,
                data.id,
                data.name,
                data.image,
                "FROM_FAMILY_CHAT",
                data.sex,
                mFamilyId)
    }

    private fun startSearchTask(value: String) {
        val keyword = value
        // An empty keyword leaves the list as it is.
        if (keyword.isEmpty()) {
            return
        }

        val initdata = ArrayList<FamilyMemberInfo>()

        // If the constructor list is empty, the adapter's current items become the source for this
        // search, later searches and restoreData.
        if (this.allFamilyMemberList.isEmpty()) {
            this.allFamilyMemberList = familyMemberChooseAdapter.items as ArrayList<FamilyMemberInfo>
        }

        // Matching is case-sensitive: keyword "Li" matches name "Lily" but not "lily". A null uid
        // counts as "", and an empty name or remark never matches.
        this.allFamilyMemberList.forEach {
            var filterName = false
            var filterRemark = false
            val isValueMatch: Boolean

            if (!TextUtils.isEmpty(it.name)) {
                filterName = it.name.contains(keyword, ignoreCase = false)
            }
            if (!TextUtils.isEmpty(it.remark)) {
                filterRemark = it.remark.contains(keyword, ignoreCase = false)
            }
            isValueMatch = filterName || filterRemark || (it.uid ?: "").contains(keyword, ignoreCase = false)

            if (isValueMatch) {
                initdata.add(it)
            }
        }
        familyMemberChooseAdapter.submitList(initdata)
        // When nothing matches, the list is shown empty and a no-data toast appears.
        if (initdata.isEmpty()) {
            ToastToolKit.showRes(R.string.str_no_data)
        }
    }

    companion object {
        /** The tapped member goes to startExhibition and the chooser closes. */
        @JvmStatic
        fun onReceiverItemClick(dialog: GiftReceiverChooseDialog, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // position indexes the adapter's current, possibly filtered, items, so the member
            // matches the row that was tapped.
            dialog.startExhibition(dialog.familyMemberChooseAdapter.items[position] as FamilyMemberInfo)
            dialog.dismiss()
        }
    }
}
