/*
 * Shows the members of an FM room so the user can pick gift recipients, either one member at a
 * time or whole groups through the two all-select rows. onCreate reads the room context, copies
 * each online member into a UserDisplayModel, splits them into guest and audience lists by seat
 * position, sorts the lists and hands them to FMSendGiftAdapter. Every edit of the search box
 * reruns filterMembers, which switches the adapter between a filtered list and the full list. The
 * adapter reports selection changes to onSelect, which rewrites the count line, and
 * showExhibitionsFragment attaches the gift panel and subscribes it to the same selection changes.
 */
package cybemex.project.fmroom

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

import cybemex.project.common.activity.BaseRoomActivity
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.exhibition.ExhibitionsFragment
import cybemex.project.common.exhibition.ExhibitionsVipHintFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.adapter.FMSendGiftAdapter
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.interfaces.SelectObserver
import cybemex.project.voice.model.UserDisplayModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DispatchAction
import unnamed.FMSendGiftClickListener
import unnamed.SearchEditorActionListener
import unnamed.SendGiftFocusListener
import unnamed.SwitchComparator

class FMSendGiftActivity : BaseRoomActivity(), FMSendGiftAdapter.OnItemClickListener, SelectObserver {

    lateinit var allGuestLayout: View//全麦
    lateinit var allAudienceLayout: View//听众

    lateinit var allGuestCheckBox: CheckBox
    lateinit var allAudienceCheckBox: CheckBox

    lateinit var closeView: View
    lateinit var recyclerView: RecyclerView
    lateinit var selectCountView: TextView
    lateinit var bottomLayout: View

    lateinit var clearView: View
    lateinit var etSearch: EditText
    lateinit var searchContainer: View
    lateinit var noResultTip: TextView

    var exhibitionsFragment: ExhibitionsFragment? = null
    var vipHintFragment: ExhibitionsVipHintFragment? = null

    companion object {
        const val ZERO = 0
        const val DEFAULT_INDEX = 0
    }

    /**
     * Passing 0 for both animations closes the screen with no transition, and every close in this
     * class, including the early exit in onCreate, goes through this override.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    var adapter: FMSendGiftAdapter? = null
    var fmRoomContext: IFMRoomContext? = null

    /**
     * Guest seats are positions 0 up to guestSeatCount - 1, and the audienceSeatCount audience
     * seats follow directly after; both are set once in onCreate and also passed to the adapter.
     */
    var guestSeatCount: Int = 0
    var audienceSeatCount: Int = 0

    val allUsers = ArrayList<UserDisplayModel>() //所有用户
    val guestUsers: ArrayList<UserDisplayModel> = ArrayList() //上麦用户list
    val audienceUsers: ArrayList<UserDisplayModel> = ArrayList() //听众用户list
    /**
     * Holds the search matches while a keyword is present; the adapter is pointed at this same
     * list object, so it is cleared and refilled rather than replaced.
     */
    val displayList: ArrayList<UserDisplayModel> = ArrayList()


    /**
     * A member is kept if the keyword is a case-sensitive substring of the display name, of the
     * name resolveName returns for it, of the uid or of the special id's sid. For example, keyword
     * "12" keeps a member with uid 51203 even when no name contains it. An empty keyword restores
     * allUsers and reapplies both all-select checkbox states through updateGroups; the no-result
     * tip shows only when a non-empty search finds nobody.
     */
    fun filterMembers(keyword: String) {
        if (!TextUtils.isEmpty(keyword)) {
            displayList.clear()
            for (com in allUsers) {
                var isNameContains = false
                if (!TextUtils.isEmpty(com.name)) {
                    isNameContains = com.name.contains(keyword)
                }
                // The resolved name is looked up only when the plain name did not already match.
                if (!isNameContains) {
                    val markName: String? = AppLifecycleDataStore.resolveName(com.id, com.name)
                    isNameContains = (!TextUtils.isEmpty(markName) && markName != null && markName.contains(keyword));
                }
                val isUidContains = com.uid.toString().contains(keyword)
                // A member with no special id info, or with a null sid, simply counts as no sid
                // match.
                val isSidContains = com.special_id_info?.sid?.toString()?.contains(keyword) ?: false

                if (isNameContains || isUidContains || isSidContains) {
                    displayList.add(com)
                }
            }
            adapter?.displayList = displayList
            adapter?.notifyDataSetChanged()
            noResultTip.visibility = if (displayList.size > 0) View.GONE else View.VISIBLE
        } else {
            displayList.clear()
            adapter?.displayList = allUsers
            adapter?.updateGroups(allGuestCheckBox.isChecked, allAudienceCheckBox.isChecked)
            adapter?.notifyDataSetChanged()
            noResultTip.visibility = View.GONE
        }
    }

