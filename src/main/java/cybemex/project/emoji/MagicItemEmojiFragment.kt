/*
 * Shows a five-column grid of emotions and sends the one the user taps. The host must call
 * bindData with the emotions and a RoomEffectsContext before the view is created, because
 * onCreateView builds the recycler and adapter only inside that context and reads the shared mData
 * list. Each cell takes its label from the device locale and its image from a bundled drawable or
 * the cached manifest thumbnail. A lock badge appears when the global locked-emotion set holds the
 * emotion's type. A tap sends a chat expression in chat mode; in a room it sends the emotion over
 * the socket for the user's seat and reports the event.
 */
package cybemex.project.emoji

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sytarex.support.ReportRobot
import com.R
import com.garteria.PicassoUtils
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import java.io.File
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.effect.ApkResourceManager
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.view.RoomEffectsContext
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.ReportEventUtils

class MagicItemEmojiFragment : SafeFragment() {

    companion object {
        /**
         * Stores the type under the "TYPE" key so it survives fragment recreation; onCreateView
         * reads it back and uses 0 when arguments are missing.
         */
        fun newInstance(type: Int): MagicItemEmojiFragment {
            val fragment = MagicItemEmojiFragment()
            val args = Bundle().apply { putInt("TYPE", type) }
            fragment.arguments = args
            return fragment
        }
    }

    var mType = 0
    var mAdapter: EmojiAdapter<EmotionManiFest.Emotion>? = null
    /**
     * Filled only by bindData and handed by reference to the adapter, so the adapter reads the
     * same list the host fills.
     */
    val mData: ArrayList<EmotionManiFest.Emotion> = arrayListOf()
    private lateinit var mRecyclerView: RecyclerView
    private var mRoomContext: RoomEffectsContext? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_recyclerview_emoji, container, false)
        mType = arguments?.getInt("TYPE") ?: 0
        // Runs only when bindData has already supplied a context; otherwise the returned view gets
        // no layout manager and no adapter.
        mRoomContext?.apply {
            mRecyclerView = view.findViewById(R.id.recycler_view)
            mRecyclerView.layoutManager = WrapContentGridLayoutManager(context, 5)
            // Read once when the view is created, so the lock badges reflect the set as it was at
            // that moment.
            val locks = GlobalUserState.getGlobalState().lockEmotions
            mAdapter = EmojiAdapter(context, mData, isChat()
                    , object : EmojiAdapter.OnBindDataListener<EmotionManiFest.Emotion> {
                override fun bind(data: EmotionManiFest.Emotion, title: TextView, img: ImageView, lock: ImageView) {
                    if (ToolKit.isSimplifiedChinese) {
                        title.text = data.mark.zh_hans
                    } else {
                        title.text = data.mark.zh_hant
                    }
                    // A non-zero id means the drawable ships with the app, and it takes priority
                    // over any downloaded thumbnail.
                    val imageResource = ApkResourceManager.getDrawableResId(data.type)
                    if (imageResource != 0) {
                        img.setImageResource(imageResource)
                    } else {
                        val manifest = EffectsMainFestManager.aManager.mEmotionManifestHolder
                        if (manifest != null) {
                            val path = manifest.getCachePath(data.thumbnail)
                            if (path != null) {
                                // A non-null but empty cache path falls back to loading the
                                // thumbnail reference directly, while a null path or a missing
                                // manifest sets no image at all.
                                if (!TextUtils.isEmpty(path)) {
                                    try {
                                        PicassoUtils.loadFileView(File(path), img)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    PicassoUtils.loadSimple(context, data.thumbnail, img)
                                }
                            }
                        }
                    }
                    if (locks != null && locks.contains(data.type)) {
                        lock.visibility = View.VISIBLE
                    } else {
                        lock.visibility = View.GONE
                    }
                }
            }, object : EmojiAdapter.OnItemClickListener<EmotionManiFest.Emotion> {
                override fun onItemClick(data: EmotionManiFest.Emotion) {
                    if (isChat()) {
                        sendExpression(data)
                    } else {
                        // In a room the emotion is sent only when the user holds a valid seat, and
                        // both result callbacks ignore their arguments.
                        if (isSelfIsAvailablePosition()) {
                            RoomSocketEngineHelper.sendEmotion(data.type, data.url
                                    , selfPosition, { _, _ -> }) { _, _ -> }
                            // The report map uses the emotion's group as the key and its type as
                            // the value; for example, group 3 gives the key "3".
                            ReportEventUtils.reportEvent(ReportRobot.robot.EVENT_EMOTION, mapOf(data.group.toString() to data.type))
                        }
                    }
                }
            })
            mRecyclerView.adapter = mAdapter

        }
        return view
    }

    /**
     * Appends rather than replaces, so a second call duplicates the emotions. It must run before
     * onCreateView for the grid to be built.
     */
    fun bindData(emotions: List<EmotionManiFest.Emotion>, roomEffectsContext: RoomEffectsContext) {
        mRoomContext = roomEffectsContext
        mData.addAll(emotions)
    }

}
