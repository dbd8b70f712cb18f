/*
 * Room background settings screen with two grids, systemGridView and customGridView, plus a single
 * cover image slot. onCreateView finds the views, wires the click listeners and the image picker,
 * and requests the room's background data. Picked images come back through onActivityResult into
 * imagePicker and then to a posted task. Selection and upload state live in shared fields
 * (currentItem, pendingItem, uploadUrl, uploadType), which the listener and callback classes reach
 * through this fragment. When the view is destroyed, onDestroyView compares these fields with the
 * server-reported curImageItem and cover, and sends one update over the room socket only if
 * something changed.
 */
package cybemex.project.voice.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState

import cybemex.project.applyIconFont
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.VoiceRoomCommander
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceRoomBackGroundApiResult
import cybemex.project.voice.model.VoiceRoomBackGroundItem

import unnamed.BackGroundItemClickListener
import unnamed.BackGroundUploadCallback
import unnamed.BackgroundClickListener
import unnamed.BackgroundLongClickListener
import unnamed.EventDispatchTask2
import unnamed.LongClickDispatcher

/*
*
* 背景
* */
class BackGroundFragment : SafeFragment() {

    /**
     * Thumbnail size in pixels for every grid cell image load in Adapter.getView, converted from
     * 80dp once when the fragment is created.
     */
    val coverWidth = ScreenUtils.dp2px(80f)
    val coverHeight = ScreenUtils.dp2px(80f)
    lateinit var systemGridView: GridView
    lateinit var systemAdapter: Adapter
    lateinit var customGridView: GridView
    lateinit var customAdapter: Adapter
    lateinit var coverView: ImageView
    lateinit var coverAdd: TextView
    lateinit var uploadTimeController: UpLoadTimeController
    lateinit var backView: TextView

    /**
     * Background currently chosen on screen. onDestroyView compares it with curImageItem and, if
     * it changed, sends its url, type and id.
     */
    var currentItem: VoiceRoomBackGroundItem? = null
    @JvmField
    var pendingItem: VoiceRoomBackGroundItem? = null
    /**
     * Cover upload result. onDestroyView compares it with cover.url and sends it alongside the
     * background, and resetPendingItem clears it for the cover source.
     */
    var uploadUrl: String = ""
    var uploadType: String = ""
    var progress: View? = null
    var progressContainer: View? = null

    var actionSheetDialog: ActionSheetDialog? = null
    @JvmField
    val imagePicker = WrapImagePicker()
    @JvmField
    var destroyed: Boolean = false
    /**
     * While this stays true, onDestroyView sends nothing, even when a change was detected.
     */
    var firstLoad = true
    /**
     * curImageItem and cover hold the values the server reported, and they serve as the baseline
     * for change detection in onDestroyView.
     */
    var curImageItem: VoiceRoomBackGroundApiResult.CurImageItem? = null
    var cover: VoiceRoomBackGroundApiResult.Cover? = null
    //默认是是自定义的classify
    @JvmField
    var sourceType: String = "custom"

    companion object {
        /**
         * Undoes an unfinished upload. For the cover source it clears the upload url and type and
         * hides the cover progress overlay. Otherwise it removes pendingItem from the custom grid,
         * which restores the add placeholder through updatePlaceHolder; it does nothing when no
         * item is pending.
         */
        fun resetPendingItem(fragment: BackGroundFragment) {
            if (fragment.sourceType == "cover") {
                fragment.uploadUrl = ""
                fragment.uploadType = ""
                fragment.progress?.visibility = View.GONE
                fragment.progressContainer?.visibility = View.GONE
                fragment.pendingItem = null
            } else {
                fragment.pendingItem?.let {
                    fragment.customAdapter.removeItem(it)
                    fragment.pendingItem = null
                }
            }

        }

        /**
         * Checks in this order: deed owner first, then a trusted user whose trust rights allow all
         * functions, and only then the host change-background right.
         */
        @JvmStatic
        fun canChangeBackground(): Boolean {
            if (VoiceRoomConfig.isDeedOwner()) {
                return true
            }
            if (VoiceRoomDataSourceManager.getInstance().isTrustUser() &&
                    VoiceRoomConfig.getRight().trustCanUseAllFunction()) {
                return true
            }
            return VoiceRoomConfig.getRight().canHostChangeBg()
        }


        /**
         * Compares only the path part of the two URIs, so a query difference is ignored. For
         * example, "/bg/a.jpg?v=1" and "/bg/a.jpg?v=2" both give "/bg/a.jpg" and match. Any
         * exception during parsing is printed and treated as not the same.
         */
        fun isSamePath(path1: String?, path2: String?): Boolean {
            return try {
                val file1 = Uri.parse(path1).path
                val file2 = Uri.parse(path2).path
                TextUtils.equals(file1, file2)
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }

        }
    }

