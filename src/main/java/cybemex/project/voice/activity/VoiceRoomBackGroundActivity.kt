/*
 * Lets the user choose a voice room's background from three grids and, for room types other than
 * "privacy" and "privacy_double", set or delete a cover image. The grids hold a single
 * blurred-avatar item, the user's uploaded custom images and the built-in defaults. onCreate wires
 * the views and listeners, then requests the room's background list. The companion's
 * bindBackGroundData fills the three adapters on the UI thread and marks the item whose URL path
 * matches the current background. Grid clicks keep one selection across all three adapters in
 * mSelectItem. On back, once data has loaded, saveChange sends an update over the room socket only
 * if the background or cover differs from what was loaded, then closes.
 */
package cybemex.project.voice.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garteria.picture.GlideCallback

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.common.view.TitleView
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.manager.VoiceRoomCommander
import cybemex.project.voice.model.VoiceRoomBackGroundApiResult
import cybemex.project.voice.model.VoiceRoomBackGroundItem

/**
 * The companion functions take this activity as a parameter and run inside with(activity), so they
 * read and write its fields directly, the same as the listeners and adapters do.
 */
class VoiceRoomBackGroundActivity : SafeActivity() {

    companion object {
        /** The cover sheet's delete item. */
        @JvmStatic
        fun requestDeleteCover(uri: String?, id: String?, activity: VoiceRoomBackGroundActivity?, position: Int) {
            // A null activity returns at once and nothing is requested. The delete request is sent
            // only when neither uri nor id equals "".
            with(activity ?: return) {
                if (uri != "" && id != "") {
                    VoiceApiManager.deleteRoomImage(mRoomId, id, uri) { e, _ ->
                        runOnUiThreadSafely {
                            // On success the cover falls back to the add prompt and the local
                            // cover id and uri are cleared. Because isChangeCover compares against
                            // the loaded cover, a later save reports the cover as changed.
                            if (e == null) {
                                mCoverAdd.visibility = View.VISIBLE
                                mCoverView.visibility = View.GONE
                                mCoverId = ""
                                mCoverUri = ""
                            } else {
                                ToastToolKit.showSafe(e.message)
                            }
                        }
                    }
                }
            }
        }

        /** A custom background was deleted on the server. */
        @JvmStatic
        fun onDeletePhotoResult(e: Exception?, activity: VoiceRoomBackGroundActivity, item: VoiceRoomBackGroundItem?) {
            with(activity) {
                if (e == null) {
                    // Removing the item makes the adapter run reSizeData, so the add placeholder
                    // can reappear once the count drops below the maximum.
                    item?.let { mCustomAdapter.remove(it) }
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }
        }

        /** The room background list arrived. */
        @JvmStatic
        fun bindBackGroundData(activity: VoiceRoomBackGroundActivity, e: Exception?, result: VoiceRoomBackGroundApiResult?) {
            with(activity) {
                // This is cleared before the error check, so from here on back goes through
                // saveChange. On a failed load, closeActivity finishes the screen instead.
                mCanExit = false
                if (e != null || result == null) {
                    ToastToolKit.showSafe(e?.message)
                    closeActivity()
                    return@with
                }
                // These loaded values are kept as the baseline that isChangeBackGround and
                // isChangeCover compare against when saving.
                mOldImageImage = result.current
                mOldCoverImage = result.cover
                val id = mOldCoverImage?.image_id
                // The cover image is shown only when the cover object, its url and its image_id
                // are all present. Every other case shows the add prompt instead.
                if (mOldCoverImage != null && mOldCoverImage!!.url != null && id != null) {
                    mCoverId = id
                    mCoverUri = result.cover.url
                    if (mCoverUri != "") {
                        // The cover loads at the 80dp thumbnail size. A failed load swaps in the
                        // add prompt, and both callbacks return false.
                        PicassoUtils.loadCenterCrop(mCoverView.context, mCoverUri, mCoverView, mWidth, mHeight, object : GlideCallback {
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean,
                            ): Boolean {
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean,
                            ): Boolean {
                                mCoverView.visibility = View.GONE
                                mCoverAdd.visibility = View.VISIBLE
                                return false
                            }
                        })
                    } else {
                        mCoverView.visibility = View.GONE
                        mCoverAdd.visibility = View.VISIBLE
                    }

                } else {
                    mCoverView.visibility = View.GONE
                    mCoverAdd.visibility = View.VISIBLE
                }
                // For a blurred current background the user's icon URL is used for matching,
                // because the blur_avatar item below carries that icon URL. If either value is
                // missing, the !! throws, and the catch falls back to an empty string.
                val curUrl = try {
                    if (result.current.isBlur()) {
                        GlobalUserState.getGlobalState().userIcon!!
                    } else {
                        result.current.url!!
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // upload_limit -1 means unlimited uploads, and 0 denies every grid and cover
                // action (see UpLoadTimeController).
                mUpLoadTimeController = UpLoadTimeController(result.upload_limit, result.upload_times)
                val blurAvatar = ArrayList<VoiceRoomBackGroundItem>()
                // The default grid always holds exactly this one item. Its adapter gets max -1, so
                // reSizeData never adds a placeholder to it.
                val bgItem = VoiceRoomBackGroundItem()
                bgItem.bgNeedBlur = true
                bgItem.url = GlobalUserState.getGlobalState().userIcon
                if (isSameBackGround(bgItem.url, curUrl)) {
                    bgItem.selected = true
                    mSelectItem = bgItem
                }
                bgItem.type = "blur_avatar"
                blurAvatar.add(bgItem)
                mDefaultAdapter = Adapter(mRoomType, this, blurAvatar, -1)
                mDefaultGridView.adapter = mDefaultAdapter
                val customImages = ArrayList<VoiceRoomBackGroundItem>()
                if (result.images != null && result.images.size > 0) {
                    // Each server image becomes a "custom" item with its image_id as the id. A
                    // match with the current background makes it the selection.
                    for (item in result.images) {
                        val items = VoiceRoomBackGroundItem()
                        items.bgNeedBlur = false
                        items.url = item.url
                        items.id = item.image_id
                        items.type = "custom"
                        if (isSameBackGround(item.url, curUrl)) {
                            items.selected = true
                            mSelectItem = items
                        }
                        customImages.add(items)
                    }
                    // The first custom image is remembered so that uploadItemFailed can put it
                    // back at slot 0 in privacy rooms.
                    mFirstCustomUpLoadItem = customImages[0]
                }
                //add it
                val customItem = VoiceRoomBackGroundItem()
                customItem.isAddPlaceHolder = true
                customItem.bgNeedBlur = false
                customItem.type = "custom"
                customItem.selected = false
                customItem.url = ""
                // The placeholder is appended last. For non-privacy rooms with a positive
                // max_image, the Adapter's init then re-runs reSizeData. With max 3 and 3 images
                // the placeholder is dropped; with 2 images it is replaced by a fresh one at the
                // end.
                customImages.add(customItem)
                mCustomAdapter = Adapter(mRoomType, this, customImages, result.max_image)
                mCustomGridView.adapter = mCustomAdapter
                val systemImage = ArrayList<VoiceRoomBackGroundItem>()
                if (result.default_bg != null && result.default_bg.size > 0) {
                    // Default backgrounds get type "default" and an empty id. A matching URL path
                    // makes the item the selection.
                    for (item in result.default_bg) {
                        val items = VoiceRoomBackGroundItem()
                        items.url = item!!
                        if (isSameBackGround(item, curUrl)) {
                            items.selected = true
                            mSelectItem = items
                        }
                        items.bgNeedBlur = false
                        items.id = ""
                        items.type = "default"
                        systemImage.add(items)
                    }
                }
                mSystemAdapter = Adapter(mRoomType, this, systemImage, -1)
                mSystemGridView.adapter = mSystemAdapter
            }
        }

        /** A custom background's long press: runs the grid's own long-click listener. */
        @JvmStatic
        fun onCustomItemLongClick(activity: VoiceRoomBackGroundActivity, parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
            // Delegates to the listener already set on the custom grid, returning false when none
            // is set.
            return activity.mCustomGridView.onItemLongClickListener?.onItemLongClick(parent, view, position, id) ?: false
        }

        /** The cover's long press: runs the cover view's own long-click listener. */
        @JvmStatic
        fun onCoverLongClick(activity: VoiceRoomBackGroundActivity, view: View?): Boolean {
            // performLongClick fires the cover's OnLongClickListener from onCreate, which checks
            // permission and then shows the delete sheet.
            return activity.mCoverView.performLongClick()
        }

        /**
         * Thumbnail size (80dp square) for the cover and for every grid cell.
         */
        val mWidth = ScreenUtils.dpToPx(80f)
        val mHeight = ScreenUtils.dpToPx(80f)
        /**
         * Pick size for custom backgrounds. Cover picks use 500×500 instead.
         */
        val UPLOAD_WIDTH = 1080
        val UPLOAD_HEIGHT = 1920
        fun Launch(context: Context, roomId: String, roomType: String) {
            // Nothing starts if either the room id or the room type is empty.
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomType)) {
                val intent = Intent(context, VoiceRoomBackGroundActivity::class.java)
                intent.putExtra("room_id", roomId)
                intent.putExtra("type", roomType)
                context.startActivity(intent)
            }
        }
    }

