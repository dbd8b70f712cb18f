/*
 * An observer that fills one name-and-avatar slot of a wedding blessing dialog from a
 * WeddingBlessingUserInfo. A user with a non-empty _id gets their name and avatar shown, and in
 * mode 0 the chat-become prompt is hidden while the wedding group is visible. A null user or an
 * empty _id hides the name. In mode 0 that case resets the avatar to the placeholder head and
 * shows the prompt only to the deed owner; other modes hide the avatar.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.R;
import com.garteria.PicassoUtils;

import cybemex.project.voice.wedding.WeddingBlessingUserInfo;
import cybemex.project.voice.wedding.dialog.WeddingBlessingPageFragmentDialog;

public final class WeddingBlessingUserObserver implements Observer {

    public final TextView nameView;
    /**
     * 0 marks the slot that also drives the chat-become prompt and falls back to a placeholder
     * head; any other value just hides the avatar when empty.
     */
    public final int mode;
    public final ImageView avatarView;
    public final WeddingBlessingPageFragmentDialog dialog;

    public WeddingBlessingUserObserver(TextView nameView,
                                       int mode,
                                       ImageView avatarView,
                                       WeddingBlessingPageFragmentDialog dialog) {
        this.nameView = nameView;
        this.mode = mode;
        this.avatarView = avatarView;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object t) {
        WeddingBlessingUserInfo userInfo = (WeddingBlessingUserInfo) t;
        if (userInfo != null && userInfo._id != null && userInfo._id.length() != 0) {
            // Visibility changes only while the wedding group is shown; the name and image are set
            // either way.
            if (dialog.weddingGroup != null
                    && dialog.weddingGroup.getVisibility() == View.VISIBLE) {
                if (mode == 0) {
                    if (dialog.chatBecomeView != null) {
                        dialog.chatBecomeView.setVisibility(View.GONE);
                    }
                    if (dialog.chatBecomeImageView != null) {
                        dialog.chatBecomeImageView.setVisibility(View.GONE);
                    }
                }
                if (avatarView != null) {
                    avatarView.setVisibility(View.VISIBLE);
                }
                if (nameView != null) {
                    nameView.setVisibility(View.VISIBLE);
                }
            }
            if (nameView != null) {
                nameView.setText(userInfo.name);
            }
            // The image loads with the default head as its placeholder.
            PicassoUtils.loadWithLoaderPlaceholder(avatarView, userInfo.image, R.mipmap.default_head);
        } else {
            // In mode 0 the avatar's visibility is left as it was; only its image is reset below.
            if (nameView != null) {
                nameView.setVisibility(View.GONE);
            }
            if (mode == 0) {
                // Only the deed owner sees the prompt while the slot is empty.
                if (dialog.deedOwner) {
                    if (dialog.chatBecomeView != null) {
                        dialog.chatBecomeView.setVisibility(View.VISIBLE);
                    }
                    if (dialog.chatBecomeImageView != null) {
                        dialog.chatBecomeImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (dialog.chatBecomeView != null) {
                        dialog.chatBecomeView.setVisibility(View.GONE);
                    }
                    if (dialog.chatBecomeImageView != null) {
                        dialog.chatBecomeImageView.setVisibility(View.GONE);
                    }
                }
                if (avatarView != null) {
                    avatarView.setImageResource(R.drawable.ic_wedding_head);
                }
            } else {
                if (avatarView != null) {
                    avatarView.setVisibility(View.GONE);
                }
            }
        }
    }
}
