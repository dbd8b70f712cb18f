/*
 * Shows an emotion (sticker) chat message in a reused list row. createContentView must run first
 * because it inflates the row and sets gifView, which bindContent dereferences with !!.
 * bindContent reads the message's "type" and "url" attributes and resolves the type through
 * EffectsManager. A known ".gif" emotion plays from its cached file through GifDrawable. Other
 * known emotions go through PicassoUtils at 200x200, and an unknown type loads the message's own
 * url. onContentDetached recycles the view.
 */
package cybemex.project.chat.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.emotion.EmotionGifImageView
import pl.droidsonroids.gif.GifDrawable
import unnamed.LongClickDispatcher
import java.io.File

class ConversationExpressionMsgViewHolder(context: Context, group: ViewGroup, spanCount: Int) : BaseConversationViewHolder(context, group, spanCount) {

    companion object {
        @JvmField
        val VIEW_TYPE = 0
    }

    override fun releaseContent() {
    }

    /**
     * Stays null until createContentView assigns it, so binding before creation throws.
     */
    var gifView: EmotionGifImageView? = null

    override fun bindContent(conversationMsgWrapper: ConversationMsgWrapper?) {
        conversationMsgWrapper!!.let {
            val imageView = gifView!!
            val msg = it.msg
            val type = msg.fromAttrs("type")
            val url = msg.fromAttrs("url")
            PLog.logInfo("EmotionGifImageView", "curShowTypeIs" + type)
            // Runs on every bind before any new image is set, so whatever the reused view's
            // dispatcher holds from an earlier message is released first.
            imageView.dispatcher.release()
            try {
                // A null result means the type is not a known emotion, which sends control to the
                // final else branch that loads the message's own url instead.
                var emotion: EmotionManiFest.Emotion? = EffectsManager.GetEmotion(type)
                if (emotion != null) {
                    // This url shadows the outer attribute url. It is null when the manifest
                    // holder is absent or has no cache path, and in that case the image is
                    // cleared.
                    var url = EffectsMainFestManager.aManager.mEmotionManifestHolder?.getCachePath(emotion.url)
                    if (url != null) {
                        val file = File(url)
                        // Only the ".gif" extension selects GifDrawable, and GIFs are played only
                        // from the cached file. When that file is missing the image is cleared
                        // rather than downloaded.
                        if (emotion.url?.endsWith(".gif") == true) {
                            if (file.exists()) {
                                // The drawable is kept on the view as well as displayed, so the
                                // view itself holds the running animation.
                                imageView.gifDrawable = GifDrawable(file).apply {
                                    this.start()
                                }
                                imageView.setImageDrawable(imageView.gifDrawable)
                            } else {
                                imageView.setImageDrawable(null)
                            }
                        } else {
                            if (file.exists()) {
                                PicassoUtils.loadFile(imageView.context, file, imageView, 200, 200)
                            } else {
                                // When there is no cached file, the emotion's remote url is loaded
                                // at the same 200x200 size.
                                PicassoUtils.loadSizedSafe(imageView.context, emotion.url, imageView, 200, 200)
                            }
                        }
                    } else {
                        imageView.setImageDrawable(null)
                    }

                } else {
                    PicassoUtils.loadSizedSafe(imageView.context, url, imageView, 200, 200)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Messages with cType 2 get no long-click menu. The listener is cleared explicitly
            // because rows are reused and would otherwise keep the one from an earlier bind.
            if (msg.cType != 2) {
                imageView.setOnLongClickListener(LongClickDispatcher(this, 2))
            } else {
                imageView.setOnLongClickListener(null)
            }
        }
    }


    override fun onContentAttached() {
    }

    override fun onContentDetached() {
        gifView?.let {
            it.recycle()
        }
    }


    override fun createContentView(parent: ViewGroup?) {
        // Inflated with attachToRoot false and then added by hand. With a null parent nothing is
        // added.
        rootView = LayoutInflater.from(parent?.context).inflate(R.layout.layout_fm_item_msg_gif, parent, false)
        parent?.addView(rootView)
        gifView = rootView.findViewById<EmotionGifImageView>(R.id.emotion_gif)
    }

    lateinit var rootView: View

}
