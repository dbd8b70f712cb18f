/*
 * Shows a bottom-anchored dialog that loads the user's own emotion packages and flattens them into
 * one list padded to whole pages of eight. It lays that list out as a ViewPager of grid pages,
 * with a tab strip of package icons and dots for the pages of the current package. onCreateView
 * binds views, starts the package and revision requests and subscribes to conversation-finish
 * events; results come back through a main-looper handler, which builds the pages. Swiping updates
 * the dots and selected tab from mCurTypePages, tapping a tab jumps to its package's first page,
 * and destroy releases the handler, adapters and subscriptions.
 */
package cybemex.project.emotion.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable

import kotlin.math.ceil

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.view.LineGridView
import cybemex.project.emotion.EmotionPackageManager
import cybemex.project.emotion.EmotionSettingActivity
import cybemex.project.emotion.InterceptScrollViewPager
import cybemex.project.emotion.adapter.EmotionTabIconAdapter
import cybemex.project.emotion.adapter.EmotionViewPagerAdapter
import cybemex.project.emotion.adapter.EmotionsGridViewAdapter
import cybemex.project.emotion.event.EmotionEvent
import cybemex.project.emotion.model.EmotionPackage
import cybemex.project.emotion.model.EmotionPackage.EmotionPackageItem
import cybemex.project.emotion.utils.EmotionApiManager
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

open class EmotionFragment : DialogFragment(), Destroyable {

    // fragment key
    private val mFragmentKey: String = TAG + this.hashCode()

    /**
     * Request callbacks reach the views only through this main-looper handler; destroy releases
     * it.
     */
    private val mSafeHandler = SafeHandler(Looper.getMainLooper())

    // flag
    private var isDestroy: Boolean = false

    // view
    private lateinit var mEmotionsContainer: LinearLayout
    private lateinit var mLoading: TextView
    /**
     * destroy sets the nullable view and adapter fields below to null; the lateinit ones stay
     * bound.
     */
    private var mEmotionViewPager: InterceptScrollViewPager? = null
    private var mBottomRecyclerView: RecyclerView? = null
    private var mEmotionTabIconAdapter: EmotionTabIconAdapter? = null
    private var mEmotionViewPagerAdapter: EmotionViewPagerAdapter<GridView>? = null
    private var mChangeableIndex: LinearLayout? = null
    private lateinit var mAdd: ImageView
    private lateinit var mAddNew: ImageView

    // GridView来填充ViewPager
    private var mGridViewList: MutableList<GridView>? = null

    // 记录总的页数
    private var mTotalPages = 0

    // 缓存所有表情包
    private var mEmotionPackage: MutableList<EmotionPackage> = ArrayList()

    // mGridViewList填充的数据来源
    private val mEmotionList: MutableList<EmotionPackageItem> = ArrayList()
    /**
     * refreshCurList compares these two by reference and skips the rebuild when they are the same
     * object, so callers set mLastList only after refreshing.
     */
    private var mCurList: MutableList<EmotionPackageItem>? = null
    private var mLastList: MutableList<EmotionPackageItem>? = null

    // 每个表情包的页数,每个表情包可以有多页
    private val mCurTypePages: ArrayList<Int> = ArrayList()

    // 所有表情包中的当前页
    private var mCurTotalPage = 0

    // 当前表情包
    private var mCurTypePage = -1

    companion object {
        private const val TAG = "EmotionFragment"

        /** The add button's click, as the shared click listener calls it. */
        @JvmStatic
        fun onViewClick(fragment: EmotionFragment, view: View?) {
            fragment.onAddClick(view!!)
        }

        /**
         * Cells per grid page; each package list is padded to a multiple of this.
         */
        private const val PAGE_MAX_SIZE: Int = 8

        /** Shows or hides the add-new mark of fragment, if there is one. */
        @JvmStatic
        fun onAddNewVisibility(fragment: EmotionFragment?, visible: Boolean?) {
            // A null visible is treated as false.
            fragment?.onAddNewVisibility(visible == true)
        }
    }

    /**
     * Drops the task once destroy has set isDestroy; otherwise posts it to the main-looper
     * handler.
     */
    private fun executeUI(runnable: Runnable) {
        if (isDestroy) {
            return
        }
        mSafeHandler.postSafely(runnable)
    }

    /**
     * Falls back to a new empty list when nothing is loaded yet, so reads and clears then touch no
     * shared list.
     */
    private fun getCurList(): MutableList<EmotionPackageItem> {
        return mCurList ?: ArrayList()
    }

