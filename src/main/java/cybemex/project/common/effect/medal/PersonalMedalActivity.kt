/*
 * Lets the user arrange their medals across two lists. checkedMedals is shown in a flexbox list
 * that supports long-press drag and swipe, and uncheckedMedals in a three-column grid with each
 * medal's remaining time. Both adapters are built during property initialization, from the lists
 * declared above them, and read those shared lists directly. onCreate wires the back and finish
 * buttons and the touch helper, then shows loading and calls ApiManager.getBeforeSortRole, passing
 * this activity to PersonalMedalResultCallback. Item clicks go through dispatchItemClick to each
 * adapter's onItemClick lambda, together with the holder's current layout position.
 */
package cybemex.project.common.effect.medal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.cybemex.lib_tools.view.UIDecoration

import java.util.Collections

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.exhibition.sort.SortCallBack
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils

import unnamed.PersonalMedalClickListener
import unnamed.PersonalMedalResultCallback

/**
 * 个人徽章页面
 */
class PersonalMedalActivity : SafeActivity() {

    companion object {

        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun start(context: Context) {
            // Carries no extras; the screen's data comes from the server request made in onCreate.
            val starter = Intent(context, PersonalMedalActivity::class.java)
            context.startActivity(starter)
        }
    }

    // rv 已选
    lateinit var rvChecked: RecyclerView

    // rv 待选
    lateinit var rvUnChecked: RecyclerView

    /**
     * Passed both when each MedalEffectView is created and to startEffect on bind, so the two
     * lists draw medals at the same scale.
     */
    private val medalScale = 1f

    // 已选 数据集合
    @JvmField
    val checkedMedals = ArrayList<UserInfoResult.MedalEffect>()

    // 待选 数据集合
    val uncheckedMedals = ArrayList<UserInfoResult.MedalEffect>()

    // 已选 适配器
    val checkedAdapter = PMAdapter(checkedMedals) { layoutPosition, medalEffect ->
        // click
    }

    // 待选  适配器
    val allAdapter = AllPMAdapter(uncheckedMedals) { index, medalEffect ->
        // click
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.activity_medal_personal)

        // 设置监听
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Finish saves the worn medals' order; the screen closes when the server accepts it.
        findViewById<View>(R.id.tv_finish).setOnClickListener(PersonalMedalClickListener(this, 1))

        // 已选
        rvChecked = findViewById(R.id.rv_checked)
        // Flexbox wraps the worn medals onto new lines as their widths allow, and the
        // ItemTouchHelper below reorders them.
        rvChecked.layoutManager = FlexboxLayoutManager(this)

