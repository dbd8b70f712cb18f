/*
 * Shows a tabbed emoji picker made of a ViewPager2 and a horizontal strip of group tabs. Page 0
 * holds recently used emotions, page 1 holds all emotions, and each later page holds one emotion
 * group. newInstance stores the RoomEffectsContext in TransportHelper, and onCreateView takes it
 * back, binds the views and requests the emotion list. onEmotionListLoaded groups that list into
 * MagicEmojiModel entries and builds the page fragments. Strip position p is always page p + 2.
 * Recently used emotions are kept most recent first, capped at 30, and saved to SharedPreferences
 * as a slash-joined list of types.
 */
package cybemex.project.emoji

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.PicassoUtils
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.emotion.EmotionManiFest
import com.mirezo.action.Action
import cybemex.project.common.effect.view.RoomEffectsContext
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.emoji.model.MagicEmojiModel

import unnamed.CallbackDispatcher10
import unnamed.DeferredDialogAction
import unnamed.EmojiPageSelector
import unnamed.EventRouter
import unnamed.FirstSortComparator

class MagicEmojiFragment : SafeFragment() {

    /**
     * Taken from TransportHelper in onCreateView; while it is null, the views stay unbound and
     * pageChangeCallback, resetTabColors and updateUsedEmotions return without doing anything.
     */
    private var roomContext: RoomEffectsContext? = null
    /**
     * Read from the TYPE argument; 1 gives the tab row a 0dp top and 5dp bottom margin, and any
     * other value gives 10dp for both.
     */
    private var tabType: Int = 0
    private lateinit var tabUsedLayout: View
    private lateinit var tabUsedText: TextView
    private lateinit var tabUsedIndicator: View
    private lateinit var tabAllLayout: View
    private lateinit var tabAllText: TextView
    private lateinit var tabAllIndicator: View
    private lateinit var tabRecyclerView: RecyclerView
    lateinit var viewPager: ViewPager2


    private val sparseArray: SparseArray<Any> = SparseArray()
    /**
     * Holds one model per emotion group, in first-appearance order; model i is strip tab i and
     * pager page i + 2. TabAdapter holds this same list, so it is cleared and refilled in place.
     */
    private val models: ArrayList<MagicEmojiModel> = ArrayList()

    /**
     * Every loaded emotion in list order; it backs the all page and is the lookup table for types
     * in updateUsedEmotions.
     */
    private val allEmotions: ArrayList<EmotionManiFest.Emotion> = ArrayList()
    private val usedEmotionsState = UsedEmotionsState()
    /**
     * Pages in the order used, all, then one per model; onEmotionChanged reads index 0 as the used
     * page.
     */
    private val itemFragments = ArrayList<MagicItemEmojiFragment>()
    /**
     * Created on the first updateUsedEmotions call that has a room context.
     */
    private var prefs: SharedPreferences? = null
    private lateinit var tabAdapter: TabAdapter
    /**
     * Keeps the tab row in step with the pager. Pages 0 and 1 clear every strip selection and
     * highlight the used or all label. Later pages select model position - 2 and scroll the strip
     * to it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val list = models
            val context = roomContext
            if (context == null) return
            when (position) {
                0 -> {
                    list.forEach { it.selected = false }
                    tabAdapter.notifyDataSetChanged()
                    resetTabColors()
                    tabUsedText.setTextColor(ContextCompat.getColor(context.context, R.color.color_9D84FF))
                    tabUsedIndicator.visibility = View.VISIBLE
                }
                1 -> {
                    list.forEach { it.selected = false }
                    tabAdapter.notifyDataSetChanged()
                    resetTabColors()
                    tabAllText.setTextColor(ContextCompat.getColor(context.context, R.color.color_9D84FF))
                    tabAllIndicator.visibility = View.VISIBLE
                }
                else -> {
                    resetTabColors()
                    for (i in 0 until list.size) {
                        list[i].selected = false
                    }
                    // For example, page 4 selects and scrolls to strip tab 2.
                    list[position - 2].selected = true
                    tabRecyclerView.smoothScrollToPosition(position - 2)
                    tabAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_magic_emoji, container, false)

        // A transport of another type throws ClassCastException in the cast, which is caught and
        // leaves roomContext null.
        try {
            roomContext = TransportHelper.getTransport(TRANSPORT_KEY) as RoomEffectsContext?
            arguments?.let {
                tabType = it.getInt(TYPE_KEY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Without a context, the bare layout is returned and none of the lateinit views or
        // tabAdapter are set.
        if (roomContext == null) return view

        tabUsedLayout = view.findViewById(R.id.tab_used_layout)
        tabUsedText = view.findViewById(R.id.tab_used_text)
        tabUsedIndicator = view.findViewById(R.id.tab_used_indicator)
        tabAllLayout = view.findViewById(R.id.tab_all_layout)
        tabAllText = view.findViewById(R.id.tab_all_text)
        tabAllIndicator = view.findViewById(R.id.tab_all_indicator)
        val llTabContainer = view.findViewById<LinearLayoutCompat>(R.id.ll_tab_container)
        val params = llTabContainer.layoutParams as FrameLayout.LayoutParams
        if (tabType == 1) {
            params.topMargin = ScreenUtils.dpToPx(0f)
            params.bottomMargin = ScreenUtils.dpToPx(5f)
        } else {
            params.topMargin = ScreenUtils.dpToPx(10f)
            params.bottomMargin = ScreenUtils.dpToPx(10f)
        }
        tabRecyclerView = view.findViewById(R.id.tab_recycler_view)
        viewPager = view.findViewById(R.id.view_pager)
        val context = roomContext
        if (context != null) {
            tabRecyclerView.layoutManager = WrapContentLinearLayoutManager(LinearLayoutManager.HORIZONTAL, false)
            tabAdapter = TabAdapter(context.context, models)
            tabRecyclerView.adapter = tabAdapter
        }
        tabUsedLayout.setOnClickListenerWithProtector(EmojiPageSelector(this, 0))
        tabAllLayout.setOnClickListenerWithProtector(EmojiPageSelector(this, 1))
        // Registered here and removed in onDestroyView, so the callback does not outlive the view.
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // Strip tab p opens page p + 2, skipping the used and all pages.
        tabAdapter.setOnTabClickListener(object : OnTabClickListener {
            override fun onTabClick(position: Int) {
                viewPager.setCurrentItem(position + 2)
            }
        })
        // Requests the emotion list from EffectsManager with an EventRouter built on this fragment
        // as the result action; the pager has no adapter until the list is applied.
        @Suppress("UNCHECKED_CAST")
        EffectsManager.QueryEmotionList(EventRouter(this, 9) as Action<List<EmotionManiFest.Emotion>>)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // viewPager is unset when onCreateView returned early, so unregistering is guarded.
        if (::viewPager.isInitialized) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        }
    }

    /**
     * Dims both fixed labels and hides their indicators; callers then highlight the label for the
     * current page, if it has one.
     */
    private fun resetTabColors() {
        val context = roomContext ?: return
        tabUsedText.setTextColor(ContextCompat.getColor(context.context, R.color.color_99FFFFFF))
        tabAllText.setTextColor(ContextCompat.getColor(context.context, R.color.color_99FFFFFF))
        tabUsedIndicator.visibility = View.GONE
        tabAllIndicator.visibility = View.GONE
    }