    /**
     * Forwards every result to imagePicker, which delivers a picked file to the observer bound in
     * onCreateView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Configures the picker before any of the click listeners below can open it.
        imagePicker.initImageConfig(720, 1650)
        val rootView = inflater?.inflate(R.layout.layout_fragment_room_background, container, false);
        customGridView = rootView!!.findViewById(R.id.custom_bg_gridview)
        systemGridView = rootView.findViewById(R.id.backgroud_gridview)
        backView = rootView.findViewById(R.id.back)
        applyIconFont(backView)
        val layoutCover = rootView.findViewById<ConstraintLayout>(R.id.layout_cover)
        progress = rootView.findViewById(R.id.progress)
        progressContainer = rootView.findViewById(R.id.progress_container)
        coverView = rootView.findViewById(R.id.item_cover_iv)
        // Each listener class receives this fragment and an integer code. The same class is reused
        // for several views, told apart only by that code.
        coverView.setOnClickListener(BackgroundClickListener(this, 1))
        coverView.setOnLongClickListener(LongClickDispatcher(this, 0))
        coverAdd = rootView.findViewById(R.id.item_cover_add)
        coverAdd.setOnClickListener(BackgroundClickListener(this, 2))
        customGridView.setOnItemLongClickListener(BackgroundLongClickListener(this, 0))
        customGridView.setOnItemClickListener(BackGroundItemClickListener(this, 0))
        systemGridView.setOnItemClickListener(BackGroundItemClickListener(this, 1))
        // Requests the background data for the current room. The result goes to
        // BackGroundUploadCallback with this fragment, not back to this method.
        VoiceApiManager.getRoomBackground(BackGroundUploadCallback(this, 1), GlobalUserState.getGlobalState().curRoomId)

        backView.setOnClickListener(BackgroundClickListener(this, 0))
        // The picked path is not handled inline. It is wrapped in a task posted through post, with
        // the fragment passed along.
        imagePicker.bindCallBack(object : WrapImagePicker.EmptyImagePickerObserver() {
            override fun onPicked(filePath: String?) {
                post(EventDispatchTask2(8, filePath, this@BackGroundFragment))
            }
        })
        return rootView;
    }


    /**
     * Grid adapter shared by both grids. mData is the live list it edits in place, and a positive
     * mMaxImage turns on the trailing add placeholder. The placeholder is set up in init, so the
     * list passed to the constructor is itself modified.
     */
    inner class Adapter(private var mContext: Context?, private var mData: MutableList<VoiceRoomBackGroundItem>, private var mMaxImage: Int) : BaseAdapter() {
        init {
            updatePlaceHolder()
        }

        // keeps one trailing add-image placeholder while the real image count is below the limit
        fun updatePlaceHolder() {
            // Counts the real items, removes the last placeholder found, then appends one only if
            // the count is below the limit. With mMaxImage 3, [a, b, +] stays [a, b, +]. After
            // addItem(c) the list is [c, a, b, +]; three real items mean the placeholder is
            // removed and not re-added, leaving [c, a, b]. With mMaxImage 0 or less the list is
            // left as is.
            if (mMaxImage > 0) {
                var realImageCount = 0
                var index = -1
                mData.forEach {
                    if (!it.isAddPlaceHolder) {
                        realImageCount++
                    }
                }
                mData.forEachIndexed { i, item ->
                    if (item.isAddPlaceHolder) {
                        index = i
                    }
                }
                if (index != -1) {
                    mData.removeAt(index)
                }
                if (realImageCount < mMaxImage) {
                    mData.add(VoiceRoomBackGroundItem.createAddImageItem())
                }
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItem(position: Int): VoiceRoomBackGroundItem {
            return mData.get(position)
        }

        override fun getCount(): Int {
            return mData.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            // init view holder and view
            val viewHolder: ViewHolder
            val view: View?
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.layout_voice_room_background_item, null)
                viewHolder = ViewHolder()
                viewHolder.background = view?.findViewById<ImageView>(R.id.item_background_iv)
                viewHolder.check = view?.findViewById<ImageView>(R.id.item_check)
                viewHolder.add = view?.findViewById<View>(R.id.item_add)
                viewHolder.progress = view?.findViewById(R.id.progress)
                viewHolder.progressContainer = view?.findViewById(R.id.progress_container)
                view?.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.getTag() as ViewHolder
            }

            val item = getItem(position)
            // The placeholder shows only the add view and returns early, so no image is loaded
            // into it.
            if (item.isAddPlaceHolder) {
                viewHolder.check?.visibility = View.GONE
                viewHolder?.add?.visibility = View.VISIBLE
                viewHolder.background?.visibility = View.GONE
                viewHolder?.progress?.visibility = View.GONE
                viewHolder?.progressContainer?.visibility = View.GONE
                return view
            } else {
                viewHolder.check?.visibility = View.VISIBLE
                viewHolder.add?.visibility = View.GONE
                viewHolder.background?.visibility = View.VISIBLE
            }

            // bind data
            if (item.resourceId == -1) {
                if (TextUtils.isEmpty(item.localUrl)) {
                    if (item.bgNeedBlur) {
                        VoiceRoomCommander.BackGroundManager.BlurBackGround(item.url, viewHolder.background!!, null, coverWidth, coverHeight)
                    } else {
                        PicassoUtils.loadSizedSafe(viewHolder.background?.context, item.url, viewHolder.background!!, coverWidth, coverHeight)
                    }
                } else {
                    PicassoUtils.loadSizedSafe(viewHolder.background?.context, item.localUrl, viewHolder.background!!, coverWidth, coverHeight)
                }
            } else {
                // Otherwise the image is a resource id, either blurred or loaded at thumbnail
                // size.
                if (item.bgNeedBlur) {
                    VoiceRoomCommander.BackGroundManager.BlurBackGround(item.resourceId, viewHolder.background!!, null, coverWidth, coverHeight)
                } else {
                    PicassoUtils.loadSized(viewHolder.background?.context,
                            item.resourceId,
                            viewHolder.background!!,
                            coverWidth,
                            coverHeight)
                }
            }
            // A loading item shows the progress overlay instead of the check mark. Otherwise the
            // check mark is always shown, with either the selected or the unselected icon.
            if (item.isLoading) {
                viewHolder.progress!!.visibility = View.VISIBLE
                viewHolder.progressContainer!!.visibility = View.VISIBLE
                viewHolder.check!!.visibility = View.GONE
            } else {
                viewHolder.progress!!.visibility = View.GONE
                viewHolder.progressContainer!!.visibility = View.GONE
                if (item.selected) {
                    viewHolder.check!!.visibility = View.VISIBLE
                    viewHolder.check!!.setImageResource(R.mipmap.ic_voice_bg_selected)
                } else {
                    viewHolder.check!!.visibility = View.VISIBLE
                    viewHolder.check!!.setImageResource(R.mipmap.ic_voice_bg_unselect)
                }
            }
            return view
        }

        /**
         * Only turns a selection on. An already selected item returns without a refresh, and the
         * selection of other items is left untouched.
         */
        fun selectItem(position: Int) {
            if (mData.get(position).selected == true) {
                return
            }
            mData.get(position).selected = !(mData.get(position).selected)
            notifyDataSetChanged()
        }

        /**
         * New items go to the front, then the placeholder is recalculated, which can drop it once
         * the limit is reached.
         */
        fun addItem(item: VoiceRoomBackGroundItem) {
            mData.add(0, item)
            updatePlaceHolder()
            notifyDataSetChanged()
        }

        /**
         * Looks for entries whose id equals item.id. For each match it clears isLoading on item
         * and refreshes the grid; with no match or a null item, nothing changes.
         */
        fun finishLoading(item: VoiceRoomBackGroundItem?) {
            if (item != null) {
                mData.forEach {
                    if (TextUtils.equals(item.id, it.id)) {
                        item.isLoading = false
                        notifyDataSetChanged()
                    }
                }
            }
        }

        /**
         * Clears the loading flag, removes the item by equals and recalculates the placeholder, so
         * dropping below the limit brings the add cell back.
         */
        fun removeItem(item: VoiceRoomBackGroundItem) {
            item.isLoading = false
            mData.remove(item)
            updatePlaceHolder()
            notifyDataSetChanged()
        }

        /**
         * Clears the selected flag on every entry, including the placeholder, then refreshes once.
         */
        fun clearSelection() {
            mData.forEach {
                it.selected = false
            }
            notifyDataSetChanged()
        }
    }


