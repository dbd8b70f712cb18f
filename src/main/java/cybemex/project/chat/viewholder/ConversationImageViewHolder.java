/*
 * Shows an image message as a thumbnail and opens a viewer on tap. createContentView inflates the
 * layout, keeps the ImageView and makes this holder its click listener. bindContent picks a local
 * file path or a remote url from the message's file data and loads it, with a placeholder, at the
 * view's minimum width and height. onClick forwards to the base handler first and then starts
 * ConversationImageActivity with both the path and the url as extras.
 */
package cybemex.project.chat.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.R;
import com.garteria.PicassoUtils;

import cybemex.project.chat.ConversationImageActivity;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;

public class ConversationImageViewHolder extends BaseConversationViewHolder implements View.OnClickListener {
    public static final int DEFAULT_TYPE = 0;

    public ImageView imageView;

    public ConversationImageViewHolder(Context context, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
    }

    @Override
    public final void bindContent(ConversationMsgWrapper msg) {
        ConversationMsg conversationMsg = msg.msg;
        String local_path = "";
        // Any exception while walking the nested file data, such as a null link in the chain, is
        // printed and leaves local_path as the empty string.
        if (msg.status != 1) {
            try {
                local_path = conversationMsg.cov_data.data.file.path;
            } catch (Exception e) {
                e.printStackTrace();
            }
            local_path = TextUtils.isEmpty(local_path) ? "" : local_path;

        }
        // status 1 always loads the local file path; otherwise the url is the fallback for a missing path
        if (msg.status != 1 && TextUtils.isEmpty(local_path)) {
            String url = null;
            try {
                url = conversationMsg.cov_data.data.file.url;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the url could not be read it stays null and is passed to the loader as is,
            // together with the me_photo_default placeholder.
            PicassoUtils.loadSizedPlaceholderView(imageView.getMinimumWidth(), imageView.getMinimumHeight(), R.mipmap.me_photo_default, imageView, url);
        } else {
            // Reached for status 1, or when a non-empty local path was found for any other status.
            PicassoUtils.loadSizedPlaceholderView(imageView.getMinimumWidth(), imageView.getMinimumHeight(), R.mipmap.me_photo_default, imageView, conversationMsg.cov_data.data.file.path);
        }
        // Long press is wired only when cType is not 2; for cType 2 the listener is cleared so one
        // left by an earlier binding does not stay active.
        if (conversationMsg.cType != 2) {
            imageView.setOnLongClickListener(v -> conversationContext.getConversationPresenter().onMessageLongClick(message, true, false, true));
        } else {
            imageView.setOnLongClickListener(null);
        }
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
        View root = View.inflate(viewGroup.getContext(), R.layout.layout_conversation_msg_image_viewholder, null);
        imageView = (ImageView) root.findViewById(R.id.imageview);
        // The holder itself handles taps; onClick checks that the source is this ImageView before
        // acting.
        imageView.setOnClickListener(this);
        viewGroup.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        if (v == imageView) {
            try {
                Intent intent = new Intent(imageView.getContext(), ConversationImageActivity.class);
                // setPackage limits the intent to activities in this application's own package.
                intent.setPackage(imageView.getContext().getPackageName());
                intent.putExtra("IMAGE_LOCAL_PATH", message.msg.cov_data.data.file.path);
                intent.putExtra("IMAGE_URL", message.msg.cov_data.data.file.url);
                // If no activity resolves the intent, the exception is caught and the tap has no
                // effect.
                imageView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {

            }
        }
    }
}
