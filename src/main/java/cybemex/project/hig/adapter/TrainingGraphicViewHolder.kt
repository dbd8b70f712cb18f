/*
 * Renders a system card with an optional title, text and image in the room chat. The constructor
 * inflates the card once, gives it a transparent card colour, a drawable background and white
 * text, then adds it to the base container. onBindData shows or hides each part per message. It
 * also sets a click handler that routes the message's channel either to the React side through
 * AppGotoManager or to a WebViewActivity.
 */
package cybemex.project.hig.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.utils.AppGotoManager
import cybemex.project.common.web.WebViewActivity

class TrainingGraphicViewHolder(rootView: ViewGroup) : TrainingBaseMessageViewHolder(rootView) {

    private var container: View? = null
    private var mTextView: TextView? = null
    private var mTitleView: TextView? = null
    private var mImageView: ImageView? = null
    private var cardViewHelloImage: CardView? = null
    private var cardRoot: CardView? = null

    init {
        container = View.inflate(rootView.context, R.layout.layout_conversation_msg_graphlcs_viewholder, null)
        mTextView = container?.findViewById(R.id.viewholder_hello_text)
        mTitleView = container?.findViewById(R.id.viewholder_title_text)
        mImageView = container?.findViewById(R.id.viewholder_hello_image)
        cardViewHelloImage = container?.findViewById(R.id.cardView_hello_image)
        cardRoot = container?.findViewById(R.id.card_root)
        cardRoot?.setCardBackgroundColor(Color.TRANSPARENT)
        cardRoot?.setBackgroundResource(R.drawable.drawable_voice_new_bg_msg_sys)

        mTitleView?.setTextColor(Color.WHITE)
        mTextView?.setTextColor(Color.WHITE)
        mMsgContainer.addView(container)
    }

    override fun onBindData(data: ServerActionRoomChat) {
        // Every part is shown or hidden on each bind because holders are reused, and a view hidden
        // for an earlier message would otherwise stay hidden.
        if (TextUtils.isEmpty(data.message)) {
            mTextView?.visibility = View.GONE
        } else {
            mTextView?.visibility = View.VISIBLE
            mTextView?.text = data.message
        }

        if (TextUtils.isEmpty(data.alert_title)) {
            mTitleView?.visibility = View.GONE
        } else {
            mTitleView?.visibility = View.VISIBLE
            mTitleView?.text = data.alert_title
        }

        // The image and its card wrapper are shown or hidden together, based only on whether
        // lottery_icon is empty.
        if (TextUtils.isEmpty(data.lottery_icon)) {
            mImageView?.visibility = View.GONE
            cardViewHelloImage?.visibility = View.GONE
        } else {
            mImageView?.visibility = View.VISIBLE
            cardViewHelloImage?.visibility = View.VISIBLE

            val lottery_icon = data.lottery_icon

            PicassoUtils.loadWithLoader(mImageView, lottery_icon)
        }

        if (!TextUtils.isEmpty(data.channel)) {
            container?.setOnClickListener { view ->
                val channel = data.channel
                // A channel containing "type=" goes to AppGotoManager, with closeNative true when
                // the channel also contains "closeNative=true". Outside a game the click always
                // sends. In a game, the click is dropped only when a room context exists and is
                // not connected. It is sent otherwise, including when there is no room context at
                // all.
                if (channel.contains("type=")) {
                    val context = ContextHelper.getRoomContext()
                    val isSysInQueue = context?.isConnected() ?: false
                    if (!UserMonitor.isInGame()) {
                        AppGotoManager.sendAppGotoToReact(data.channel, channel.contains("closeNative=true"))
                    } else if (context != null && !isSysInQueue) {
                        return@setOnClickListener
                    } else {
                        AppGotoManager.sendAppGotoToReact(data.channel, channel.contains("closeNative=true"))
                    }
                } else {
                    // Any other channel opens as a web page: without a title bar when it contains
                    // "noTitleBar=true", otherwise through startWithToken.
                    val withoutTitle = channel.contains("noTitleBar=true")
                    if (withoutTitle) {
                        WebViewActivity.startWithoutTitle(view?.context, channel, true)
                    } else {
                        WebViewActivity.startWithToken(view?.context, channel)
                    }
                }
            }
        } else {
            // Clearing the listener stops a recycled holder from keeping the click action of an
            // earlier message that had a channel.
            container?.setOnClickListener(null)
        }
    }

}
