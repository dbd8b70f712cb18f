/*
 * Shows a family's background images in two grids and passes list loading, cell clicks and picked
 * photos to handler objects, each of which receives this fragment and an integer code.
 * onCreateView reads the family id, wires the grids, starts FamilyApiManager.getBackground and
 * binds the image picker. A picked path is posted back as a TaskRunner, and onActivityResult must
 * keep forwarding to the picker for that to happen. The inner Adapter owns a list of
 * FamilyBackgroundItem and keeps an add placeholder at its end while the image count is under its
 * limit. The public fields are state that those handlers read and write, and onDestroyView marks
 * the fragment destroyed before releasing the action sheet and picker.
 */
package com.cybemex.family

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView

import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.family.model.FamilyBackgroundApiResult
import cybemex.project.common.family.model.FamilyBackgroundItem
import cybemex.project.common.manager.FamilyApiManager
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.view.ActionSheetDialog

import unnamed.BackgroundLongClickListener
import unnamed.FamilyBackgroundCallback
import unnamed.FamilyBackgroundItemClickListener
import unnamed.TaskRunner

class FamilyBackgroundFragment : SafeFragment() {
    /**
     * Both sizes are 80dp converted to pixels; getView passes them as the target size for every
     * image load.
     */
    private val imageWidth = ScreenUtils.dpToPx(80f)
    private val imageHeight = ScreenUtils.dpToPx(80f)

    lateinit var systemGridView: GridView
    lateinit var customGridView: GridView
    lateinit var systemAdapter: Adapter
    lateinit var customAdapter: Adapter
    lateinit var pendingItem: FamilyBackgroundItem
    /**
     * Item that removeLoadingItem drops from customAdapter before resetting this to null; null
     * means there is nothing to remove.
     */
    var loadingItem: FamilyBackgroundItem? = null
    // State that the background-list and upload callbacks keep: a load in flight, the current
    // background, the selected cell and the cell whose image is being uploaded.
    var mIsLoading = false
    var mCurrentBackground: FamilyBackgroundApiResult.ImageItem? = null
    var mSelectedItem: FamilyBackgroundItem? = null
    var mUploadingItem: FamilyBackgroundItem? = null
    var actionSheet: ActionSheetDialog? = null
    @JvmField
    var destroyed = false
    @JvmField
    var selectedImage: FamilyBackgroundApiResult.ImageItem? = null
    lateinit var familyId: String

    val imagePicker: WrapImagePicker = WrapImagePicker()

