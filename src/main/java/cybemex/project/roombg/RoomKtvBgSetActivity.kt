/*
 * Lets the user view and change the two KTV screen backgrounds of a room. initView binds the
 * views, reads room_id from the intent, requests the room's background info through
 * VoiceApiManager with a RoomBgSetListener, and hands each non-empty image-picker result to
 * MultiActionRunnable2 on the UI thread. openBgChoice opens RoomBgChoiceActivity for one slot, and
 * onActivityResult writes the chosen RoomBgBean back into bgA, bgB or bgC. When the activity is
 * destroyed, the left and right choices are sent to the room socket as JSON. UpLoadTimeController
 * compares an upload count against a limit.
 */
package cybemex.project.roombg

import android.content.Intent
import android.text.TextUtils

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.google.android.material.imageview.ShapeableImageView

import java.util.ArrayList

import cybemex.project.common.base.BaseActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.roombg.adapter.UpLoadBgAdapter
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig

import org.json.JSONObject

import unnamed.DispatchClickListener
import unnamed.MultiActionRunnable2
import unnamed.RoomBgSetListener
import unnamed.RoomKtvBgSetInvoker

class RoomKtvBgSetActivity : BaseActivity() {

    companion object {
        const val zero = 0
    }

    private var backButton: AppCompatImageButton? = null

    private var titleView: AppCompatTextView? = null

    var leftScreenView: ShapeableImageView? = null

    var rightScreenView: ShapeableImageView? = null

    var uploadBgRecycler: RecyclerView? = null

    /**
     * The adapter is built on the first read of adapter, not when the activity is constructed.
     */
    private val adapterLazy = lazy { UpLoadBgAdapter() }

    val adapter: UpLoadBgAdapter get() = adapterLazy.value

    var actionSheetDialog: ActionSheetDialog? = null

    val uploadedBgs = arrayListOf<RoomBgBean>()

    /**
     * openBgChoice reads index 0 as the fallback for slots 0 and 1, and index 1 for slot 3.
     */
    val presetBgs = arrayListOf<RoomBgBean>()

    var upLoadTimeController: UpLoadTimeController? = null

    var defaultBg: RoomBgBean? = null

    var leftBg: RoomBgBean? = null

    var midBg: RoomBgBean? = null

    var rightBg: RoomBgBean? = null

    // The voice-room backgrounds above and the KTV screens below (bgA the KTV default, bgB its
    // left screen, bgC its right screen), named as the background-info load in
    // unnamed/MultiActionRunnable2 writes them.
    var bgA: RoomBgBean? = null

    var bgB: RoomBgBean? = null

    var bgC: RoomBgBean? = null

    val imagePicker = WrapImagePicker()

    var isUploading = false

    var destroyed = false

    var counter = 0

    /**
     * Stays empty when the intent has no room_id, and that empty id is still passed to
     * getRoomBgInfo.
     */
    private var roomId = ""

    override fun getLayoutId(): Int = R.layout.activity_room_ktv_bg_set

    override fun initView() {
        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
        backButton = findViewById<AppCompatImageButton>(R.id.back_btn)
        titleView = findViewById<AppCompatTextView>(R.id.title_tv)
        leftScreenView = findViewById<ShapeableImageView>(R.id.left_screen_iv)
        rightScreenView = findViewById<ShapeableImageView>(R.id.right_screen_iv)
        uploadBgRecycler = findViewById<RecyclerView>(R.id.upload_bg_rv)

        intent.getStringExtra("room_type")
        roomId = intent.getStringExtra("room_id") ?: ""
        titleView?.text = getString(R.string.str_function_music_ktv_bg)
        titleView?.setTextColor(ContextCompat.getColor(this, R.color.color_3F3F3F))
        VoiceApiManager.getRoomBgInfo(RoomBgSetListener(this), roomId)

        imagePicker.initImageConfig(720, 1650)

        imagePicker.bindCallBack(object : WrapImagePicker.EmptyImagePickerObserver() {
            override fun onPicked(picked: String?) {
                // A null or empty path is ignored.
                if (TextUtils.isEmpty(picked)) {

                } else {
                    // Run through runOnUiThreadSafely so the picked path is handled on the UI
                    // thread; the observer itself is passed along with it.
                    runOnUiThreadSafely(MultiActionRunnable2(this@RoomKtvBgSetActivity, 22, picked, this))
                }
            }
        })
        backButton?.setOnClickListener(DispatchClickListener(this, 11))
        // The left view passes slot zero and the right view passes slot 1 to RoomKtvBgSetInvoker.
        leftScreenView?.setOnClickListenerWithProtector(RoomKtvBgSetInvoker(this, zero) as () -> Unit)
        rightScreenView?.setOnClickListenerWithProtector(RoomKtvBgSetInvoker(this, 1) as () -> Unit)
    }

