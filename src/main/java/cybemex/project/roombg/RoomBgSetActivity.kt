/*
 * Lets the user set a room's background, either as one image in mode 1 or as left, middle and
 * right images in mode 3. On creation the activity reads the room type and id from the intent and
 * requests the room's background list through RoomBgListCallback. It then wires the views: a tap
 * on the cover opens the image picker, a long press offers deletion, and each screen slot opens
 * RoomBgChoiceActivity. The chooser returns its pick with request code 0 and the slot number as
 * the result code, which fills defaultBg, leftBg, midBg or rightBg. The mode and slot choices are
 * sent over the room socket only in onDestroy, so leaving the screen is what applies them.
 */
package cybemex.project.roombg

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import java.io.File

import cybemex.project.common.base.BaseActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.common.view.RoundProgressBar
import cybemex.project.roombg.adapter.UpLoadBgAdapter
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import org.json.JSONObject

import unnamed.RoomBgListCallback
import unnamed.RoomBgSetCallback

class RoomBgSetActivity : BaseActivity() {

    companion object {
        /**
         * openBgChooser compares imgResId against this value, and only beans whose imgResId equals
         * it are offered to the chooser.
         */
        private const val defaultValue = 0
        /**
         * initView reads the "room_type" and "room_id" extras back and turns a null into an empty
         * string.
         */
        fun start(context: Context, roomType: String?, roomId: String?) {
            val intent = Intent(context, RoomBgSetActivity::class.java)
            intent.putExtra("room_type", roomType)
            intent.putExtra("room_id", roomId)
            context.startActivity(intent)
        }

        /**
         * The deed owner can always change the background, and so can a trust user when the room
         * rights let trust users use all functions. Anyone else can change it only when the rights
         * allow hosts to change backgrounds.
         */
        fun canChangeBg(): Boolean {
            if (!VoiceRoomConfig.isDeedOwner() && !(VoiceRoomDataSourceManager.getInstance().isTrustUser && VoiceRoomConfig.getRight().trustCanUseAllFunction())) {
                if (!VoiceRoomConfig.getRight().canHostChangeBg()) {
                    return false
                }
            }
            return true
        }
    }

    private var titleTv: AppCompatTextView? = null

    private var backBtn: AppCompatImageButton? = null
    var coverUploadIv: ShapeableImageView? = null
    var defaultScreenIv: ShapeableImageView? = null
    var leftScreenIv: ShapeableImageView? = null
    var midScreenIv: ShapeableImageView? = null
    var rightScreenIv: ShapeableImageView? = null
    private var singPicTv: AppCompatTextView? = null
    private var threePicTv: AppCompatTextView? = null
    private var uploadDoubtIv: AppCompatImageView? = null
    var coverUploadProgress: RoundProgressBar? = null

    private var singScreenGroup: Group? = null
    private var leftScreenGroup: Group? = null
    private var midScreenGroup: Group? = null
    private var rightScreenGroup: Group? = null
    var uploadBgRv: RecyclerView? = null

    /**
     * Each slot is set from onActivityResult. A slot that is still null is sent in onDestroy with
     * a null type and url.
     */
    var defaultBg: RoomBgBean? = null
    var leftBg: RoomBgBean? = null
    var midBg: RoomBgBean? = null
    var rightBg: RoomBgBean? = null
    var hasChanged = false

    var destroyed = false
    var isUploading = false
    var retryCount = 0

    var actionSheet: ActionSheetDialog? = null

    var upLoadTimeController: UpLoadTimeController? = null

    val adapter by lazy {
        UpLoadBgAdapter()
    }

    val allBgs = ArrayList<RoomBgBean>() //包括 图片内容为空的类型和本地已经有的类型（包含上传中，失败，成功）
    /**
     * openBgChooser indexes this list by slot number: 0 is the default slot, 1 left, 2 middle and
     * 3 right. A list with fewer entries leaves the preset null for the higher slots.
     */
    val presetBgs = ArrayList<RoomBgBean>() //预设的

