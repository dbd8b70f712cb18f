/*
 * Shows an icon-only like button that sends one like per click and then stays in a liked state for
 * two minutes. A click sends the like over the room socket, posts a RoomLike event on the default
 * EventBus, and calls turnIntoLiked. turnIntoLiked swaps the icon, clears canSend and schedules
 * enableLike on the SafeHandler. The view subscribes to the same event type, so RoomLike events
 * from elsewhere can also start the cooldown. Registration happens during construction and is
 * undone in destroy, which must run for the view to stop receiving events.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.R;
import com.mirezo.action.Destroyable;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeViewForHig extends FrameLayout implements Destroyable {

    /**
     * 120000 ms between allowed likes.
     */
    private static final int SEND_PRAISE_INTERVAL = 1000 * 60 * 2;//点赞按钮的点击时间间隔
    private Context mContext;
    private ImageView fabLikeRoom;
    private SafeHandler safeHandler;
    private boolean canSend = true;

    public LikeViewForHig(Context context) {
        super(context);
        init(context);
    }

    public LikeViewForHig(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeViewForHig(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initBase(context);
        initView();
        initListener();
    }

    private void initBase(Context context) {
        EventBus.getDefault().register(this);
        mContext = context;
        safeHandler = new SafeHandler();
    }

    private void initListener() {
        fabLikeRoom.setOnClickListener(v -> handleLikeClick(v));
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_like_room_hig, null);
        addView(view);
        fabLikeRoom = findViewById(R.id.fab_voice_like_room);
    }


    public void handleLikeClick(View v) {
        // Clicks while canSend is false are ignored, but the button itself stays enabled.
        if (canSend) {
            sendPraise();
            turnIntoLiked();
            ApplicationReporter.report("2sh2xa");
        }
    }

    private void enableLike() {
        fabLikeRoom.setImageResource(R.drawable.drawable_hig_like);
        canSend = true;
    }


    private void sendPraise() {
        RoomSocketEngineHelper.sendLikeRoom();
        EventBus.getDefault().post(new VoiceEvent.RoomLike(true));
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        safeHandler.release();
        canSend = true;
        fabLikeRoom.clearAnimation();
    }

    public int getLikeHeight() {
        return fabLikeRoom.getHeight();
    }

    public int getLikeWidth() {
        return fabLikeRoom.getWidth();
    }


    /**
     * 接收点赞
     */
    public void receivePraise(int count, boolean isAminNeeded) {
        // Only plays the scale animation; no count is displayed by this view.
        if (isAminNeeded) {
            fabLikeRoom.startAnimation(AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.anim_voice_like_scale));
        }
    }

    public void receivePraise(int count) {
        receivePraise(count, true);
    }

    /**
     * Delivered on the main thread, so the icon change and the handler post happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendBlessEvent(VoiceEvent.RoomLike event) {
        // Events with fromHig set are skipped, and any other event puts this button into its liked
        // state.
        if (!event.fromHig) {
            turnIntoLiked();
        }
    }

    /**
     * Called on local clicks and on RoomLike events not flagged fromHig; enableLike reverses it
     * after 120000 ms.
     */
    public void turnIntoLiked() {
        fabLikeRoom.setImageResource(R.drawable.drawable_hig_liked);
        canSend = false;
        safeHandler.postDelaySafely(() -> enableLike(), SEND_PRAISE_INTERVAL);
    }
}
