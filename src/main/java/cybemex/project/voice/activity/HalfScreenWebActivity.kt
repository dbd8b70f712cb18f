/*
 * Shows a half-screen panel with a horizontal strip of room-item tabs above a WebView, and loads
 * the picked item's link into that WebView. The item list comes from VoiceRoomConfig in onCreate;
 * then initView, setData, listener and setWebView run in that order, and tapping a tab reloads
 * through setWebView. The page talks back through a JavaScript interface and a bridge filter. It
 * asks for product prices, which sendBill and sendSubBill answer by calling page functions. It
 * also opens file pickers, whose results arrive in onActivityResult and go to the ValueCallback
 * the web client stored in the matching field.
 */
package cybemex.project.voice.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.nornedex.GlobalUserState
import com.android.billingclient.api.BillingClient
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.BarUtils
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.JsonParser
import com.norvenex.transport.GlobalDecorateManager
import com.umeng.socialize.UMShareAPI

import java.io.File
import java.io.IOException
import java.util.UUID

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.dialog.BoxAwardDialog
import cybemex.project.common.effect.room.RoomPendantBean
import cybemex.project.common.pay.google.v2.BillingManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.union.UnifiedBridgeFilter
import cybemex.project.common.union.UnifiedBridgeFilterImpl
import cybemex.project.common.union.UnifiedBridgeJSEvent
import cybemex.project.common.union.UnifiedBridgeModel.JSBillData
import cybemex.project.common.utils.ImageFilePath
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.ViewTools
import cybemex.project.common.view.WereWolfWebView
import cybemex.project.voice.adapter.friendMessage.HalfListAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.utils.PositionHelper

import unnamed.CommonHelper
import unnamed.LogStringUtils
import unnamed.TextBuildUtils

/**
 * Acts as the host that the WebView client, chrome client and JS interface classes get as their
 * constructor argument, so many fields are internal for them to read and write.
 */
class HalfScreenWebActivity : SafeActivity() {
    /**
     * Set to null in onDestroy; most calls use ?. so work after teardown does nothing, but goBack
     * and setWebView read it directly.
     */
    internal var mWebView: WereWolfWebView? = null

    lateinit var progressbar: SpinKitView

    private lateinit var tv_recyclerview: RecyclerView

    /**
     * Set to true by selectRoomItem when a tab is picked; this class never resets it.
     */
    internal var isRefresh: Boolean = false
    /**
     * Replaced by setData; the same list object is handed to HalfListAdapter in listener, and tab
     * positions index into it.
     */
    private var mTitleList: ArrayList<RoomPendantBean.RoomItem> = arrayListOf()
    private var coverPosition: Int = 0

    /**
     * Each request code is matched in onActivityResult to one callback field;
     * FILECHOOSER_RESULTCODE_MP3 shares mFilePathCallback with INPUT_FILE_REQUEST_CODE.
     */
    internal val INPUT_FILE_REQUEST_CODE = 1
    internal val FILECHOOSER_RESULTCODE = 2
    internal val FILECHOOSER_RESULTCODE_OTHER = 3
    private val FILECHOOSER_RESULTCODE_MP3 = 4
    /**
     * Holds the "file:"-prefixed path of the last camera target from createImageFile;
     * onActivityResult falls back to it when the picker returns no data.
     */
    internal var mCameraPhotoPath: String? = null
    private var mErrorView: View? = null
    internal var mIsErrorPage: Boolean = false
    internal var mBoxAwardDialog: BoxAwardDialog? = null
    /**
     * When true, goBack closes the screen at once instead of walking WebView history.
     */
    internal var isForceBack = false
    private var mBillManager: BillingManager? = null

    /**
     * The three callbacks are stored by the chrome client and consumed, then cleared, by
     * onActivityResult.
     */
    internal var mUploadMessage: ValueCallback<Uri>? = null
    internal var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    internal var mFilePathCallbackOther: ValueCallback<Array<String>>? = null