    private lateinit var mTitle: TitleView
    private lateinit var mDefaultAdapter: Adapter
    private lateinit var mDefaultGridView: GridView
    lateinit var mCustomAdapter: Adapter
    private lateinit var mCustomGridView: GridView
    private lateinit var mSystemAdapter: Adapter
    private lateinit var mSystemGridView: GridView
    private var mActionSheetDialog: ActionSheetDialog? = null
    /**
     * True until bindBackGroundData runs. While true, back closes the screen without saving.
     */
    private var mCanExit = true

    /**
     * The room's current background as loaded from the server.
     */
    private var mOldImageImage: VoiceRoomBackGroundApiResult.CurImageItem? = null

    /**
     * 最新的上传的
     */
    var mFirstCustomUpLoadItem: VoiceRoomBackGroundItem? = null

    /**
     * Cover
     */
    lateinit var mCoverView: ImageView
    /**
     * Prompt shown in place of the cover whenever there is no cover to display.
     */
    lateinit var mCoverAdd: TextView
    private lateinit var mCoverLayout: ConstraintLayout
    private var mOldCoverImage: VoiceRoomBackGroundApiResult.Cover? = null
    var mCoverProgress: View? = null
    var mCoverProgressContainer: View? = null
    /**
     * The cover uri and id sent by saveChange. They are emptied by a cover delete or a failed
     * cover upload.
     */
    var mCoverUri = ""
    var mCoverId = ""