    override fun onActivityWindowInitFinish() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the context check, so even the early-finish path is balanced
        // by the unregister in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.layout_activity_fm_send_gift)
        val state = ContextHelper.getFMRoomContext()
        fmRoomContext = state
        // Without an FM room context the screen closes before any view is bound; onDestroy reads
        // no lateinit views, so they stay unset without harm.
        if (state == null) {
            finish()
            return
        }
        // The audience start index doubles as the guest seat count, because guest seats occupy
        // every position below it.
        guestSeatCount = state.getAudienceStart()
        audienceSeatCount = fmRoomContext!!.getAudienceCount()

        initFulScreenWindow()
        allGuestLayout = findViewById(R.id.ll_all_guest_layout)
        allAudienceLayout = findViewById(R.id.ll_all_audience_layout)

        allGuestCheckBox = findViewById(R.id.cb_all_guest)
        allAudienceCheckBox = findViewById(R.id.cb_all_audience)

        closeView = findViewById(R.id.iv_close)
        recyclerView = findViewById(R.id.recycler_view)
        selectCountView = findViewById(R.id.tv_select_count)
        bottomLayout = findViewById(R.id.ll_bottom_layout)

        clearView = findViewById(R.id.iv_clear)
        etSearch = findViewById(R.id.et_search)
        searchContainer = findViewById(R.id.ll_search_container)
        noResultTip = findViewById(R.id.tv_no_result_tip)

        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)

        allGuestLayout.setOnClickListener(FMSendGiftClickListener(this, 0))
        allAudienceLayout.setOnClickListener(FMSendGiftClickListener(this, 1))
        closeView.setOnClickListener(FMSendGiftClickListener(this, 2))
        etSearch.setOnClickListener(FMSendGiftClickListener(this, 3))
        etSearch.onFocusChangeListener = SendGiftFocusListener(this, 0)
        clearView.setOnClickListener(FMSendGiftClickListener(this, 4))

        // Each edit toggles the clear button and reruns the filter, so the list always reflects
        // the current text.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                clearView.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                filterMembers(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        etSearch.setOnEditorActionListener(
            SearchEditorActionListener(

                this, 2
            )
        )

        RxToolKit.build(ExhibitionsEvent.ExhibitionsShowCaseEvent::class.java, mActivityKey)
            .action(DispatchAction(this, 22))
            .subscribe2()

        // Each online member becomes one UserDisplayModel that goes into allUsers and into at most
        // one of the two seat lists, since their position ranges do not overlap.
        var online: List<EnterRoomResult.EnterRoomUserItem> = fmRoomContext!!.getOnlineMemberHelper().asList()
        for (user in online) {
            UserDisplayModel().let {
                it.id = user.id
                it.uid = user.uid
                it.avatar = user.avatar
                it.name = user.name
                it.vipInfo = user.vipInfo
                it.nameEffect = user.name_effect
                it.sex = user.sex
                it.position = user.position
                it.special_id_info = user.special_id_info
                allUsers.add(it)
                var position = it.position
                // With an audience start of 9 and an audience count of 20, positions 0 to 8 are
                // guests, 9 to 28 are audience, and any other position, such as a negative one,
                // stays only in allUsers.
                if (position >= ZERO && position < guestSeatCount) {
                    guestUsers.add(it)
                }
                if (position >= guestSeatCount && position < guestSeatCount + audienceSeatCount) {
                    audienceUsers.add(it)
                }
            }

        }
        allUsers.sortWith(SwitchComparator(13))
        guestUsers.sortWith(SwitchComparator(14))
        audienceUsers.sortWith(SwitchComparator(15))

        // The lists arrive already sorted; registering this activity as a selection observer
        // routes every selection change to onSelect.
        adapter = FMSendGiftAdapter(this, allUsers, guestUsers, audienceUsers, guestSeatCount, audienceSeatCount)
        adapter?.roomActivity = this
        adapter?.addSelectObserver(this)
        recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clearing the observers and the roomActivity reference means the adapter no longer holds
        // this activity or its observers after destruction.
        adapter?.clearSelectObservers()
        adapter?.roomActivity = null
    }

    override fun onItemClick(model: UserDisplayModel) {
        // For a tourist id only a toast is shown and this screen stays open; any other member
        // opens the gift screen for that single member, the click is reported and this screen
        // closes.
        if (Utils.checkUserIdIsTourist(model.id)) {
            ToastToolKit.showRes(R.string.gifts_preset_to_tourist)
            return
        }
        ExhibitionsActivity.startFromGame("fm", this, model.id, model.name, model.sex, model.avatar, model.position)
        ApplicationReporter.report("cda6va")
        finish()
    }

    override fun onSelect(userIds: List<String>) {
        // The span colours characters from index 3 up to, but not including, 4 plus the number of
        // digits in the count, so 12 selected users colour indices 3 to 5.
        selectCountView.text = SpannableString(MessageUtils.getString(R.string.str_send_gift_select_count, userIds.size.toString())).apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#50E3C2")), 3, 4 + userIds.size.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowVipHintEvent(event: ActivityEvent.ExhibitionVipEvent?) {
        if (vipHintFragment == null) {
            vipHintFragment = ExhibitionsVipHintFragment()
        }
        if (!isFinishing && !(vipHintFragment?.isAdded ?: true)) {
            supportFragmentManager.beginTransaction()?.let {
                it.add(vipHintFragment!!, "VIP_HINT_TAG")
                it.commitAllowingStateLoss()
            }
        }
    }

    /**
     * 展示背包，所有座位
     */
    fun showExhibitionsFragment() {
        bottomLayout.visibility = View.VISIBLE

        // The fragment manager is asked first by tag, so an already attached panel is reused
        // instead of a second one being created; only a newly built panel gets the arguments
        // bundle.
        val fms = supportFragmentManager
        val previousFragment = exhibitionsFragment
        exhibitionsFragment = fms.findFragmentByTag("FMSendGiftActivity") as ExhibitionsFragment?
        if (exhibitionsFragment == null) {
            exhibitionsFragment = ExhibitionsFragment()
            var bundle = Bundle()
            bundle.putString("FROM_TYPE", "FROM_GAME")
            bundle.putString("ROOM_TYPE", "audio")
            bundle.putBoolean("ALL_SEAT", true)
            bundle.putString("SPECIAL_SCENE", "fm")
            exhibitionsFragment!!.arguments = bundle
        }
        // The fragment is registered as a selection observer only when this activity has not
        // registered it yet, so it is never registered twice.
        if (exhibitionsFragment !== previousFragment) {
            adapter?.addSelectObserver(exhibitionsFragment)
        }

        // Once the panel is attached the add is skipped, so repeated calls only make the bottom
        // layout visible again.
        if (!isFinishing && !exhibitionsFragment!!.isAdded) {
            fms?.let {
                val ft = it.beginTransaction()
                ft.add(R.id.fl_fragment_container, exhibitionsFragment!!, "FMSendGiftActivity")
                ft.commitAllowingStateLoss()
            }
        }

    }

}
