/*
 * Shows emotion packages in a pull-to-refresh list, in one of two modes picked by the mode string
 * when the view is created. "EMOTION_ADD" pages through packages from EmotionApiManager into
 * AddEmotionAdapter. Any other value lists the user's own packages from EmotionPackageManager in
 * RemoveEmotionAdapter. EventBus ties the parts together: a view holder posts
 * RefreshOwnEmotionListEvent when its download ends, RemoveEmotionAdapter posts
 * RemoveEmotionPackageEvent after a removal, and the fragment handles both on the main thread.
 * Each view holder watches the download percent of its package and switches its button between the
 * add, added and progress states.
 */
package cybemex.project.emotion

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import com.mirezo.action.Action
import com.mirezo.action.Destroyable

import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.emotion.model.EmotionPackage
import cybemex.project.emotion.utils.EmotionApiManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DispatchingListener
import unnamed.LogStringUtils

/**
 * mode must be set before onCreateView runs, because the adapter, the scroll paging and the first
 * load are all chosen from it there.
 */
class EmotionSettingFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * loading guards the add-mode page requests and loadingOwn guards the own-package request, so
     * a second request of the same kind is dropped while one is running.
     */
    var loading = false
    var loadingOwn = false
    var addAdapter: AddEmotionAdapter? = null
    var removeAdapter: RemoveEmotionAdapter? = null

    /**
     * pageCount holds the total page count from the last page answer, and the scroll listener asks
     * for more only while it is above currentPage.
     */
    var pageCount = 0;
    val firstPage: Int = 1;
    val handler = SafeHandler()
    var currentPage: Int = firstPage
    /**
     * The empty default is not "EMOTION_ADD", so it gets the remove list at creation, but refresh
     * events are acted on only when mode is "EMOTION_MANAGE".
     */
    var mode = ""
    val pageSize = 20

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_emotion_fragment_setting, container, false)
        mRecyclerView = view.findViewById(R.id.recycleView)
        mSwipeRefreshLayout = view.findViewById(R.id.swiprefreshlayout)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // In manage mode addAdapter is null, so scrolling never starts paging there.
                val adapter = addAdapter ?: return
                if (dy > 0) {
                    val layoutManager = recyclerView.layoutManager as? WrapContentLinearLayoutManager ?: return
                    val add_visibleItemCount = layoutManager.childCount
                    val add_firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    // This is one past the index of the last visible row: first visible 15 with 5
                    // children gives 20, and with 20 items 20 + 2 >= 20 starts a load.
                    val add_lastVisiblePosition = add_visibleItemCount + add_firstVisiblePosition

                    // load the next page when the end of the list comes into view
                    if (add_lastVisiblePosition + 2 >= adapter.itemCount) {
                        // With pageCount 3 and currentPage 3 nothing more is requested, so the
                        // last page ends paging.
                        if (pageCount > currentPage && !loading) {
                            mSwipeRefreshLayout.isRefreshing = true
                            // The page number goes up before the response arrives, so the answer
                            // (handed to the main thread by DispatchingListener) sees a page above
                            // firstPage and appends instead of replacing.
                            currentPage += 1
                            loading = true
                            EmotionApiManager.loadPackagePage(currentPage, pageSize, DispatchingListener(this@EmotionSettingFragment, 17))
                        }
                    }
                }
            }
        })

        // Only one of addAdapter and removeAdapter is ever set, and the other stays null for the
        // life of the view.
        if (TextUtils.equals(mode, "EMOTION_ADD")) {
            context?.also {
                mSwipeRefreshLayout.isEnabled = true
                mSwipeRefreshLayout.setOnRefreshListener(this)
                mRecyclerView.layoutManager = WrapContentLinearLayoutManager(context!!)
                val adapter = AddEmotionAdapter(it)
                mRecyclerView.adapter = adapter
                this.addAdapter = adapter
            }
        } else {
            context?.also {
                mSwipeRefreshLayout.isEnabled = true
                mSwipeRefreshLayout.setOnRefreshListener(this)
                mRecyclerView.layoutManager = WrapContentLinearLayoutManager(context!!)
                val adapter = RemoveEmotionAdapter(it)
                mRecyclerView.adapter = adapter
                this.removeAdapter = adapter
            }
        }

        // The first load starts right away. EventBus registration comes after it, so an event
        // posted before that point is not received.
        onRefresh()
        // This registration is paired with the unregister in onDestroyView, which lets a recreated
        // view register again.
        EventBus.getDefault().register(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the handler and destroying the add adapter detaches every holder's percent
        // observer when the view goes away.
        handler.release()
        addAdapter?.destroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        if (TextUtils.equals(mode, "EMOTION_ADD")) {
            // A pull to refresh during a page load is ignored. Only the page's answer clears
            // loading.
            if (loading) {
                return
            }
            mSwipeRefreshLayout.isRefreshing = true
            // Going back to firstPage makes the answer replace the list rather than append to it.
            currentPage = firstPage
            loading = true
            EmotionApiManager.loadPackagePage(currentPage, pageSize, DispatchingListener(this, 17))
        } else {
            loadOwnEmojiPackages()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOwnEmotionListEvent(event: RefreshOwnEmotionListEvent) {
        // Own-package reloads are done only in manage mode, where the remove list is shown.
        if (TextUtils.equals(mode, "EMOTION_MANAGE")) {
            loadOwnEmojiPackages()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveEmotionPackageEvent(event: EmotionSettingFragment.RemoveEmotionPackageEvent) {
        // Redraws the row of the removed package in the add list so its button can go back to the
        // add state; in manage mode addAdapter is null and nothing happens.
        if (addAdapter != null) {
            addAdapter!!.resetData(event.emotionPackage)
        }

    }

    /**
     * The first page replaces the adapter's list and any later page is appended to it, so
     * currentPage must still hold the page that was requested.
     */
    private fun onPageData(pages: Int, list: MutableList<EmotionPackage>?) {
        pageCount = pages
        loading = false
        mSwipeRefreshLayout.isRefreshing = false
        if (currentPage == firstPage) {
            addAdapter?.updateData(list)
        } else {
            addAdapter?.addData(list)
        }
    }

    private fun loadOwnEmojiPackages() {
        if (loadingOwn) {
            return
        }
        mSwipeRefreshLayout.isRefreshing = true
        loadingOwn = true
        // The callback clears loadingOwn and the refresh spinner before handing the list to the
        // remove adapter.
        EmotionPackageManager.INSTANCE.getOwnEmojiPackages { list ->
            loadingOwn = false
            mSwipeRefreshLayout.isRefreshing = false
            if (removeAdapter != null) {
                // Assigning through the mData setter calls notifyDataSetChanged, so the list
                // redraws in full.
                removeAdapter!!.mData = list
            }
        }
    }

    /**
     * Keeps every holder it creates, so destroy can detach all of them from download progress,
     * including holders not on screen.
     */
    class AddEmotionAdapter(private val context: Context) : RecyclerView.Adapter<EmotionViewHolder>(), Destroyable {

        var mData: MutableList<EmotionPackage> = mutableListOf()


        var mHolders: MutableList<EmotionViewHolder> = mutableListOf()

        override fun destroy() {
            mHolders.forEach {
                it.destroy()
            }
        }

        fun updateData(data: MutableList<EmotionPackage>?) {
            if (data == null) {
                return
            }
            // The given list is kept as it is, so later addData calls append into that same list.
            // A null list leaves the current data unchanged.
            mData = data
            notifyDataSetChanged()
        }

        fun addData(data: MutableList<EmotionPackage>?) {
            if (data == null || ToolKit.isCollectionEmpty(data)) {
                return
            }

            // With 20 rows and 20 new ones, rows 20 to 39 are reported as inserted.
            val newPostion = mData.size
            mData.addAll(data)
            notifyItemRangeInserted(newPostion, data.size)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmotionViewHolder {
            val view = View.inflate(context, R.layout.layout_emotion_item_setting, null)
            val holder = EmotionViewHolder(view)
            mHolders.add(holder)
            return holder
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        /**
         * Only the first row whose type matches is redrawn, and a null package is ignored.
         */
        fun resetData(ep: EmotionPackage?) {
            if (ep == null) return
            for (i in 0 until mData.size) {
                if (TextUtils.equals(mData[i].type, ep.type)) {
                    notifyItemChanged(i)
                    break
                }
            }
        }


        override fun onBindViewHolder(holder: EmotionViewHolder, i: Int) {
            val emotionPackage = mData[i]
            EmotionPackageManager.INSTANCE.showEmojiPackageThumbnail(emotionPackage, holder.mImageView)
            EmotionPackageManager.INSTANCE.showEmojiPackageName(emotionPackage, holder.mName)
            holder.updateData(emotionPackage)
        }
    }

    class RefreshOwnEmotionListEvent


    /**
     * Lists installed packages, each with a remove button.
     */
    class RemoveEmotionAdapter(private val context: Context) : RecyclerView.Adapter<EmotionViewHolder>() {
        /**
         * Blocks a second removal from starting while one is still being handled.
         */
        private var mIsDelete = false

        var mData: MutableList<EmotionPackage> = mutableListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmotionViewHolder {
            val view = View.inflate(context, R.layout.layout_emotion_item_setting, null)
            return EmotionViewHolder(view)
        }

        override fun onBindViewHolder(holder: EmotionViewHolder, i: Int) {
            val emotionPackage = mData[i]
            EmotionPackageManager.INSTANCE.showEmojiPackageThumbnail(emotionPackage, holder.mImageView)
            EmotionPackageManager.INSTANCE.showEmojiPackageName(emotionPackage, holder.mName)
            holder.mRemove.visibility = View.VISIBLE
            holder.mRemove.setOnClickListener {
                // A negative position means the holder is no longer bound to a row, so the click
                // is ignored.
                if (holder.adapterPosition < 0) {
                    return@setOnClickListener
                }

                val emotionPackageSize = EmotionPackageManager.INSTANCE.getEmotionPackageSize()

                // The last remaining package cannot be removed.
                if (emotionPackageSize <= 1) {
                    ToastToolKit.showRes(R.string.emotion_string_at_least_one)
                    return@setOnClickListener
                }
                if (mIsDelete) {
                    return@setOnClickListener
                }
                mIsDelete = true
                val index = EmotionPackageManager.INSTANCE.removeEmojiPackage(emotionPackage)
                // A return of 0 counts as success and any other value shows the failure toast.
                if (index == 0) {
                    val position = holder.adapterPosition
                    val data = mData
                    if (data.size > position) {
                        val removeObj = data.removeAt(position)
                        notifyItemRemoved(position)
                        // Rebinds the rows after the removed one. With 5 rows, removing index 1
                        // leaves 4 and marks rows 1 to 3 as changed; removing the last row skips
                        // this step.
                        if (position != data.size) {
                            notifyItemRangeChanged(position, data.size - position)
                        }
                        // The removed package goes out in the event, and the add list redraws that
                        // package's row.
                        EventBus.getDefault().post(EmotionSettingFragment.RemoveEmotionPackageEvent(removeObj))
                    }
                } else {
                    ToastToolKit.showRes(R.string.emotion_string_remove_failed)
                }
                mIsDelete = false
            }
        }
    }

    /**
     * Gets download percents through func, as an Action<Int> observer registered with
     * EmotionPackageManager, and drives the add, added and progress states of mAdd and mProgress
     * from them.
     */
    class EmotionViewHolder(var view: View) : RecyclerView.ViewHolder(view), Action<Int>, Destroyable {

        private var mEmojiPackage: EmotionPackage? = null
        private var mLastEmojiPackage: EmotionPackage? = null

        var mImageView: ImageView = view.findViewById(R.id.imageview)
        var mAdd: Button = view.findViewById(R.id.add)
        var mRemove: Button = view.findViewById(R.id.remove)
        var mProgress: ProgressBar = view.findViewById(R.id.progress)
        var mName: TextView = view.findViewById(R.id.name)
        var mSafeHandler: SafeHandler = SafeHandler()
        var mVip: TextView = view.findViewById(R.id.vip)
        var mRecommend: TextView = view.findViewById(R.id.recommend)

        /**
         * 100 or more means the download is done, a negative value means it failed, and anything
         * else is shown as progress; for example, 45 sets the bar to 45.
         */
        fun handleDownloading(result: Int) {
            when {
                result >= 100 -> {
                    // Makes the fragment reload the own-package list in manage mode.
                    EventBus.getDefault().post(RefreshOwnEmotionListEvent())
                    updateButtonState();
                    EmotionPackageManager.INSTANCE.removePercentObserver(this.mEmojiPackage?.type, this);
                }
                result < 0 -> {
                    ToastToolKit.showRes(R.string.network_is_unavailable);
                    updateButtonState();
                    EmotionPackageManager.INSTANCE.removePercentObserver(this.mEmojiPackage?.type, this);
                }
                else -> {
                    turnIntoProgress();
                    updateProgress(result);
                }
            }
        }

        private fun turnIntoAdd() {
            mAdd.visibility = View.VISIBLE;
            mProgress.visibility = View.INVISIBLE;
            mAdd.setText(R.string.str_fm_add);
            mAdd.setTextColor(Color.WHITE);
            mAdd.setBackgroundResource(R.drawable.drawable_emotion_selector_btn_add);
            mAdd.setOnClickListener {
                if (mEmojiPackage == null) {
                    return@setOnClickListener
                }
                // 非vip无法下载
                if (mEmojiPackage!!.vip_level > 0) {
                    // A package with vip_level above 0 needs a VIP user whose vipLevel is at least
                    // the package's level.
                    if (!GlobalUserState.getGlobalState().isVip) {
                        EventBus.getDefault().post(EmotionSettingActivity.ShowBeVipEvent())
                        return@setOnClickListener
                    } else if (GlobalUserState.getGlobalState().vipLevel < mEmojiPackage!!.vip_level) {
                        ToastToolKit.showRes(R.string.emotion_string_vip_level_not_enough);
                        return@setOnClickListener
                    }
                }
                // Shows the progress bar at once, before the first percent callback arrives.
                mAdd.visibility = View.INVISIBLE;
                mProgress.visibility = View.VISIBLE
                EmotionPackageManager.INSTANCE.downloadEmojiPackageWithPercent(mEmojiPackage);
            }
        }


        private fun turnIntoHasAdd() {
            mAdd.visibility = View.VISIBLE;
            mProgress.visibility = View.INVISIBLE;
            mAdd.setText(R.string.str_fm_added);
            mAdd.setTextColor(Color.WHITE);
            mAdd.setBackgroundResource(R.drawable.drawable_emotion_selector_btn_added);
            mAdd.setOnClickListener(null);
        }

        private fun turnIntoProgress() {
            mAdd.visibility = View.INVISIBLE;
            mProgress.visibility = View.VISIBLE;
        }

        private fun updateButtonState() {
            if (mEmojiPackage == null) {
                return;
            }
            // A percent above 0 means a download is running. Null or 0 falls through to the
            // installed check, which picks added or add.
            val percent = EmotionPackageManager.INSTANCE.getDownloadPercent(mEmojiPackage!!.type)
            if (percent != null && percent > 0) {
                this.turnIntoProgress();
                this.updateProgress(percent);
            } else {
                if (EmotionPackageManager.INSTANCE.hasEmotionPackage(mEmojiPackage!!.type)) {
                    this.turnIntoHasAdd();
                } else {
                    this.turnIntoAdd();
                }
            }
        }

        private fun updateProgress(percent: Int) {
            mProgress.progress = percent;
        }

        /**
         * Stops percent callbacks for the current package and releases the handler, so queued
         * updates are dropped.
         */
        override fun destroy() {
            EmotionPackageManager.INSTANCE.removePercentObserver(this.mEmojiPackage?.type, this)
            mSafeHandler.release()

        }

        /**
         * Each percent is routed through mSafeHandler, so handleDownloading runs from the handler
         * and not in the caller.
         */
        override fun func(percent: Int) {
            LogStringUtils.logInt(percent, "viewholder percent ", "EmotionManager")
            mSafeHandler.postSafely { handleDownloading(percent) }
        }

        fun updateData(emojiPackage: EmotionPackage?) {
            if (emojiPackage == null) {
                return
            }

            // Each branch clears pending percent posts and moves the observer from the old package
            // type (or the same type) to the new one, so a recycled holder does not show the
            // progress of a package it no longer shows.
            if (mLastEmojiPackage == null) {
                mSafeHandler.removeCallbacksAndMessages(null)
                EmotionPackageManager.INSTANCE.replacePercentObserver(emojiPackage.type, emojiPackage.type, this)
            } else if (TextUtils.equals(emojiPackage.type, mLastEmojiPackage!!.type)) {
                mSafeHandler.removeCallbacksAndMessages(null)
                EmotionPackageManager.INSTANCE.replacePercentObserver(emojiPackage.type, emojiPackage.type, this)
            } else if (mLastEmojiPackage != null) {
                mSafeHandler.removeCallbacksAndMessages(null)
                EmotionPackageManager.INSTANCE.replacePercentObserver(mLastEmojiPackage!!.type, emojiPackage.type, this)
            }
            mLastEmojiPackage = emojiPackage

            //简单修饰显示
            if (emojiPackage.special_type == 1) {
                mRecommend.visibility = View.VISIBLE
            } else {
                mRecommend.visibility = View.GONE
            }
            val vipLevel = emojiPackage.vip_level
            // A level above 1 shows its number in the label, level 1 shows the label with an empty
            // argument, and 0 or below hides it.
            if (vipLevel > 1) {
                mVip.text = MessageUtils.getString(R.string.emotion_string_vip, vipLevel.toString())
                mVip.visibility = View.VISIBLE
            } else if (vipLevel > 0) {
                mVip.text = MessageUtils.getString(R.string.emotion_string_vip, "")
                mVip.visibility = View.VISIBLE
            } else {
                mVip.visibility = View.GONE
            }
            // Must be set before updateButtonState, which reads mEmojiPackage.
            this.mEmojiPackage = emojiPackage;
            this.updateButtonState()
        }
    }

    companion object

    /**
     * Carries the package that was removed, as posted by RemoveEmotionAdapter.
     */
    class RemoveEmotionPackageEvent(val emotionPackage: EmotionPackage)
}
