/*
 * Shows a room like button with a counter. Tapping it sends one like over the room socket and then
 * locks the button for two minutes. Incoming like counts update the label and play a scale
 * animation and a repeating float animation. The lock lives in canSend and is reset by a delayed
 * task on safeHandler; destroy releases that handler and stops any running animations.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AppResources;
import com.mirezo.action.Destroyable;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.SafeHandler;

public class PraiseView extends RelativeLayout implements Destroyable {

    /**
     * Cooldown between likes in ms: 120000 is two minutes.
     */
    private static final int SEND_PRAISE_INTERVAL = 120000;

    private ImageView fabLikeRoom;
    private View fabLikeRoomAnim;
    private TextView tvLikeRoomNumber;

    private View likeRoomContainer;

    private Context mContext;
    private SafeHandler safeHandler;

    /**
     * Holds the count from the last initPraiseCount call, stored as zero for non-positive input;
     * receivePraise does not change it.
     */
    private int likePraiseCount = 0;

    /**
     * False while the cooldown runs; clicks during that time do nothing.
     */
    private boolean canSend = true;

    public PraiseView(Context context) {
        super(context);
        init(context);
    }

    public PraiseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PraiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. The order matters: initView needs mContext, and initListener
     * needs the views that initView looks up.
     */
    private void init(Context context) {
        initBase(context);
        initView();
        initListener();
    }

    private void initBase(Context context) {
        this.mContext = context;
        this.safeHandler = new SafeHandler();
    }

    private void initView() {
        // The layout is inflated with a null parent and then added, so the views found below sit
        // one level under this layout.
        addView(inflate(mContext, AppResources.LayoutRes.layout_praise_room, null));

        fabLikeRoom = (ImageView) findViewById(AppResources.IdRes.fab_voice_like_room);
        fabLikeRoomAnim = findViewById(AppResources.IdRes.fab_voice_like_room1);
        tvLikeRoomNumber = (TextView) findViewById(AppResources.IdRes.tv_voice_like_room_number);
        likeRoomContainer = findViewById(AppResources.IdRes.fab_voice_like_room1_container);
    }

    private void initListener() {
        fabLikeRoom.setOnClickListener((v) -> {
            if (canSend) {
                sendPraise();
                // The gray icon marks the cooldown. The delayed task restores the normal icon and
                // reopens sending after SEND_PRAISE_INTERVAL.
                fabLikeRoom.setImageResource(AppResources.ImageRes.ico_like_room_gray);
                canSend = false;
                safeHandler.postDelaySafely(() -> {
                    fabLikeRoom.setImageResource(AppResources.ImageRes.ico_voice_like_room);
                    canSend = true;
                }, SEND_PRAISE_INTERVAL);
            }
        });
    }

    private void initEvent() {
    }

    public void initPraiseCount(int count) {
        // A zero or negative count hides the label and stores 0; INVISIBLE keeps the label's space
        // in the layout. For example, -3 is stored as 0.
        if (count <= 0) {
            tvLikeRoomNumber.setVisibility(INVISIBLE);
            likePraiseCount = 0;
        } else {
            tvLikeRoomNumber.setVisibility(VISIBLE);
            tvLikeRoomNumber.setText(String.valueOf(count));
            likePraiseCount = count;
        }
    }

    public int getLikeCount() {
        return likePraiseCount;
    }

    private void sendPraise() {
        RoomSocketEngineHelper.sendLikeRoom();
    }

    /**
     * Updates the label the same way initPraiseCount does, then plays both animations every time,
     * even for a zero count.
     */
    public void receivePraise(int count) {
        if (count <= 0) {
            tvLikeRoomNumber.setVisibility(INVISIBLE);
        } else {
            tvLikeRoomNumber.setVisibility(VISIBLE);
            tvLikeRoomNumber.setText(String.valueOf(count));
        }
        fabLikeRoom.startAnimation(AnimationUtils.loadAnimation(mContext.getApplicationContext(), AppResources.AnimRes.anim_voice_like_scale));
        // The container must be visible before the float animation starts; the animation's end
        // listener hides it again.
        likeRoomContainer.setVisibility(View.VISIBLE);
        fabLikeRoomAnim.startAnimation(generateAnimation());
    }

    private Animation generateAnimation() {
        Animation animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(), AppResources.AnimRes.anim_voice_like_translate);
        // A repeat count of 5 with RESTART plays the float six times in all before onAnimationEnd
        // hides the container.
        animation.setRepeatCount(5);
        animation.setRepeatMode(Animation.RESTART);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (likeRoomContainer != null) {
                    likeRoomContainer.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    @Override
    public void destroy() {
        // Releasing the handler drops the pending cooldown reset, so canSend is set back by hand
        // here.
        safeHandler.release();
        canSend = true;
        fabLikeRoom.clearAnimation();
        fabLikeRoomAnim.clearAnimation();
    }
}