    /**
     * Set only in bindBackGroundData. The grid listeners and the cover long press read it, so they
     * depend on that call having run.
     */
    private lateinit var mUpLoadTimeController: UpLoadTimeController
    //intentData
    var mRoomId: String? = ""
    private var mRoomType: String? = ""

    /**
     * The single selected background across all three grids. saveChange will not close while this
     * is null.
     */
    private var mSelectItem: VoiceRoomBackGroundItem? = null

    /**
     * image picker helper
     */
    private var mImagePicker = WrapImagePicker()

    /**
     * Non-null marks an upload in progress. The cover and the add placeholder refuse to start
     * another pick while it is set. uploadItemFinish and uploadItemFailed reset it to null.
     */
    var mCurUpLoadingItem: VoiceRoomBackGroundItem? = null

    /**
     * Set to true when closeActivity runs.
     */
    var mUpLoadCancel = false

    /**
     * Holds "custom" or "cover", depending on which pick was started. uploadItemFailed branches on
     * it.
     */
    var mPickerType = "custom"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // System back goes through goBack, the same path as the title's back action, so leaving
        // can save changes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })
        initFulScreenWindow()
        // The picker starts at the 1080×1920 custom size. Each pick resets the size before
        // starting.
        mImagePicker.initImageConfig(UPLOAD_WIDTH, UPLOAD_HEIGHT)
        mRoomId = intent.getStringExtra("room_id")
        mRoomType = intent.getStringExtra("type")
        setContentView(R.layout.layout_private_room_background)
        mTitle = findViewById(R.id.title)
        mTitle.setTitle(R.string.str_private_room_background_title)
        mTitle.setActionBack { goBack() }
        mDefaultGridView = findViewById(R.id.default_gridview)
        mCustomGridView = findViewById(R.id.custom_bg_gridview)
        mSystemGridView = findViewById(R.id.backgroud_gridview)
        mCoverLayout = findViewById(R.id.layout_cover)
        // Room types other than "privacy" and "privacy_double" show the cover section. The section
        // is not hidden here in any case.
        if (isNeedCover()) {
            mCoverLayout.visibility = View.VISIBLE
        }
        mCoverProgress = findViewById(R.id.progress)
        mCoverProgressContainer = findViewById(R.id.progress_container)
        mCoverView = findViewById(R.id.item_cover_iv)
        mCoverView.setOnClickListener {
            if (mCurUpLoadingItem != null) {
                ToastToolKit.showRes(R.string.str_upload_cur_is_uploading)
                return@setOnClickListener
            }
            beginSelectUpLoadCover()
        }
        // A long press needs upload permission and always returns true, so it consumes the event.
        mCoverView.setOnLongClickListener {
            if (!mUpLoadTimeController.isPermission()) {
                noActionPermission()
            } else {
                beginDeleteCover(mCoverUri, mCoverId)
            }
            true
        }
        mCoverAdd = findViewById(R.id.item_cover_add)
        mCoverAdd.setOnClickListener {
            if (mCurUpLoadingItem != null) {
                ToastToolKit.showRes(R.string.str_upload_cur_is_uploading)
                return@setOnClickListener
            }
            beginSelectUpLoadCover()
        }
        // Selecting the blurred avatar clears the selections in the other two grids, keeping one
        // selection overall.
        mDefaultGridView.setOnItemClickListener { parent, view, position, id ->
            if (!mUpLoadTimeController.isPermission()) {
                noActionPermission()
                return@setOnItemClickListener
            }
            mDefaultAdapter.select(position)
            mSelectItem = mDefaultAdapter.getItem(position)
            mCustomAdapter.clearSelected()
            mSystemAdapter.clearSelected()
        }

