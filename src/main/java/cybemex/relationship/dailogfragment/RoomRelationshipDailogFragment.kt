/*
 * Runs the in-room dialog for starting a relationship, in one of two steps chosen by mode: picking
 * a user from the room's online list, or picking a keepsake and a relation type. refreshMode lays
 * out the views for the current mode and starts that mode's data load; initView calls it once
 * after binding the views. In mode 1, onlineUsers holds the full user list and the search box
 * filters it into searchResults. displayedUsers is the only list the person adapter reads, so
 * every change clears and refills it and then calls notifyDataSetChanged. Mode 2 builds fresh gift
 * and relation adapters each time it is entered.
 */
package cybemex.relationship.dailogfragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garteria.transport.TransportHelper
import unnamed.RelationshipCallback
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.relationship.R
import cybemex.relationship.adapter.ChooseGiftRelationAdapter
import cybemex.relationship.adapter.RelationAdapter
import cybemex.relationship.adapter.RelationPersonAdapter
import cybemex.relationship.api.RelationshipApiManager

/**
 * 房间内建立关系的弹窗
 * 1 为选择对象，2 为选择信物
 * 搜索条件为名字、UID、SID
 */

class RoomRelationshipDailogFragment(theme:Int):BaseDialogFragment(theme,Gravity.CENTER) {
    constructor() : this(theme = com.R.style.ActionSheetDialogStyle)

    private var relationTitle: TextView? = null
    var relationTitleChild: TextView? = null
    var coverGroup: Group? = null
    private var giftList: RecyclerView? = null
    private var relationList: RecyclerView? = null
    @JvmField
    var searchContainer:FrameLayout? = null
    var confirmButton:Button?= null
    @JvmField
    var emptyImage: ImageView? = null
    @JvmField
    var noTokenText: TextView? = null
    @JvmField
    var personList: EmptySpaceClickRecyclerView? = null
    var searchInput: EditText? = null
    @JvmField
    var personAdapter: RelationPersonAdapter ? = null
    private var selectedUser:EnterRoomResult.EnterRoomUserItem? = null
    var giftAdapter:ChooseGiftRelationAdapter? = null
    var relationAdapter:RelationAdapter? = null
    /**
     * Holds the full user list taken from the room bridge, sorted by name. Search and the reset
     * paths only copy from it.
     */
    val onlineUsers = ArrayList<EnterRoomResult.EnterRoomUserItem>()
    val searchResults = ArrayList<EnterRoomResult.EnterRoomUserItem>()
    /**
     * The person adapter is built on this exact list object, so it must be cleared and refilled in
     * place rather than reassigned.
     */
    val displayedUsers = ArrayList<EnterRoomResult.EnterRoomUserItem>()

