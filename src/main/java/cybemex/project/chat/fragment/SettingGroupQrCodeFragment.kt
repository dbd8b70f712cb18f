/*
 * Shows a group's join QR code and lets the user save the code card into the device's image
 * collection. The view model is taken from the activity and its chatItem is observed, while
 * applyQrCodeInfo takes a query result or error and updates the views. When joining by QR is
 * enabled and a URL is present, it encodes a 600x600 bitmap, shows an expiry tip and schedules a
 * fresh query for when the code expires. Otherwise it shows a fixed code with a closed tip and
 * hides saving and sharing. The save and share buttons both snapshot the background view into a
 * PNG, which only goes ahead once qrBitmap has been set.
 */
package cybemex.project.chat.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ZXingUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.bean.ConversationCrowdChatQrcodeInfoBean
import cybemex.project.chat.viewmodel.ConversationGroupChatViewModel
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.utils.MessageUtils

import unnamed.LogStringUtils
import unnamed.DispatchFunction

/**
 * 群二维码
 */
class SettingGroupQrCodeFragment(private val groupId: String = "") : SafeFragment() {

    private var bgView: View? = null
    var headImage: ImageView? = null
    var groupNameView: TextView? = null

    private var qrCodeImage: ImageView? = null
    private var qrPlaceholder: View? = null
    private var qrLogoImage: ImageView? = null
    private var saveImageButton: TextView? = null
    private var shareButton: TextView? = null
    private var qrTipView: TextView? = null

    /**
     * Set only by applyQrCodeInfo, and saving refuses to run while it is still null.
     */
    private var qrBitmap: Bitmap? = null

    /**
     * Formatted expiry day, or null when expire_at is zero or negative.
     */
    private var expireDateText: String? = null

    /**
     * The pending re-query timer, kept so that a newer result can cancel an older timer before
     * starting its own.
     */
    private var refreshJob: Job? = null

