/*
 * Serves as a base for bottom-anchored list dialogs. `initView` paints a gradient background from
 * the config found under `listConfigKey`, binds the shared views and sets their visibility from
 * the flags. Subclasses must set `isSpecial`, `showTaskUpdates`, `transparentBackground` and
 * `title` before `initView` runs. Pull-to-refresh calls `refreshData`, and the scroll helper's
 * next-page signal calls `loadMore`. After that, `setupViews` runs before `initData`, so subclass
 * views are bound before the first data load starts.
 */
package cybemex.relationship.dailogfragment.base

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garteria.PLog
import com.garteria.view.ScreenUtils

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper
import cybemex.relationship.R

/**
 * listConfigKey may be null; it is passed as-is to the config lookup.
 */
abstract class RelationshipBaseDialogFragment(themeResId: Int, val listConfigKey: String?) : BaseDialogFragment(themeResId, Gravity.BOTTOM) {
    protected var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    protected var sendBlessingsText: TextView? = null
    protected var titleText: TextView? = null
    protected var taskUpdatesText: TextView? = null
    var noDataText: TextView? = null
    protected var showTaskUpdates = false
    protected var transparentBackground = false

    private var closeImage: ImageView? = null
    /**
     * Handed to RecyclerLinearBottomScrollHelper, which decides when to signal the next page.
     */
    protected val scrollThreshold = 20
    protected var title = ""

    var isLoading = false
    protected var isSpecial: Boolean? = false

    override fun getLayoutId(): Int = R.layout.dialog_fragment_relationship_list

    abstract fun initData()

    abstract fun setupViews()

    abstract fun refreshData()

    abstract fun loadMore()

    override fun initView(view: View) {
        // Keeps the same fragment instance across configuration changes.
        retainInstance = true

        val config = EffectsMainFestManager.getRelationshipListConfig(listConfigKey)
        // When no config is found, a manifest refresh is started, but this opening still uses the
        // default colors.
        if (config != null) {
            setGradientBackground(view, config.colors)
        } else {
            // 配置加载失败，使用默认渐变
            EffectsManager.RefreshRelationshipManiFest()
            setGradientBackground(view, null)
        }

        // 初始化共用视图
        recyclerView = view.findViewById(R.id.rv_intimacies)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        sendBlessingsText = view.findViewById(R.id.ltv_send_blessings)
        closeImage = view.findViewById(R.id.liv_card_close)
        titleText = view.findViewById(R.id.ltv_title)
        taskUpdatesText = view.findViewById(R.id.ltv_task_updates)
        noDataText = view.findViewById(R.id.tv_no_data)

        // A null isSpecial counts as false, both here and for the 50dp bottom padding below.
        sendBlessingsText?.visibility = if (isSpecial == true) View.VISIBLE else View.GONE
        taskUpdatesText?.visibility = if (showTaskUpdates) View.VISIBLE else View.GONE
        if (isSpecial == true) {
            swipeRefreshLayout?.setPadding(0, 0, 0, ScreenUtils.dpToPx(50f))
        }
        titleText?.setText(title)
        swipeRefreshLayout?.setOnRefreshListener { refreshData() }
        if (transparentBackground) {
            swipeRefreshLayout?.setBackgroundColor(Color.TRANSPARENT)
        }

        // 设置滚动监听
        recyclerView?.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(scrollThreshold) {
            override fun onReachBottom() {
                // 到达底部
            }

            // The helper's own handling runs first, then the subclass loads the next page.
            override fun onLoadNextPage() {
                super.onLoadNextPage()
                loadMore()
            }
        })

        // 子类初始化特定视图
        setupViews()

        // 初始化数据
        initData()

        // Dismisses only if the dialog exists; allowing state loss lets the close work even after
        // instance state is saved.
        closeImage?.setOnClickListener {
            dialog?.let {
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        fun setGradientBackground(view: View, list: List<String>?) {
            // These are the fallback pair. A list with at least two entries replaces them by
            // position, and any entries after the first two are ignored. A list of size 0 or 1
            // keeps both defaults. If list[1] fails to parse after list[0] succeeded, the
            // exception is logged and colors[0] is parsed while colors[1] stays default.
            var colors = intArrayOf(0xFFFFDCEE.toInt(), 0xFFFCB9FF.toInt())
            try {
                if (list != null && list.size > 1) {
                    for (index in colors.indices) {
                        colors[index] = Color.parseColor(list[index])
                    }
                }
            } catch (e: Exception) {
                PLog.d("setBackground", e.toString())
            }
            // Gives 18dp in pixels, e.g. density 3 gives 54.5px. Only the two top corners get it,
            // and the bottom corners stay square.
            val radius = 0.5f + 18f * ScreenUtils.density
            val radii = floatArrayOf(
                radius, radius,  // Top left radius in px
                radius, radius,  // Top right radius in px
                0f, 0f,  // Bottom right radius in px
                0f, 0f
            )
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            // GradientDrawable's default orientation runs top to bottom, so the first color is at
            // the top.
            gradientDrawable.colors = colors
            gradientDrawable.cornerRadii = radii
            view.background = gradientDrawable
        }
    }
}
