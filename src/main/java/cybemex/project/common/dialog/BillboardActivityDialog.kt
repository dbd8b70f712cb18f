/*
 * Shows the room billboard, its text and image, in a dialog-style activity, and lets users who may
 * manage it edit, save or send it. initData reads the current notice from the FM room context when
 * one exists, or else from VoiceRoomDataSourceManager, and stores it in content, imageUrl and
 * imageId. The text watcher, the clear button and the upload callbacks keep those three fields
 * current, and sendMessage reads them. Image changes come from the picker: onActivityResult passes
 * results to WrapImagePicker, onPicked starts the upload, and onUploadSuccess stores the new url
 * and id. Every save or send is also reported through ReportUtils.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit

import cybemex.project.common.activity.BaseRoomActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.Utils
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

@Suppress("DEPRECATION")
class BillboardActivityDialog : BaseRoomActivity(), WrapImagePicker.ImagePickerObserver {

    companion object {
        private const val TAG = "BillboardActivityDialog"
        private const val IS_MANAGER = "manager"
        /**
         * canManager picks the editor over the read-only view; onCreate reads it with false as the
         * default, so a launch without the extra is read-only.
         */
        fun launch(context: Context, canManager: Boolean) {
            val intent = Intent(context, BillboardActivityDialog::class.java)
            intent.putExtra(IS_MANAGER, canManager)
            context.startActivity(intent)
        }

        /** The billboard was sent: the editor closes. */
        @JvmStatic
        fun onSendSuccess(dialog: BillboardActivityDialog, code: Int, message: String?) {
            dialog.finish()
        }

        /** The billboard was refused: the server's message is shown. */
        @JvmStatic
        fun onBillboardResult(code: Int, message: String?) {
            ToastToolKit.showSafe(message)
        }

        /** Tells the user that the picked image is uploading. */
        @JvmStatic
        fun showUploadingTip() {
            ToastToolKit.showRes(R.string.upload_ing)
        }
    }

    /**
     * Passed to the image picker with each upload started in onPicked.
     */
    private var handler: SafeHandler = SafeHandler()
    /**
     * Read once when the instance is built; when it is null, initData and billboardSend take room
     * data from VoiceRoomDataSourceManager instead.
     */
    private var mFmContext: IFMRoomContext? = ContextHelper.getFMRoomContext()
    private var canManage: Boolean = false
    private var mImagePicker: WrapImagePicker = WrapImagePicker()

    /**
     * roomId is set in onCreate and the other three in initData, before initListener attaches
     * anything that reads or writes them, so they are always set by the time save, send or an
     * upload callback runs.
     */
    private lateinit var roomId: String
    private lateinit var imageUrl: String
    private lateinit var imageId: String
    private lateinit var content: String

    /**
     * Read-only layouts for users who cannot manage; initData makes at most one of them visible.
     */
    private var allLayout: ConstraintLayout? = null
    private var textLayout: ConstraintLayout? = null
    private var imageLayout: ConstraintLayout? = null

    private var close: ImageView? = null

    private var allBillboardText: EditText? = null
    private var textBillboardText: EditText? = null
    private var allBillboardImage: ImageView? = null
    private var imageBillboardImage: ImageView? = null

    /**
     * Made visible only for managers; it holds the editable text, the image slot and the save and
     * send buttons.
     */
    private var editLayout: ConstraintLayout? = null

    private var billboardUploadText: TextView? = null
    private var billboardImage: ImageView? = null
    private var billboardText: EditText? = null
    private var billboardTextHint: TextView? = null
    private var billboardNotice: TextView? = null
    private var billboardClear: ImageView? = null
    private var billboardSave: TextView? = null
    private var billboardSend: TextView? = null

    override fun getActivityName(): String {
        return TAG
    }

    override fun singleton(): Boolean {
        return true
    }

    /**
     * The order matters: canManage and roomId come first, initView must find the views before
     * initData fills them, and initListener runs last, so the first setText does not trigger the
     * watcher. That is why initData sets the counter text itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        canManage = intent.getBooleanExtra(IS_MANAGER, false)
        roomId = VoiceRoomConfig.getRoomId()
        initView()
        initData()
        initListener()
    }

    /**
     * The read-only layouts are hidden first so that initData can show just the one that fits the
     * current notice; without this, a layout from the earlier state could stay visible next to the
     * new one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        allLayout?.visibility = View.GONE
        textLayout?.visibility = View.GONE
        imageLayout?.visibility = View.GONE
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mImagePicker.destroy()
    }

    private fun initView() {
        setContentView(R.layout.dialog_billboard)


        mImagePicker.initImageConfig(500, 500)
        // This activity then receives onPicked, onFail and the upload callbacks defined below.
        mImagePicker.bindCallBack(this)

        Utils.setWindowStatusBarColor(this@BillboardActivityDialog, R.color.color_99222222)

        allLayout = findViewById(R.id.allLayout)
        textLayout = findViewById(R.id.textLayout)
        imageLayout = findViewById(R.id.imageLayout)
        close = findViewById(R.id.close)
        billboardUploadText = findViewById(R.id.billboardUploadText)
        billboardNotice = findViewById(R.id.billboardNotice)
        billboardTextHint = findViewById(R.id.billboardTextHint)
        editLayout = findViewById(R.id.editLayout)
        billboardText = findViewById(R.id.billboardText)
        allBillboardText = findViewById(R.id.allBillboardText)
        textBillboardText = findViewById(R.id.textBillboardText)
        billboardImage = findViewById(R.id.billboardImage)
        imageBillboardImage = findViewById(R.id.imageBillboardImage)
        allBillboardImage = findViewById(R.id.allBillboardImage)
        billboardClear = findViewById(R.id.billboardClear)
        billboardSave = findViewById(R.id.billboardSave)
        billboardSend = findViewById(R.id.billboardSend)
        close?.setOnClickListener { finish() }

    }

    private fun initData() {
        // The FM context takes priority; only when it is absent is the voice-room config used.
        val pubNotice = if (mFmContext == null) {
            VoiceRoomDataSourceManager.getInstance().roomConfig?.room_info?.pub_notice
        } else {
            mFmContext?.getRoomInfo()?.pub_notice
        }
        // Missing fields become empty strings, so the later isEmpty checks and sendMessage never
        // see null.
        content = pubNotice?.content ?: ""
        imageUrl = pubNotice?.img_url ?: ""
        imageId = pubNotice?.img_id ?: ""

        billboardText?.setText(content)
        textBillboardText?.setText(content)
        allBillboardText?.setText(content)
        PicassoUtils.loadRounded(billboardImage, imageUrl)
        PicassoUtils.loadRounded(imageBillboardImage, imageUrl)
        PicassoUtils.loadRounded(allBillboardImage, imageUrl)

        // For example, 12 characters of text fill already_input with "12"; empty text leaves the
        // counter alone until the watcher runs.
        if (content.isNotEmpty()) {
            billboardNotice?.text = getString(R.string.already_input, "${content.length}")
        }
        val textEmpty = TextUtils.isEmpty(content)
        val imageEmpty = TextUtils.isEmpty(imageUrl)
        if (canManage) {
            editLayout?.visibility = View.VISIBLE
            if (TextUtils.isEmpty(content)) {
                billboardTextHint?.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                billboardUploadText?.visibility = View.GONE
            }
        } else {
            // Text and image together show allLayout, text alone shows textLayout, and image alone
            // shows imageLayout. If both are empty, nothing is shown, and only the close button
            // remains.
            if (textEmpty.not() && imageEmpty.not()) {
                allLayout?.visibility = View.VISIBLE
            } else if (textEmpty.not()) {
                textLayout?.visibility = View.VISIBLE
            } else if (imageEmpty.not()) {
                imageLayout?.visibility = View.VISIBLE
            }
        }
    }

    private fun initListener() {
        billboardText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Keeps the hint, the counter and content in step with the editor, so save and send
            // read the latest text.
            override fun afterTextChanged(s: Editable?) {
                if (s?.length == 0) {
                    billboardTextHint?.visibility = View.VISIBLE
                    billboardNotice?.setText(R.string.can_input_limit)
                } else {
                    billboardTextHint?.visibility = View.GONE
                    billboardNotice?.text = getString(R.string.already_input, "${s?.length}")
                }
                content = s.toString()
                // The toast fires only when the length is exactly 1000, for example on the
                // keystroke that reaches it, and only for managers.
                if (s?.length == 1000 && canManage) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_at_max_input, 1000))
                }
            }
        })
        // Puts the placeholder drawable back and empties imageUrl and imageId, so the next save or
        // send carries no image.
        billboardClear?.setOnClickListener {
            billboardImage?.setImageBitmap(null)
            billboardUploadText?.visibility = View.VISIBLE
            billboardImage?.setImageResource(R.drawable.drawable_bg_b7b3f5_8dp)
            imageUrl = ""
            imageId = ""
        }
        billboardImage?.setOnClickListener { selectPhoto() }
        // Save and send both need text or an image. Save passes 1 and keeps the dialog open,
        // showing its toast right away rather than waiting for the server's reply.
        billboardSave?.setOnClickListener {
            if (content.isEmpty() && imageUrl.isEmpty()) {
                ToastToolKit.showRes(R.string.tip_content_empty)
                return@setOnClickListener
            }
            sendMessage(1)
            ToastToolKit.showRes(R.string.string_save_success)
        }
        // Send passes 0 and closes the dialog at once; any refusal still appears as a toast
        // through onBillboardResult.
        billboardSend?.setOnClickListener {
            if (content.isEmpty() && imageUrl.isEmpty()) {
                ToastToolKit.showRes(R.string.tip_content_empty)
                return@setOnClickListener
            }
            sendMessage(0)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker handles the result and reports back through onPicked or onFail.
        mImagePicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onActivityWindowInitFinish() {

    }

    override fun onUploadStart(filePath: String?) {

    }

    override fun onUploadProgress(filePath: String?, percent: Double) {

    }

    /**
     * The new image is applied only when a url comes back; a missing id is stored as an empty
     * string.
     */
    override fun onUploadSuccess(filePath: String?, imageId: String?, imageUrl: String?) {
        if (imageUrl != null) {
            billboardUploadText?.visibility = View.GONE
            PicassoUtils.loadRounded(billboardImage, imageUrl)
            this.imageUrl = imageUrl
            this.imageId = imageId ?: ""
        }
    }

    /**
     * Every upload error shows the same network message, whatever the exception.
     */
    override fun onUploadError(filePath: String?, e: Exception?) {
        ToastToolKit.showRes(R.string.network_is_unavailable)
    }

    override fun onPicked(filePath: String?) {
        // The upload starts as soon as a file is picked, with no confirmation step; the tip is
        // posted on the UI thread because this callback may not run there.
        mImagePicker.startUpLoad(roomId, filePath, handler)
        runOnUiThreadSafely {
            showUploadingTip()
        }
    }

    override fun onFail() {

    }

    private fun selectPhoto() {
        mImagePicker.startPick(this)
    }

    /**
     * isSave is 1 for save and 0 for send. A success reply closes the dialog through
     * onSendSuccess, and the other reply shows the server message. The report is sent right after
     * the request is issued, without waiting for the reply.
     */
    private fun sendMessage(isSave: Int) {
        RoomSocketEngineHelper.sendBillboard(content, imageId, imageUrl, isSave,
            { code, message ->
                onSendSuccess(this, code, message)
            }, { code, message ->
                onBillboardResult(code, message)
            })
        billboardSend()
    }

    /**
     * Builds the report fields from the room kind: a fixed type label, the topic only for voice
     * rooms, whether a password is set, and the room size.
     */
    private fun billboardSend() {
        val instance = VoiceRoomDataSourceManager.getInstance()
        val roomType = if (instance.isVoiceRoom) {
            "语音房"
        } else {
            "FM房"
        }
        val roomTopic = if (instance.isVoiceRoom) {
            KtUtils.getRoomTopic()
        } else {
            ""
        }
        // TextUtils.isEmpty treats null as empty, so an FM room with no context counts as having
        // no password.
        val hasPsw =
            !TextUtils.isEmpty(if (instance.isVoiceRoom) {
                VoiceRoomConfig.getPsw()
            } else {
                mFmContext?.getRoomPassword()?.value
            })

        // A voice room uses its maximum chair count and an FM room its FM count; a null count
        // falls back to 0.
        val roomSize =
            if (instance.isVoiceRoom) {
                VoiceRoomConfig.getMaxChairNumber()
            } else {
                mFmContext?.getFmCount()
            } ?: 0
        ReportUtils.billboardSend(VoiceRoomConfig.getRoomId(), roomType, roomTopic, hasPsw, roomSize)
    }
}
