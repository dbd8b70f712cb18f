/*
 * Lists cache categories the user can clear, drives a log upload button with live progress, relays
 * network trace output, and can walk a queue of pages to dump their Cache Storage. A row's title
 * resolves through titleToKey to a key in requestActions, whose runnable clears one resource
 * category when the confirm dialog fires. Upload progress arrives through the LogUploadTracker
 * listener, is posted to the UI thread and drawn by updateUploadProgress, which schedules
 * resetProgressTask to restore the idle look. The Cache Storage walk passes from
 * loadNextCacheStorage to the web view client's page-finished hook to CacheDebugBridge and back,
 * until urlQueue is empty.
 */
package cybemex.project.cacheclearing

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.cybemex.lib_tools.view.LRecyclerView

import kotlin.collections.ArrayDeque

import cybemex.project.cacheclearing.adapter.CacheCleanItemAdapter
import cybemex.project.cacheclearing.traceroute.TracerouteWithPing
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector

import unnamed.CommonHelper

class CacheClearingActivity : SafeActivity() {

    companion object {
        const val defaultType = 0
    }

    /**
     * The runnables in requestActions and the memory dump button both call into this one instance.
     */
    val resourceManagement = ResourceManagement()
    /**
     * Maps a request key to its clearing action; filled in onCreate and read by
     * CacheCleanListenerImpl when a dialog is confirmed.
     */
    val requestActions = hashMapOf<String, Runnable>()
    /**
     * Maps a localized title to a request key, linking a row's text to requestActions; because
     * titles are the keys, two categories with the same string would overwrite each other.
     */
    val titleToKey = hashMapOf<String, String>()
    @JvmField
    var scanCount: Int = 0
    @JvmField
    var retryCount: Int = 0
    /**
     * Pages still to be dumped; loadNextCacheStorage takes them from the front and releases
     * webView once the queue is empty.
     */
    val urlQueue = ArrayDeque<String>()
    /**
     * Row order of the list; an adapter position indexes this list, so it must stay the same
     * object the adapter was given.
     */
    val titles = arrayListOf<String>()
    @JvmField
    var webView: WebView? = null
    /**
     * Cleared when the Cache Storage walk ends or the screen is destroyed.
     */
    var running = false
    /**
     * Set just before a dump page loads, so that the web view client runs its script once for that
     * load and then clears the flag.
     */
    var debugLoading = false
    @JvmField
    var logButton: Button? = null
    private var uploadProgress: ProgressBar? = null
    private var buttonBackground: GradientDrawable? = null
    /**
     * True from the first in-progress report until the matching finished report; it decides
     * whether finishing shows the done state.
     */
    private var uploading = false
    /**
     * Last known upload percent, or -1 when none has been reported; a negative report during an
     * upload keeps the previous value rather than overwriting it.
     */
    private var uploadPercent = -1
    /**
     * Tracker callbacks may come from any thread, so each one is posted to the UI thread before it
     * touches views.
     */
    private val logUploadListener = LogUploadTracker.Listener { progress, isUploading ->
        runOnUiThreadSafely(Runnable { updateUploadProgress(progress, isUploading) })
    }
    /**
     * Restores the idle button 2000 ms after an upload finishes, unless a new upload has begun by
     * the time it runs.
     */
    private val resetProgressTask = Runnable {
        // A started upload owns the button, so the reset must not wipe its progress.
        if (uploadPercent >= 0 || uploading) {
            return@Runnable
        }
        val button = logButton ?: return@Runnable
        val progressBar = uploadProgress ?: return@Runnable
        progressBar.visibility = View.GONE
        progressBar.isIndeterminate = false
        progressBar.progress = 0
        button.setText(R.string.string_upload_log_idle)
        updateButtonColor(-1)
    }

