/*
 * Builds an off-screen share card from a GameShareFactory.Builder and turns it into a bitmap. The
 * constructor inflates the card layout and fills in the name, game type and message texts. It
 * picks the win or lose artwork, starts the avatar load, and then fixes the view's layout params
 * at the default width and height. createBitmap reads those layout params, measures and lays the
 * view out at that size, and draws it into a new bitmap. This works without the view ever being
 * attached to a window, but it needs the constructor to have set the layout params first.
 */
package com.quavonor.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.quavonor.R;
import com.mirezo.action.Keepable;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.utils.GameShareFactory;

public class GameShareView extends FrameLayout implements Keepable {

    private Context context;

    /**
     * Card size in pixels, converted from dp per instance; createBitmap uses these values as exact
     * measure specs.
     */
    private int defaultWidth = ScreenUtils.dpToPx(270.0F);
    private int defaultHeight = ScreenUtils.dpToPx(380.0F);

    public GameShareView(GameShareFactory.Builder builder, @NonNull Context context) {
        super(context);
        this.context = context;
        initView(builder);
        // Runs after initView and is the only place the layout params are set; createBitmap
        // dereferences getLayoutParams, so it depends on this call.
        setLayoutParams(new ViewGroup.LayoutParams(defaultWidth,defaultHeight));
    }

    public Bitmap createBitmap() {
        // EXACTLY specs make the measured size equal the layout params whatever the content wants,
        // so every bitmap has the same size.
        measure(View.MeasureSpec.makeMeasureSpec(getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getLayoutParams().height, View.MeasureSpec.EXACTLY));
        //强制绘图调用onlayout()
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // ARGB_8888 uses 4 bytes per pixel; for example, a card laid out at 810 by 1140 pixels
        // takes 810 * 1140 * 4 = 3,693,600 bytes.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    public void initView(GameShareFactory.Builder builder) {
        View view = View.inflate(context, R.layout.layout_game_share, null);
        View shareBg = view.findViewById(R.id.share_bg);
        View shareMessageBg = view.findViewById(R.id.share_message_bg);
        ImageView gameoverShareTitle = (ImageView) view.findViewById(R.id.gameover_share_title);
        TextView gameoverShareName = (TextView) view.findViewById(R.id.gameover_share_name);
        TextView gameGameType = (TextView) view.findViewById(R.id.gameover_game_type);
        TextView gameGameMessage = (TextView) view.findViewById(R.id.gameover_game_message);
        CircleImageView gameoverShareIv = (CircleImageView) view.findViewById(R.id.gameover_share_iv);

        gameoverShareName.setTextColor(getResources().getColor(com.R.color.color_C75B1D));
        gameoverShareName.setText(builder.getUserName());
        gameGameType.setText(builder.getGameType());
        gameGameMessage.setText(builder.getGameMessage());
        // One flag selects all three backgrounds, so the card, the message panel and the title
        // always come from the same win or lose set.
        if (builder.isWin()) {
            shareBg.setBackgroundResource(R.mipmap.gameover_share_win_bg);
            shareMessageBg.setBackgroundResource(R.mipmap.gameover_share_message_win);
            gameoverShareTitle.setBackgroundResource(R.mipmap.gameover_share_title_win);
        } else {
            shareBg.setBackgroundResource(R.mipmap.gameover_share_lose_bg);
            shareMessageBg.setBackgroundResource(R.mipmap.gameover_share_message_lose);
            gameoverShareTitle.setBackgroundResource(R.mipmap.gameover_share_title_lose);
        }
        String style = AppDecorateKt.style;
        // Loads the avatar from the builder's URL into the round image view, passing the
        // default_head mipmap.
        PicassoUtils.loadThumbnail(context, builder.getImageUrl(), gameoverShareIv, com.R.mipmap.default_head);
        // The layout was inflated with a null parent, so it is attached here as this frame's
        // child.
        addView(view);
    }
}