        // A selected background cannot be deleted, and loading items and the placeholder are
        // ignored. The listener always returns true.
        mCustomGridView.setOnItemLongClickListener { parent, view, position, id ->
            if (!mUpLoadTimeController.isPermission()) {
                noActionPermission()
                return@setOnItemLongClickListener true
            }
            val item = mCustomAdapter.getItem(position)
            if (item.selected) {
                ToastToolKit.showRes(R.string.str_private_room_background_selected_delete_error)
                return@setOnItemLongClickListener true
            }
            if (!item.isLoading && !item.isAddPlaceHolder) {
                beginDeletePhoto(item)
            }
            true
        }

        mCustomGridView.setOnItemClickListener { parent, view, position, id ->
            if (!mUpLoadTimeController.isPermission()) {
                noActionPermission()
                return@setOnItemClickListener
            }
            //is add photo
            val item = mCustomAdapter.getItem(position)
            // An item still uploading ignores taps. The placeholder starts a pick only when no
            // upload is running and the upload count is below the limit.
            if (item.isLoading) {
                return@setOnItemClickListener
            }
            if (item.isAddPlaceHolder) {
                if (mCurUpLoadingItem != null) {
                    ToastToolKit.showRes(R.string.str_upload_cur_is_uploading)
                    return@setOnItemClickListener
                }
                if (!mUpLoadTimeController.canUpLoad()) {
                    ToastToolKit.showRes(R.string.str_upload_time_limit)
                } else {
                    beginSelectUpLoadPhoto()
                }
                return@setOnItemClickListener
            }
            // Clearing first ensures only one custom item ends up selected. select(position) by
            // itself only sets the flag on one item.
            mCustomAdapter.clearSelected()
            mCustomAdapter.select(position)
            mSelectItem = mCustomAdapter.getItem(position)
            mDefaultAdapter.clearSelected()
            mSystemAdapter.clearSelected()
        }

