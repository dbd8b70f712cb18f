/*
 * Shows a bottom-sheet list of every medal in the medal manifest that isn't hidden, and highlights
 * the one the user wears. setMedalEffect builds the row data from the manifest and records the
 * worn medal's row in selectedIndex. initView then gives that list to MedalListAdapter and scrolls
 * to the selected row. Each bind rebuilds a MedalEffectView in the row: a static image and text
 * when the manifest entry has no animation, or frames preloaded from the medal cache when it has
 * repeating frames.
 */
package cybemex.project.common.effect.medal

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionSunSet
import cybemex.project.common.tool.WrapContentLinearLayoutManager

import unnamed.MedalEffectRunnable

class MedalListInfoDialog : BaseDialogFragment(R.style.ActionSheetDialogStyle, Gravity.BOTTOM) {

    var medalRecyclerView: RecyclerView? = null
    private lateinit var medalAdapter: MedalListAdapter
    /**
     * buildMedalList replaces this list rather than mutating it, and the adapter keeps whichever
     * list object this holds when initView runs, so setMedalEffect has to be called before the
     * view is created.
     */
    private var medalEffects = ArrayList<UserInfoResult.MedalEffect>()
    /**
     * Row of the worn medal within the filtered list. It stays at its earlier value (0 at first)
     * when no entry matches, and ends at the last matching row if several entries share the type.
     */
    var selectedIndex = 0

    companion object {}