    /**
     * Records the chosen type. If the first page is the used page (mType -2), its data is replaced
     * with the updated used list and its adapter is refreshed. itemFragments must not be empty
     * when this runs.
     */
    private fun onEmotionChanged(type: String?) {
        updateUsedEmotions(type)
        val fragment0 = itemFragments[0]
        val usedDatas = usedEmotionsState.usedEmotions
        if (fragment0.mType == -2) {
            fragment0.mData.clear()
            fragment0.mData.addAll(usedDatas)
            fragment0.mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * With a type, moves or inserts that emotion at the front of the used list and saves the list;
     * with null, rebuilds the list from the saved string. In both cases, types not found in
     * allEmotions are ignored, so allEmotions must be loaded first.
     */
    fun updateUsedEmotions(type: String?) {
        val context = roomContext ?: return
        if (prefs == null) {
            prefs = context.context.getSharedPreferences("MagicItemEmojiFragment", Context.MODE_PRIVATE)
        }

        // Read on every call, but only the null branch below uses it.
        val usedString = prefs!!.getString("MagicItemEmojiFragment", "")!!
        // 使用的表情，最大30个
        val emotions = allEmotions
        val usedEmotions = usedEmotionsState.usedEmotions
        if (type != null) {
            // 添加一个新的表情
            var encode: String? = null
            for (emotion in emotions) {
                if (type == emotion.type) {
                    if (usedEmotions.isEmpty()) { // 没有使用过表情
                        usedEmotions.add(emotion)
                        encode = type
                    } else { // 使用过表情，有以前的就靠前，没有就加到第一
                        // The list is sorted with FirstSortComparator, any entry of the same type
                        // is removed, the emotion is put at index 0 and the list is cut to 30.
                        // Example: [b, c] with type c becomes [c, b].
                        usedEmotions.sortWith(FirstSortComparator(type, 1))
                        usedEmotions.removeAll { it.type == type }
                        usedEmotions.add(0, emotion)
                        while (usedEmotions.size > 30) {
                            usedEmotions.removeAt(usedEmotions.size - 1)
                        }
                        // Each type is followed by a slash, so [c, b] is saved as "c/b/"; the
                        // first-use branch above saves the bare type instead.
                        encode = StringBuilder().let {
                            for (datum in usedEmotions) {
                                it.append(datum.type).append("/")
                            }
                            it.toString()
                        }
                    }
                    break
                }
            }
            // encode stays null when the type matches no loaded emotion, so neither the list nor
            // the preference changes.
            if (encode != null) {
                prefs!!.edit().putString("MagicItemEmojiFragment", encode).apply()
            }
        } else {
            // 读取所有已使用的表情
            usedEmotions.clear()
            if (usedString.isNotEmpty()) {
                // The saved order is kept, so the most recent emotion comes back first; pieces
                // that match no loaded type are dropped.
                val split = usedString.split("/")
                split.forEach { str ->
                    emotions.forEach { emotion ->
                        if (str == emotion.type) {
                            // Skips a type already added, so a repeated entry in the saved string
                            // yields one emotion.
                            val anyMath = usedEmotions.any { it.type.equals(str) }
                            if (!anyMath) {
                                usedEmotions.add(emotion)
                            }
                            return@forEach
                        }
                    }
                }
            }
        }
    }


    /**
     * Serves the prebuilt page fragments as they are; the page count and order follow the list
     * passed in.
     */
    class ViewPagerAdapter(fragment: Fragment, private val fragments: List<MagicItemEmojiFragment>) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * Draws one icon per model from the shared models list; selected marks the current group, and
     * visible shows a new badge.
     */
    class TabAdapter(private val context: Context, private val datas: List<MagicEmojiModel>) : RecyclerView.Adapter<TabViewHolder>() {

        private var listener: OnTabClickListener? = null

        fun setOnTabClickListener(listener: OnTabClickListener) {
            this.listener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            return TabViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_magic_emoji_tab_item, parent, false))
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val data = datas[position]
            PicassoUtils.loadSimple(context, data.label, holder.icon)
            if (data.selected) {
                holder.itemView.setBackgroundResource(R.drawable.drawable_magic_tab_bg)
            } else {
                holder.itemView.background = null
            }
            // The new badge stays until its group is selected. The badge is then hidden, visible
            // is cleared and ApiManager.setEmoticonGroup is called with the group. The call
            // therefore happens once per model object.
            if (data.visible) {
                if (data.selected) {
                    holder.iconNew.visibility = View.GONE
                    data.visible = false
                    ApiManager.setEmoticonGroup(data.group, CallbackDispatcher10(16))
                } else {
                    holder.iconNew.visibility = View.VISIBLE
                }
            } else {
                holder.iconNew.visibility = View.GONE
            }
            holder.itemView.setOnClickListenerWithProtector(DeferredDialogAction(position, 4, this) as () -> Unit)
        }

        companion object {
            @JvmStatic
            fun dispatchTabClick(adapter: TabAdapter, position: Int) {
                val listener = adapter.listener
                listener?.onTabClick(position)
            }
        }
    }