    @JvmField
    var enabled: Boolean = true


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the picker bound in onCreateView, whatever its requestCode.
        imagePicker.onActivityResult(activity, requestCode, resultCode, data)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val args = arguments
        // When the arguments or the FAMILY_ID entry are absent, Kotlin's nullable toString yields
        // the text "null", so familyId is never an actual null.
        familyId = args?.getString("FAMILY_ID").toString()
        this.imagePicker.initImageConfig(720, 1650)
        val rootView = inflater.inflate(R.layout.layout_fragment_family_background, container, false)
        customGridView = rootView.findViewById(R.id.custom_bg_gridview)
        systemGridView = rootView.findViewById(R.id.backgroud_gridview)
        // The numeric second argument selects behaviour inside each listener; the custom grid gets
        // both a long-click and a click handler, the system grid only a click handler.
        customGridView.onItemLongClickListener = BackgroundLongClickListener(this, 1);
        customGridView.onItemClickListener = FamilyBackgroundItemClickListener(this, 0)
        systemGridView.onItemClickListener = FamilyBackgroundItemClickListener(this, 1)
        // The request starts on every view creation, and its callback receives this fragment and
        // code 0.
        FamilyApiManager.getBackground(FamilyBackgroundCallback(this, 0), familyId)
        imagePicker.bindCallBack(object : WrapImagePicker.EmptyImagePickerObserver() {
            override fun onPicked(path: String?) {
                // The path, which may be null, is not handled here; it is wrapped with code 6 and
                // this fragment and handed to post.
                this@FamilyBackgroundFragment.post(TaskRunner(6, path, this@FamilyBackgroundFragment))
            }
        })
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Set first and exposed as a JVM field, so code that holds this fragment can tell its view
        // is gone.
        destroyed = true;
        // Only a sheet that is still showing is dismissed.
        if (actionSheet != null && actionSheet!!.isShowing) {
            actionSheet?.dismiss()
        }
        this.imagePicker.destroy()
    }


    /**
     * The adapter keeps a reference to the caller's list, not a copy, so placeholder changes made
     * by init and later calls also change that list. An mMaxImage of zero or less turns
     * placeholder handling off.
     */
    inner class Adapter(context: Context?, data: ArrayList<FamilyBackgroundItem>, maxImage: Int) : BaseAdapter() {
        private var mContext: Context? = null
        private var mData: MutableList<FamilyBackgroundItem>
        private var mMaxImage: Int = 0

        init {
            this.mContext = context
            this.mData = data
            this.mMaxImage = maxImage
            // Runs once at construction, so the first layout already has the right placeholder
            // state.
            refreshPlaceHolder()
        }

        fun addItem(item: FamilyBackgroundItem) {
            // Inserting at the front keeps any placeholder as the last cell.
            mData.add(0, item)
            refreshPlaceHolder()
            notifyDataSetChanged()
        }

        /**
         * Counts real images and, if there are fewer than mMaxImage, replaces the last placeholder
         * found with a fresh one at the end; otherwise it only removes it. With mMaxImage 3, [A,
         * B, +] stays [A, B, +]; after addItem(C) the list is [C, A, B, +], the count reaches 3
         * and the result is [C, A, B].
         */
        fun refreshPlaceHolder() {
            if (mMaxImage > 0) {
                var imageCount = 0
                for (i in 0 until mData.size) {
                    if (!mData[i].isAddPlaceHolder) {
                        imageCount++
                    }
                }
                if (imageCount < mMaxImage) {
                    // The loop keeps the last placeholder index, so only that one is removed if
                    // several exist.
                    var index = -1
                    for (i in 0 until mData.size) {
                        if (mData[i].isAddPlaceHolder) {
                            index = i;
                        }
                    }
                    if (index != -1) {
                        mData.removeAt(index)
                    }
                    val placeholder = FamilyBackgroundItem()
                    placeholder.isAddPlaceHolder = true
                    placeholder.selected = false
                    placeholder.url = ""
                    mData.add(placeholder)
                } else {
                    var index = -1
                    for (i in 0 until mData.size) {
                        if (mData[i].isAddPlaceHolder) {
                            index = i;
                        }
                    }
                    if (index != -1) {
                        mData.removeAt(index)
                    }
                }
            }
        }

        /**
         * Leaves every item unselected, placeholder included, and redraws once.
         */
        fun clearSelection() {
            for (item in mData) {
                item.selected = false
            }
            notifyDataSetChanged()
        }

        fun removeItem(item: FamilyBackgroundItem) {
            // Clears isLoading on the item itself, so the flag is false even when the item is not
            // in this list and remove does nothing.
            item.isLoading = false
            mData.remove(item)
            refreshPlaceHolder()
            notifyDataSetChanged()
        }

        /**
         * Only ever turns selection on: a selected cell returns early and an unselected one flips
         * to true. Other cells keep their state unless clearSelection runs first.
         */
        fun selectItem(index: Int) {
            if (mData[index].selected) {
                return
            }
            val item = mData[index]
            item.selected = !item.selected
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mData.size
        }

        override fun getItem(position: Int): FamilyBackgroundItem {
            return mData[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses a recycled view through the ViewHolder stored in its tag, then shows one of four
         * states: add placeholder, uploading with a progress overlay, selected with a check mark,
         * or plain image.
         */
        override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
            val baseView: View
            val viewHolder: ViewHolder
            if (view == null) {
                baseView = View.inflate(mContext, com.R.layout.layout_voice_room_background_item, null)
                viewHolder = ViewHolder()
                viewHolder.background = baseView.findViewById<View>(com.R.id.item_background_iv) as ImageView?
                viewHolder.check = baseView.findViewById<View>(com.R.id.item_check) as ImageView?
                viewHolder.add = baseView.findViewById(com.R.id.item_add)
                viewHolder.progress = baseView.findViewById(R.id.progress)
                viewHolder.progressContainer = baseView.findViewById(R.id.progress_container)
                baseView.tag = viewHolder
            } else {
                baseView = view
                viewHolder = baseView.tag as ViewHolder
            }
            val item = getItem(position)
            if (item.isAddPlaceHolder) {
                viewHolder.check?.visibility = View.GONE
                viewHolder.add?.visibility = View.VISIBLE
                viewHolder.background?.visibility = View.GONE
                viewHolder.progress?.visibility = View.GONE
                viewHolder.progressContainer?.visibility = View.GONE
                return baseView
            } else {
                viewHolder.check?.visibility = View.VISIBLE
                viewHolder.add?.visibility = View.GONE
                viewHolder.background?.visibility = View.VISIBLE
                // A non-empty localUrl takes precedence over the remote url.
                if (TextUtils.isEmpty(item.localUrl)) {
                    PicassoUtils.loadSizedSafe(viewHolder.background!!.context, item.url,
                            viewHolder.background!!, imageWidth, imageHeight)
                } else {
                    PicassoUtils.loadSizedSafe(viewHolder.background!!.context, item.localUrl,
                            viewHolder.background!!, imageWidth, imageHeight)
                }
                // The loading state hides the check mark even for a selected item.
                if (item.isLoading) {
                    viewHolder.progress!!.visibility = View.VISIBLE
                    viewHolder.progressContainer!!.visibility = View.VISIBLE
                    viewHolder.check!!.visibility = View.GONE
                    return baseView
                } else {
                    viewHolder.progress!!.visibility = View.GONE
                    viewHolder.progressContainer!!.visibility = View.GONE
                }
                if (item.selected) {
                    viewHolder.check!!.visibility = View.VISIBLE
                    return baseView
                } else {
                    viewHolder.check!!.visibility = View.GONE
                    return baseView
                }
            }
        }

        /**
         * Matches by id with TextUtils.equals, so two null ids count as equal. A null argument
         * does nothing, and the grid is redrawn once per match.
         */
        fun resetLoading(item: FamilyBackgroundItem?) {
            if (item == null) {
                return;
            }
            for (background in mData) {
                if (TextUtils.equals(item.id, background.id)) {
                    background.isLoading = false
                    notifyDataSetChanged()
                }
            }
        }
    }

    class UpLoadTimeController {
        private var upload_times = 0
        private var upload_limit = 0
    }

    companion object {
        /**
         * Does nothing when loadingItem is null; otherwise customAdapter must already be assigned,
         * or the lateinit access throws.
         */
        fun removeLoadingItem(fragment: FamilyBackgroundFragment) {
            fragment.loadingItem?.let {
                fragment.customAdapter.removeItem(it)
                fragment.loadingItem = null
            }
        }

    }

    /**
     * Views of one grid cell, looked up once in getView and cached in the cell's tag.
     */
    class ViewHolder {
        var background: ImageView? = null
        var check: ImageView? = null
        var add: View? = null
        var progress: View? = null
        var progressContainer: View? = null
    }
}