    // 1 为选择对象
    // 2 为选择信物
    var mode:Int = 1

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_relationship_users
    }

    override fun initView(view: View) {
        // Keeps this fragment instance across configuration changes, so mode and the user lists
        // survive a rotation.
        retainInstance = true
        confirmButton = view.findViewById<Button>(R.id.btn_confirm)
        noTokenText = view.findViewById<TextView>(R.id.ltv_no_token)
        emptyImage = view.findViewById<ImageView>(R.id.lb_no_commodity)
        confirmButton?.setOnClickListener { onConfirmButtonClick(it) }
        view.findViewById<Button>(R.id.btn_cancel)
                .setOnClickListener { dismiss() }

        personList = view.findViewById<EmptySpaceClickRecyclerView>(R.id.rv_select_person)
        coverGroup = view.findViewById<Group>(R.id.cover_group)
        giftList = view.findViewById<RecyclerView>(R.id.lrv_gift)
        relationList = view.findViewById<RecyclerView>(R.id.lrv_relation)
        relationTitle = view.findViewById<TextView>(R.id.ltv_relation_title)
        relationTitleChild = view.findViewById<TextView>(R.id.ltv_relation_title_child)
        searchInput = view.findViewById<EditText>(R.id.et_search)
        searchContainer = view.findViewById<FrameLayout>(R.id.ll_search_container)
        
        // Runs only after every view is bound, because refreshMode sets text and visibility
        // through those fields.
        refreshMode()

        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // No action needed
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No action needed
            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s.toString()
                val allUsers = onlineUsers
                val results = searchResults
                val displayList = displayedUsers
                
                if (!TextUtils.isEmpty(query)) {
                    results.clear()
                    
                    // 搜索逻辑：根据名字、UID或SID搜索
                    for (item in allUsers) {
                        // All three checks are case-sensitive substring matches on the text form.
                        // The query 12 matches a uid of 5123, and a user without special_id_info
                        // can only match by name or uid.
                        val nameMatch = !TextUtils.isEmpty(item.name) && item.name.contains(query, false)
                        val uidMatch = item.uid.toString().contains(query, false)
                        val specialIdInfo = item.special_id_info
                        val sidMatch = if (specialIdInfo != null) specialIdInfo.sid.toString().contains(query, false) else false
                        
                        if (nameMatch || uidMatch || sidMatch) {
                            results.add(item)
                        }
                    }
                    
                    // 更新显示列表为搜索结果
                    displayList.clear()
                    displayList.addAll(results)
                    personAdapter?.notifyDataSetChanged()
                } else {
                    // 搜索框为空时，显示所有用户
                    displayList.clear()
                    // Clearing the search box shows everyone again, in the name order of
                    // onlineUsers.
                    displayList.addAll(allUsers)
                    personAdapter?.notifyDataSetChanged()
                }
            }
        })
        // Tapping empty space resets the list to all users but leaves the search text in place.
        personList?.setOnEmptySpaceClickListener { onRelationPersonNotifyDataSet() }
    }

    override fun onResume() {
        super.onResume()
        // The keepsake list is fetched again each time the dialog resumes while in mode 2.
        if (mode == 2) {
            
            // 刷新信物列表
            RelationshipApiManager.fetchKeepsakes(RelationshipCallback(this, 1))
        }
    }
    override fun release() {
    }

    fun refreshMode(){
        when(mode){
            1 -> {
                // 选择对象
                relationTitle?.setText(MessageUtils.getString(R.string.str_relationship_select_the_object))
                personList?.visibility = View.VISIBLE
                searchContainer?.visibility = View.VISIBLE
                relationTitleChild?.setText(MessageUtils.getString(R.string.str_guardian_value_both_sides))
                coverGroup?.visibility = View.GONE
                confirmButton?.text = MessageUtils.getString(com.R.string.confirm)
                // 获取在线用户数据
                loadOnlineUsers()
            }
            2 -> {
                // 选择信物
                relationTitle?.setText(MessageUtils.getString(R.string.str_relationship_select_the_token))
                personList?.visibility = View.GONE
                searchContainer?.visibility = View.GONE
                relationTitleChild?.setText(MessageUtils.getString(R.string.str_different_tokens_different_relationships))
                coverGroup?.visibility = View.VISIBLE
                confirmButton?.text = MessageUtils.getString(com.R.string.confirm)
                
                // 设置适配器
                val giftItems = arrayListOf<Any>()
                val relationItems = arrayListOf<Any>()
                giftAdapter = ChooseGiftRelationAdapter(giftItems)
                relationAdapter = RelationAdapter(relationItems)
                giftList?.setAdapter(giftAdapter)
                giftList?.let { it.layoutManager = WrapContentLinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false) }
                
                relationList?.setAdapter(relationAdapter)
                relationList?.let { it.layoutManager = WrapContentLinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false) }
                
                // 设置礼物点击监听器
                giftAdapter?.onGiftSelected = { _ ->
                    relationItems.clear()
                    relationAdapter?.notifyDataSetChanged()
                }

                // 设置关系点击监听器
                relationAdapter?.itemClickListener = {
                    dismiss()
                }

                // 获取信物列表
                RelationshipApiManager.fetchKeepsakes(RelationshipCallback(this, 1))
                confirmButton?.alpha = 0.6f
            }
            else -> {
                // Any mode other than 1 or 2 closes the dialog straight away.
                dismiss()
            }
        }
    }


    private fun onFetchKeepsakesResult() {
        // A null gift adapter counts as zero items, so the empty-state views show when the
        // keepsake step has not built its adapter.
        val hasToken = (giftAdapter?.itemCount ?: 0) > 0
        // 物品信息提示
        if (!hasToken){
            coverGroup?.visibility = View.GONE
            emptyImage?.visibility = View.VISIBLE
            noTokenText?.visibility = View.VISIBLE
        } else {
            emptyImage?.visibility = View.GONE
            noTokenText?.visibility = View.GONE
            coverGroup?.visibility = View.VISIBLE
        }

        confirmButton?.alpha = 0.6f
        giftAdapter?.notifyDataSetChanged()
        relationAdapter?.notifyDataSetChanged()
    }

    private fun loadOnlineUsers() {
        // 获取在线用户数据
        val event = TransportHelper.getTransport<Any>(RoomRelationshipDailogFragment::class.java.simpleName) as VoiceToOnlineBridgeBean?
        if (event != null){
            // 获取在线用户列表
            val onlineUserList = event.onLineUsers
            // onlineUsers is appended to, not cleared first, and then sorted by name; compareBy
            // puts users with a null name first.
            onlineUsers.addAll(onlineUserList)
            onlineUsers.sortWith(compareBy<EnterRoomResult.EnterRoomUserItem> { it.name })

            // 初始化适配器
            personAdapter = RelationPersonAdapter(displayedUsers)
            personList?.setLayoutManager(WrapContentLinearLayoutManager(mContext))
            personList?.setAdapter(personAdapter)
            
            RelationshipApiManager.fetchGuardGiftList(RelationshipCallback(this, 2))
        }
    }
    
    /**
     * 处理获取守护送礼结果，根据 onlineUsers 刷新 displayedUsers
     */
    private fun onFetchGuardGiftResult() {
        // Drops any search filter and shows every online user again.
        displayedUsers.clear()
        displayedUsers.addAll(onlineUsers)

        // 通知适配器数据已更新
        personAdapter?.notifyDataSetChanged()
    }
    
    /**
     * 从 onlineUsers 拿数据刷新到 displayedUsers
     */
    private fun onRelationPersonNotifyDataSet(){
        // 更新 displayedUsers
        displayedUsers.clear()
        displayedUsers.addAll(onlineUsers)

        personAdapter?.notifyDataSetChanged()
    }

    private fun onConfirmButtonClick(view: View){
        when(mode){
            1->{
            }
            2->{
            }
        }
    }
    
}
