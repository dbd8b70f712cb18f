/*
 * Hosts a full-screen game screen whose content depends on the "type" extra. The BLOCK and JIAYUAN
 * types get a HIGSingleView fed a zip URL from UnityConfig, and any other type gets a
 * RoomWebGLView loaded with the passed url and source. The launchers pack credentials and profile
 * fields into the intent, and onCreate copies them into fields that GetInfo, GetFriendInfo and
 * TransRoom later read. Lifecycle callbacks pause, resume and destroy whichever view exists, and
 * every finish reports the exit and shows a foreground notification.
 */
package cybemex.unity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.R
import com.alibaba.fastjson.JSONObject
import com.mirezo.ToolKit

import java.io.UnsupportedEncodingException

import cybemex.project.common.NotificationCenter
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.service.FamilyServiceHelper
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.gdx.xiuxian.RoomWebGLView
import cybemex.project.hig.view.HIGSingleView
import cybemex.project.voice.dialog.TipsDialog

class UnityActivity : SafeActivity() {

    companion object {
        @JvmStatic
        fun dismissDialog(dialog: TipsDialog) {
            dialog.dismiss()
        }

        /**
         * Mutable vars read through the getters by onCreate and SetBackButtonStatus, so
         * reassigning them changes which branch a launch takes.
         */
        var BLOCK = "game_block_hero"
        var JIAYUAN = "JIAYUAN"
        fun getBlockType() = BLOCK
        fun getJiayuanType() = JIAYUAN

        /**
         * Sets no url or source extras, so the block branch in onCreate depends only on
         * UnityConfig for its zip URL.
         */
        fun startBlockGame(context: Context, token: String?, selfUid: String?) {
            val intent = Intent(context, UnityActivity::class.java)
            intent.putExtra("type", BLOCK)
            intent.putExtra("token", token)
            intent.putExtra("self_uid", selfUid)
            context.startActivity(intent)
        }

        /**
         * Any type other than BLOCK or JIAYUAN, including null, reaches the RoomWebGLView branch,
         * which uses url and source.
         */
        fun startGame(context: Context, token: String?, self_uid: String?, type: String?, url: String?, source: String?) {
            val intent = Intent(context, UnityActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("url", url)
            intent.putExtra("source", source)
            intent.putExtra("token", token)
            intent.putExtra("self_uid", self_uid)
            context.startActivity(intent)
        }

        /**
         * Only launcher that fills host, target_uid, name, avater and friends, which GetInfo and
         * GetFriendInfo forward to the game view.
         */
        fun startJiayuanGame(context: Context, host: String?, token: String?, self_uid: String?, target_uid: String?, name: String?, avater: String?, friends: String?) {
            val intent = Intent(context, UnityActivity::class.java)
            intent.putExtra("type", JIAYUAN)
            intent.putExtra("host", host)
            intent.putExtra("token", token)
            intent.putExtra("self_uid", self_uid)
            intent.putExtra("target_uid", target_uid)
            intent.putExtra("name", name)
            intent.putExtra("avater", avater)
            intent.putExtra("friends", friends)
            context.startActivity(intent)
            ReportUtils.enterHomeland()
        }
    }

    var TAG = "UnityActivity"

    private var mType: String? = null
    private var mUrl: String? = null

    private var host: String? = null
    private var token: String? = null
    private var selfUid: String? = null
    private var targetUid: String? = null
    private var name: String? = null
    private var avater: String? = null
    private var friends: String? = null
    private var mGameView: HIGSingleView? = null
    private var mRoomGameView: RoomWebGLView? = null

    private var mBg: ImageView? = null
    private var mBack: ImageView? = null
    private var mSource: String? = null
    /**
     * Lays content out behind a transparent status bar; failures in that part are only printed,
     * and the keyguard and screen-on flags are added either way.
     */
    private fun initWindow() {
        try {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } catch (t: Exception) {
            t.printStackTrace()
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    }

    fun showLeaveDialog() {
        val dialog = TipsDialog(this)
        dialog.setTitles(R.string.dialog_hint)
                ?.setTips(R.string.leave_notdead_not_in_game)
                ?.setConfirm(R.string.confirm) {
                    finish()
                }
                ?.setCancel(R.string.str_cancel) {
                    dismissDialog(dialog)
                }
                ?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every extra may be null; a block launch, for example, leaves url, host, name and friends
        // null.
        mType = intent.getStringExtra("type")
        mUrl = intent.getStringExtra("url")
        host = intent.getStringExtra("host")
        token = intent.getStringExtra("token")
        selfUid = intent.getStringExtra("self_uid")
        targetUid = intent.getStringExtra("target_uid")
        name = intent.getStringExtra("name")
        avater = intent.getStringExtra("avater")
        friends = intent.getStringExtra("friends")
        mSource = intent.getStringExtra("source")

        initWindow()
        setNavigationBarHeightView()
        setContentView(R.layout.layout_hig_single)
        mBack = findViewById<ImageView>(R.id.back)
        mBack?.let {
            it.setOnClickListenerWithProtector {
                showLeaveDialog()
            }
        }
        mBg = findViewById<ImageView>(R.id.bg)
        // Exact string match on the type; a null type gives false for both checks and falls to the
        // WebGL branch.
        if (TextUtils.equals(mType, getJiayuanType())) {
            val container: ViewGroup = findViewById<View>(R.id.container) as ViewGroup
            mGameView = HIGSingleView(container, this)
            mBg?.setImageResource(R.drawable.loading_background)
            // Load is scheduled through runOnUiThreadSafely rather than run inline; a type with no
            // UnityConfig entry yields an empty zip URL.
            runOnUiThreadSafely({
                mGameView?.loadRoomGameZipUrl(mType, UnityConfig.getZipUrl(mType ?: ""))
            }, 1000)
        } else if (TextUtils.equals(mType, getBlockType())) {
            val container: ViewGroup = findViewById<View>(R.id.container) as ViewGroup
            mGameView = HIGSingleView(container, this)
            // Only the block type marks the view as needing a token.
            mGameView?.setNeedToken(true)
            mBg?.setImageResource(R.drawable.loading_background_1)
            runOnUiThreadSafely({
                mGameView?.loadRoomGameZipUrl(mType, UnityConfig.getZipUrl(mType ?: ""))
            }, 1000)
        } else {
            val container: ViewGroup = findViewById<View>(R.id.container) as ViewGroup
            // In this branch mGameView stays null, so GetInfo and GetFriendInfo send nothing for
            // these types.
            mRoomGameView = RoomWebGLView(container)
            mBg?.setImageResource(R.drawable.loading_background_2)
            mBack?.setImageResource(R.drawable.ic_xiuxian_back)
            runOnUiThreadSafely({
                // url and source are null unless the activity was started through startGame.
                mRoomGameView?.load(mType, mUrl, "", true, mSource)
            }, 1000)
        }
    }

    /**
     * 控制回退按钮显隐
     */
    fun SetBackButtonStatus(show: Boolean) {
        // The block type always shows the button and ignores show.
        if(TextUtils.equals(mType,getBlockType())){
            mBack?.visibility = View.VISIBLE
        } else {
            mBack?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Nulling both views after destroy makes GetInfo and GetFriendInfo skip sending once the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mGameView?.let {
            it.destroy()
        }
        mGameView = null
        mRoomGameView?.let {
            it.destroy()
        }
        mRoomGameView = null
    }

    /**
     * Paired with onStop: the HIG view is reopened here and paused there, while the WebGL view is
     * just told whether the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        mGameView?.let {
            it.reOpen()
        }
        mRoomGameView?.let {
            it.setActivityVisible(true)
        }
    }

    override fun onStop() {
        super.onStop()
        mGameView?.let {
            it.pause()
        }
        mRoomGameView?.let {
            it.setActivityVisible(false)
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun GetInfo() {
        if (mGameView != null) {
            val msg = JSONObject()
            val info = JSONObject()
            info.put("nativeURL", "$host/")
            info.put("self_uid", selfUid)
            info.put("token", token)
            info.put("target_uid", targetUid)
            info.put("name", name)
            info.put("avater", avater)
            // Anything not simplified Chinese is reported as zh-TW.
            val language = if (ToolKit.isSimplifiedChinese) {
                "zh-CN"
            } else {
                "zh-TW"
            }
            info.put("language", language)
            msg.put("msgType", "user_info")
            msg.put("payload", info.toJSONString())
            mGameView?.sendMessage(msg.toJSONString())
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun GetFriendInfo() {
        if (mGameView != null) {
            val msg = JSONObject()
            msg.put("msgType", "friend_info")
            // friends is forwarded as the raw string from the intent, null unless launched through
            // startJiayuanGame.
            msg.put("payload", friends)
            mGameView?.sendMessage(msg.toJSONString())
        }
    }

    /**
     * Finishing first fires the exit report before the room screen starts; the try only covers
     * posting the block, not errors inside it.
     */
    fun TransRoom(roomId: String?) {
        try {
            runOnUiThread {
                this.finish()
                val payload = EnterRoomPayload()
                payload.roomId = roomId
                payload.token = token
                payload.userId = selfUid
                payload.userName = name
                RoomLaunchActivity.startWithIntentType(this@UnityActivity, "TYPE_ENTER_ROOM_FROM_RN", payload)
            }
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    fun Finish() {
        try {
            // Posting to the UI thread lets this be called from a non-UI thread.
            runOnUiThread {
                finish()
            }
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    fun ShowFamily(familyId: String) {
        // Does nothing when no family service is available.
        val family = FamilyServiceHelper.getService();
        if (family != null) {
            family.joinFamily(this, familyId);
        }
    }

    /**
     * Every exit path, including the leave dialog, Finish and TransRoom, reports the exit with the
     * token and restores the foreground notification.
     */
    override fun finish() {
        super.finish()
        ApiManager.reportHomeExit(token)
        NotificationCenter.showForegroundNotification()
    }
}
