/*
 * A full-screen dialog that imports an IPTV playlist from a URL under a user-given source name.
 * submit checks the input on the main thread, locks the button, and hands off to a worker thread.
 * On the worker, submitFromWorker downloads the playlist with a size cap, decodes its text, parses
 * channels, maps them to entities, and replaces that source's stored channels. The outcome is
 * posted back through mainHandler, which toasts and then either closes the dialog or re-enables
 * the button. On success, onChannelAdded is also posted through a separate handler.
 */
package cybemex.project.voice.video.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.HttpTransportUtils
import com.nornedex.GlobalUserState

import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

import kotlin.text.Charsets

import okhttp3.Request

import cybemex.project.MainApplication
import cybemex.project.common.db.entity.IptvChannelEntity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.video.IptvM3UParser

import unnamed.CommonHelper

class IptvAddChannelDialog(private val mContext: Context) : SafeDialog(mContext,R.style.DarkDialogAllowDismiss) {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This handler is separate from mainHandler so that release does not remove the onChannelAdded
     * post; that callback still runs after the dialog is released.
     */
    private val outerHandler = Handler(Looper.getMainLooper())
    private var btnSubmit: TextView? = null
    /**
     * Blocks a second submission while one is running. Only restoreSubmit, called on failure,
     * clears it; on success it stays set while the dialog closes.
     */
    private var submitting: Boolean = false

    var onChannelAdded: (() -> Unit)? = null

    companion object {
        private const val TAG = "IptvAddChannelDialog"
        /**
         * 8 × 1024 × 1024 = 8,388,608 bytes.
         */
        private const val MAX_PLAYLIST_BYTES = 8L * 1024 * 1024
        private const val USER_AGENT = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"
    }

    init {
        initView()
        initWindow()
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_iptv_add_channel, null, true, true)
        view.setOnKeyListener { v, keyCode, event -> handleBackKey(v, keyCode, event) }
        setContentView(view)

        view.findViewById<View>(R.id.close).setOnClickListener { onCloseClick(it) }

        val tvHelp = view.findViewById<TextView>(R.id.tv_help)
        tvHelp.setText(fromHtml(mContext.getString(R.string.str_iptv_add_channel_help)))

        val etUrl = view.findViewById<EditText>(R.id.et_url)
        val etName = view.findViewById<EditText>(R.id.et_name)

