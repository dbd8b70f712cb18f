/*
 * Shows a system card with an optional title, text and image in place of a user message, and opens
 * the item's url when the card is tapped. The card layout is inflated once, given white text on a
 * system background, and added to the header's msg_container with a margin. Binding sets a fixed
 * name string and the default avatar instead of calling the parent bind, so user stays unset here.
 * Taps go through the companion's handleItemClick, which either hands the link to the React side
 * or opens a WebViewActivity.
 */
package cybemex.project.voice.adapter.message.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils

import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.utils.AppGotoManager
import cybemex.project.common.web.WebViewActivity

class VoiceGraphicViewHolder(rootView: ViewGroup) :
    VoiceBaseHeadViewHolder(rootView) {

    val mContainer: View =
        View.inflate(
            rootView.context,
            R.layout.layout_conversation_msg_graphlcs_viewholder,
            null
        )
    private var mTextView: TextView? = null
    private var mTitleView: TextView? = null
    private var mImageView: ImageView? = null

    private var cardViewHelloImage: CardView? = null

    /**
     * Margins in pixels, converted from 10 dp (start) and 7.5 dp (top), for the card inside the
     * container.
     */
    private val padding = ScreenUtils.dpToPx(10f)
    private val paddingTop = ScreenUtils.dpToPx(7.5f)

    private var cardRoot: CardView? = null

    init {
        mTextView = mContainer.findViewById(R.id.viewholder_hello_text)
        mTitleView = mContainer.findViewById(R.id.viewholder_title_text)
        mImageView = mContainer.findViewById(R.id.viewholder_hello_image)
        cardViewHelloImage = mContainer.findViewById(R.id.cardView_hello_image)

        val childParam = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        childParam.marginStart = padding
        childParam.topMargin = paddingTop

        cardRoot = mContainer.findViewById(R.id.card_root)
        // The card colour is set to transparent so that the drawable set next supplies the visible
        // background.
        cardRoot?.setCardBackgroundColor(Color.TRANSPARENT)
        cardRoot?.setBackgroundResource(R.drawable.drawable_voice_new_bg_msg_sys)

        mTitleView?.setTextColor(Color.WHITE)
        mTextView?.setTextColor(Color.WHITE)

        mMsgContainer.addView(
            mContainer,
            childParam
        )
    }

    override fun onBindData(data: SystemMessageItem) {

        // The parent onBindData is not called, so the VIP, gift and family views are left as the
        // inflated layout sets them.
        tvName.setText(R.string.sing_ultimate_werewolf)

        mUserHead.setImageResource(R.mipmap.default_head)

        if (TextUtils.isEmpty(data.getMsg())) {
            mTextView!!.visibility = View.GONE
        } else {
            mTextView!!.visibility = View.VISIBLE
            mTextView!!.text = (data.getMsg())
        }

        // The title line shows the item's peer id and is hidden when that is empty.
        if (TextUtils.isEmpty(data.getPeerId())) {
            mTitleView!!.visibility = View.GONE
        } else {
            mTitleView!!.visibility = View.VISIBLE
            mTitleView!!.text = (data.getPeerId())
        }

        // The image and its card are hidden together when there is no icon, so an empty icon
        // leaves no blank card space.
        if (TextUtils.isEmpty(data.getIcon())) {
            mImageView!!.visibility = View.GONE
            cardViewHelloImage!!.visibility = View.GONE
        } else {
            mImageView!!.visibility = View.VISIBLE
            cardViewHelloImage!!.visibility = View.VISIBLE
            PicassoUtils.loadWithLoader(mImageView, data.getIcon())
        }

        // Without a url the listener is cleared, because a reused holder would otherwise keep
        // opening an earlier item's url.
        if (!TextUtils.isEmpty(data.getUrl())) {
            mContainer.setOnClickListener { view ->
                handleItemClick(
                    data,
                    view
                )
            }
        } else mContainer.setOnClickListener(null)
    }

    companion object {
        fun handleItemClick(systemMessageItem: SystemMessageItem, view: View?) {
            openItemUrl(systemMessageItem, view)
        }

        private fun openItemUrl(systemMessageItem: SystemMessageItem, view: View?) {
            var url = systemMessageItem.getUrl()

            // Example: a url containing "type=" while not in a game is always sent to the React
            // side. While in a game, it is sent only if there is no room context or the room
            // context reports connected. Whether the url contains "closeNative=true" sets the
            // second argument.
            if (url.contains("type=")) {
                // Typed links go to the React side; skipped while the current room is not connected
                val iRoomContext: IRoomContext? = ContextHelper.getRoomContext()
                // Falls back to false when there is no room context, but that case still passes
                // the check below, since the check also requires a non-null context.
                var canOpen = iRoomContext?.isConnected() ?: false
                if (!UserMonitor.isInGame()) {
                    AppGotoManager.sendAppGotoToReact(
                        systemMessageItem.getUrl(),
                        url.contains("closeNative=true")
                    )
                    return
                }
                if (iRoomContext != null && !canOpen) {
                    return;
                }
                AppGotoManager.sendAppGotoToReact(
                    systemMessageItem.getUrl(),
                    url.contains("closeNative=true")
                )
            } else {
                // Other urls open in WebViewActivity: without a title bar when the url contains
                // "noTitleBar=true", and through startWithToken otherwise. A null view passes a
                // null context.
                if (url.contains("noTitleBar=true")) {
                    WebViewActivity.startWithoutTitle(
                        view?.context,
                        systemMessageItem.getUrl(),
                        true
                    )
                } else {
                    WebViewActivity.startWithToken(view?.context, systemMessageItem.getUrl())
                }
            }

        }

    }
}
