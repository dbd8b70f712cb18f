/*
 * Shows a placeholder voice room screen: a default background, blank text fields, and rank and pet
 * widgets hidden. Seat handling is built lazily as a ChairBlankManger. updateRoomInfo creates an
 * EnterRoomPayload and hands it to the manager, or parks it in pendingPayload until
 * ensureChairManager creates one. VoiceBlankBgRefreshRunnable instances are posted on the
 * container with argument 0 after a delay, or with 1 on the next animation frame.
 */
package cybemex.project.voice.fragment

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.R
import com.garteria.picture.ImageLoader
import com.garteria.safe.GlideRequests
import com.garteria.view.ScreenUtils
import com.bumptech.glide.Glide

import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.voice.component.ChairBlankManger
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.utils.VoiceRoomDecorate
import cybemex.project.voice.view.LikeViewNew
import cybemex.project.voice.view.VoiceSpeakStatusView

import unnamed.VoiceBlankBgRefreshRunnable

class VoiceBlankBgFragment : VoiceBaseSldeFragment() {

    companion object

    var bgImageView: ImageView? = null
    var rankImageView: ImageView? = null

    var imageUrl: String? = null


    var likeView: LikeViewNew? = null

    var titleView: TextView? = null
    var roomIdView: TextView? = null
    var rowWheatView: TextView? =null
    var rankSeatView: TextView? =null

    var popularityView: TextView? = null
    var onlineNumberView: TextView? = null
    var petCounterView: TextView? = null

    var seatLayout: LinearLayout? = null

    var chairManager: ChairBlankManger? = null
    /**
     * This holds a payload made while chairManager is null. ensureChairManager moves it into the
     * new manager and clears it.
     */
    var pendingPayload: EnterRoomPayload? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_voice_room_main_blank_initialize
    }

    /**
     * It is reset in initView and set in onDestroyView, so ensureChairManager builds nothing after
     * the view is torn down.
     */
    var destroyed = false

    override fun initView(root: View) {
        destroyed = false
        bgImageView = root.findViewById(R.id.voice_room_bg_iv)
        // The image is sized to the full screen, not to its parent.
        bgImageView?.layoutParams = FrameLayout.LayoutParams(ScreenUtils.getFullScreenWidth(), ScreenUtils.getFullScreenHeight())
        loadBackground()
        VoiceRoomDecorate.decorateRoomView(root)

        titleView = root.findViewById(R.id.tv_title)
        roomIdView = root.findViewById(R.id.tv_room_id)
        popularityView = root.findViewById(R.id.room_popularity)
        onlineNumberView = root.findViewById(R.id.tv_online_number)
        petCounterView = root.findViewById(R.id.pet_counter)
        seatLayout = root.findViewById(R.id.fl_voice_seat)

        likeView = root.findViewById(R.id.praise_view)
        speakStatusView = root.findViewById<VoiceSpeakStatusView>(R.id.speak_by_mouth)

        petCounterView?.visibility = View.GONE

        //排位控件
        rankImageView = root.findViewById(R.id.iv_room_rank)
        rowWheatView = root.findViewById(R.id.ltv_row_wheat) //排麦
        rankSeatView=root.findViewById(R.id.tv_rank_seat)

        container = root.findViewById(R.id.voice_container)

        rankImageView?.visibility = View.GONE
        rowWheatView?.visibility = View.GONE
        rankSeatView?.visibility = View.GONE

        // If container is null, nothing is posted.
        container?.postDelayed(VoiceBlankBgRefreshRunnable(this, 0), 3000)
    }


    var container: ViewGroup? = null

    var speakStatusView: VoiceSpeakStatusView? = null

    override fun onDestroyView() {
        super.onDestroyView()
        destroyed = true
        bgImageView?.let {
            (Glide.with(it.context.applicationContext) as GlideRequests).clear(it)
        }
        // Dropping the manager lets a recreated view build a new one against its new container.
        chairManager = null

        likeView?.destroy()
        speakStatusView?.destroy()
        bgImageView?.setImageBitmap(null)
        bgImageView?.setImageDrawable(null)
    }

    /**
     * With a null container nothing is built, and pendingPayload is kept for a later call.
     */
    fun ensureChairManager() {
        if (destroyed) return
        if (chairManager == null) {
            val containerCopy = container
            if (containerCopy != null) {
                chairManager = ChairBlankManger(containerCopy, seatLayout)
                pendingPayload?.let {
                    chairManager?.enterRoomPayload = it
                }
                pendingPayload = null
            }
        }
    }

    /**
     * loadBackground returns early while this is true. updateRoomInfo resets it to false whenever
     * a different URL starts loading.
     */
    var bgLoaded = false

    fun updateRoomInfo(url: String?, childType: String?) {
        // Any exception is swallowed, which can leave the fields partly updated.
        try {
            // Clearing imageUrl means a later non-empty URL always reloads. For example, "a", then
            // "", then "a" loads "a" twice.
            if (TextUtils.isEmpty(url)) {
                bgImageView?.setImageResource(R.drawable.ic_voice_chat_3)
                imageUrl = null
            } else {
                // A repeat of the current URL skips the reload.
                if (!TextUtils.equals(imageUrl, url)) {
                    bgLoaded = false
                    imageUrl = url
                    bgImageView?.let {
                        ImageLoader.loadWithBgClamped(it.context.applicationContext, url, it, R.drawable.ic_voice_chat_3, R.drawable.ic_voice_chat_3, 750)
                    }
                }

            }
            // These texts are blanked on every call.
            roomIdView?.text = ""
            titleView?.text = ""
            popularityView?.text = ""
            onlineNumberView?.text = ""
            val payload = EnterRoomPayload()
            payload.child_type = childType
            payload.active_count = 9L
            payload.open_new_merry = VoiceTopicManager.getInstance().getopenNewMerry()

            // If no manager exists yet, the payload waits. A second call before the manager exists
            // replaces the earlier pending payload.
            chairManager?.let {
                it.enterRoomPayload = payload
            } ?: let {
                pendingPayload = payload
            }
        } catch (e: Exception) {

        }
    }

    fun scheduleAnimatedUpdate() {
        // The runnable runs on the next animation frame with argument 1.
        container?.postOnAnimation(VoiceBlankBgRefreshRunnable(this, 1))
    }

    fun loadBackground() {
        if (bgLoaded) return
        bgLoaded = true
        try {
            val opts = BitmapFactory.Options()
            // A sample size of 2 halves the width and height, so the bitmap has a quarter of the
            // pixels.
            opts.inSampleSize = 2
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_voice_chat_3, opts)
            bgImageView?.setImageBitmap(bitmap)
        } catch (e: OutOfMemoryError) {
            // On out-of-memory the view falls back to an opaque black background. bgLoaded stays
            // true, so there is no retry.
            bgImageView?.setBackgroundColor(0xFF000000.toInt())
        }
    }
}