    /**
     * A negative progress paints a fixed color; otherwise 0 to 100 moves hue from 252 to 145,
     * saturation from 0.61 to 0.55 and value from 1 to 0.85, so 50 gives hue 198.5, saturation
     * 0.58 and value 0.925.
     */
    private fun updateButtonColor(progress: Int) {
        val button = logButton ?: return
        // Created on first use and kept, so later calls only recolor it; the 6 dp radius becomes
        // 18 px at density 3.
        val background = buttonBackground ?: GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 6f * resources.displayMetrics.density
        }.also {
            buttonBackground = it
        }
        val color = if (progress < 0) {
            0xFFB0B0B0.toInt()
        } else {
            // Out-of-range percentages are clamped, so 150 is painted like 100.
            val safeProgress = progress.coerceIn(0, 100) / 100f
            val hue = 252f - (107f * safeProgress)
            val saturation = 0.61f - (0.06f * safeProgress)
            val value = 1f - (0.15f * safeProgress)
            Color.HSVToColor(floatArrayOf(hue, saturation, value))
        }
        background.setColor(color)
        // Assigns only when the drawable differs, so repeated updates just recolor the one already
        // set.
        if (button.background !== background) {
            button.background = background
        }
    }

    private val switchedClickListener = SwitchedClickListener()

    /**
     * Advances the Cache Storage walk by one page; CacheDebugBridge calls it again after each page
     * reports, so pages are dumped one at a time.
     */
    fun loadNextCacheStorage() {
        // An empty queue ends the walk: the web view is released and running is cleared.
        val url = urlQueue.removeFirstOrNull() ?: run {
            webView?.destroy()
            webView = null
            running = false
            return
        }
        // Must be set before loadUrl so that the page-finished hook recognises this load.
        debugLoading = true
        PLog.debug("CacheStorageDebug", "开始枚举 CacheStorage: $url")
        // With no webView the URL is consumed but nothing loads, and no report comes back to
        // continue the walk.
        webView?.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cache_clearing)
        initFulScreenWindow()
        setNavigationBarHeightView()
        // Each key maps to one clearing call on resourceManagement; the runnables run later on a
        // worker thread, not here.
        requestActions["REQUEST_GIFT"] = Runnable { resourceManagement.clearAnimatedGiftCache() }
        requestActions["REQUEST_HEAD_DECOR"] = Runnable { resourceManagement.clearHeaderImageCache() }
        requestActions["REQUEST_UP_SEAT_DECOR"] = Runnable { resourceManagement.clearUpSeatDecorResCache() }
        requestActions["REQUEST_ROOM_DECORATE"] = Runnable { resourceManagement.clearRoomDecorateResCache() }
        requestActions["REQUEST_FAMILY_DECOR"] = Runnable { resourceManagement.clearFamilyDecorateResCache() }
        requestActions["REQUEST_MIC_DECOR"] = Runnable { resourceManagement.clearMicResCache() }
        requestActions["REQUEST_CARD_DECOR"] = Runnable { resourceManagement.clearCardDecorResCache() }
        requestActions["REQUEST_MSG_DECOR"] = Runnable { resourceManagement.clearMsgDecorResCache() }
        requestActions["REQUEST_EMOTION"] = Runnable { resourceManagement.clearEmotionResCache() }
        requestActions["REQUEST_ROOM_HEAD_DECOR"] = Runnable { resourceManagement.clearRoomHeadDecorResCache() }
        requestActions["REQUEST_ROOM_LABEL"] = Runnable { resourceManagement.clearRoomTagsCache() }
        requestActions["REQUEST_ENTER_EFFECT"] = Runnable { resourceManagement.clearEnterAnimationCache() }
        requestActions["REQUEST_RED_PACKET_COVER"] = Runnable { resourceManagement.clearPacketCacheImageCache() }
        requestActions["REQUEST_LIKE_EFFECT"] = Runnable { resourceManagement.clearLikeEffectResCache() }
        requestActions["REQUEST_MEDAL_EFFECT"] = Runnable { resourceManagement.clearLightCache() }
        requestActions["GIFT_GIVING_SPECIAL_EFFECTS"] = Runnable { resourceManagement.clearGiftGivingSpecialEffectsResCache() }
        requestActions["REQUEST_NAME_DECOR"] = Runnable { resourceManagement.clearLightCache() }
        requestActions["REQUEST_RED_ROOM_BACKGROUND"] = Runnable { resourceManagement.clearRedRoomRes() }
        requestActions["REQUEST_CP_SEAT"] = Runnable { resourceManagement.clearCpSeatResCache() }
        requestActions["REQUEST_RELATIONSHIP"] = Runnable { resourceManagement.clearRelationshipResCache() }
        requestActions["REQUEST_RELATIONSHIP_DRESS_UP"] = Runnable { resourceManagement.clearRelationShipCache() }
        requestActions["PAGE_EFFEC"] = Runnable { resourceManagement.clearTitleCache() }
        requestActions["CUBE"] = Runnable { resourceManagement.clearCubeResCache() }
        requestActions["PET_HOME"] = Runnable { resourceManagement.clearFkMapResRedCache() }
        requestActions["REQUEST_PET"] = Runnable { resourceManagement.clearPetResCache() }
        requestActions["XIUXIAN"] = Runnable { resourceManagement.clearXiuxianCache() }
        // Titles come from string resources, so the mapping follows the current locale; a row does
        // something only if its key here also exists in requestActions.
        titleToKey[MessageUtils.getString(R.string.res_repair_gift)] = "REQUEST_GIFT"
        titleToKey[MessageUtils.getString(R.string.res_repair_head)] = "REQUEST_HEAD_DECOR"
        titleToKey[MessageUtils.getString(R.string.res_repair_up_seat)] = "REQUEST_UP_SEAT_DECOR"
        titleToKey[MessageUtils.getString(R.string.res_repair_mic)] = "REQUEST_MIC_DECOR"
        titleToKey[MessageUtils.getString(R.string.res_repair_card)] = "REQUEST_CARD_DECOR"
        titleToKey[MessageUtils.getString(R.string.res_repair_room)] = "REQUEST_ROOM_HEAD_DECOR"
        titleToKey[MessageUtils.getString(R.string.res_repair_like)] = "REQUEST_LIKE_EFFECT"
        titleToKey[MessageUtils.getString(R.string.res_repair_msg)] = "REQUEST_MSG_DECOR"
        titleToKey[MessageUtils.getString(R.string.res_repair_expression)] = "REQUEST_EMOTION"
        titleToKey[MessageUtils.getString(R.string.res_repair_enter)] = "REQUEST_ENTER_EFFECT"
        titleToKey[MessageUtils.getString(R.string.res_repair_red)] = "REQUEST_RED_PACKET_COVER"
        titleToKey[MessageUtils.getString(R.string.res_repair_medal)] = "REQUEST_MEDAL_EFFECT"
        titleToKey[MessageUtils.getString(R.string.res_repair_send)] = "GIFT_GIVING_SPECIAL_EFFECTS"
        titleToKey[MessageUtils.getString(R.string.res_repair_room_background)] = "REQUEST_RED_ROOM_BACKGROUND"
        titleToKey[MessageUtils.getString(R.string.res_repair_request_name_decor)] = "REQUEST_NAME_DECOR"
        titleToKey[MessageUtils.getString(R.string.res_repair_request_cp_decor)] = "REQUEST_CP_SEAT"
        titleToKey[MessageUtils.getString(R.string.res_repair_relationship)] = "REQUEST_RELATIONSHIP"
        titleToKey[MessageUtils.getString(R.string.res_repair_relationship_dress_up)] = "REQUEST_RELATIONSHIP_DRESS_UP"
        titleToKey[MessageUtils.getString(R.string.res_repair_page_animation)] = "PAGE_EFFEC"
        titleToKey[MessageUtils.getString(R.string.res_repair_cube)] = "CUBE"
        titleToKey[MessageUtils.getString(R.string.res_repair_pet_home)] = "PET_HOME"
        titleToKey[MessageUtils.getString(R.string.str_gift_pet)] = "REQUEST_PET"
        titleToKey[MessageUtils.getString(R.string.room_xiuxian_game)] = "XIUXIAN"
        // This order is the list's row order; a title added here without an entry in titleToKey
        // shows a row whose confirm only closes the dialog.
        titles.add(MessageUtils.getString(R.string.res_repair_gift))
        titles.add(MessageUtils.getString(R.string.res_repair_head))
        titles.add(MessageUtils.getString(R.string.res_repair_mic))
        titles.add(MessageUtils.getString(R.string.res_repair_card))
        titles.add(MessageUtils.getString(R.string.res_repair_room))
        titles.add(MessageUtils.getString(R.string.res_repair_like))
        titles.add(MessageUtils.getString(R.string.res_repair_msg))

        titles.add(MessageUtils.getString(R.string.res_repair_enter))
        titles.add(MessageUtils.getString(R.string.res_repair_red))
        titles.add(MessageUtils.getString(R.string.res_repair_medal))
        titles.add(MessageUtils.getString(R.string.res_repair_send))
        titles.add(MessageUtils.getString(R.string.res_repair_room_background))
        titles.add(MessageUtils.getString(R.string.res_repair_request_name_decor))
        titles.add(MessageUtils.getString(R.string.res_repair_request_cp_decor))
        titles.add(MessageUtils.getString(R.string.res_repair_request_cake))
        titles.add(MessageUtils.getString(R.string.res_repair_relationship))
        titles.add(MessageUtils.getString(R.string.res_repair_relationship_dress_up))
        titles.add(MessageUtils.getString(R.string.res_repair_page_animation))
        titles.add(MessageUtils.getString(R.string.res_repair_cube))
        titles.add(MessageUtils.getString(R.string.res_repair_pet_home))
        titles.add(MessageUtils.getString(R.string.res_repair_expression))
        titles.add(MessageUtils.getString(R.string.str_gift_pet))
        titles.add(MessageUtils.getString(R.string.room_xiuxian_game))

        val lrvCache = findViewById<LRecyclerView>(R.id.lrv_cache)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        val ivType = findViewById<CheckBox>(R.id.iv_type)
        val mtrLog = findViewById<TextView>(R.id.log_info)
        val mtrNet = findViewById<Button>(R.id.net_log)
        val mtrMem = findViewById<Button>(R.id.log_memory)
        val mAdapter = CacheCleanItemAdapter()
        lrvCache.layoutManager = WrapContentLinearLayoutManager(this)
        lrvCache.adapter = mAdapter
        // The adapter gets the same list that positions are later resolved against.
        mAdapter.submitList(titles)
        // The dialog is shown before its listener is set; the listener keeps the position and
        // looks up the title only on confirm.
        mAdapter.setOnItemClickListener { _, _, position ->
            val dialog = CacheCleanDialog(this, titles[position], false)
            dialog.show()
            dialog.setCacheCleanListener(CacheCleanListenerImpl(this, position, dialog))
        }
        // Flag 0 goes back and flag 1 logs the memory dump.
        ivBack.setOnClickListener(CacheClearingClickListener(0))
        ivType.setOnClickListener(switchedClickListener)
        mtrMem.setOnClickListener(CacheClearingClickListener(1))
        logButton = findViewById(R.id.log)
        uploadProgress = findViewById(R.id.log_upload_progress)
        // Registered here and removed in onDestroy, so the tracker drops its reference to this
        // screen.
        LogUploadTracker.addListener(logUploadListener)
        // isUploading is checked on the worker before a new flow starts, so taps during an upload
        // start nothing.
        logButton?.setOnClickListenerWithProtector {
            ThreadToolKit.runOnWorker {
                if (LogUploadTracker.isUploading()) {
                    return@runOnWorker
                }
                LogUploadTracker.newFlow()
            }
        }
        // Static callback on TracerouteWithPing; the reporter writes trace output into mtrLog and
        // resets mtrNet's label.
        TracerouteWithPing.reportCallback = MtrReporter(this, mtrLog, mtrNet)
        // The network button opens the environment switch dialog, the same as the type checkbox.
        mtrNet?.setOnClickListener(SwitchedClickListener())
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUploadTracker.removeListener(logUploadListener)
        // Cancels a pending reset so it cannot run against a destroyed screen.
        removeCallBackSafely(resetProgressTask)
        // Ends any Cache Storage walk still in progress.
        webView?.destroy()
        webView = null
        running = false
    }

    /**
     * A finished report hides the bar and re-enables the button; an in-progress report disables
     * the button and shows the bar. For example, reports of 30 then -1 leave the bar at 30
     * percent, while -1 before any percent gives an indeterminate bar with the preparing text.
     */
    fun updateUploadProgress(progress: Int, isUploading: Boolean) {
        val button = logButton ?: return
        val progressBar = uploadProgress ?: return
        if (!isUploading) {
            progressBar.visibility = View.GONE
            progressBar.isIndeterminate = false
            progressBar.progress = 0
            uploadPercent = -1
            button.isEnabled = true
            // Only a finished report that follows an upload shows the done text at full color and
            // schedules the reset, so repeated finished reports do not reschedule it.
            if (uploading) {
                uploading = false
                button.setText(R.string.string_upload_loged)
                updateButtonColor(100)
                runOnUiThreadSafely(resetProgressTask, 2000L)
            }
            return
        }
        // A new upload cancels any reset still pending from the last one.
        removeCallBackSafely(resetProgressTask)
        uploading = true
        button.isEnabled = false
        progressBar.visibility = View.VISIBLE
        if (progress >= 0) {
            uploadPercent = progress
        }
        updateButtonColor(uploadPercent)
        if (uploadPercent < 0) {
            progressBar.isIndeterminate = true
            button.setText(R.string.string_upload_log_preparing)
        } else {
            progressBar.isIndeterminate = false
            progressBar.progress = uploadPercent
            button.text = MessageUtils.getString(R.string.string_upload_log_ing, uploadPercent)
        }
    }

    /**
     * Opens SwitchEnvironmentDialog, posted to the UI thread.
     */
    private inner class SwitchedClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            runOnUiThreadSafely(Runnable {
                SwitchEnvironmentDialog().show(supportFragmentManager, SwitchEnvironmentDialog.TAG)
            })
        }
    }

    /**
     * One listener type for two buttons, chosen by flag; any other flag does nothing.
     */
    private inner class CacheClearingClickListener(val flag: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (flag) {
                0 -> {
                    onBackPressed()
                }
                1 -> {
                    // Builds resourceManagement's string form on a worker thread, not the UI
                    // thread.
                    ThreadToolKit.runOnWorker(Runnable {
                        PLog.debug("MemoryDebug: ", resourceManagement.toString())
                    })
                }
            }
        }
    }

    /**
     * Exposed to page scripts; the web view client's script calls onCacheKeys once per page with a
     * JSON list or an error text.
     */
    inner class CacheDebugBridge {
        @JavascriptInterface
        fun onCacheKeys(json: String?) {
            // A null payload is logged as the text null.
            CommonHelper.logInfoConcatenated("CacheStorage keys: ", json.toString(), "CacheStorageDebug")
            // JavaScript interface calls arrive on a background thread, so the next load is posted
            // to the UI thread, where the WebView is used.
            runOnUiThreadSafely(Runnable { loadNextCacheStorage() })
        }
    }
}