    /**
     * Per-row view cache stored in the row's tag. A field stays null if the row layout lacks that
     * id.
     */
    class ViewHolder {
        var background: ImageView? = null
        var check: ImageView? = null
        var add: View? = null
        var progress: View? = null
        var progressContainer: View? = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // the update is only sent when the chosen background or the cover differs from the one the server reported
        var changed = false

        try {
            // Missing values become an empty string before parsing. The type is compared only when
            // the paths match: for example, "/bg/a.jpg?v=1" against "/bg/a.jpg?v=2" with equal
            // types counts as unchanged.
            val currentFile = Uri.parse(curImageItem?.url ?: "").path
            val newFile = Uri.parse(currentItem?.url ?: "").path
            if (!TextUtils.equals(currentFile, newFile)) {
                changed = true
            } else {
                if (!TextUtils.equals(curImageItem?.type, currentItem?.type)){
                    changed = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // A cover change also counts, using the same path-only comparison against uploadUrl.
            // Each block catches its own exception, so a failure in the first still lets this one
            // run.
            changed = changed || !TextUtils.equals(Uri.parse(cover?.url ?: "").path, Uri.parse(uploadUrl).path)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Sending needs a finished first load and a non-null currentItem. The cover values travel
        // with the background even if only one of them changed.
        if (!firstLoad) {
            if (changed && currentItem != null) {
                RoomSocketEngineHelper.sendUpdateBackGround(currentItem?.url,
                        currentItem?.type,
                        currentItem?.id,
                        uploadUrl,
                        uploadType)
            }
        }
        // Whether or not an update was sent, the fragment is then marked destroyed, an open action
        // sheet is dismissed and the picker is released.
        destroyed = true
        if (actionSheetDialog?.isShowing == true) {
            actionSheetDialog?.dismiss()
        }
        imagePicker.destroy()
    }

    // an upload_limit of -1 means unlimited uploads, 0 means uploading is not allowed
    class UpLoadTimeController(private var upload_limit: Int, private var upload_times: Int) {

        /**
         * Returns false only for a limit of 0, so a limit of -1 also returns true.
         */
        fun hasUploadLimit(): Boolean {
            return upload_limit != 0
        }

        /**
         * With a limit of 3, two recorded uploads give true; after recordUpload raises the count
         * to 3, it gives false. A limit of 0 gives false for any non-negative count.
         */
        fun canUpload(): Boolean {
            if (upload_limit == -1) {
                return true
            }
            return upload_times < upload_limit
        }

        /**
         * Only increments the count; it does not check canUpload itself.
         */
        fun recordUpload() {
            ++upload_times
        }
    }
}