    class TabViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.tab_icon)
        val iconNew: ImageView = view.findViewById(R.id.tab_icon_new)
    }

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    companion object {

        /**
         * Key under which newInstance stores the RoomEffectsContext and onCreateView reads it
         * back.
         */
        private const val TRANSPORT_KEY = "MagicEmojiFragment"

        private const val TYPE_KEY = "TYPE"

        /**
         * Fills the pages from the loaded emotion list (PostTask 29): the used page (type -2), the
         * full page (type -1), then one page and one strip tab per group, in list order.
         */
        @JvmStatic
        fun onEmotionListLoaded(fragment: MagicEmojiFragment, list: List<*>) {
            val context = fragment.roomContext ?: return
            fragment.allEmotions.clear()
            fragment.models.clear()
            fragment.itemFragments.clear()
            for (emotion in list) {
                emotion as EmotionManiFest.Emotion
                fragment.allEmotions.add(emotion)
                // Groups keep the order in which their first emotion appears; a new model takes
                // its label from that emotion's group_thumb.
                val model = fragment.models.find { it.group == emotion.group }
                        ?: MagicEmojiModel(emotion.group).also { it.label = emotion.group_thumb; fragment.models.add(it) }
                // The group shows the new badge when any of its emotions has newType set.
                model.visible = model.visible || emotion.newType
                model.items.add(emotion)
            }
            // Loads the saved used list before the pages are built, so the used page starts with
            // it.
            fragment.updateUsedEmotions(null)
            val pages = arrayListOf(-2 to fragment.usedEmotionsState.usedEmotions, -1 to fragment.allEmotions)
            fragment.models.forEach { pages.add(it.group to it.items) }
            pages.forEach { fragment.itemFragments.add(MagicItemEmojiFragment.newInstance(it.first).apply { bindData(it.second, context) }) }
            // The strip is refreshed and the pager adapter set only after itemFragments is
            // complete, keeping model i aligned with page i + 2.
            fragment.tabAdapter.notifyDataSetChanged()
            fragment.viewPager.adapter = ViewPagerAdapter(fragment, fragment.itemFragments)
        }

        /**
         * Returns null whenever TransportHelper already holds a value under TRANSPORT_KEY.
         * Otherwise it stores the context there for onCreateView and passes type as the TYPE
         * argument.
         */
        fun newInstance(mRoomEffectsContext: RoomEffectsContext, type: Int): MagicEmojiFragment? {
            val args = Bundle()
            args.putInt(TYPE_KEY, type)

            if (TransportHelper.hasTransportable(TRANSPORT_KEY)) {
                return null
            }
            TransportHelper.putTransportable(TRANSPORT_KEY, mRoomEffectsContext)
            val fragment = MagicEmojiFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