    private var chatViewModel: ConversationGroupChatViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.layout_fragment_setting_group_qr_code, container, false)

        // Scoped to the activity, so other fragments of the same activity get the same instance.
        chatViewModel = ViewModelProvider(requireActivity())[ConversationGroupChatViewModel::class.java]

        view.apply {
            bgView = this.findViewById(R.id.cl_bg)
            headImage = this.findViewById<ImageView>(R.id.lciv_head)
            groupNameView = this.findViewById<TextView>(R.id.tv_group_name)
            qrCodeImage = this.findViewById<ImageView>(R.id.iv_qr_code)
            qrPlaceholder = this.findViewById(R.id.view_qr_placeholder)
            qrLogoImage = this.findViewById<ImageView>(R.id.iv_qr_logo)
            saveImageButton = this.findViewById<TextView>(R.id.tv_save_image)
            shareButton = this.findViewById<TextView>(R.id.tv_share)
            qrTipView = this.findViewById<TextView>(R.id.tv_qr_tip)
        }

        // 二维码信息
        chatViewModel?.chatItem?.observe(viewLifecycleOwner) { data ->
            DispatchFunction(this, 21).invoke(data)
        }

        // Both buttons call the same handler and differ only in the flag they pass.
        saveImageButton?.setOnClickListener {
            handleSaveOrSharePress(true)
        }

        shareButton?.setOnClickListener {
            handleSaveOrSharePress(false)
        }

        return view
    }

    /**
     * 保存 / 分享
     */
    private fun handleSaveOrSharePress(saveImage: Boolean) {
        saveQrCodeToAlbum()
    }

    /**
     * Returns the new image's Uri, or null when the background view is missing, no QR bitmap
     * exists yet, the view has no size, there is no context, the insert fails, or writing throws.
     */
    private fun saveQrCodeToAlbum(): Uri? {
        val contentView = bgView ?: return null
        if (qrBitmap == null) return null
        // The whole background view is drawn over a white fill, so its transparent areas come out
        // white in the PNG; a view that has not been laid out has zero width or height and ends
        // the save.
        val bitmapSnapshot = if (contentView.width > 0 && contentView.height > 0) {
            Bitmap.createBitmap(contentView.width, contentView.height, Bitmap.Config.ARGB_8888).apply {
                val canvas = Canvas(this)
                canvas.drawColor(Color.WHITE)
                contentView.draw(canvas)
            }
        } else {
            return null
        }

        val ctx = context ?: return null

        return try {
            // The millisecond suffix keeps file names distinct between repeated saves of the same
            // group.
            val idSuffix = System.currentTimeMillis()
            val fileName = "group_qr_${groupId}_$idSuffix.png"

            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            }

            val resolver = ctx.contentResolver
            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // A null insert result ends the save before any bytes are written.
            val imageUri = resolver.insert(collection, contentValues) ?: return null

            // use closes the stream after compressing; for PNG the quality argument of 100 has no
            // effect because the format is lossless.
            resolver.openOutputStream(imageUri)?.use { outputStream ->
                bitmapSnapshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }

            imageUri
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("writeBitmapToAlbum error: ", e.message, "SettingGroupQrCodeFragment")
            null
        }
    }

    /**
     * The groupId parameter shadows the constructor property, and the scheduled re-query uses the
     * parameter.
     */
    fun applyQrCodeInfo(
        exception: Exception?,
        data: ConversationCrowdChatQrcodeInfoBean?,
        groupId: String?
    ) {
        // Only an ApiFailedException with a non-empty message shows a toast; any other exception,
        // or an API failure without a message, leaves the views as they are.
        if (exception != null) {
            if (exception is ApiFailedException) {
                if (!TextUtils.isEmpty(exception.message)) {
                    ToastToolKit.showSafe(exception.message)
                    return
                }
            }
        } else {
            val qrcode = data?.qrcode
            // All of these must hold: data present, join_by_qrcode true, a qrcode object, and a
            // non-empty url.
            if (data != null && data.join_by_qrcode && qrcode != null && !TextUtils.isEmpty(qrcode.url)) {
                val joinUrl = qrcode.url
                val expireAt = qrcode.expire_at
                qrBitmap = ZXingUtils.encodeQrCode(600, 600, joinUrl)
                qrCodeImage?.setImageBitmap(qrBitmap)
                qrPlaceholder?.visibility = View.GONE
                qrLogoImage?.visibility = View.VISIBLE
                saveImageButton?.visibility = View.VISIBLE
                shareButton?.visibility = View.VISIBLE

                // For example, an expire_at of 1,800,000,000 is at or below 1e11, so it is read as
                // seconds and becomes 1,800,000,000,000 ms.
                if (expireAt <= 0L) {
                    expireDateText = null
                } else {
                    // values up to 1e11 are seconds, larger ones already milliseconds
                    val expireMillis = if (expireAt <= 100_000_000_000L) {
                        expireAt * 1000
                    } else {
                        expireAt
                    }
                    // The pattern holds only month and day, with no year, and uses the device's
                    // default locale.
                    val formatter = SimpleDateFormat("M月d日", Locale.getDefault())
                    expireDateText = formatter.format(Date(expireMillis))
                }

                qrTipView?.visibility = View.VISIBLE
                // With no expiry text, the default tip is shown instead of the dated one.
                if (TextUtils.isEmpty(expireDateText)) {
                    qrTipView?.text = getString(R.string.conversation_chat_group_qr_valid_tip_default)
                } else {
                    qrTipView?.text = getString(R.string.conversation_chat_group_qr_valid_tip, expireDateText)
                }

                // server_time is subtracted as given, so the difference stays in expire_at's unit;
                // for example, 1,800,000,600 minus 1,800,000,000 gives 600, which is waited as
                // 600,000 ms.
                val diffTime = expireAt - data.server_time
                // A zero or negative difference, which includes an expire_at of zero, cancels any
                // earlier timer without scheduling a new one.
                refreshJob?.cancel()
                if (diffTime > 0) {
                    // Launched in the view lifecycle scope, so the timer is cancelled when the
                    // fragment's view is destroyed.
                    refreshJob = viewLifecycleOwner.lifecycleScope.launch {
                        // The difference is in expire_at's unit, so seconds are scaled as above.
                        delay(if (expireAt <= 100_000_000_000L) diffTime * 1000 else diffTime)
                        // A null or empty groupId skips the re-query, and the timer simply ends.
                        if (!groupId.isNullOrEmpty()) {
                            ConversationApiManager.getCrowdQrcodeInfo(QrCodeResultCallback(viewLifecycleOwner, this@SettingGroupQrCodeFragment, groupId), groupId)
                        }
                    }
                }
            } else {
                // Without a join URL, a fixed string resource is encoded and the placeholder is
                // shown over it, while saving and sharing are hidden.
                qrBitmap = ZXingUtils.encodeQrCode(600, 600, MessageUtils.getString(R.string.sing_ultimate_werewolf))
                qrCodeImage?.setImageBitmap(qrBitmap)
                qrPlaceholder?.visibility = View.VISIBLE
                qrLogoImage?.visibility = View.VISIBLE
                qrTipView?.visibility = View.VISIBLE
                qrTipView?.text = getString(R.string.conversation_chat_group_qr_closed_tip)
                saveImageButton?.visibility = View.GONE
                shareButton?.visibility = View.GONE
            }
        }
    }
}
