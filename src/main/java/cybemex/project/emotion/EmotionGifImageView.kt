/*
 * Displays one emotion package item, playing local GIFs through GifDrawable and loading other
 * images through Picasso at 200 by 200. While attached it listens for GameActivityEvent and, on
 * its coroutine dispatcher, starts or stops the current GIF as the activity resumes or pauses.
 * Calling recycle clears the image, recycles the GIF, drops the subscription and releases the
 * dispatcher.
 */
package cybemex.project.emotion

import kotlinx.coroutines.launch
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.emotion.model.EmotionPackage
import pl.droidsonroids.gif.GifDrawable
import unnamed.CommonHelper

class EmotionGifImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ImageView(context, attrs, defStyle) {

    companion object {
        /**
         * 60 dp converted to pixels and used as both the minimum width and the minimum height, so
         * an empty view still keeps its slot.
         */
        val DEFAULT_SIZE = ScreenUtils.dip2px(60f)
    }

    private val eventKey = hashCode().toString()

    internal var gifDrawable: GifDrawable? = null
    @JvmField
    val dispatcher = SafeCoroutineDispatcher()
    private var currentItem: EmotionPackage.EmotionPackageItem? = null

    init {
        adjustViewBounds = true
        minimumHeight = DEFAULT_SIZE
        minimumWidth = DEFAULT_SIZE
    }

    fun recycle() {
        setImageDrawable(null)
        gifDrawable?.recycle()
        RxToolKit.removeByTag(eventKey)
        dispatcher.release()
    }

    fun showEmotion(item: EmotionPackage.EmotionPackageItem?) {
        if (item == null) {
            return
        }
        // Logs the type of the item being replaced, because currentItem is reassigned only
        // afterwards.
        CommonHelper.logInfoConcatenated("curShowTypeIs", currentItem?.child_type, "EmotionGifImageView")
        dispatcher.release()
        currentItem = item
        // The drawable is detached from the view before it is recycled, so the view never keeps a
        // recycled GIF.
        gifDrawable?.let {
            setImageDrawable(null)
            it.recycle()
        }
        gifDrawable = null
        try {
            val file = EmotionPackageManager.INSTANCE.getEmotionFile(item)
            // Only names ending in ".gif" take the GifDrawable path. A GIF whose file is absent
            // shows nothing, whereas other images fall back to their URL.
            if (item.child_resource_name?.endsWith(".gif") == true) {
                //是一个gif
                if (file != null && file.exists()) {
                    val drawable = GifDrawable(file)
                    gifDrawable = drawable
                    drawable.start()
                    //显示
                    setImageDrawable(drawable)
                } else {
                    setImageDrawable(null)
                }
            } else {
                if (file != null && file.exists()) {
                    PicassoUtils.loadFile(context, file, this, 200, 200)
                } else {
                    PicassoUtils.loadSizedSafe(context, item.child_resource_url, this, 200, 200)
                }
            }
        } catch (e: Exception) {
            // Any load failure, such as an unreadable GIF file, is printed and swallowed, and
            // gifDrawable stays null.
            e.printStackTrace()
            return
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is subscribed on attach and removed on detach, so GIF playback follows the
        // activity lifecycle only while the view is in a window.
        RxToolKit.forName(ActivityEvent.GameActivityEvent::class.java, eventKey).action { event ->
            dispatcher.launch { handleActivityEvent(event, this@EmotionGifImageView) }
        }.subscribe()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RxToolKit.removeByTag(eventKey)
        dispatcher.release()
    }
}
