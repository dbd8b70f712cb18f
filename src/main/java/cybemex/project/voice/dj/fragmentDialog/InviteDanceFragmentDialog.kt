/*
 * A bottom dialog for picking anchors and a duration, which shows the resulting dance cost and the
 * user's "dim" balance. initView builds both lists and preselects the first anchor and the first
 * configured duration. It registers a socket handler, a LiveData observer and an EventBus
 * subscriber, and release removes all three. AnchorAdapter holds the same TreeSet as the dialog,
 * so changing selectedAnchorIds changes its highlighting. DurationAdapter keeps its own copy of
 * the duration, which has to be pushed in through setSelectedDuration. Clicks go to
 * InviteDanceItemClickListener, which changes this state and calls refreshDanceDuration.
 */
package cybemex.project.voice.dj.fragmentDialog

import androidx.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import java.util.TreeSet

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.voice.dj.model.AnchorUserInfo
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DispatchRunnable9
import unnamed.ObserverDispatcher
import unnamed.ViewClickDispatcher

class InviteDanceFragmentDialog : BaseDialogFragment(
        R.style.LightDialog,
        Gravity.BOTTOM
) {

    companion object {
        /**
         * Message code passed with each server socket event to DispatchRunnable9.
         */
        const val MSG_WHAT_TOGGLE_ANCHOR_SELECTED = 11
    }

    var anchorAdapter: AnchorAdapter? = null
    var durationAdapter: DurationAdapter? = null
    /**
     * Anchor ids stay unique here, and this same instance is handed to AnchorAdapter, so any add
     * or remove shows up on its next bind.
     */
    val selectedAnchorIds = TreeSet<String>()
    /**
     * Stays 0 until initView picks the first configured duration.
     */
    var selectedDuration = 0

    private var container: View? = null

    private var tvDance: TextView? = null
    lateinit var tvDim: TextView

    var balance = 0L


    val discoMusicLocal = DiscoMusicLocal.getInstance()

    /**
     * 舞动数量
     */
    private val unitCount = discoMusicLocal?.dancingWithAnchor?.unit_count ?: 10

    var danceCost = 0

    /**
     * Falls back to 1 when the config is absent and is the divisor in refreshDanceDuration.
     */
    private val unitTime = discoMusicLocal?.dancingWithAnchor?.unit_time ?: 1

    override fun getLayoutId() = R.layout.dialog_invite_dance


    /**
     * Attached to the anchor LiveData in initView and cleared again in release.
     */
    private val anchorListObserver: Observer<ArrayList<AnchorUserInfo>> = ObserverDispatcher(this, 28) as Observer<ArrayList<AnchorUserInfo>>
    override fun initView(view: View) {
        tvDance = view.findViewById(R.id.tv_dance)
        container = view.findViewById(R.id.ll_dpend_container)
        tvDim = view.findViewById(R.id.tv_balance)

        val recyclerViewAnchor = view.findViewById<RecyclerView>(R.id.recycler_view_anchor)
        val recyclerViewDuration = view.findViewById<RecyclerView>(R.id.recycler_view_duration)

        // 初始化 主播 列表
        recyclerViewAnchor.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // Passes the shared set by reference, not a copy.
            anchorAdapter = AnchorAdapter(selectedAnchorIds)
            adapter = anchorAdapter
            // With no item animator, notifyDataSetChanged redraws the selection without change
            // animations.
            itemAnimator = null
        }

        // 初始化 时长 列表
        recyclerViewDuration.apply {
            // Durations are laid out three per row.
            layoutManager = GridLayoutManager(requireContext(), 3)
            // selectedDuration is still 0 here, and the real value is set further down.
            durationAdapter = DurationAdapter(selectedDuration)
            adapter = durationAdapter
            itemAnimator = null
        }

        // Must be matched by removeHanlder in release, or the handler outlives the dialog.
        GlobalSocketEngine.INSTANCE.addHandler(handler)
        //查询积分数量
        GlobalSocketEngine.INSTANCE.getMoneyInfo(0)

        // 初始化 数据
        val userInfoList = discoMusicLocal?.anchorList?.value
        // Calls upDateAnchr once for each anchor that has an empty image.
        userInfoList?.forEach {
            if(TextUtils.isEmpty(it.image)){
                discoMusicLocal?.upDateAnchr()
            }
        }
        // 默认选中的主播
        val firstAnchorId = userInfoList?.firstOrNull()?.id ?: ""
        // An empty list or a blank first id leaves nothing selected, so the cost stays 0.
        if (firstAnchorId.isNotEmpty()) selectedAnchorIds.add(firstAnchorId)
        anchorAdapter?.submitList(userInfoList)
        // Shows 0 at this point, because selectedDuration has not been chosen yet. It is
        // recomputed further down.
        refreshDanceDuration()

        //观察主播列表
        VoiceRoomDataSourceManager.getInstance().observerLiveData(discoMusicLocal?.anchorList, anchorListObserver)

        // 默认选中的时长
        val firstDuration = discoMusicLocal?.dancingWithAnchor?.times?.firstOrNull()
        // A missing or empty times list gives 0, and then every cost is 0.
        selectedDuration = firstDuration ?: 0
        // Set before submitList so that the first bind already highlights the chosen duration.
        durationAdapter?.setSelectedDuration(selectedDuration)
        durationAdapter?.submitList(discoMusicLocal?.dancingWithAnchor?.times)
        refreshDanceDuration()

        // Mode 0 handles anchor clicks. The next line attaches mode 1 for durations.
        anchorAdapter?.setOnItemClickListener(InviteDanceItemClickListener(this, 0))
        durationAdapter?.setOnItemClickListener(InviteDanceItemClickListener(this, 1))

        container!!.setOnClickListener(ViewClickDispatcher(this, 6))
        // Registered only after tvDim is assigned, because onEvent writes to that lateinit view.
        EventBus.getDefault().register(this)

    }

    /**
     * Runs on the main thread. If several money entries have type "dim", the last one wins. A null
     * event or no "dim" entry shows 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.UpdateMoney?) {
        var dim = 0L
        if (event != null) {
            val money = event.money
            money?.forEach {
                if (TextUtils.equals(it.type, "dim")) {
                    val dimLong = it.count.toLong()
                    dim = dimLong
                }
            }
        }
        tvDim.text = dim.toString()
    }

    override fun release() {
        GlobalSocketEngine.INSTANCE.removeHanlder(handler)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(discoMusicLocal?.anchorList)
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新舞动时长、费用
     */
    fun refreshDanceDuration() {
        // Integer arithmetic from left to right. For example, 2 anchors × 30 s × unitCount 10 /
        // unitTime 7 gives 600 / 7 = 85, so the fraction is dropped only at the end.
        danceCost = selectedAnchorIds.size * selectedDuration * unitCount / unitTime
        // tvDance is assigned in initView, so calling this method before initView throws.
        tvDance!!.text = getString(R.string.str_anchor_dance_duration, "$danceCost")
    }

    /**
     *  socket 监听
     */
    private val handler = object : DefaultGlobalSocketHandler() {
        override fun onServerMessageEvent(event: ServerMessageEvent) {
            // Each server message is wrapped with the toggle code and this dialog and then handed
            // to runSafely.
            runSafely(DispatchRunnable9(MSG_WHAT_TOGGLE_ANCHOR_SELECTED, event, this@InviteDanceFragmentDialog))
        }
    }

    /**
     * Despite its name, the set holds anchor ids, and it is read on every bind.
     */
    class AnchorAdapter(private var selectedAnchorPositionSet: TreeSet<String>) : BaseQuickAdapter<AnchorUserInfo, QuickViewHolder>() {
        /**
         * The shown callers pass the same set the adapter already holds.
         */
        fun setSelectedAnchorPositionSet(selectedAnchorPositionSet: TreeSet<String>) {
            this.selectedAnchorPositionSet = selectedAnchorPositionSet
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_anchor, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: AnchorUserInfo?) {
            // A null image is passed as an empty string, together with the default_head resource.
            PicassoUtils.loadThumbnail(context, item?.image
                    ?: "", holder.getView<ImageView>(R.id.iv_icon), R.mipmap.default_head)
            holder.setText(R.id.tv_name, item?.name)
            // Selection is matched by id, so two entries with the same id highlight together.
            val isSelected = selectedAnchorPositionSet.contains(item?.id)
            holder.setVisible(R.id.view_selected_stroke, isSelected)
            holder.setVisible(R.id.view_selected, isSelected)
        }
    }

    /**
     * 舞蹈时长
     */
    class DurationAdapter(private var selectedDuration: Int) : BaseQuickAdapter<Int, QuickViewHolder>() {
        /**
         * Only updates the adapter's copy. Rows change only after a later notifyDataSetChanged.
         */
        fun setSelectedDuration(selectedDuration: Int) {
            this.selectedDuration = selectedDuration
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_dance_duration, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Int?) {
            val tvDuration = holder.getView<TextView>(R.id.tv_duration)
            tvDuration.text = item?.toString() + "秒"
            // Selection is compared by value, so repeated durations in the list all highlight.
            if (item != null && selectedDuration == item) {
                tvDuration.setBackgroundResource(R.drawable.drawable_common_ffffff_5dp)
                tvDuration.setTextColor(ContextCompat.getColor(tvDuration.context, R.color.color_8460E3))
            } else {
                tvDuration.setBackgroundResource(R.drawable.drawable_common_4d000000_5dp)
                tvDuration.setTextColor(Color.WHITE)
            }
        }

    }
}
