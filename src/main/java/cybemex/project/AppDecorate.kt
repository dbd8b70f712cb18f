/*
 * Top-level UI helpers: they size and style dialog windows, put an icon font and back-arrow text
 * on a TextView, and find the hosting Activity by unwrapping ContextWrapper chains. They also push
 * a room user's avatar and VIP state into the event bus and global user state, and load WebView
 * URLs with headers from the global decorate manager. style and scale are mutable globals that
 * Java reads as static fields. Null arguments make these functions return early, return null or
 * skip the work.
 */
package cybemex.project

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.R
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norvenex.transport.GlobalDecorateManager

import java.util.Random

import cybemex.project.common.event.SmallWindowEvent
import cybemex.project.common.model.EnterRoomResult

import unnamed.CommonHelper

@JvmField
var style: String = "classic"
@JvmField
var scale: Float = 1f

/**
 * The default head drawable of an app style. Every style, "classic" included, uses default_head.
 */
fun String.defaultAvatarId(): Int = R.mipmap.default_head

private val random: Random = Random()

/**
 * 给字体图标上上字体
 */
fun applyIconFont(textView: TextView?) {
    if (textView == null) {
        return
    }
    // The typeface is loaded from assets again on each call. The text is then replaced with the
    // back-left string resource, so it is shown in the icon font.
    val typeface = Typeface.createFromAsset(textView.context.assets, "fonts/iconfont.ttf")
    textView.typeface = typeface
    textView.text = textView.context.getString(R.string.string_common_back_left)
}


fun setDialogWidth(params: ViewGroup.LayoutParams?) {
    if (params == null) return
    // The width is capped at the dp2px(320f) value; a screen no wider than that gets 85% of the
    // screen width instead.
    if (ScreenUtils.screenWidth > ScreenUtils.dp2px(320f)) {
        params.width = ScreenUtils.dp2px(320f)
    } else {
        params.width = (ScreenUtils.screenWidth * 0.85f).toInt()
    }

}

fun setDialogWindowWidth(window: Window?) {
    if (window == null) return
    try {
        val params = window.attributes
        if (ScreenUtils.screenWidth > ScreenUtils.dp2px(320f)) {
            params.width = ScreenUtils.dp2px(320f)
        } else {
            // This fallback uses 90% of the screen width, while setDialogWidth uses 85%.
            params.width = (ScreenUtils.screenWidth * 0.9f).toInt()
        }
        // Writing the params back through setAttributes is what makes the window apply the new
        // width; changing the object alone does not.
        window.attributes = params
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun setWindowSize(window: Window?, width: Int, height: Int) {
    if (window == null) return
    try {
        val params = window.attributes
        // Values may be pixel sizes or the LayoutParams MATCH_PARENT and WRAP_CONTENT constants.
        params.width = width
        params.height = height
        window.attributes = params
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun setTransparentWindow(window: Window?) {
    if (window == null) return
    try {
        // Any exception from these window calls is only printed, so a partly styled window can
        // result.
        window.statusBarColor = Color.TRANSPARENT
        window.setWindowAnimations(R.style.ActivityAlphaAnimation)
        window.setBackgroundDrawableResource(android.R.color.transparent)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

fun applyUserDecorate(user: EnterRoomResult.EnterRoomUserItem?) {
    if (user == null) return
    /**
     * 通知小窗换头像
     */
    if (user.is_master) {
        // The head-change event goes out only for the room master, so the small window follows the
        // master's avatar.
        RxToolKit.post(SmallWindowEvent.NotifySWChangeHead(user.avatar))
    }
    /**
     * 如果是自己
     */
    if (CommonHelper.isCurrentUser(user.id)) {
        /**
         * 加载自己的VIP，如果自己VIP过期了
         */
        try {
            // A missing or inactive vipInfo sets the level to -1, so an expired VIP of the current
            // user clears the stored level.
            if (user.vipInfo != null && user.vipInfo.active) {
                GlobalUserState.getGlobalState().vipLevel = user.vipInfo.lvl
            } else {
                GlobalUserState.getGlobalState().vipLevel = -1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}


//查询Activity
fun findActivity(context: Context?): Activity? {
    if (context == null) return null
    var mContext: Context? = context
    // The walk follows baseContext until it finds an Activity or reaches a Context that is not a
    // ContextWrapper, which yields null. For example, a ContextThemeWrapper around an Activity
    // returns that Activity on the second step.
    while (mContext is ContextWrapper) {
        if (mContext is Activity) {
            return mContext
        }
        mContext = mContext.baseContext
    }
    return null
}

//查询FragmentActivity
fun findFragmentActivity(context: Context?): FragmentActivity? {
    if (context == null) return null
    var mContext: Context? = context
    while (mContext is ContextWrapper) {
        // A plain Activity that is not a FragmentActivity is passed over, and the walk continues
        // into its base context.
        if (mContext is FragmentActivity) {
            return mContext
        }
        mContext = mContext.baseContext
    }
    return null
}

fun loadUrlWithDecorate(webView: WebView?, url: String?, custom: Boolean) {
    if (url == null || url.isBlank()) return
    val header = HashMap<String, String>()
    // With no header decorate manager, the map stays empty and the URL is loaded with no extra
    // headers.
    val decorateManager = GlobalDecorateManager.INSTANCE.headerDecorate
    if (decorateManager != null) {
        decorateManager.decorateHeaders(header)
    }
    // The URL is rewritten only when custom is set and a manager exists; otherwise the original
    // URL is loaded.
    if (custom && decorateManager != null) {
        webView?.loadUrl(decorateManager.decorateUrl(url), header)
    } else {
        webView?.loadUrl(url, header)
    }
}
