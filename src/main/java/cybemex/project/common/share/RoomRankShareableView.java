/*
 * Builds a fixed-size card that shows one user's room rank, for sharing as an image. Construction
 * inflates the layout into this view and sets layout params of 776 by 432. initData must be called
 * after that, because it looks up the inflated children. It fills them from a RankSharePayload:
 * avatar, name, rank index, likes, score and a title image for the rank period.
 */
package cybemex.project.common.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.PicassoUtils;

import cybemex.project.AppDecorateKt;

/**
 * 房间内展示的排行榜数据
 */
public class RoomRankShareableView extends ShareableView {

    public RoomRankShareableView(@NonNull Context context) {
        this(context, null);
    }

    public RoomRankShareableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomRankShareableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillView();
    }

    public void fillView() {
        // Passing this as the parent attaches the layout's children here, which is what lets
        // initData find them with findViewById.
        View.inflate(getContext(), R.layout.layout_share_room_picture, this);
        // ViewGroup.LayoutParams takes raw pixels, so the card stays 776 by 432 whatever the
        // screen density.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(776, 432);
        setLayoutParams(layoutParams);
    }

    public void initData(RankSharePayload rankSharePayload) {
        TextView rank_list = findViewById(R.id.id_rank_list);
        TextView popular = findViewById(R.id.id_popular);
        TextView like = findViewById(R.id.id_like);
        TextView userName = findViewById(R.id.id_user_name);
        ImageView userHead = findViewById(R.id.id_user_head);
        ImageView rank_title = findViewById(R.id.id_rank_title);
        String decorateValue = AppDecorateKt.style;
        // The avatar loads from the payload's image with default_head passed as the fallback
        // resource.
        PicassoUtils.loadThumbnail(getContext(), rankSharePayload.image, userHead, R.mipmap.default_head);
        userName.setText(rankSharePayload.name);
        rank_list.setText(rankSharePayload.rankIndex);
        like.setText(rankSharePayload.rankLove);
        popular.setText(rankSharePayload.rankScore);
        // The first matching period wins, checked in the order total, last week, yesterday; when
        // none matches, rank_title keeps whatever image the layout gives it.
        if (rankSharePayload.isOwnerAll()) {
            rank_title.setImageResource(R.mipmap.ico_room_rank_text_total);
        } else if (rankSharePayload.isOwnerLastWeek()) {
            rank_title.setImageResource(R.mipmap.ico_room_rank_text_lastweek);
        } else if (rankSharePayload.isOwnerYesterDay()) {
            rank_title.setImageResource(R.mipmap.ico_room_rank_text_yesterday);
        }
    }
}
