/*
 * Lets the user pick an online room member as a gift recipient. onCreate takes an IRobSingContext
 * from TransportHelper and finishes at once if there is none. It then copies every online member
 * into a UserDisplayModel, splits them into lists, sorts them and hands them to an
 * FMSendGiftAdapter. The activity, and later an ExhibitionsFragment, register as the adapter's
 * select observers, so selection changes reach both. Search text narrows allUsers into
 * filteredUsers, which stays the adapter's display list until the text is cleared. onDestroy
 * undoes the EventBus and RxToolKit registrations and detaches the activity from the adapter.
 */
package com.cybemex.room_robsing

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.cybemex.room_robsing.context.IRobSingContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import cybemex.project.common.activity.BaseRoomActivity
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.exhibition.ExhibitionsFragment
import cybemex.project.common.exhibition.ExhibitionsVipHintFragment
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.adapter.FMSendGiftAdapter
import cybemex.project.voice.interfaces.SelectObserver
import cybemex.project.voice.model.UserDisplayModel
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import unnamed.EventRouter
import unnamed.RobSingSendGiftClickListener
import unnamed.SearchEditorActionListener
import unnamed.SendGiftFocusListener
import unnamed.SwitchComparator
import unnamed.UserItemComparator

class RobSingSendGiftActivity : BaseRoomActivity(),
        FMSendGiftAdapter.OnItemClickListener,
        SelectObserver {

    /**
     * Created at the end of onCreate, so it is null before then and on the early-finish path;
     * every use goes through a safe call.
     */
    var adapter: FMSendGiftAdapter? = null

    // 全部用户
    val allUsers = arrayListOf<UserDisplayModel>()

    // 填充条件的区间为空，此列表始终为空
    private val guestUsers = arrayListOf<UserDisplayModel>()

    // 麦上用户
    private val audienceUsers = arrayListOf<UserDisplayModel>()

    // 中间容器：过滤后的最终列表
    private val filteredUsers = arrayListOf<UserDisplayModel>()

    private var exhibitionsFragment: ExhibitionsFragment? = null
    private var vipHintFragment: ExhibitionsVipHintFragment? = null

    private lateinit var mAllGuestLayout: View
    private lateinit var mAllAudienceLayout: View
    lateinit var mAllGuest: CheckBox
    lateinit var mAllAudience: CheckBox
    private lateinit var mClose: View

    //列表控件
    private lateinit var mRecyclerViw: RecyclerView

    // 更新选中人数
    private lateinit var mSelectCount: TextView

    lateinit var mBottomLayout: View

    // 搜索控件
    lateinit var etSearch: EditText
    private lateinit var ivClear:View
    private lateinit var searchContainer:View
    private lateinit var tvNoResultTip:TextView

    /**
     * Used with !! only after the null check in onCreate has passed.
     */
    private var roomContext: IRobSingContext? = null

    /**
     * Equals getPkState() + 1. For a state of 3 it is 4, so members at positions 0 to 3 go into
     * audienceUsers, and the adapter also receives 4.
     */
    private var seatCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the context check, so onDestroy's unregister has a matching
        // registration even when the activity finishes immediately.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_activity_rob_sing_send_gift)
        roomContext = TransportHelper.getTransport("RobSingSendGiftActivity") as IRobSingContext?
        if (roomContext == null) {
            finish()
            return
        }
        seatCount = roomContext!!.getPkState() + 1
        initFulScreenWindow()
        mAllGuestLayout = findViewById(R.id.ll_all_guest_layout)
        mAllAudienceLayout = findViewById(R.id.ll_all_audience_layout)
        mAllGuest = findViewById(R.id.cb_all_guest)
        mAllAudience = findViewById(R.id.cb_all_audience)
        mClose = findViewById(R.id.iv_close)
        mRecyclerViw = findViewById(R.id.recycler_view)
        mSelectCount = findViewById(R.id.tv_select_count)
        mBottomLayout = findViewById(R.id.ll_bottom_layout)
        ivClear = findViewById(R.id.iv_clear)
        etSearch = findViewById(R.id.et_search)
        searchContainer = findViewById(R.id.ll_search_container)
        tvNoResultTip = findViewById(R.id.tv_no_result_tip)

        mRecyclerViw.layoutManager = WrapContentLinearLayoutManager(this)
        mAllGuestLayout.setOnClickListener(RobSingSendGiftClickListener(this, 0))
        mAllAudienceLayout.setOnClickListener(RobSingSendGiftClickListener(this, 1))
        mClose.setOnClickListener(RobSingSendGiftClickListener(this, 2))
        etSearch.setOnClickListener(RobSingSendGiftClickListener(this, 3))
        etSearch.setOnFocusChangeListener(SendGiftFocusListener(this,1))
        ivClear.setOnClickListener(RobSingSendGiftClickListener(this, 4))
        etSearch.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Runs on every edit: the clear button is visible only while there is text, and the
            // list is re-filtered, so emptying the box restores the full list.
            override fun afterTextChanged(s: Editable) {
                ivClear.visibility= if(TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                filter(s.toString())
            }

        })

        etSearch.setOnEditorActionListener(SearchEditorActionListener(this,13))

        // The subscription is tagged with mActivityKey, and onDestroy removes it with
        // RxToolKit.removeByTag using the same key.
        val s1= RxToolKit.forName(ExhibitionsEvent.ExhibitionsShowCaseEvent::class.java, mActivityKey)
        s1.action = EventRouter(this,18)
        s1.subscribe2()

        // Each member becomes a new UserDisplayModel that goes into allUsers. Only members whose
        // position is in 0 until seatCount also go into audienceUsers, so a member at position -1
        // or at seatCount is only in allUsers.
        roomContext!!.getOnlineMemberHelper().asList().forEachIndexed { _, item ->
            val model = UserDisplayModel()
            model.id = item.id
            model.uid = item.uid
            model.avatar = item.avatar
            model.name = item.name
            model.vipInfo = item.vipInfo
            model.nameEffect = item.name_effect
            model.sex = item.sex
            model.position = item.position
            model.special_id_info = item.special_id_info
            allUsers.add(model)
            if (item.position in 0 until 0) guestUsers.add(model)
            if (item.position in 0 until seatCount) audienceUsers.add(model)
        }
        // Each list is sorted before the adapter receives it. The all and guest lists use
        // SwitchComparator with different codes, and the seat list uses UserItemComparator.
        allUsers.sortWith(SwitchComparator(28))
        guestUsers.sortWith(SwitchComparator(29))
        audienceUsers.sortWith(UserItemComparator(0))
        // The last two arguments, 0 and seatCount, are the same upper bounds used above to fill
        // guestUsers and audienceUsers.
        adapter = FMSendGiftAdapter(this,
                allUsers,
                guestUsers,
                audienceUsers,
                0,
                seatCount
        )

        adapter?.roomActivity=this

        // With this registration, onSelect receives the selected ids and refreshes the count
        // label.
        adapter?.selectObservers?.add(this)

        mRecyclerViw.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        RxToolKit.removeByTag(mActivityKey)
        EventBus.getDefault().unregister(this)
        // Clearing the observers and roomActivity means the adapter no longer points at this
        // activity or its fragment after destruction.
        adapter?.selectObservers?.clear()
        adapter?.roomActivity = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishConversationEvent) {
        finish()
    }

    /**
     * A null user throws at the !!. A tourist id shows a toast and returns before the report and
     * finish, so the screen stays open. Any other user opens ExhibitionsActivity as "solo_sing"
     * with that user's id, name, sex, avatar and position, then this screen closes.
     */
    override fun onItemClick(user: UserDisplayModel?) {
        user!!.let {
            if(Utils.checkUserIdIsTourist(it.id)) {
                ToastToolKit.showRes(R.string.gifts_preset_to_tourist)
                return
            }
            ExhibitionsActivity.startFromGame("solo_sing", this,
                    it.id,
                    it.name,
                    it.sex,
                    it.avatar,
                    it.position
            )
        }

        ApplicationReporter.report("cda6va")

        finish()
    }

    /**
     * Renders the selected count into the string resource and colours from index 3 up to 4 + the
     * length of the count text. For 12 ids the count text "12" has length 2, so the span covers
     * indices 3 to 6, end excluded.
     */
    override fun onSelect(userIds: List<String>) {
        mSelectCount.run {
            val count= userIds.size.toString()
            text= SpannableString(MessageUtils.getString(R.string.str_send_gift_select_count,count))
                    .apply {
                        setSpan(ForegroundColorSpan(Color.parseColor("#50E3C2")),3,4+count.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
        }
    }

    /**
     * Empty text restores allUsers, reapplies both group checkbox states through updateGroups and
     * hides the no-result tip. Otherwise a user matches when the text appears, case-sensitively,
     * in the name, the uid string or the special sid string. For example, "12" matches uid 51234.
     * The tip shows only when nothing matches.
     */
    fun filter(searchWords:String){
        if(TextUtils.isEmpty(searchWords)){
            //还原
            filteredUsers.clear()
            adapter?.displayList=allUsers
            adapter?.updateGroups(mAllGuest.isChecked,mAllAudience.isChecked)
            adapter?.notifyDataSetChanged()
            tvNoResultTip.visibility= View.GONE
        }else{
            //过滤
            filteredUsers.clear()
            allUsers.forEach {
                val nameContainer= if(it.name.isNullOrEmpty()) false
                else it.name.contains(searchWords)
                val uidContainer= it.uid.toString().contains(searchWords)
                val sidContainer= it.special_id_info?.let { info -> info.sid.toString().contains(searchWords) }?:false
                if(nameContainer||uidContainer|| sidContainer){
                    filteredUsers.add(it)
                }
            }
            adapter?.displayList=filteredUsers
            adapter?.notifyDataSetChanged()
            tvNoResultTip.visibility= if(filteredUsers.size<=0) View.VISIBLE else View.GONE
        }
    }

    override fun onActivityWindowInitFinish() {

    }

    fun showExhibitionsFragment() {
        mBottomLayout.visibility = View.VISIBLE
        supportFragmentManager.run{
            // The fragment is looked up by tag first so repeated calls reuse it. It is registered
            // as a select observer once, when this activity first holds it.
            val previousFragment=exhibitionsFragment
            exhibitionsFragment=findFragmentByTag("RobSingSendGiftActivity") as ExhibitionsFragment?
            if(exhibitionsFragment==null){
                exhibitionsFragment=ExhibitionsFragment().apply {
                    val extras=Bundle()
                    extras.putString("FROM_TYPE", "FROM_GAME")
                    extras.putString("ROOM_TYPE","audio")
                    extras.putBoolean("ALL_SEAT", true)
                    arguments=extras
                }
            }
            // The fragment is added as an observer only when the reference changes, so a fragment
            // found again by tag is not registered a second time and onSelect is not delivered to
            // it twice.
            if(exhibitionsFragment!==previousFragment){
                adapter?.selectObservers?.add(exhibitionsFragment!!)
            }
            // The fragment is not added while the activity is finishing or when it is already
            // attached. commitAllowingStateLoss lets the transaction commit even after the
            // activity state has been saved.
            if(!isFinishing&& !exhibitionsFragment!!.isAdded){
                beginTransaction().run{
                    add(R.id.fl_fragment_container,exhibitionsFragment!!,"RobSingSendGiftActivity")
                    commitAllowingStateLoss()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowVipHintEvent(event: ActivityEvent.ExhibitionVipEvent?) {
        // The hint fragment is created once and reused. It is added without a container under
        // "VIP_HINT_TAG", and only when it is not already attached.
        if (vipHintFragment == null) {
            vipHintFragment = ExhibitionsVipHintFragment()
        }
        if (!isFinishing&&vipHintFragment!=null && !vipHintFragment!!.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(vipHintFragment!!, "VIP_HINT_TAG")
            transaction.commitAllowingStateLoss()
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
