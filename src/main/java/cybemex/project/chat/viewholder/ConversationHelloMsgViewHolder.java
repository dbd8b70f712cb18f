/*
 * Renders a greeting message bubble. createContentView inflates the layout once, adds it to the
 * given container and caches the text and avatar views; bindContent then fills them for each
 * message. The avatar comes from the left or right user in the conversation context's launch data,
 * depending on the holder's side. Tapping the avatar reports the operator of the bound message to
 * the presenter. createContentView must run before bindContent, because it sets the context and
 * avatar size that binding reads.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.bean.ConversationMsgWrapper;

public class ConversationHelloMsgViewHolder extends BaseConversationViewHolder {
    public static final int DEFAULT_TYPE = 0;

    public TextView mHelloText;
    public ImageView mHeadImage;
    public View mRootView;
    public ConversationContext conversationContext;
    public int mAvatarSize;


    public ConversationHelloMsgViewHolder(Context context, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
    }

    @Override
    public final void bindContent(ConversationMsgWrapper msg) {
        mHelloText.setText(msg.getText());
        // When the holder is neither left nor right type, neither branch runs and the ImageView
        // keeps the image it already had.
        if (isLeftType()) {
            String url = conversationContext.launch.leftUser.userHead;
            int size = mAvatarSize;
            // Both sides request a square image of mAvatarSize pixels, with the default head as
            // the placeholder.
            PicassoUtils.loadWithPlaceholder(null, url, size, size, mHeadImage, R.mipmap.default_head);
        } else if (isRightType()) {
            String url = conversationContext.launch.rightUser.userHead;
            int size = mAvatarSize;
            PicassoUtils.loadWithPlaceholder(null, url, size, size, mHeadImage, R.mipmap.default_head);
        }
        // The listener reads the inherited message field at click time rather than the msg
        // argument, and always passes true as the first flag.
        mHeadImage.setOnClickListener(v -> conversationContext.getConversationPresenter().onAvatarClick(true, message.msg.cov_data.data.operator));
    }

    @Override
    public final void releaseContent() {

    }

    @Override
    public final void onContentAttached() {

    }

    @Override
    public final void onContentDetached() {

    }

    @Override
    public final void createContentView(ViewGroup viewGroup) {
        this.conversationContext = ConversationContext.from(context);
        mRootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_conversation_msg_hello_viewholder, viewGroup, false);
        viewGroup.addView(mRootView);
        mHelloText = (TextView) mRootView.findViewById(R.id.viewholder_hello_text);
        mHeadImage = (ImageView) mRootView.findViewById(R.id.viewholder_hello_image);
        mHelloText.setClickable(true);
        // Selectable text lets the user select and copy the greeting inside the bubble.
        mHelloText.setTextIsSelectable(true);
        // Computed once per holder from 160 dp and reused as both the width and the height of
        // every avatar load.
        mAvatarSize = ScreenUtils.dip2px(160.0F);
    }
}