        mSystemGridView.setOnItemClickListener { parent, view, position, id ->
            if (!mUpLoadTimeController.isPermission()) {
                noActionPermission()
                return@setOnItemClickListener
            }
            mSystemAdapter.clearSelected()
            mSystemAdapter.select(position)
            mSelectItem = mSystemAdapter.getItem(position)
            mDefaultAdapter.clearSelected()
            mCustomAdapter.clearSelected()
        }
        // The raw API result is cast to the background result type. Binding is posted to the UI
        // thread because it touches views.
        VoiceApiManager.getRoomBackground({ e, apiResult ->
            val result = apiResult as VoiceRoomBackGroundApiResult?
            runOnUiThreadSafely { bindBackGroundData(this, e, result) }
        }, mRoomId)
        // The picker's result callback gets a PickerObserver bound to this activity.
        mImagePicker.bindCallBack(PickerObserver(this))
    }

    private fun beginSelectUpLoadPhoto() {
        // Custom backgrounds are picked at 1080×1920. The type is recorded so that upload handling
        // knows which target failed.
        mImagePicker.updateImagePickSize(UPLOAD_WIDTH, UPLOAD_HEIGHT)
        mPickerType = "custom"
        mImagePicker.startPick(this)
    }

    private fun beginSelectUpLoadCover() {
        // Cover picks use a 500×500 size.
        mImagePicker.updateImagePickSize(500, 500)
        mPickerType = "cover"
        mImagePicker.startPick(this)
    }

    private fun beginDeletePhoto(item: VoiceRoomBackGroundItem) {
        // Any visible sheet is dismissed before a new one replaces it.
        if (mActionSheetDialog != null && mActionSheetDialog!!.isShowing) {
            mActionSheetDialog?.dismiss()
        }
        if (mActionSheetDialog != null && mActionSheetDialog!!.isShowing) {
            mActionSheetDialog?.dismiss()
        }
        mActionSheetDialog = ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(MessageUtils.getString(R.string.delete),
                        ActionSheetDialog.SheetItemColor.Blue) { _ ->
                    VoiceApiManager.deleteRoomImage(mRoomId, item.id, item.url) { e, _ ->
                        runOnUiThreadSafely { onDeletePhotoResult(e, this, item) }
                    }
                }
        mActionSheetDialog?.show()
    }

    private fun beginDeleteCover(uri: String, id: String) {
        if (mActionSheetDialog != null && mActionSheetDialog!!.isShowing) {
            mActionSheetDialog?.dismiss()
        }
        if (mActionSheetDialog != null && mActionSheetDialog!!.isShowing) {
            mActionSheetDialog?.dismiss()
        }
        mActionSheetDialog = ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(MessageUtils.getString(R.string.delete),
                        ActionSheetDialog.SheetItemColor.Blue) { which ->
                    requestDeleteCover(uri, id, this, which)
                }
        mActionSheetDialog?.show()
    }

    private fun goBack() {
        // Once data has loaded, leaving always goes through saveChange, which may stay open when
        // nothing is selected.
        if (!mCanExit) {
            saveChange()
        } else {
            closeActivity()
        }
    }

    override fun finish() {
        // The sheet is dismissed and the picker destroyed so that neither outlives the finishing
        // activity.
        super.finish()
        if (mActionSheetDialog?.isShowing == true) {
            mActionSheetDialog?.dismiss()
        }
        mImagePicker.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are forwarded so the picker can complete its pick flow.
        mImagePicker.onActivityResult(this, requestCode, resultCode, data)
    }

    private fun isNeedCover(): Boolean {
        // The exact complement of isNeedReplaceRoom: true for every type except "privacy" and
        // "privacy_double".
        return !TextUtils.equals(mRoomType, "privacy_double") && !TextUtils.equals(mRoomType, "privacy")
    }

    fun isNeedReplaceRoom(): Boolean {
        // In these room types reSizeData does nothing, and a failed upload restores the first
        // custom image instead of removing the slot.
        return TextUtils.equals(mRoomType, "privacy_double") || TextUtils.equals(mRoomType, "privacy")
    }

    private fun isSameBackGround(uri: String?, cur: String?): Boolean {
        return try {
            // Compares parsed URL paths. Any throwable counts as no match.
            TextUtils.equals(Uri.parse(uri).path, Uri.parse(cur).path)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    @Suppress("SameParameterValue")
    fun printLog(msg: String) {
        PLog.a("VoiceRoomBackGroundActivity", msg)
    }

    /**
     * Cached child views of a grid cell, stored in the cell's tag for reuse.
     */
    class ViewHolder {
        var progress: View? = null
        var progressContainer: View? = null
        var background: ImageView? = null
        var check: ImageView? = null
        var add: View? = null
    }

    override fun onActivityWindowInitFinish() {
    }

    private fun saveChange() {
        if (mSelectItem != null) {
            // An update is sent only if the background or cover differs from what was loaded.
            // Either way, the screen closes once something is selected.
            if (isChangeBackGround() || isChangeCover()) {
                // The selected item's url, type and id go out together with the current cover uri
                // and id.
                RoomSocketEngineHelper.sendUpdateBackGround(mSelectItem!!.url, mSelectItem!!.type, mSelectItem!!.id,
                        mCoverUri, mCoverId)
            }
            closeActivity()
        } else {
            ToastToolKit.showRes(R.string.str_private_room_background_need_selected)
        }
    }

    private fun noActionPermission() {
        ToastToolKit.showRes(R.string.str_private_room_custom_background_no_permission)
    }

    private fun isChangeBackGround(): Boolean {
        return try {
            // A change is detected when the URL paths differ or the types differ. For example,
            // picking blur_avatar when the current image has the same path but another type still
            // counts as a change.
            !TextUtils.equals(Uri.parse(mOldImageImage?.url ?: "").path,
                    Uri.parse(mSelectItem?.url ?: "").path) ||
                    !TextUtils.equals(mOldImageImage?.type, mSelectItem?.type)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun isChangeCover(): Boolean {
        try {
            // The old cover's parsed path is compared with the parsed path of mCoverUri.
            return !TextUtils.equals(Uri.parse(mOldCoverImage?.url ?: "").path, Uri.parse(mCoverUri).path)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun uploadItemFailed() {
        // A failed cover upload clears the cover state and its progress views. A failed custom
        // upload either restores the remembered first image (privacy rooms) or removes the
        // uploading item.
        if (mPickerType == "cover") {
            mCoverUri = ""
            mCoverId = ""
            mCoverProgress?.visibility = View.GONE
            mCoverProgressContainer?.visibility = View.GONE
            mCurUpLoadingItem = null
        } else {
            if (mCurUpLoadingItem != null) {
                val first = mFirstCustomUpLoadItem
                //替换第一张
                if (isNeedReplaceRoom() && first != null) {
                    // Slot 0 is overwritten with the remembered first image, which then becomes
                    // the only selection.
                    mCustomAdapter.replaceFirst(first)
                    mSystemAdapter.clearSelected()
                    mCustomAdapter.clearSelected()
                    mDefaultAdapter.clearSelected()
                    mCustomAdapter.select(mFirstCustomUpLoadItem!!)
                    mSelectItem = first
                } else {
                    mCustomAdapter.remove(mCurUpLoadingItem!!)
                }
                mCurUpLoadingItem = null
            }
        }
    }

    fun uploadItemFinish() {
        // The upload count goes up even when no upload item is tracked.
        mUpLoadTimeController.upLoadSuccess()
        if (mCurUpLoadingItem != null) {
            // The finished item becomes the only selection and the newest custom upload.
            mCustomAdapter.uploadDone(mCurUpLoadingItem)
            mSystemAdapter.clearSelected()
            mCustomAdapter.clearSelected()
            mDefaultAdapter.clearSelected()
            mCustomAdapter.select(mCurUpLoadingItem!!)
            mSelectItem = mCurUpLoadingItem
            mFirstCustomUpLoadItem = mCurUpLoadingItem
            mCurUpLoadingItem = null
        }
    }

    /**
     * uploadLimit -1 means unlimited, and 0 means no permission at all. Any other value caps
     * uploads: with limit 3 and 2 uploads canUpLoad is true, and after one more success it turns
     * false.
     */
    class UpLoadTimeController(private var uploadLimit: Int, private var uploadTimes: Int) {

        fun canUpLoad(): Boolean {
            return if (uploadLimit == -1) {
                true
            } else {
                uploadTimes < uploadLimit
            }
        }

        fun upLoadSuccess() {
            uploadTimes += 1
        }

        fun isPermission(): Boolean {
            return uploadLimit != 0
        }
    }

    override fun closeActivity() {
        // The cancel flag is set before finish() runs.
        mUpLoadCancel = true
        finish()
    }

    /**
     * An inner class, so it can read isNeedReplaceRoom and the thumbnail size. mMaxImage -1 (or
     * any value ≤ 0) turns off placeholder management. init runs reSizeData on the initial list.
     */
    inner class Adapter(type: String?, private var mContext: Context, private var mData: MutableList<VoiceRoomBackGroundItem>, private var mMaxImage: Int) : BaseAdapter() {

        init {
            reSizeData()
        }

        private var mRoomType: String? = type
        override fun getCount(): Int {
            return mData.size
        }

        override fun getItem(position: Int): VoiceRoomBackGroundItem {
            return mData[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val holder: ViewHolder
            // A new cell is inflated and given a ViewHolder. Recycled cells reuse the holder from
            // their tag.
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.layout_private_room_background_item, null)
                holder = ViewHolder()
                holder.background = view.findViewById<View>(R.id.item_background_iv) as ImageView
                holder.check = view.findViewById<View>(R.id.item_check) as ImageView
                holder.add = view.findViewById(R.id.item_add)
                holder.progress = view.findViewById(R.id.progress)
                holder.progressContainer = view.findViewById(R.id.progress_container)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            val item = getItem(position)
            // The placeholder shows only the add view and skips image loading.
            if (item.isAddPlaceHolder) {
                holder.check?.visibility = View.GONE
                holder.add?.visibility = View.VISIBLE
                holder.background?.visibility = View.GONE
                holder.progress?.visibility = View.GONE
                holder.progressContainer?.visibility = View.GONE
                return view
            }

            holder.check?.visibility = View.VISIBLE
            holder.add?.visibility = View.GONE
            holder.background?.visibility = View.VISIBLE

            // resourceId -1 means the image comes from a URL. A non-empty localUrl is used before
            // url, and blur items go through BlurBackGround.
            if (item.resourceId == -1) {
                if (TextUtils.isEmpty(item.localUrl)) {
                    if (item.bgNeedBlur) {
                        VoiceRoomCommander.BackGroundManager.BlurBackGround(item.url, holder.background!!, null, mWidth, mHeight)
                    } else {
                        PicassoUtils.loadSizedSafe(holder.background!!.context, item.url, holder.background!!, mWidth, mHeight)
                    }
                } else {
                    PicassoUtils.loadSizedSafe(holder.background!!.context, item.localUrl, holder.background!!, mWidth, mHeight)
                }
            } else {
                if (item.bgNeedBlur) {
                    VoiceRoomCommander.BackGroundManager.BlurBackGround(item.resourceId, holder.background!!, null, mWidth, mHeight)
                } else {
                    PicassoUtils.loadSized(holder.background!!.context, item.resourceId, holder.background!!, mWidth, mHeight)
                }
            }
            //set progress
            if (item.isLoading) {
                holder.progress!!.visibility = View.VISIBLE
                holder.progressContainer!!.visibility = View.VISIBLE
                holder.check!!.setImageResource(R.drawable.ico_private_room_check_false)
                return view
            }

            holder.progress!!.visibility = View.GONE
            holder.progressContainer!!.visibility = View.GONE

            if (item.selected) {
                holder.check!!.setImageResource(R.drawable.ico_private_room_check_true)
            } else {
                holder.check!!.setImageResource(R.drawable.ico_private_room_check_false)
            }
            return view
        }

        fun add(item: VoiceRoomBackGroundItem) {
            //add place holder on last position
            mData.add(item)
            reSizeData()
            notifyDataSetChanged()
        }

        fun addFirst(item: VoiceRoomBackGroundItem) {
            mData.add(0, item)
            reSizeData()
            notifyDataSetChanged()
        }

        /**
         * Clears isLoading on the passed item when any list entry has an equal id, notifying once
         * for each match.
         */
        fun uploadDone(item: VoiceRoomBackGroundItem?) {
            if (item != null) {
                mData.forEach {
                    if (TextUtils.equals(item.id, it.id)) {
                        item.isLoading = false
                        notifyDataSetChanged()
                    }
                }
            }
        }

        fun select(position: Int) {
            // Does nothing if the item is already selected, and never deselects.
            if (mData[position].selected) {
                return
            }
            mData[position].selected = !mData[position].selected
            notifyDataSetChanged()
        }

        fun select(item: VoiceRoomBackGroundItem) {
            item.selected = true
            notifyDataSetChanged()
        }

        /**
         * Overwrites slot 0 without running reSizeData.
         */
        fun replaceFirst(first: VoiceRoomBackGroundItem) {
            mData[0] = first
            notifyDataSetChanged()
        }

        fun clearSelected() {
            mData.forEach {
                it.selected = false
            }
            notifyDataSetChanged()
        }

        fun remove(item: VoiceRoomBackGroundItem) {
            item.isLoading = false
            mData.remove(item)
            reSizeData()
            notifyDataSetChanged()
        }

        /**
         * Runs only for non-privacy rooms with a positive max. It counts the non-placeholder
         * items. Below the max, it removes the last placeholder found and appends a fresh one; at
         * or above the max, it removes that placeholder. With max 3, [a,b,ph] stays [a,b,ph] and
         * [a,b,c,ph] becomes [a,b,c].
         */
        private fun reSizeData() {
            if (!isNeedReplaceRoom()) {
                if (mMaxImage > 0) {
                    var count = 0
                    mData.forEach {
                        if (!it.isAddPlaceHolder) {
                            count += 1
                        }
                    }
                    if (count < mMaxImage) {
                        var index = -1
                        mData.forEachIndexed { i, it ->
                            if (it.isAddPlaceHolder) {
                                index = i
                            }
                        }
                        if (index != -1) {
                            mData.removeAt(index)
                        }
                        mData.add(VoiceRoomBackGroundItem.createAddImageItem())
                    } else {
                        var index = -1
                        mData.forEachIndexed { i, it ->
                            if (it.isAddPlaceHolder) {
                                index = i
                            }
                        }
                        if (index != -1) {
                            mData.removeAt(index)
                        }
                    }
                }
            }
        }
    }
}