    fun openBgChoice(pos: Int) {
        // In dating mode only a toast is shown, and no list or screen is opened.
        if (VoiceRoomConfig.getDating()) {
            ToastToolKit.showSafe(
                MessageUtils.getString(R.string.voice_dating_hint_theater_bg)
            )
            return
        }

        // Slots 0 and 1 fall back to presetBgs[0] and slot 3 to presetBgs[1]; for example, with
        // one preset, slot 3 gets null.
        val newBg = when (pos) {
            zero -> if (presetBgs.size > zero) {
                presetBgs[zero]
            } else {
                null
            }

            1 -> if (presetBgs.size > zero) {
                presetBgs[zero]
            } else {
                null
            }

            3 -> if (presetBgs.size > 1) {
                presetBgs[1]
            } else {
                null
            }

            else -> null
        }
        // This is the slot's current selection, or an empty string when nothing is set.
        val url = when (pos) {
            zero -> bgA?.url ?: ""
            1 -> bgB?.url ?: ""
            3 -> bgC?.url ?: ""
            else -> ""
        }

        try {
            val customBgList = uploadedBgs.filterTo(ArrayList<RoomBgBean>()) {
                (it.imgResId == 0) && it.url.isNotEmpty() && ((it.progress == 0) || (it.progress == 100)) && !it.url.startsWith("file://")
            }
            RoomBgChoiceActivity.start(this, pos, customBgList, newBg, url)
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code zero is the background-choice result; every other code goes to the image
        // picker.
        if (requestCode == zero) {
            data?.extras?.let {
                // Expects a RoomBgBean under checked_bg; a missing value makes this non-null cast
                // throw.
                val result = it["checked_bg"] as RoomBgBean
                // The result code names the slot: 1 updates the left view, 3 the right view, and 0
                // only stores bgA. Other codes change nothing.
                when (resultCode) {
                    1 -> {
                        bgB = result
                        PicassoUtils.loadWithLoader(leftScreenView, result.url)
                    }

                    3 -> {
                        bgC = result
                        PicassoUtils.loadWithLoader(rightScreenView, result.url)
                    }

                    zero -> {
                        bgA = result
                    }
                }
            }
        } else {
            imagePicker.onActivityResult(this, requestCode, resultCode, data)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true

        // org.json drops a key put with a null value, so an unset bgB is sent as an empty object.
        val left = JSONObject()
        left.put("type", bgB?.type)
        left.put("url", bgB?.url)
        val right = JSONObject()
        right.put("type", bgC?.type)
        right.put("url", bgC?.url)
        RoomSocketEngineHelper.sendRoomUpdateKtvBackGround(left, right)
    }

    /**
     * Tracks uploads made against a limit, where -1 means unlimited and 0 means no limit is set.
     */
    inner class UpLoadTimeController(private var upLoadLimit: Int, private var upLoadTimes: Int) {
        fun hasLimit(): Boolean {
            // A limit of -1 also counts as having a limit here.
            return upLoadLimit != 0
        }

        fun recordUpload() {
            upLoadTimes += 1
        }

        fun canUpload(): Boolean {
            // -1 means uploads are not limited
            if (upLoadLimit == -1) {
                return true
            }
            // For example, with limit 3 and 2 uploads this returns true; after recordUpload the
            // count is 3 and it returns false. A limit of 0 never allows an upload.
            return upLoadTimes < upLoadLimit
        }
    }
}
