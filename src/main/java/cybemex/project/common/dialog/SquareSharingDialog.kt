/*
 * Lets the user turn a shared picture into a square post: it shows the bitmap with rounded
 * corners, pre-fills the post text and collects friends to mention and up to three topics. The
 * friend and topic pickers are separate activities whose choices come back as EventBus events
 * handled on the main thread. On confirm, those choices are written into the feed content of the
 * event passed to setPictureSquare, and the upload goes to ApiManager.getImageToken.
 * setPictureSquare must run before confirm; until then the bitmap and event are null and every
 * safe-call write is skipped.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.picture.RoundedCornersTransform
import com.bumptech.glide.Glide
import com.mirezo.action.ApiResult
import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.view.LoadingDialog
import java.util.LinkedList
import cybemex.project.common.event.ShareBitmapViewEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.FriendItem
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.musiccompany.MusicSubjectActivity
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.friends.FriendEvent
import cybemex.project.voice.friends.FriendsActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ShareResultHandler

class SquareSharingDialog(val mContext: Context) : SafeDialog(mContext) {

    private var rectBitmap: Bitmap? = null
    /**
     * Set by setPictureSquare; confirm writes its friend, topic, text and ratio fields into this
     * event's params.share.feed_content.
     */
    private var turn: ShareBitmapViewEvent? = null

    private var livSquareFig: ImageView? = null

    private var lbFriend: TextView? = null
    private var lbTopic: TextView? = null
    private var lbConfirm: TextView? = null
    private var lbBllck: TextView? = null

    private var letSquareText: EditText? = null

    private var recyclerViewInnerTopic: RecyclerView? = null
    private var topicInnerAdapter: TopicInnerAdapter? = null

    /**
     * The same list backs the adapter and the posted subjects; newest topic first, capped at three
     * by onChooseTopicEvent.
     */
    private val mTopics = LinkedList<MusicTopicBean.MusicTopic>()
    /**
     * Replaced as a whole by each friend-choice event and emptied on dismiss.
     */
    private var atFriends = hashSetOf<FriendItem>()

    /**
     * initView must come first, because the listeners attach to views it finds; in the other order
     * the safe calls would skip every listener.
     */
    init {
        initView()
        initListener()
        initWindow()
    }

    private fun initListener() {
        lbConfirm?.setOnClickListener {
            // Each friend id is followed by a comma, so ids 5 and 9 give "5,9,".
            val sbIDS = StringBuilder()

            atFriends.forEach {
                sbIDS.append(it.id)
                sbIDS.append(",")
            }

            // A length above 1 means at least one friend was picked; the trailing comma is cut, so
            // "5,9," becomes "5,9". With no friends, at_user_ids is left as it was.
            if (sbIDS.length > 1) {
                turn?.params?.share?.feed_content?.at_user_ids = sbIDS.substring(0, sbIDS.length - 1)
            }

            turn?.params?.share?.feed_content?.apiver = 1
            turn?.params?.share?.feed_content?.subjects = mTopics
            turn?.params?.share?.feed_content?.text = "${letSquareText?.text}"

            // The ratio is width over height, so 1080 by 1920 gives 0.5625; it is set only when
            // both sizes are present.
            if (turn?.params?.w?.toFloat() != null && turn?.params?.h?.toFloat() != null) {
                turn?.params?.share?.feed_content?.aspect_ratio =
                        turn?.params?.w?.toFloat()!! / turn?.params?.h?.toFloat()!!
            }

            // The loading dialog cannot be cancelled and stays up until the result callback runs.
            val builder = LoadingDialog.Builder(context)
            builder.disableCancelable()
            builder.hideMessage()
            val loadingDialog = builder.create()

            loadingDialog.show()

            // The whole event is passed only when its params carry options; the feed content goes
            // either way.
            // Mode 0 of the handler: (bitmap, feed content, the event or null, the done callback);
            // the callback runs once the feed post ends, however it ends.
            ApiManager.getImageToken(ShareResultHandler(0,
                    rectBitmap,
                    turn?.params?.share?.feed_content,
                    if (turn?.params?.options != null) turn else null,
                    ApiResult<Any?> { _, _ ->
                        loadingDialog.dismiss()
                        // This dismiss also unregisters from EventBus and clears the friend picks.
                        dismiss()
                    }
            ), VoiceRoomConfig.getRoomId()
            )
        }
        lbBllck?.setOnClickListener {
            dismiss()
        }
        lbFriend?.setOnClickListener {
            context.startActivity(Intent(context, FriendsActivity::class.java))
        }
        lbTopic?.setOnClickListener {
            MusicSubjectActivity.start(context)
        }

        // Registration happens once, at construction, and release undoes it on dismiss, so a
        // reshown instance no longer gets picker events.
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        setContentView(R.layout.dialog_square_sharing)

        livSquareFig = findViewById(R.id.liv_square_fig)

        lbFriend = findViewById(R.id.lb_friend)
        lbTopic = findViewById(R.id.lb_topic)

        lbBllck = findViewById(R.id.lb_bllck)
        lbConfirm = findViewById(R.id.lb_confirm)

        letSquareText = findViewById(R.id.let_square_text)

        recyclerViewInnerTopic = findViewById(R.id.recycler_view_inner_topic)

        topicInnerAdapter = TopicInnerAdapter(mTopics)
        recyclerViewInnerTopic?.adapter = topicInnerAdapter
    }

    private fun initWindow() {
        // For example, 380dp at density 3 is 1140px. On a 1080px screen, 1080 minus 1140 is not
        // above 270, so the width becomes 1026. On a 1600px screen, 460 is above 400, so the width
        // is 1140.
        val dialogSize = ScreenUtils.dpToPx(380f)

        val layoutParams = window?.attributes
        // This local shadows the window property, which is why getWindow() is called by name
        // below.
        val window = ScreenUtils.screenWidth
        if (window - dialogSize > (window * 0.25f).toInt()) {
            layoutParams?.width = dialogSize
        } else {
            layoutParams?.width = (window * 0.95f).toInt()
        }

        getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        getWindow()!!.setAttributes(layoutParams)
    }

    inner class TopicInnerAdapter(private var topics: List<MusicTopicBean.MusicTopic>) : RecyclerView.Adapter<TopicInnerAdapter.TopicInnerVH>() {

        override fun getItemCount(): Int {
            return topics.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicInnerVH {
            return TopicInnerVH(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_inner_square_topic, parent, false))
        }

        /**
         * Points the adapter at the given list and redraws every row.
         */
        fun refresh(list: List<MusicTopicBean.MusicTopic>) {
            topics = list
            notifyDataSetChanged()
        }

        /**
         * Any exception during binding, such as a null title view, is printed and the row is left
         * as it is.
         */
        override fun onBindViewHolder(holder: TopicInnerVH, position: Int) {
            try {
                holder.tvTopic!!.text = topics[position].name
                holder.itemView.setOnClickListener {
                    // A tap removes that row's topic from mTopics and points the adapter back at
                    // mTopics; the full redraw rebinds the other rows with their new positions.
                    mTopics.remove(topics[position])
                    topics = mTopics
                    notifyDataSetChanged()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        inner class TopicInnerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var ivIcon: ImageView? = null
            var tvTopic: TextView? = null

            init {
                ivIcon = itemView.findViewById(R.id.iv_icon)
                tvTopic = itemView.findViewById(R.id.tv_topic)
            }

        }

    }

    /**
     * Only the friend picks are cleared; the topics and the text stay on this instance.
     */
    override fun dismiss() {
        super.dismiss()
        release()

        atFriends.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChooseFriendsEvent(event: FriendEvent.ChooseFriendsEvent) {
        // A null list leaves the selection unchanged; an empty list clears it and resets the label
        // to "Ta".
        event.friendIDS?.let { friendItem ->
            atFriends.clear()
            atFriends.addAll(friendItem)

            if (friendItem.isNotEmpty()) {
                lbFriend?.text = MessageUtils.getString(R.string.string_family_members_count, friendItem.size)
            } else {
                lbFriend?.text = "Ta"
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChooseTopicEvent(event: MusicEvent.ChooseTopicEvent) {
        // A topic whose _id is already present is logged and dropped. When three topics are
        // already held, a toast is shown instead; otherwise the new topic goes to the front.
        event.topic?.let { topic ->
            if (contains(topic)) {
                PLog.logWarning("ChooseTopic", "不要添加重复话题")
                return
            }

            if (mTopics.size >= 3) {
                ToastToolKit.showNow(context.getString(R.string.str_add_topic_number_limit))
                return
            }

            mTopics.add(0, topic)
            topicInnerAdapter?.refresh(mTopics)
        }
    }

    /**
     * Matches on _id only; TextUtils.equals also counts two null ids as equal.
     */
    fun contains(topic: MusicTopicBean.MusicTopic): Boolean {
        mTopics.forEach {
            if (TextUtils.equals(it._id, topic._id)) {
                return true
            }
        }
        return false
    }

    override fun release() {
        EventBus.getDefault().unregister(this)
    }

    fun setPictureSquare(rectBitmap: Bitmap, feed_content: ShareBitmapViewEvent.Share.FeedContent, shareBitmapViewEvent: ShareBitmapViewEvent) {
        this.rectBitmap = rectBitmap

        // Keeps the view's width and scales its height to the picture's aspect; for example, width
        // 300 with 1080 by 1920 gives height 533.
        val params = livSquareFig?.layoutParams
        val h = shareBitmapViewEvent.params?.h?.toFloat()
        val w = shareBitmapViewEvent.params?.w?.toFloat()
        if (h != null && w != null) {
            params?.let {
                val viewWidth = it.width
                val viewHeight = (h * viewWidth.toFloat() / w).toInt()
                it.height = viewHeight
                livSquareFig?.layoutParams = it
            }
        }

        val roundedCornersTransform = RoundedCornersTransform(livSquareFig?.context, ScreenUtils.dpToPx(8f).toFloat())
        roundedCornersTransform.setSkippedCorners(true, true, true)
        val transBitmap = Bitmap.createBitmap(rectBitmap)

        // If loading into the view fails, the error is printed and the text and event below are
        // still set.
        try {
            Glide.with(livSquareFig!!.context)
                    .asBitmap()
                    .load(transBitmap)
                    .transform(roundedCornersTransform)
                    .into(livSquareFig!!)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        letSquareText?.setText(feed_content.text)
        // Stored last; confirm writes into this event, so a confirm before this call posts nothing
        // into it.
        this.turn = shareBitmapViewEvent
    }
}