    fun setMedalEffect(effect: UserInfoResult.MedalEffect?) = buildMedalList(effect)

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_medal_info_list
    }

    override fun initView(rootView: View) {
        medalRecyclerView = rootView?.findViewById(R.id.medal_list)
        medalAdapter = MedalListAdapter(medalEffects)

        medalRecyclerView?.apply {
            layoutManager = WrapContentLinearLayoutManager(context)
            adapter = medalAdapter

        }
        // Posted so the scroll runs in a later message pass, after the adapter and layout manager
        // set above are in place.
        medalRecyclerView?.post {
            medalRecyclerView?.scrollToPosition(selectedIndex)
        }
    }

    override fun release() {

    }

    fun buildMedalList(currentMedalEffect: UserInfoResult.MedalEffect?) {
        val list = ArrayList<UserInfoResult.MedalEffect>()
        // When the manifest or its list is null, the apply block is skipped and medalEffects keeps
        // its previous contents.
        EffectsMainFestManager.aManager.getMedalEffectManiFest()?.list?.apply {
            for (medalEffect in this) {
                // Entries with show_hide set are left out, so row indexes count only visible
                // medals; with entries [hidden A, B, C] and current type C, C becomes row 1.
                if (!medalEffect.show_hide) {
                    // A medal without its own animation keeps the default medal size.
                    val animate = medalEffect.animate ?: MedalAnimBean()
                    if (TextUtils.equals(currentMedalEffect?.type, medalEffect.type)) {

                        // The worn medal's own custom_text wins; an empty or null one falls back
                        // to the manifest's show_text tip.
                        val defaultText = if (TextUtils.isEmpty(currentMedalEffect?.custom_text)) {
                            medalEffect.show_text?.tip
                        } else {
                            currentMedalEffect?.custom_text
                        }

                        list.add(UserInfoResult.MedalEffect(medalEffect.type, defaultText, medalEffect.show_desc?.tip, animate.width, animate.height, true))
                        selectedIndex = list.size - 1
                    } else {
                        list.add(UserInfoResult.MedalEffect(medalEffect.type, medalEffect.show_text?.tip, medalEffect.show_desc?.tip, animate.width, animate.height, false))
                    }

                }
            }
            medalEffects = list
        }
    }

    inner class MedalListVH : RecyclerView.ViewHolder {
        private val medalView: FrameLayout
        private val textView: TextView

        constructor(itemView: View) : super(itemView) {
            medalView = itemView.findViewById(R.id.medal)
            textView = itemView.findViewById(R.id.text)
            // Keeps RecyclerView from putting this holder into the recycled pool, so its medal
            // view isn't handed to another row.
            setIsRecyclable(false)
        }

        fun getMedalView(): FrameLayout {
            return medalView
        }

        fun getTextView(): TextView {
            return textView
        }
    }

    inner class MedalListAdapter : RecyclerView.Adapter<MedalListVH> {

        private val data: ArrayList<UserInfoResult.MedalEffect>

        constructor(data: ArrayList<UserInfoResult.MedalEffect>) : super() {
            this.data = data
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedalListVH {
            return MedalListVH(LayoutInflater.from(parent.context).inflate(R.layout.layout_medal_info_item, parent, false))
        }

        override fun onBindViewHolder(holder: MedalListVH, position: Int) {
            val medal = data[position]
            // Only the row built with select = true, the worn medal, gets the highlight color.
            if (medal.select) {
                holder.itemView.setBackgroundColor(Color.parseColor("#cc9d84ff"))
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffffff"))
            }
            // Old content is cleared first: each earlier MedalEffectView child gets resetAnimation
            // before removal, so every bind starts from an empty container.
            holder.getTextView().text = ""
            for (i in 0 until holder.getMedalView().childCount) {
                val child = holder.getMedalView().getChildAt(i)
                (child as? MedalEffectView)?.resetAnimation()
            }
            holder.getMedalView().removeAllViews()

            // The view is built at scale 1.0 and then scaled by 1.2, so the container size below
            // applies the same 1.2 factor plus padding.
            val medalView = MedalEffectView(holder.itemView.context, 1.0f)
            medalView.setTextColor(Color.parseColor("#000000"))
            medalView.setTextSize(22 * 1.0f)
            medalView.setShimmerStart(70 * 1.0f)
            medalView.setScaleX(1.2f)
            medalView.setScaleY(1.2f)
            val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            medalView.layoutParams = params
            // Container size comes from the manifest dimensions: width 100 and height 40 give 120
            // px plus 8dp by 48 px plus 15dp.
            holder.getMedalView().layoutParams = FrameLayout.LayoutParams(((medal.width * 1.2).toInt() + ScreenUtils.dip2px(8f)), (medal.height * 1.2).toInt() + ScreenUtils.dip2px(15f))
            medalView.shimmerImage.visibility = View.INVISIBLE
            Log.w("MedalEffectView", "startAnim ${medal.text}")
            val medalEffectManiFestItem = EffectsMainFestManager.FindMedalEffectManiFestItem(medal.type)
            // With no manifest entry for this type, a manifest refresh is requested, and the row
            // keeps an empty medal view plus its description.
            if (medalEffectManiFestItem == null) {
                EffectsManager.RefreshMedalEffectManiFest(null)
            } else {
                (if (medalEffectManiFestItem.animate == null) {
                    // No animation data: shows the static image with the custom text when it is
                    // non-empty, otherwise the row text.
                    medalView.showDefaultEffect((if (TextUtils.isEmpty(medal.custom_text)) medal.text else medal.custom_text), medalEffectManiFestItem.img, "#000000")
                    null
                } else {
                    medalEffectManiFestItem.animate.let {
                        // When animate has no repeatFrames, nothing is drawn into the medal view.
                        // A start below 0 keeps the shimmer start of 70 set above.
                        if (it.repeatFrames != null) {
                            if (it.start >= 0) {
                                medalView.setShimmerStart(it.start.toFloat() * 1)
                            }
                            val frames = mutableListOf<String>()
                            for (item in it.repeatFrames) {
                                frames.add(item.remote)
                            }
                            // Frames are opened from the medal cache. MedalEffectRunnable
                            // receives the view once preloading finishes.
                            EffectsManager.preloadEffectFramesAsync(frames, { EffectsManager.GetMedalEffectInputStream(it) }, MedalEffectRunnable(medalView, medalEffectManiFestItem, medal))
                        }
                    }
                })
            }
            // The medal view is attached right away, before preloading finishes, so the runnable
            // later works on a view that is already in the row.
            holder.getMedalView().addView(medalView)
            // The row text shows show_desc, the manifest description tip copied in buildMedalList.
            holder.getTextView().text = medal.show_desc
        }
    }
}