    /**
     * Created once and then registered with UnifiedBridge on every setWebView call; onDestroy
     * unregisters it.
     */
    private var mBridgeFilter: UnifiedBridgeFilter? = null
    internal var context: Activity = this
    internal var mTipsDialog: TipsDialog? = null

    /**
     * Creates a temp JPEG in the app's external Pictures folder and records its path for a later
     * camera result; createTempFile adds its own random digits between the "image-<uuid>" prefix
     * and ".jpg".
     */
    @SuppressLint("SdCardPath")
    @Throws(IOException::class)
    internal fun createImageFile(): File {
        // Create an image file name
        val imageFileName = "image-" + UUID.randomUUID()
        val storageDir =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // Creates the folder only when it neither exists nor is a directory.
        if (!storageDir.exists() && !storageDir.isDirectory) {
            storageDir.mkdirs()
        }
        val imageFile =
                File.createTempFile(imageFileName, ".jpg", storageDir)
        // The "file:" prefix makes the string parseable as a file Uri; the INPUT_FILE_REQUEST_CODE
        // branch passes it to Uri.parse unchanged.
        mCameraPhotoPath = "file:" + imageFile.absolutePath
        return imageFile
    }


    /**
     * Back handling: with no forced back and no WebView history, the activity finishes; otherwise
     * the page steps back one entry.
     */
    internal fun goBack() {
        if (isForceBack) {
            finish()
        } else {
            if (mWebView == null) {
                finish()
            } else {
                if (mWebView!!.canGoBack()) {
                    mWebView?.goBack()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * The client gets this activity so it can fill the upload callback fields and launch pickers.
     */
    private val mWebChromeClient: WebChromeClient = HalfScreenWebChromeClient(this)

    /**
     * Only hides the view; the flag is cleared even if the error view was never looked up.
     */
    internal fun hideErrorPage() {
        mIsErrorPage = false
        if (mErrorView != null) {
            mErrorView!!.visibility = View.GONE
        }
    }


    /**
     * Looks up the error view lazily, once; taps on it reload only when no reload is already
     * marked as running through isLoading.
     */
    private fun initErrorPage() {
        if (mErrorView == null) {
            mErrorView = findViewById(R.id.webview_error)
            mErrorView?.setOnClickListener {
                if (!isLoading) {
                    reload()
                }
            }
        }
    }


    /**
     * Both branches assign false, so after setWebView goBack walks WebView history for every URL.
     */
    private fun judgeShouldForceBack(url: String) {
        //todo 需要强制返回的Url
        if (!TextUtils.isEmpty(url) && url.contains("change_face")) {
            isForceBack = false
        } else {
            isForceBack = false
        }
    }


    internal fun needInterceptUrl(uri: Uri?): Boolean {
        return if (uri?.scheme != null) {
            return TextUtils.equals(uri.scheme, "jsbridge")
        } else {
            true
        }
    }


    /**
     * 执行 js 的getProsCallBack 方法
     */
    internal fun sendBill(json: String) {
        // Parses a JSON array of product ids, e.g. ["b","a"] gives idList [b, a]; if parsing fails
        // midway, ids added before the failure are kept and the query still runs.
        val idList = ArrayList<String>()
        try {
            JsonParser().parse(json).asJsonArray.forEach {
                idList.add(it.asString)
                PLog.logWarning("HalfScreenWebDialog", "sendBill: ${it.asString}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogStringUtils.logConcat("error when sendBill:", e.message, "HalfScreenWebDialog")
        }
        // Queries one-time products; the result is moved to the UI thread because WebView methods
        // must be called there. Nothing happens while mBillManager is null.
        mBillManager?.queryProductDetails("inapp", idList) { billingResult, productDetailsResult ->
            runOnUiThreadSafely {
                // On a non-OK response the page gets no callback at all.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    return@runOnUiThreadSafely
                }
                val productDetailsList = productDetailsResult?.productDetailsList
                // Caches the returned details in KtUtils for use outside this screen.
                KtUtils.setSkuDetails(productDetailsList)

                val billList = ArrayList<JSBillData>()
                // An empty or null detail list also ends without a page callback.
                if (!productDetailsList.isNullOrEmpty()) {
                    productDetailsList.forEach {
                        PLog.logWarning("HalfScreenWebDialog", "onSkuDetailsResponse: $it")

                        val data = JSBillData()
                        data.id = it.productId
                        // Strips thousands separators, e.g. a formatted price of "1,099.00"
                        // becomes "1099.00".
                        data.price = KtUtils.getPrice(it).replace(",", "")

                        billList.add(data)
                    }

                    // Rebuilds the list in the page's requested order: for idList [b, c, a] with
                    // details for a and b, the result is [b, a]. Unknown ids are dropped, and a
                    // repeated id appears once per repeat.
                    val afterBillList = ArrayList<JSBillData>()
                    idList.forEach { item ->
                        for (element in billList) {
                            if (TextUtils.equals(item, element.id)) {
                                afterBillList.add(element)
                                break
                            }
                        }
                    }

                    // The JSON is placed inside single quotes as the first argument of
                    // getProsCallBack, followed by the platform tag 'android'.
                    val json = GsonParser.toJson(afterBillList)
                    LogStringUtils.logConcat("getProsCallBack: ", json, "HalfScreenWebDialog")
                    mWebView?.let { webView ->
                        TextBuildUtils.evaluateScript("javascript:getProsCallBack('", json, "','android')", webView, null)
                    }
                }
            }
        }
    }

    /**
     * Forwards a command from the event bus to the page's sendJSCommend function.
     */
    private fun sendJsCommend(json: String) {
        if (mWebView == null) return
        CommonHelper.logInfoConcatenated("sendJsCommend: ", json, "HalfScreenWebActivity")
        mWebView?.let { webView ->
            TextBuildUtils.evaluateScript("javascript:sendJSCommend(", org.json.JSONObject.quote(json), ")", webView, null)
        }
    }


    /**
     * 执行 js 的getSubsCallBack 方法
     */
    internal fun sendSubBill(json: String) {
        // Same id parsing as sendBill; on failure the ids read so far are still queried.
        val idList = ArrayList<String>()
        try {
            JsonParser().parse(json).asJsonArray.forEach {
                idList.add(it.asString)
                PLog.logWarning("HalfScreenWebDialog", "sendSubBill: ${it.asString}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogStringUtils.logConcat("error when sendSubBill:", e.message, "HalfScreenWebDialog")
        }

        // Queries subscriptions; needs setWebView to have created mBillManager first, since !!
        // throws otherwise.
        mBillManager!!.queryProductDetails("subs", idList) { billingResult, productDetailsResult ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                return@queryProductDetails
            }

            val productDetailsList = productDetailsResult?.productDetailsList
            // Subscription details go to a separate KtUtils cache from the one-time products.
            KtUtils.setSubSkuDetails(productDetailsList)

            val billList = ArrayList<JSBillData>()
            if (!productDetailsList.isNullOrEmpty()) {
                productDetailsList.forEach {
                    PLog.logWarning("HalfScreenWebDialog", "onSkuDetailsResponse: $it")

                    val data = JSBillData()
                    data.id = it.productId
                    data.price = KtUtils.getPrice(it).replace(",", "")

                    billList.add(data)
                }

                // Same reordering as sendBill: requested order kept, unknown ids dropped.
                val afterBillList = ArrayList<JSBillData>()
                idList.forEach { item ->
                    for (element in billList) {
                        if (TextUtils.equals(item, element.id)) {
                            afterBillList.add(element)
                            break
                        }
                    }
                }
                val json = GsonParser.toJson(afterBillList)
                LogStringUtils.logConcat("getSubsCallBack: ", json, "HalfScreenWebDialog")
                // Answers through getSubsCallBack with the same quoted-argument layout as
                // getProsCallBack.
                mWebView?.let { webView ->
                    TextBuildUtils.evaluateScript("javascript:getSubsCallBack('", json, "','android')", webView, null)
                }
            }
        }
    }

    /**
     * Configures the WebView and loads a URL; it runs again on each tab pick, so each call also
     * builds a new BillingManager and re-adds the JS interface. Any exception closes the activity.
     */
    private fun setWebView(url: String) {
        try {
            // A "needDraw=true" anywhere in the URL turns on whole-document drawing, a static
            // switch for the whole process.
            if (url.contains("needDraw=true")) {
                PLog.logInfo("HalfScreenWebDialog", "need-draw enableSlowWholeDocumentDraw")
                WebView.enableSlowWholeDocumentDraw() //强制绘制
            }
            mWebView?.setDrawingCacheEnabled(true)
            val settings = mWebView?.settings
            settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)

            settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            //支持js
            settings?.javaScriptEnabled = true
            settings?.pluginState = WebSettings.PluginState.ON
            //设置Web视图
            settings?.useWideViewPort = true
            //不支持缩放
            settings?.setSupportZoom(false)
            settings?.cacheMode = WebSettings.LOAD_DEFAULT
            //开启DOM storage
            settings?.domStorageEnabled = true
            // Enable file access
            settings?.allowFileAccess = true
            //字体缩放
            settings?.textZoom = 100
            // The view client gets this activity so page events can reach the error page and
            // loading state.
            mWebView?.webViewClient = HalfScreenWebViewClient(this)
            mWebView?.webChromeClient = mWebChromeClient
            judgeShouldForceBack(url)
            ViewTools.webViewDebug(mWebView)
            // Replaces any earlier manager; later price queries go through the newest one.
            mBillManager = BillingManager(this, HalfScreenBillingObserver())
            // Exposes the interface to page scripts as window.WereWolf; injected objects become
            // visible after the next page load, which loadUrl below starts.
            mWebView?.addJavascriptInterface(HalfScreenWebJsInterface(this), "WereWolf")
            val headers = HashMap<String, String>()
            // Defaults to true, and launch never sets this extra, so screens opened through launch
            // load with the token.
            val loadUrlWithToken = context.intent.getBooleanExtra("LOAD_WITH_TOKEN", true)
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                if (loadUrlWithToken) {
                    // The string header params plus the access token (decorateHeaders would put
                    // list values, which loadUrl cannot take).
                    GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaderParams(headers)
                    // Set after the decorator's params, so this value replaces any same-named key
                    // they added.
                    headers["x-access-token"] = GlobalUserState.getGlobalState().token
                } else {
                    GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateHeaderParams(headers)
                }
            }
            PLog.logInfo("HalfScreenWebDialog", "loadUrl = $url\n${headers.keys}")
            if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
                // The URL is rewritten by the decorator only when one exists; headers stay empty
                // without it.
                mWebView?.loadUrl(GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateUrl(url), headers)
            } else {
                mWebView?.loadUrl(url, headers)
            }
            if (mBridgeFilter == null) {
                mBridgeFilter = UnifiedBridgeFilterImpl(this)
            }
            UnifiedBridge.RegisterFilter(mBridgeFilter)
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * Sets the flag first, then looks up the view lazily before showing it.
     */
    internal fun showErrorPage() {
        mIsErrorPage = true
        initErrorPage()
        if (mErrorView != null) {
            mErrorView!!.visibility = View.VISIBLE
        }
    }

    companion object {
        /** A tab was picked: any error page goes and the WebView loads that item's link. */
        @JvmStatic
        fun selectRoomItem(activity: HalfScreenWebActivity, position: Int) {
            with(activity) {
                // The position comes from the adapter and must index mTitleList.
                val item = mTitleList[position]
                isRefresh = true
                hideErrorPage()
                setWebView(item.jump_link)
            }
        }

        /**
         * Intent extra key for the tab to open first; read in onCreate with a default of 0.
         */
        var COVER_POSITION = "COVER_POSITION"
        /**
         * Opens the screen with the given tab index preselected.
         */
        fun launch(context: Context, index: Int) {
            val intent = Intent(context, HalfScreenWebActivity::class.java)
            intent.putExtra(COVER_POSITION, index)
            context.startActivity(intent)
        }

    }

    /**
     * The back callback is added before the layout so back presses reach goBack even if setup
     * below throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })
        try {
            setContentView(R.layout.dialog_half_screen_web)
            BarUtils.setTransparentStatusBar(window)
            BarUtils.setTransparentNavigationBar(this)
            // initView must come before setData, which uses tv_recyclerview.
            initView()
            val index = intent.getIntExtra(COVER_POSITION, 0)
            val mRoomPendantBean = VoiceRoomConfig.getRoomPendand()
            // Without room data the screen closes at once.
            if (mRoomPendantBean != null) {
                setData(mRoomPendantBean.arr, index)
            } else {
                finish()
            }
            mTipsDialog = TipsDialog(context)
        } catch (e: Exception) {

        }
    }

    /**
     * Tears down the WebView, then unregisters the bridge filter and removes event-bus state keyed
     * on this activity.
     */
    override fun onDestroy() {
        mWebView?.let {
            it.stopLoading()
            it.removeAllViews()
            it.clearHistory()
            it.onPause()
            it.destroy()
        }
        mWebView = null
        super.onDestroy()
        UnifiedBridge.UnRegisterFilter(mBridgeFilter)
        RxToolKit.removeSticky(this)

        mWebView?.let {
            it.stopLoading()
            val parent = it.parent
            if (parent is ViewGroup) {
                parent.removeView(it)
            }
            it.destroy()
        }
        mWebView = null
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Clears the error flag without hiding the error view, and marks a reload as running so
     * repeated error-page taps are ignored.
     */
    fun reload() {
        if (mIsErrorPage) {
            mIsErrorPage = false
        }
        isLoading = true //开始刷新的标志位
        mWebView?.reload()
    }

    internal var isLoading: Boolean = false

    /**
     * True only when a game is playing, the user is on a seat, and the game socket is connected;
     * all three must hold.
     */
    fun canQuitRoomWhilePlayingFilter(): Boolean {
        return VoiceRoomConfig.isIsPlaying() && PositionHelper.isUpSeat() && VoiceRoomGameSocketManager.getInstance().isConnected
    }

    /**
     * Binds views; a tap on v_top closes the screen.
     */
    fun initView() {
        mWebView = findViewById(R.id.webview)
        progressbar = findViewById(R.id.progressbar)
        mWebView?.setBackgroundColor(Color.parseColor("#1f1f1f"))
        tv_recyclerview = findViewById(R.id.tv_recyclerview)
        val v_top = findViewById<View>(R.id.v_top)
        v_top.setOnClickListener { finish() }
    }

    /**
     * Lays out the tabs horizontally; a tab click loads that item through selectRoomItem.
     */
    fun listener() {
        val layoutManagerType = LinearLayoutManager(context)
        layoutManagerType.orientation = LinearLayoutManager.HORIZONTAL
        tv_recyclerview.layoutManager = layoutManagerType
        val halfListAdapter = HalfListAdapter(mTitleList, coverPosition) { position -> selectRoomItem(this, position) }
        tv_recyclerview.adapter = halfListAdapter
        // Both subscriptions use this activity as key and run on the UI thread: page commands go
        // to sendJsCommend, and an AnonymousRolesChange event closes the screen.
        RxToolKit.forObject(UnifiedBridgeJSEvent.SendJsCommend::class.java, this)
                .action { v -> runOnUiThreadSafely { sendJsCommend(v.json) } }
                .register()
        RxToolKit.forObject(VoiceEvent.AnonymousRolesChange::class.java, this)
                .action { runOnUiThreadSafely { finish() } }
                .register()

    }

    /**
     * The list is stored before listener runs so the adapter gets it; then the strip scrolls to
     * the starting tab and its link loads.
     */
    fun setData(list: ArrayList<RoomPendantBean.RoomItem>, coverPosition: Int) {
        this.mTitleList = list
        this.coverPosition = coverPosition
        listener()
        tv_recyclerview.scrollToPosition(this@HalfScreenWebActivity.coverPosition)
        setWebView(mTitleList[coverPosition].jump_link)
    }

    /**
     * Share results go to UMShareAPI first, then the request code picks which stored callback
     * receives the file result. Any Throwable is logged so a bad result does not crash the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        PLog.logInfo("half", "onActivityResult")
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent)
            // Single-Uri picker: a returned content Uri is turned into a file path via
            // ImageFilePath when one can be found.
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) {
                    return
                }
                var result = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
                if (null != result) {
                    val imagePath = ImageFilePath.getPath(this, result)
                    if (!TextUtils.isEmpty(imagePath)) {
                        result = Uri.parse("file:///$imagePath")
                        PLog.logWarning("image_photo_path", result.path)
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    if (null != mCameraPhotoPath) {
                        result = Uri.parse(mCameraPhotoPath!!.replace("file:", "file:///"))
                        PLog.logWarning("camera_photo_path", result.path)
                    }
                }
                // A null result tells the page the pick was cancelled; the callback is cleared so
                // it gets only one value.
                mUploadMessage!!.onReceiveValue(result)
                mUploadMessage = null
                ReportEventUtils.reportUpLoadChangeFace("dress")
            } else if (requestCode == INPUT_FILE_REQUEST_CODE && null != mFilePathCallback) {
                var results: Array<Uri>? = null
                if (resultCode == Activity.RESULT_OK) {
                    // A missing intent, or one without data, on success means a photo was taken,
                    // so the camera path is returned as-is.
                    if (intent?.dataString == null) {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null) {
                            PLog.logWarning("camera_photo_path", mCameraPhotoPath!!)
                            // The path still has its single "file:" prefix here, unlike the other
                            // branches.
                            results = arrayOf(Uri.parse(mCameraPhotoPath))
                        }
                    } else {
                        val dataString = intent.dataString
                        PLog.logWarning("camera_dataString", dataString)
                        results = if (dataString != null) {
                            arrayOf(Uri.parse(dataString))
                        } else {
                            null
                        }
                    }
                }
                mFilePathCallback!!.onReceiveValue(results)
                mFilePathCallback = null
                ReportEventUtils.reportUpLoadChangeFace("dress")
            } else if (requestCode == FILECHOOSER_RESULTCODE_OTHER && null != mFilePathCallbackOther) {
                var resultOther = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
                if (null != resultOther) {
                    val imagePath = ImageFilePath.getPath(this, resultOther)
                    if (!TextUtils.isEmpty(imagePath)) {
                        resultOther = Uri.parse("file:///$imagePath")
                        PLog.logWarning("image_photo_path", resultOther.path)
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    if (null != mCameraPhotoPath) {
                        resultOther = Uri.parse(mCameraPhotoPath!!.replace("file:", "file:///"))
                        PLog.logWarning("camera_photo_path", resultOther.path)
                    }
                }

                var otherResults: Array<String>? = null
                val otherPath = resultOther?.path
                if (otherPath != null) {
                    otherResults = arrayOf(otherPath)
                }
                mFilePathCallbackOther!!.onReceiveValue(otherResults)
                mFilePathCallbackOther = null
                ReportEventUtils.reportUpLoadChangeFace("dress")
            } else if (requestCode == FILECHOOSER_RESULTCODE_MP3 && null != mFilePathCallback) {
                var results: Array<Uri>? = null
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null) {
                            PLog.logWarning("camera_photo_path", mCameraPhotoPath!!)
                            results = arrayOf(Uri.parse(mCameraPhotoPath))
                        }
                    } else {
                        val dataString = intent.dataString
                        PLog.logWarning("camera_dataString", dataString)
                        results = if (dataString != null) {
                            arrayOf(Uri.parse(dataString))
                        } else {
                            null
                        }
                    }
                }
                mFilePathCallback!!.onReceiveValue(results)
                mFilePathCallback = null
                ReportEventUtils.reportUpLoadChangeFace("dress")
            } else {
                // Unmatched codes, or matched codes whose callback is null, go to the default
                // handling.
                super.onActivityResult(requestCode, resultCode, intent)
            }
        } catch (e: Throwable) {
            LogStringUtils.logConcat("onActivityResult error: ", e.message, "half")
        }
    }
}