    /**
     * Pads items in place to whole pages, appends them to the flat mEmotionList and returns the
     * page count. For 10 items, 10 % 8 = 2, so six blanks are added, giving 16 items and 2 pages.
     * An empty list adds nothing and counts 0 pages; null returns 0 without touching mEmotionList.
     */
    private fun getEmotionPackagePagerNum(items: MutableList<EmotionPackageItem>?): Int {
        if (items == null) {
            return 0
        }
        if (items.size % PAGE_MAX_SIZE != 0) {
            // One blank item with an empty name fills every padding slot.
            val emptyEmotion = EmotionPackageItem()
            emptyEmotion.child_name = ""
            for (i in 0 until PAGE_MAX_SIZE - items.size % PAGE_MAX_SIZE) {
                items.add(emptyEmotion)
            }
        }

        // Appending in package order keeps each package's pages contiguous, which selectTabPage
        // and the page dots rely on.
        mEmotionList.addAll(items)

        return items.size / PAGE_MAX_SIZE
    }

    /**
     * Builds one grid per page, each given the whole current list plus its page index and the page
     * size, then wires the pager and the tab strip. mTotalPages, mGridViewList and mCurTypePages
     * must be set first, as refreshCurList does.
     */
    private fun initGridViewList() {
        for (i in 0 until mTotalPages) {
            // 创建view
            val gridView = View.inflate(context, R.layout.layout_emotion_view_page, null) as LineGridView

            // 填充数据
            val context = context
            val emotionList = getCurList()
            val adapter = EmotionsGridViewAdapter()
            adapter.context = context
            adapter.items = emotionList
            adapter.page = i
            adapter.pageSize = PAGE_MAX_SIZE
            gridView.adapter = adapter
            gridView.onItemClickListener =
                android.widget.AdapterView.OnItemClickListener { parent, view, position, id -> onEmotionItemClick(parent, view, position, id) }

            mGridViewList!!.add(gridView)
        }

        mEmotionViewPagerAdapter = EmotionViewPagerAdapter(mGridViewList!!)

        mEmotionViewPager!!.adapter = mEmotionViewPagerAdapter
        // ViewPager raises any limit below one to one, so neighbouring pages are still kept.
        mEmotionViewPager!!.offscreenPageLimit = 0
        mEmotionViewPager!!.setInterceptPages(mCurTypePages)
        mEmotionViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Stores the absolute page index so the dots and tab can be recomputed for the package
            // that holds it.
            override fun onPageSelected(position: Int) {
                PLog.logInfo(TAG, "onPageSelected $position")
                mCurTotalPage = position
                updateBottomPageIndexAndTabIcon()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        val activity = this.activity
        val tabIcons = mEmotionPackage
        val adapter = EmotionTabIconAdapter()
        adapter.items = tabIcons
        adapter.activity = activity
        adapter.inflater = LayoutInflater.from(activity)
        adapter.roomContext = ContextHelper.getFMRoomContext()
        mEmotionTabIconAdapter = adapter
        mBottomRecyclerView!!.setHasFixedSize(true)
        mBottomRecyclerView!!.adapter = mEmotionTabIconAdapter
        mBottomRecyclerView!!.layoutManager = WrapContentGridLayoutManager(1, 0)
        // Tab taps move the pager to that package's first page.
        mEmotionTabIconAdapter!!.itemClickListener = { position: Int -> selectTabPage(position) }
    }

    private fun initListener() {
        // Tagged with mFragmentKey so destroy removes only this instance's subscriptions.
        RxToolKit.forName(FinishConversationEvent::class.java, mFragmentKey).action({ event ->
            onFinishConversation(event)
        }).subscribe2()
        mAdd.setOnClickListener { v ->
            onAddClick(v)
        }
    }

    /**
     * Keeps the loading text shown until the package callback builds the pages; both callbacks
     * post back to the handler before touching views.
     */
    private fun initRequest() {
        mEmotionsContainer.visibility = View.GONE
        mLoading.visibility = View.VISIBLE
        EmotionPackageManager.INSTANCE.getOwnEmojiPackages { list ->
            postEmotionPackages(list)
        }
        EmotionApiManager.checkListRevision(context) { show ->
            postAddNewVisibility(show)
        }
    }

    private fun initView(view: View) {
        mEmotionsContainer = view.findViewById(R.id.emotions)
        mLoading = view.findViewById(R.id.loading)
        mEmotionViewPager = view.findViewById(R.id.emotions_viewpager)
        mChangeableIndex = view.findViewById(R.id.emotions_index)
        mBottomRecyclerView = view.findViewById(R.id.emotions_tab_icon)
        mAdd = view.findViewById(R.id.image_add)
        mAddNew = view.findViewById(R.id.image_new)
    }

    private fun onEmotionItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        try {
            // The adapter's item id is used as an index into the flat padded list; any failure is
            // printed and the tap ignored.
            RoomSocketEngineHelper.sendEmotionInRoom(mEmotionList[id.toInt()])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing if that package's tab is already selected. Otherwise the package's first page
     * is the sum of the page counts before it: with mCurTypePages [2, 1], position 1 gives page 2.
     * Jumping without animation fires onPageSelected when the page changes, which updates the dots
     * and the tab.
     */
    fun selectTabPage(position: Int) {
        if (mEmotionPackage != null && mEmotionPackage[position] != null && mEmotionPackage[position].isSelected) {
            return
        }
        var page = 0
        if (position == 0) {
            page = 0
        } else {
            for (i in position - 1 downTo 0) {
                if (mCurTypePages != null && mCurTypePages.size > 0) {
                    page += mCurTypePages!![i]
                }
            }
        }
        mCurTotalPage = page
        mEmotionViewPager!!.setCurrentItem(mCurTotalPage, false)
    }

    fun onFinishConversation(event: FinishConversationEvent) {
        dismiss()
    }

    /**
     * Hides the new mark, opens the settings screen and posts a showcase event with code 2.
     */
    fun onAddClick(view: View) {
        mAddNew.visibility = View.GONE
        EmotionSettingActivity.start(requireContext())
        RxToolKit.post(EmotionEvent.EmotionShowCaseEvent(2))
    }

    /**
     * Records each package's page count in order, stopping at the first null entry, then makes
     * mEmotionList current and builds the pages. mLastList is set only after refreshCurList, so
     * this first build runs, while a later refresh with the same list object is skipped.
     */
    private fun onPackagesLoaded(packages: MutableList<EmotionPackage>?) {
        packages?.let {
            var i = 0
            while (i < it.size) {
                if (it[i] == null) {
                    break
                }
                mCurTypePages.add(getEmotionPackagePagerNum(it[i].list))
                i++
            }
            mEmotionPackage = it
        }
        mCurList = mEmotionList
        refreshCurList()
        mLastList = mEmotionList
        mEmotionsContainer.visibility = View.VISIBLE
        mLoading.visibility = View.GONE
    }

    /**
     * Can be called from any thread; the work runs on the handler.
     */
    fun postEmotionPackages(packages: MutableList<EmotionPackage>) {
        mSafeHandler.postSafely { onPackagesLoaded(packages) }
    }

    private fun onAddNewVisibility(visible: Boolean) {
        if (visible) {
            mAddNew.visibility = View.VISIBLE
        } else {
            mAddNew.visibility = View.GONE
        }
    }

    fun postAddNewVisibility(visible: Boolean) {
        mSafeHandler.postSafely { onAddNewVisibility(visible) }
    }

    /**
     * Clearing mLastList makes refreshCurList rebuild even though mCurList is unchanged.
     */
    private fun onRefreshDone() {
        mLastList = null
        refreshCurList()
        mEmotionsContainer.visibility = View.VISIBLE
        mLoading.visibility = View.GONE
    }

    private fun noEmotionList() {
        // After a load mCurList is mEmotionList itself, so this empties the flat list too.
        getCurList().clear()
        mLoading.setText(R.string.mini_game_resource_loading_error)
        mLoading.visibility = View.VISIBLE
        mEmotionsContainer.visibility = View.GONE
    }

    /**
     * The rebuild runs on a later handler turn, after the loading text is shown, and is dropped
     * once destroy has run.
     */
    private fun refresh() {
        mEmotionsContainer.visibility = View.GONE
        mLoading.visibility = View.VISIBLE
        executeUI { onRefreshDone() }
    }

    /**
     * Rebuilds every grid page unless the current list is the same object as the last one built.
     * Because lists are padded, mTotalPages is exact: 24 items give ceil(24 / 8) = 3 pages. An
     * empty list or no packages shows the error text instead.
     */
    private fun refreshCurList() {
        if (mCurList === mLastList) {
            PLog.logInfo(TAG, "refresh List is same")
            return
        }
        if (ToolKit.isCollectionEmpty(mCurList) || ToolKit.isCollectionEmpty(mEmotionPackage)) {
            noEmotionList()
        } else {
            // A new list, so grids from an earlier build are not appended to.
            mGridViewList = ArrayList()
            mTotalPages = ceil(1.0 * getCurList().size / PAGE_MAX_SIZE.toDouble()).toInt()
            // Runs before the pager is set up, so it only sets the dots and tab for the current
            // mCurTotalPage.
            updateBottomPageIndexAndTabIcon()
            initGridViewList()
            mLoading.visibility = View.GONE
            mEmotionsContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Accumulates page counts to find the package that holds mCurTotalPage, rebuilds that
     * package's dots and selects its tab. With [2, 1], page 1 falls in package 0 (pages 0 and 1),
     * giving two dots with the second selected. Page 2 falls in package 1, which has one page, so
     * the dots are cleared and none added. A page past the total changes nothing.
     */
    private fun updateBottomPageIndexAndTabIcon() {
        var lastPage = 0
        val contextBuilder = StringBuilder()
        contextBuilder.append("种类及各种类的数量：").append(mCurTypePages).append(" 当前页：").append(mCurTotalPage)
        PLog.logInfo(TAG, contextBuilder.toString())
        for (i in mCurTypePages.indices) {
            val nextPage = lastPage + mCurTypePages[i]
            if (mCurTotalPage < nextPage) {
                // 移除底部index数据
                mChangeableIndex!!.removeAllViews()
                if (mCurTypePages[i] > 1) {
                    val indexNpm = arrayOfNulls<ImageView>(mCurTypePages[i])
                    var j = 0
                    while (j < mCurTypePages[i]) {
                        indexNpm[j] = ImageView(context)
                        // Offset of the current page within its package.
                        if (j == mCurTotalPage - lastPage) {
                            indexNpm[j]!!.setImageResource(R.mipmap.ico_emotion_index_selected)
                        } else {
                            indexNpm[j]!!.setImageResource(R.mipmap.ico_emotion_index_normal)
                        }
                        indexNpm[j]!!.setPadding(3, 3, 3, 3)
                        mChangeableIndex!!.addView(indexNpm[j])
                        j++
                    }
                }
                updateTabIcon(i)
                return
            }
            lastPage = nextPage
        }
    }

    /**
     * Skips repeats; mCurTypePage starts at -1, so the first call applies. Selects the package at
     * position and unselects all others, then scrolls the strip to it.
     */
    private fun updateTabIcon(position: Int) {
        if (mCurTypePage == position) {
            return
        }
        PLog.logInfo(TAG, "Tab position$position")
        for (i in mEmotionPackage.indices) {
            mEmotionPackage[i].isSelected = position == i
        }
        mEmotionTabIconAdapter?.notifyDataSetChanged()
        mBottomRecyclerView?.smoothScrollToPosition(position)
        mCurTypePage = position
    }

    /**
     * Called from both onDestroyView and onDismiss, so it can run twice; the second pass finds the
     * fields already null and the grid list already empty. Setting isDestroy stops executeUI from
     * posting more work.
     */
    override fun destroy() {
        mSafeHandler.release()
        mChangeableIndex = null
        mEmotionViewPager = null
        mEmotionViewPagerAdapter = null
        mBottomRecyclerView = null
        mEmotionTabIconAdapter = null

        if (mGridViewList != null) {
            // If any grid's adapter is not an EmotionsGridViewAdapter, the cast throws, the
            // exception is printed and later adapters are not destroyed, but the list is still
            // cleared.
            try {
                for (view in mGridViewList!!) {
                    (view.adapter as EmotionsGridViewAdapter).destroy()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            mGridViewList!!.clear()
        }
        isDestroy = true

        RxToolKit.removeByTag(mFragmentKey)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel is followed by a dismiss, so onDismiss then posts code 2 after this code 3.
        RxToolKit.post(EmotionEvent.EmotionShowCaseEvent(3))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        PLog.logInfo(TAG, "onCreateView()")
        // A window feature must be requested before content is set; DialogFragment creates the
        // dialog before onCreateView.
        dialog!!.requestWindowFeature(STYLE_NO_TITLE)
        val view = inflater.inflate(R.layout.layout_emotion_fragment, container, false)
        initView(view)
        initRequest()
        initListener()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        RxToolKit.post(EmotionEvent.EmotionShowCaseEvent(2))
        destroy()
    }

    /**
     * Anchors the dialog to the bottom at full width, with no dimming and a transparent window
     * background, once its window exists.
     */
    override fun onStart() {
        super.onStart()
        PLog.logInfo(TAG, "onStart()")
        if (dialog != null && dialog!!.window != null) {
            val dialogWindow: Window = dialog!!.window!!
            val wl = dialogWindow.attributes
            wl.gravity = Gravity.BOTTOM
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.dimAmount = 0F
            dialogWindow.attributes = wl
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

}