    val imagePicker = WrapImagePicker()
    var bgType = "custom"
    var bgMode = 1 //1:单人模式; 3:连麦模式
    /**
     * This value and imageId go to the delete dialog when the cover is long-pressed, and onDestroy
     * sends them as "url" and "image_id".
     */
    var url: String = ""
    var imageId: String = ""
    /**
     * A room must reach this level before it can switch from mode 1 to mode 3. For example, a room
     * at level 3 is blocked and shown the continue_pic_limit toast with 4.
     */
    var picLimit = 4
    var roomType = ""
    private var roomId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_room_bg_set
    }

    override fun initView() {
        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
        backBtn = findViewById(R.id.back_btn)
        titleTv = findViewById(R.id.title_tv)
        coverUploadIv = findViewById(R.id.cover_upload_iv)
        defaultScreenIv = findViewById(R.id.default_screen_iv)
        leftScreenIv = findViewById(R.id.left_screen_iv)
        midScreenIv = findViewById(R.id.mid_screen_iv)
        rightScreenIv = findViewById(R.id.right_screen_iv)
        singPicTv = findViewById(R.id.sing_pic_tv)
        threePicTv = findViewById(R.id.three_pic_tv)
        uploadDoubtIv = findViewById(R.id.upload_doubt_iv)
        coverUploadProgress = findViewById(R.id.cover_upload_progress)
        singScreenGroup = findViewById(R.id.sing_screen_group)
        leftScreenGroup = findViewById(R.id.left_screen_group)
        midScreenGroup = findViewById(R.id.mid_screen_group)
        rightScreenGroup = findViewById(R.id.right_screen_group)
        uploadBgRv = findViewById(R.id.upload_bg_rv)

        // Both extras must be read before the background request below, because that request uses
        // roomId.
        roomType = intent.getStringExtra("room_type") ?: ""
        roomId = intent.getStringExtra("room_id") ?: ""
        titleTv?.setText(getString(R.string.str_voice_change_background))
        titleTv?.setTextColor(ContextCompat.getColor(this, R.color.color_3F3F3F))

        //获取后台下发的房间背景信息
        VoiceApiManager.getRoomBgInfo(RoomBgListCallback(this, 0), roomId)

        //初始化了imagePicker
        imagePicker.initImageConfig(720, 1650)
        // An empty pick result is ignored. Otherwise the chosen local file is shown on the cover,
        // and RoomBgImageLoadCallback shows a toast if the load fails.
        imagePicker.bindCallBack(object : WrapImagePicker.EmptyImagePickerObserver() {
            override fun onPicked(result: String?) {
                if (TextUtils.isEmpty(result)) {
                    return
                }
                // Glide's into() must run on the main thread, so the load is posted through
                // runOnUiThreadSafely.
                runOnUiThreadSafely {
                    //先把选中的本地图片显示到封面上
                    val cover = coverUploadIv ?: return@runOnUiThreadSafely
                    // result is non-empty here, because TextUtils.isEmpty returned false above.
                    Glide.with(this@RoomBgSetActivity).load(File(result!!)).listener(RoomBgImageLoadCallback()).into(cover)
                }
            }
        })

        backBtn?.setOnClickListener {
            finish()
        }

        coverUploadIv?.setOnClickListener {
            imagePicker.startPick(this)
        }
        // Returning true consumes the long press, so the cover's click listener does not also open
        // the picker.
        coverUploadIv?.setOnLongClickListener {
            showDeleteDialog(url, imageId)
            true
        }

        // The slot numbers 0 to 3 are the same values that come back as result codes in
        // onActivityResult and that index presetBgs.
        defaultScreenIv?.setOnClickListenerWithProtector { openBgChooser(0) }
        leftScreenIv?.setOnClickListenerWithProtector { openBgChooser(1) }
        midScreenIv?.setOnClickListenerWithProtector { openBgChooser(2) }
        rightScreenIv?.setOnClickListenerWithProtector { openBgChooser(3) }

        singPicTv?.setOnClickListener {
            switchMode(1)
        }
        threePicTv?.setOnClickListener {
            switchMode(3)
        }
        uploadDoubtIv?.setOnClickListener {
        }
    }

    /**
     * Nothing happens when the mode is unchanged. Only a switch from 1 to 3 is gated by room
     * level, so going from 3 back to 1 is always allowed. Room types other than voice_room and
     * fm_room are not gated.
     */
    fun switchMode(mode: Int) {
        if (bgMode != mode) {
            if (roomType == "voice_room"){
                if (VoiceRoomConfig.getRoomLevel() < picLimit && (bgMode == 1 && mode == 3)) {
                    //房间等级限制
                    ToastToolKit.showNow(MessageUtils.getString(R.string.continue_pic_limit, picLimit))
                    return
                }
            }
            if (roomType == "fm_room"){
                val roomLiveData = ContextHelper.getFMRoomContext()?.getUserLiveData()
                // A null FM room context or a null live-data value counts as level 0. That is
                // below picLimit, so such a room cannot switch to mode 3.
                val level = roomLiveData?.value as Int? ?: 0
                if (level < picLimit && (bgMode == 1 && mode == 3)) {
                    //房间等级限制
                    ToastToolKit.showNow(MessageUtils.getString(R.string.continue_pic_limit, picLimit))
                    return
                }
            }

            bgMode = mode
            singPicTv?.setTextColor(ContextCompat.getColor(this, if (mode == 3) R.color.color_FFFFFF else R.color.color_8464FF))
            threePicTv?.setTextColor(ContextCompat.getColor(this, if (mode == 3) R.color.color_8464FF else R.color.color_FFFFFF))
            singPicTv?.background = if (mode == 3) null else ContextCompat.getDrawable(this, R.drawable.drawable_white_radius_10)
            threePicTv?.background = if (mode == 3) ContextCompat.getDrawable(this, R.drawable.drawable_white_radius_10) else null
            singScreenGroup?.visibility = if (mode == 3) View.GONE else View.VISIBLE
            // In single mode the three slot groups are made INVISIBLE rather than GONE, so they
            // keep their layout space. The single-screen group is removed with GONE in mode 3.
            leftScreenGroup?.visibility = if (mode == 3) View.VISIBLE else View.INVISIBLE
            midScreenGroup?.visibility = if (mode == 3) View.VISIBLE else View.INVISIBLE
            rightScreenGroup?.visibility = if (mode == 3) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Request code 0 belongs to the background chooser and every other code goes to the image
     * picker. A chooser result with no extras returns without doing anything, and an unknown slot
     * code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //requestCode 0 是背景选择页返回，resultCode 表示对应的屏幕位置
        if (requestCode == 0) {
            val extras = data?.extras ?: return
            val bean = extras.get("checked_bg") as RoomBgBean
            when (resultCode) {
                0 -> {
                    defaultBg = bean
                    PicassoUtils.loadWithLoader(defaultScreenIv, bean.url)
                }
                1 -> {
                    leftBg = bean
                    PicassoUtils.loadWithLoader(leftScreenIv, bean.url)
                }
                2 -> {
                    midBg = bean
                    PicassoUtils.loadWithLoader(midScreenIv, bean.url)
                }
                3 -> {
                    rightBg = bean
                    PicassoUtils.loadWithLoader(rightScreenIv, bean.url)
                }
            }
            return
        }

        imagePicker.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * An upload limit of -1 means uploads are unlimited, and a limit of 0 makes hasLimit false.
     * For a limit of 3, two uploads so far give canUpload true; after incrementTimes the count is
     * 3 and canUpload becomes false.
     */
    inner class UpLoadTimeController {

        private var upLoadLimit = 0
        private var upLoadTimes = 0

        constructor(upLoadLimit: Int, upLoadTimes: Int) {
            this.upLoadLimit = upLoadLimit
            this.upLoadTimes = upLoadTimes
        }

        fun canUpload(): Boolean {
            if (upLoadLimit == -1) {
                return true
            }
            return upLoadTimes < upLoadLimit
        }

        fun hasLimit(): Boolean {
            return upLoadLimit != 0
        }

        fun incrementTimes() {
            this.upLoadTimes += 1
        }
    }


    /**
     * Builds the background update from the current fields and sends it as the activity is
     * destroyed. With org.json, put with a null value removes the key, so an unset slot is sent as
     * an empty object.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true

        val imageExtra = JSONObject();
        imageExtra.put("url", url);
        imageExtra.put("image_id", imageId);
        val leftJson = JSONObject()

        leftJson.put("type", leftBg?.type)
        leftJson.put("url", leftBg?.url)

        val midJson = JSONObject()

        midJson.put("type", midBg?.type)
        midJson.put("url", midBg?.url)

        val rightJson = JSONObject()

        rightJson.put("type", rightBg?.type)
        rightJson.put("url", rightBg?.url)
        RoomSocketEngineHelper.sendRoomUpdateBackGround(bgMode, defaultBg?.url, defaultBg?.type, defaultBg?.id, leftJson, midJson, rightJson, imageExtra)
    }

    /**
     * 删除弹窗
     */
    fun showDeleteDialog(bgUrl: String?, bgId: String?) {

        if (actionSheet != null && actionSheet!!.isShowing) {
            actionSheet?.dismiss()
        }

        if (actionSheet != null && actionSheet!!.isShowing) {
            actionSheet!!.dismiss()
        }

        actionSheet = ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true).addSheetItem(MessageUtils.getString(R.string.delete),
                        ActionSheetDialog.SheetItemColor.Blue,
                        RoomBgSetCallback(bgUrl ?: "", bgId ?: "", this));

        actionSheet?.show()
    }

    /**
     * While dating is on, the chooser is blocked with a toast. Otherwise the chooser gets the
     * preset for the slot, if one exists, and the slot's current url, or an empty string when the
     * slot is unset.
     */
    fun openBgChooser(type: Int) {
        if (VoiceRoomConfig.getDating()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.voice_dating_hint_theater_bg))
            return
        }

        var preset: RoomBgBean? = null
        when (type) {
            0 -> {
                if (presetBgs.size > 0) {
                    preset = presetBgs[0]
                }
            }
            1 -> {
                if (presetBgs.size > 1) {
                    preset = presetBgs[1]
                }
            }
            2 -> {
                if (presetBgs.size > 2) {
                    preset = presetBgs[2]
                }
            }
            3 -> {
                if (presetBgs.size > 3) {
                    preset = presetBgs[3]
                }
            }
        }

        var roomBg = "";
        when (type) {
            0 -> {
                roomBg = defaultBg?.url ?: ""
            }
            1 -> {
                roomBg = leftBg?.url ?: ""
            }
            2 -> {
                roomBg = midBg?.url ?: ""
            }
            3 -> {
                roomBg = rightBg?.url ?: ""
            }
        }
        try {
            //只保留已上传完成的远程图片
            val bgs = allBgs.filter { it.imgResId == defaultValue && it.url.isNotEmpty() && (it.progress == 0 || it.progress == 100) && (!it.url.startsWith("file:")) }
            // Any exception while filtering or starting the chooser is caught and dropped, so the
            // tap then does nothing.
            RoomBgChoiceActivity.start(this, type, ArrayList(bgs), preset, roomBg)
        } catch (ex: Exception) {
        }
    }

}