        val touch = object : SortCallBack() {

            // This callback is the one SortCallBack user with long-press drag and swipe on.
            override fun isLongPressDragEnabled(): Boolean = true

            override fun isItemViewSwipeEnabled(): Boolean = true

            // The dragged holder's position goes into toPosition and the target's into
            // fromPosition. A chain of adjacent swaps moves the dragged item into the target slot
            // and shifts the items in between by one.
            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val toPosition = source.bindingAdapterPosition
                val fromPosition = target.bindingAdapterPosition
                // Only a target at position 0 is refused, so no medal can be dropped into the
                // first slot; the first item itself can still be dragged elsewhere.
                if (fromPosition == 0) {
                    return false // 不能首位排
                }
                // Example: dragging row 1 onto row 3 swaps (1,2) then (2,3), so the item ends at
                // 3. Dragging row 3 onto row 1 takes the else branch and swaps (2,3) then (1,2).
                if (toPosition < fromPosition) {
                    for (i in toPosition until fromPosition) {
                        Collections.swap(checkedMedals, i, i + 1)
                    }
                } else {
                    for (i in toPosition - 1 downTo fromPosition) {
                        Collections.swap(checkedMedals, i, i + 1)
                    }
                }
                // Only a move is notified, so holders aren't rebound and each keeps the medal it
                // already shows.
                checkedAdapter.notifyItemMoved(toPosition, fromPosition)
                return true
            }
        }
        // The drag and swipe handling is attached to the worn-medal list only; the grid gets no
        // touch helper.
        val helperCallback = ItemTouchHelper(touch)
        helperCallback.attachToRecyclerView(rvChecked)


        // 未佩戴的
        rvUnChecked = findViewById(R.id.rv_un_checked)
        rvUnChecked.layoutManager = WrapContentGridLayoutManager(this, 3)

        // With no view cache and an emptied pool, rows scrolled away aren't kept aside. Returning
        // rows go through onBindViewHolder again, which restarts their medal effect.
        rvUnChecked.setItemViewCacheSize(0)
        rvUnChecked.recycledViewPool.clear()

        // itemAnim
        val itemAnimator = DefaultItemAnimator()
        // Change animations are off, so notifyItemChanged rebinds a row in place instead of
        // cross-fading two copies. Adds, removes and moves each run for 300 ms.
        itemAnimator.supportsChangeAnimations = false
        itemAnimator.addDuration = 300
        itemAnimator.removeDuration = 300
        itemAnimator.moveDuration = 300
        rvUnChecked.itemAnimator = itemAnimator


        showLoading()
        ApiManager.getBeforeSortRole(PersonalMedalResultCallback(this@PersonalMedalActivity, 0))
    }

    inner class PMVH : RecyclerView.ViewHolder {

        private val medalView: MedalEffectView

        /**
         * The item view is the MedalEffectView itself, with no inflated layout. Text color, size
         * and shimmer start are set once here rather than on every bind.
         */
        constructor(itemView: MedalEffectView) : super(itemView) {
            medalView = itemView
            setIsRecyclable(false)
            medalView.setTextColor(Color.parseColor("#000000"))
            medalView.setTextSize(22f)
            medalView.setShimmerStart(70f)
        }

        fun getMedalView(): MedalEffectView {
            return medalView
        }
    }

    inner class AllPMVH : RecyclerView.ViewHolder {

        private val view: View

        private val medalView: MedalEffectView
        private val v_bg: View
        private val ltv_time: TextView

        constructor(itemView: View) : super(itemView) {
            this.view = itemView

            medalView = itemView.findViewById(R.id.medview)
            v_bg = itemView.findViewById(R.id.v_bg)
            ltv_time = itemView.findViewById(R.id.ltv_time)
            setIsRecyclable(false)
            medalView.setTextColor(Color.parseColor("#000000"))
            medalView.setTextSize(22f)
            medalView.setShimmerStart(70f)
        }

        fun getTimeView(): TextView {
            return ltv_time
        }

        fun getMedalView(): MedalEffectView {
            return medalView
        }

        fun getView(): View {
            return view
        }
    }

    inner class PMAdapter(val datas: ArrayList<UserInfoResult.MedalEffect>, val onItemClick: (Int, UserInfoResult.MedalEffect) -> Unit) : RecyclerView.Adapter<PMVH>() {

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: PMVH, position: Int) {

            val medalEffect = datas[position]
            // startEffect runs on every bind with the medal at this position.
            holder.getMedalView().startEffect(medalEffect, medalScale)
            holder.itemView.setOnClickListener {
                // The listener captures the medal from this bind, while dispatchItemClick reads
                // the holder's position at click time.
                dispatchItemClick(this, holder, medalEffect)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PMVH {

            return PMVH(MedalEffectView(parent.context, medalScale))
        }

    }

    inner class AllPMAdapter(val datas: ArrayList<UserInfoResult.MedalEffect>, val onItemClick: (Int, UserInfoResult.MedalEffect) -> Unit) : RecyclerView.Adapter<AllPMVH>() {

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: AllPMVH, position: Int) {

            val medalEffect = datas[position]
            holder.getMedalView().startEffect(medalEffect, medalScale)
            holder.itemView.setOnClickListener {
                dispatchItemClick(this, holder, medalEffect)
            }

            // Time-limited medals show formatTime(); is_forever medals show the unlimited-days
            // string instead.
            if (!medalEffect.is_forever) {
                holder.getTimeView().text = medalEffect.formatTime()
            } else {
                holder.getTimeView().text = MessageUtils.getString(R.string.str_medal_unlimited_days)
            }

            // The select flag switches both the row's background drawable and the color of its
            // time text.
            if (medalEffect.select) {
                holder.getView().setBackgroundResource(R.drawable.drawable_pma_595529ff_22dp)
                holder.getTimeView().setTextColor(Color.parseColor("#ff7b65cd"))
            } else {
                holder.getView().setBackgroundResource(R.drawable.drawable_pma_73aeaeae_22dp)
                holder.getTimeView().setTextColor(Color.parseColor("#ffadadad"))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllPMVH {

            return AllPMVH(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_all_pma, parent, false))
        }
    }


    /**
     * 这样点一下
     */
    private fun dispatchItemClick(adapter: PMAdapter, holder: PMVH, medalEffect: UserInfoResult.MedalEffect) {
        // layoutPosition reflects where the row sits after drags, which notifyItemMoved doesn't
        // rebind; a medal dragged from row 3 onto row 1 reports 1.
        adapter.onItemClick.invoke(holder.layoutPosition, medalEffect)
    }

    /**
     * 这样点一下
     */
    private fun dispatchItemClick(adapter: AllPMAdapter, holder: AllPMVH, medalEffect: UserInfoResult.MedalEffect) {
        // Same forwarding for the grid: the lambda receives the row's current layout position and
        // the medal captured at bind.
        adapter.onItemClick.invoke(holder.layoutPosition, medalEffect)
    }
}
