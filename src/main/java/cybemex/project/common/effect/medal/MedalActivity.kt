/*
 * Shows the medal wall as two three-column grids, one over checkedMedals and one over
 * unCheckedMedals. Both grids use adapters that bind the same item layout and differ only in the
 * time-label background and the codes they pass on. onCreate builds the views, wires the back and
 * finish buttons, shows loading and then asks ApiManager for the badge sort data. That result goes
 * to a MedalSortResultCallback built with this activity and code 0.
 */
package cybemex.project.common.effect.medal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.picture.ImageLoader
import com.cybemex.lib_tools.view.UIDecoration

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentGridLayoutManager

import unnamed.ClickDispatcher4
import unnamed.MedalActivityClickListener
import unnamed.MedalMoveHandler
import unnamed.MedalSortResultCallback

class MedalActivity : SafeActivity() {

    //勋章墙相关
    lateinit var checkedRecyclerView: RecyclerView
    lateinit var unCheckedRecyclerView: RecyclerView

    /**
     * The adapters get these lists by reference and read size and items straight from them, so
     * changing a list and then notifying its adapter is how a grid changes.
     */
    val checkedMedals = arrayListOf<NMedalBean>()
    val unCheckedMedals = arrayListOf<NMedalBean>()

    /**
     * Built during construction, before onCreate runs; each adapter gets a MedalMoveHandler with
     * this activity and its own code (0 here, 1 for the unchecked grid) as the function that
     * receives a clicked item's position.
     */
    val checkedAdapter = MedalCheckAdapter(checkedMedals, MedalMoveHandler(this, 0))

    val unCheckedAdapter = MedalUnCheckAdapter(unCheckedMedals, MedalMoveHandler(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.activity_medal)
        this.checkedRecyclerView = findViewById(R.id.rv_checked)
        // With DEFAULT_INDEX at 0 the span count is 0 + 3, so each row holds three medals; the
        // unchecked grid uses the same count.
        checkedRecyclerView.layoutManager = WrapContentGridLayoutManager(this, DEFAULT_INDEX + 3)

        this.unCheckedRecyclerView = findViewById(R.id.rv_un_checked)
        unCheckedRecyclerView.layoutManager = WrapContentGridLayoutManager(this, DEFAULT_INDEX + 3)

        findViewById<View>(R.id.iv_back).setOnClickListener(MedalActivityClickListener(this, 0))
        findViewById<View>(R.id.tv_finish).setOnClickListener(MedalActivityClickListener(this, 1))

        // Loading is shown before the request goes out, and nothing in this method hides it again.
        showLoading()

        ApiManager.getBadgeSortData(MedalSortResultCallback(this, 0))
    }

    inner class MedalCheckAdapter(private val medals: List<NMedalBean>, private val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<MedalCheckAdapter.VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.medal_item, parent, false)
            return VH(view)
        }

        override fun getItemCount(): Int = medals.size

        /**
         * Reports layoutPosition, the holder's position as of the latest layout, rather than the
         * position given to onBindViewHolder, which can be stale once items have moved.
         */
        fun dispatchItemClick(vh: VH) {
            onItemClick.invoke(vh.layoutPosition)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val vh = holder
            val medal = medals[position]
            val ctx = this@MedalActivity
            ImageLoader.loadImage(vh.ivIcon.context, medal.img, vh.ivIcon)
            vh.tvName.text = medal.name

            // TextUtils.isEmpty is true for both null and empty text, so either hides the label;
            // the label is set back to VISIBLE when there is text because a recycled holder may
            // still be GONE from an earlier medal.
            if (TextUtils.isEmpty(medal.message)) {
                vh.ivLeftTime.visibility = View.GONE
            } else {
                vh.ivLeftTime.visibility = View.VISIBLE
                vh.ivLeftTime.text = medal.message
                vh.ivLeftTime.background = ContextCompat.getDrawable(ctx, R.drawable.bg_medal_select_left_time)
            }

            // A new listener is made on every bind, carrying code 14, this adapter and the holder;
            // the unchecked grid uses 15.
            vh.itemView.setOnClickListener(ClickDispatcher4(14, this, vh))
        }

        inner class VH(view: View) : RecyclerView.ViewHolder(view) {
            val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
            val tvName: TextView = view.findViewById(R.id.tv_name)
            val ivLeftTime: TextView = view.findViewById(R.id.tv_left_time)
        }
    }

    inner class MedalUnCheckAdapter(private val medals: List<NMedalBean>, private val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<MedalUnCheckAdapter.VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.medal_item, parent, false)
            return VH(view)
        }

        override fun getItemCount(): Int = medals.size

        fun dispatchItemClick(vh: VH) {
            onItemClick.invoke(vh.layoutPosition)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val vh = holder
            val medal = medals[position]
            val ctx = this@MedalActivity
            ImageLoader.loadImage(vh.ivIcon.context, medal.img, vh.ivIcon)
            vh.tvName.text = medal.name

            if (TextUtils.isEmpty(medal.message)) {
                vh.ivLeftTime.visibility = View.GONE
            } else {
                vh.ivLeftTime.visibility = View.VISIBLE
                vh.ivLeftTime.text = medal.message
                // Same binding as the checked grid except for this unselected background.
                vh.ivLeftTime.background = ContextCompat.getDrawable(ctx, R.drawable.bg_medal_unselect_left_time)
            }

            vh.itemView.setOnClickListener(ClickDispatcher4(15, this, vh))
        }

        inner class VH(view: View) : RecyclerView.ViewHolder(view) {
            val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
            val tvName: TextView = view.findViewById(R.id.tv_name)
            val ivLeftTime: TextView = view.findViewById(R.id.tv_left_time)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Opens the medal wall with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MedalActivity::class.java))
        }
    }

}