        // Pressing Done on the keyboard in the name field submits, the same as tapping the button.
        etName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit(etUrl, etName)
                true
            } else {
                false
            }
        }

        btnSubmit = view.findViewById(R.id.btn_submit)
        btnSubmit?.setOnClickListenerWithProtector { submit(etUrl, etName) }
    }

    fun handleBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    private fun initWindow() {
        val window = this.window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        // MATCH_PARENT size with ADJUST_RESIZE lets the keyboard shrink the layout instead of
        // covering the fields.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        window.attributes = lp
    }

    fun submit(etUrl: EditText, etName: EditText) {
        if (submitting) return
        val url = etUrl.text.toString().trim()
        val name = etName.text.toString().trim()
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            ToastToolKit.showRes(R.string.str_iptv_add_url_invalid)
            return
        }
        if (TextUtils.isEmpty(name)) {
            ToastToolKit.showRes(R.string.str_iptv_add_name_invalid)
            return
        }
        submitting = true
        btnSubmit?.isEnabled = false
        btnSubmit?.text = mContext.getString(R.string.str_iptv_submit_loading)

        // The download and the database write block, so they run on a worker thread. Every path
        // out of submitFromWorker posts back to the main thread.
        ThreadToolKit.runOnWorker { submitFromWorker(url, name) }
    }

    fun submitFromWorker(url: String, name: String) {
        try {
            val content = download(url)
            // If the download returns null, the parser gets an empty string. That path then ends
            // as a parse failure rather than a general failure.
            val channels = IptvM3UParser.parseChannels(content ?: "")
            if (channels.isEmpty()) {
                PLog.d(TAG, "import parse empty, url=$url")
                notifyParseFailed()
                return
            }

            val entities = ArrayList<IptvChannelEntity>(channels.size)
            for (channel in channels) {
                val entity = IptvChannelEntity()
                entity.source_url = url
                entity.source_name = name
                entity.title = channel.title
                entity.url = channel.url
                entity.cover = channel.cover
                entity.group_title = channel.group
                entity.user_name = GlobalUserState.getGlobalState().getUserName()
                entities.add(entity)
            }

            // A false result from replaceSource, like any exception thrown here, leaves nothing
            // reported as added and re-enables the button.
            val ok = MainApplication.instance.getIptvChannelHelper()
                .replaceSource(url, name, entities)
            if (!ok) {
                PLog.d(TAG, "import save failed, iptv db not ready, url=$url")
                notifyFailed()
                return
            }
            notifySuccess(entities.size)
        } catch (e: Exception) {
            PLog.d(TAG, "import error: ${e.message}, url=$url")
            notifyFailed()
        }
    }

    private fun download(url: String): String? {
        val request = Request.Builder()
            .url(url)
            .get()
            .header("User-Agent", USER_AGENT)
            .build()
        // execute() blocks until the response arrives, and use closes the response on every return
        // path. A non-success status or a missing body gives null.
        HttpTransportUtils.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            val body = response.body
            if (body != null) {
                val contentLength = body.contentLength()
                // contentLength is -1 when the server does not send a length, so that case passes
                // this check and is caught by the buffered size check below.
                if (contentLength > MAX_PLAYLIST_BYTES) {
                    PLog.d(TAG, "playlist too large by contentLength=$contentLength, url=$url")
                    return null
                }
                val source = body.source()
                // Buffer one byte past the limit so an oversized body can be detected
                source.request(MAX_PLAYLIST_BYTES + 1)
                // The buffer now holds the whole body or the limit plus one byte, whichever is
                // smaller. For a 9 MB body with no length header, 8,388,609 bytes are buffered and
                // the body is rejected. A body of exactly 8,388,608 bytes is accepted.
                val buffer = source.buffer
                val bytes = buffer.size
                if (bytes > MAX_PLAYLIST_BYTES) {
                    PLog.d(TAG, "playlist too large, buffered=$bytes, url=$url")
                    return null
                }
                return decodePlaylistText(buffer.readByteArray(bytes))
            }
        }
        return null
    }

    private fun decodePlaylistText(bytes: ByteArray): String {
        // Skip a UTF-8 byte order mark
        if (bytes.size >= 3 &&
            bytes[0] == 0xEF.toByte() &&
            bytes[1] == 0xBB.toByte() &&
            bytes[2] == 0xBF.toByte()
        ) {
            return String(bytes, 3, bytes.size - 3, Charsets.UTF_8)
        }
        // Malformed bytes become U+FFFD instead of throwing, so the count of U+FFFD measures how
        // poorly the bytes fit UTF-8.
        val utf8 = Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE)
            .decode(ByteBuffer.wrap(bytes))
            .toString()
        val replacementCount = utf8.count { it == '\uFFFD' }
        // Up to two replacement characters are always accepted. Beyond that the ratio decides: 5
        // out of 100 characters is 5%, which keeps UTF-8, while 6 out of 100 is 6%, which switches
        // to GBK.
        if (replacementCount < 3) {
            return utf8
        }
        val replacementRatio = if (utf8.isEmpty()) 0f else replacementCount.toFloat() / utf8.length
        if (replacementRatio <= 0.05f) {
            return utf8
        }
        // Too many undecodable characters for UTF-8, fall back to GBK
        return String(bytes, Charset.forName("GBK"))
    }

    private fun notifySuccess(count: Int) {
        // The outer callback is posted before the isDestroy check, so it fires even when the
        // dialog is already gone.
        notifyOuter()
        if (isDestroy()) return
        mainHandler.post { onChannelSourceSelected(count) }
    }

    /** The posted half of notifySuccess (SwitchTask kind 11 runs it too): toast, then close. */
    fun onChannelSourceSelected(count: Int) {
        // Checked again because this runs after a post, and the dialog's state may have changed in
        // between.
        if (isDestroy()) return
        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_iptv_add_success, count))
        dismiss()
    }

    private fun notifyFailed() {
        // The check is repeated inside the runnable because state can change between posting and
        // running. restoreSubmit touches views, so it runs only on the main thread.
        if (isDestroy()) return
        mainHandler.post {
            if (isDestroy()) return@post
            restoreSubmit()
            ToastToolKit.showRes(R.string.str_iptv_add_failed)
        }
    }

    private fun notifyParseFailed() {
        if (isDestroy()) return
        mainHandler.post {
            if (isDestroy()) return@post
            restoreSubmit()
            ToastToolKit.showRes(R.string.str_iptv_add_parse_failed)
        }
    }

    private fun notifyOuter() {
        // The callback is captured when this runs, so reassigning onChannelAdded later does not
        // change what the posted runnable calls.
        val cb = onChannelAdded ?: return
        outerHandler.post { cb() }
    }

    private fun restoreSubmit() {
        submitting = false
        btnSubmit?.isEnabled = true
        btnSubmit?.text = mContext.getString(R.string.str_iptv_add_channel_submit)
    }

    private fun fromHtml(html: String): CharSequence {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    override fun release() {
        // Drops only runnables still queued on mainHandler. Posts already made on outerHandler are
        // left to run.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
