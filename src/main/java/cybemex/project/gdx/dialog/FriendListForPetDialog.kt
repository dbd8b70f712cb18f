/*
 * Shows a dialog for choosing one friend from a searchable list, with the pet id, fromType and
 * roomType arguments passed to FriendGiftInvoker on the next button. initView binds the views and
 * subscribes to PurchaseNotEnoughMoney to open recharge. It then requests friends from
 * FriendListManager, and initFriendList fills allFriends from the callback. Typing runs
 * searchUserWithKey, which submits either allFriends or the rebuilt filteredFriends to the shared
 * adapter. Item taps record the chosen friend on that adapter.
 */
package cybemex.project.gdx.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils

import kotlin.jvm.internal.Ref

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.FriendItem
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.FriendListManager
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.gdx.adapter.FriendListAdapter
import cybemex.project.gdx.manifest.pet.api.PetModel

import unnamed.FriendGiftInvoker

class FriendListForPetDialog : BaseDialogFragment(R.style.DarkDialog, Gravity.CENTER) {
    private val petModel = PetModel()

    private var closeView: ImageView? = null
    var searchInput: EditText? = null
    private var clearView: ImageView? = null
    var noResultView: TextView? = null
    private var nextView: TextView? = null
    private var listView: RecyclerView? = null

    // 数据集合
    val allFriends = ArrayList<FriendItem>() // 原始完整列表
    private val filteredFriends = ArrayList<FriendItem>() // 搜索过滤后列表

    /**
     * No row starts selected; the item click handler keeps selectedPosition, lastPosition and
     * mSelectedUser in step.
     */
    val adapter = FriendListAdapter().apply {
        selectedPosition = RecyclerView.NO_POSITION
        lastPosition = RecyclerView.NO_POSITION
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val attributes = window?.attributes
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The window takes 90% of the screen width and wraps its content in height.
        attributes?.width = (ScreenUtils.screenWidth * 0.9).toInt()
        window?.attributes = attributes
        return dialog
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss() and passes this dialog, which is the same owner given to
        // RxToolKit.forObject in initView.
        RxToolKit.removeSticky(this)
    }

    override fun getLayoutId(): Int = R.layout.layout_friend_list_dialog

    override fun initView(view: View) {
        closeView = view.findViewById(R.id.mCloseBg)
        searchInput = view.findViewById(R.id.mFriendSearch)
        clearView = view.findViewById(R.id.ivClear)
        noResultView = view.findViewById(R.id.mNoResult)
        nextView = view.findViewById(R.id.mNext)
        listView = view.findViewById(R.id.friendListView)

        closeView?.setOnClickListener { dismiss() }

        // A missing argument becomes an empty string. FriendGiftInvoker receives the Ref.ObjectRef
        // holder rather than the string itself.
        val petId = Ref.ObjectRef<String>()
        petId.element = arguments?.getString("petId") ?: ""

        // While this subscription lasts, a PurchaseNotEnoughMoney event opens RechargeActivity.
        RxToolKit.forObject(ActivityEvent.PurchaseNotEnoughMoney::class.java, this)
            .action { RechargeActivity.Launch(context) }
            .subscribe()
        val fromType = arguments?.getString("fromType") ?: ""
        val roomType = arguments?.getString("roomType") ?: ""

        nextView?.setOnClickListenerWithProtector(
            FriendGiftInvoker(
                1,
                fromType,
                this,
                roomType,
                petId
            )
        )

        // 清除按钮
        clearView?.setOnClickListenerWithProtector {
            clearView?.visibility = View.GONE
            searchInput?.setText("")
        }

        listView?.layoutManager = WrapContentLinearLayoutManager(context)

        listView?.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.also {
                // This records the tapped friend and notifies the previous and the tapped rows.
                val previous = adapter.selectedPosition
                adapter.selectedPosition = position
                adapter.lastPosition = position
                adapter.mSelectedUser = it
                // With no earlier selection, or with a second tap on the same row, only the tapped
                // row is notified.
                if (previous != RecyclerView.NO_POSITION && previous != position) {
                    adapter.notifyItemRangeChanged(previous, 1)
                }
                adapter.notifyItemRangeChanged(position, 1)
            }
        }

        // Friends arrive through a callback into initFriendList. Until it fills allFriends, every
        // search returns at once.
        FriendListManager.getFriendList(::initFriendList)

        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearView?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                // Every change refilters the full list, and the clear button shows only while
                // there is text.
                searchUserWithKey(s.toString(), adapter, filteredFriends, allFriends)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

    }

    /**
     * 搜索好友逻辑
     * 条件：搜索好友昵称、备注、SID、UID
     */
    private fun searchUserWithKey(
        searchStr: String = "",
        adapter: FriendListAdapter,
        filteredFriends: ArrayList<FriendItem>,
        allFriends: ArrayList<FriendItem>
    ) {
        // Input typed before the friends load changes nothing.
        if (allFriends.isEmpty()) return
        if (TextUtils.isEmpty(searchStr)) {
            // 重置为原始列表
            adapter.submitList(allFriends)
            noResultView?.visibility = View.GONE
            return
        }
        filteredFriends.clear()

        for (user in allFriends) {
            // Matching is a case-sensitive substring test on name, remark, uid and sid, so "12"
            // matches uid 5123.
            val isNameMatch = !TextUtils.isEmpty(user.name) && user.name.contains(searchStr)
            val isRemarkMatch = !TextUtils.isEmpty(user.remark) && user.remark.contains(searchStr)
            val isUidMatch = user.uid?.toString()?.contains(searchStr) == true
            val isSidMatch = user.special_id_info != null && user.special_id_info.sid.toString().contains(searchStr)
            if (isNameMatch || isUidMatch || isRemarkMatch || isSidMatch) {
                filteredFriends.add(user)
            }
        }

        adapter.submitList(filteredFriends)
        noResultView?.apply {
            // The no-result label shows only when the search leaves no friends.
            visibility = if (filteredFriends.size > 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * 加载好友列表
     */
    private fun initFriendList(friendList: List<FriendItem>?) {
        allFriends.clear()
        friendList?.forEach {
            // Duplicates, judged by FriendItem equality, are dropped, and the first occurrence
            // keeps its place.
            if (!allFriends.contains(it)) allFriends.add(it)
        }
        adapter.submitList(allFriends)
    }

    override fun release() {
        FriendListManager.release()
    }

    companion object {
    }
}
