/*
 * Handles the like and dislike buttons under the sing-along lyrics, with kind 0 for like and any
 * other kind for dislike. Each tap swaps the tapped image to its pressed drawable and sends the
 * vote through the view's robSingContext. It then makes both buttons unclickable, so this view
 * sends one vote until something makes them clickable again.
 */
package unnamed;

import android.view.View;

import com.cybemex.lib_tools.view.LImageView;
import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.databinding.LayoutRobSingLyricsViewBinding;
import com.cybemex.room_robsing.ui.RobSingLyricView;

public final class LyricLikeClickListener implements View.OnClickListener {

    public final LImageView likeView;
    public final RobSingLyricView lyricView;
    public final int kind;

    public LyricLikeClickListener(LImageView lImageView, RobSingLyricView robSingLyricView, int i) {
        this.kind = i;
        likeView = lImageView;
        lyricView = robSingLyricView;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        LImageView ivLike = likeView;
        RobSingLyricView robSingLyricView = lyricView;
        switch (i) {
            case 0:
                ivLike.setImageResource(R.drawable.ic_like_press);
                robSingLyricView.robSingContext.sendLike();
                LayoutRobSingLyricsViewBinding layoutRobSingLyricsViewBinding = robSingLyricView.binding;
                // Both buttons are locked, not only the tapped one, so the user cannot send a like
                // and then a dislike.
                layoutRobSingLyricsViewBinding.likeImage.setClickable(false);
                layoutRobSingLyricsViewBinding.dislikeImage.setClickable(false);
                return;
            default:
                ivLike.setImageResource(R.drawable.ic_unlike_press);
                robSingLyricView.robSingContext.sendUnlike();
                LayoutRobSingLyricsViewBinding layoutRobSingLyricsViewBinding2 = robSingLyricView.binding;
                layoutRobSingLyricsViewBinding2.likeImage.setClickable(false);
                layoutRobSingLyricsViewBinding2.dislikeImage.setClickable(false);
                return;
        }
    }
}
