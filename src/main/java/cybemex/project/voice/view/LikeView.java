/*
 * Shows a room like button with a like count, sending one like per click and then locking the
 * button for two minutes. A click goes through handleLikeClick, which sends the like over the room
 * socket, greys and disables the icon, records the click time in the room context if one is set,
 * and schedules enableLike on the SafeHandler. setStatus lets a caller resume a cooldown that is
 * already running. receivePraise updates the shown count from incoming data. destroy releases the
 * handler and resets the send flag.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.R;
import com.mirezo.action.Destroyable;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.utils.SafeHandler;

public class LikeView extends RelativeLayout implements Destroyable {

    /**
     * 120000 ms, used as the click cooldown and as the threshold in setStatus.
     */
    public static final int SEND_PRAISE_INTERVAL = 1000 * 60 * 2;//点赞按钮的点击时间间隔
    private Context mContext;
    private TextView tvLikeRoomNumber;
    private ImageView fabLikeRoom;
    private SafeHandler safeHandler;
    /**
     * Gates handleLikeClick and is false while a cooldown runs.
     */
    private boolean canSend = true;
    /**
     * Last count given to receivePraise, with negative values stored as zero.
     */
    private int likePraiseCount = 0;
    /**
     * Set only by setStatus; while it is null, clicks do not record a time.
     */
    private IFMRoomContext roomContext;

    public LikeView(Context context) {
        super(context);
        init(context);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initBase(context);
        initView();
        initListener();
    }

    private void initBase(Context context) {
        mContext = context;
        safeHandler = new SafeHandler();
    }

    private void initListener() {
        fabLikeRoom.setOnClickListener(v -> handleLikeClick(v));
    }

    private void initView() {
        // Inflated without a parent and then added, so the layout root becomes a child of this
        // view and the lookups below search inside it.
        View view = View.inflate(mContext, R.layout.layout_like_room, null);
        addView(view);
        fabLikeRoom = findViewById(R.id.fab_voice_like_room);
        tvLikeRoomNumber = findViewById(R.id.tv_voice_like_room_number);
    }

    public void handleLikeClick(View v) {
        // Clicks during the cooldown fall through without sending.
        if (canSend) {
            sendPraise();
            fabLikeRoom.setImageResource(R.mipmap.ico_like_room_gray);
            canSend = false;
            fabLikeRoom.setEnabled(false);
            if (roomContext != null) {
                roomContext.getTempData().setLastLikeClickTime(System.currentTimeMillis());
            }
            // A click at time t becomes possible again at t + 120000 ms.
            safeHandler.postDelaySafely(() -> enableLike(), SEND_PRAISE_INTERVAL);
            ApplicationReporter.report("2sh2xa");
        }
    }

    private void enableLike() {
        fabLikeRoom.setImageResource(R.mipmap.ico_voice_like_room);
        canSend = true;
        fabLikeRoom.setEnabled(true);
    }

    /**
     * Used by setStatus to end a resumed cooldown.
     */
    private void restoreLikeIcon() {
        fabLikeRoom.setImageResource(R.mipmap.ico_voice_like_room);
        canSend = true;
    }


    private void sendPraise() {
        RoomSocketEngineHelper.sendLikeRoom();
    }

    @Override
    public void destroy() {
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

    public int getLikeCount() {
        return likePraiseCount;
    }

    /**
     * 接收点赞
     */
    public void receivePraise(int count, boolean isAminNeeded) {
        // A negative count such as -3 is stored and shown as 0.
        if (count < 0) {
            likePraiseCount = 0;
            tvLikeRoomNumber.setText("0");
        } else {
            likePraiseCount = count;
            tvLikeRoomNumber.setText(String.valueOf(count));
        }
        if (isAminNeeded) {
            fabLikeRoom.startAnimation(AnimationUtils.loadAnimation(fabLikeRoom.getContext().getApplicationContext(), R.anim.anim_voice_like_scale));
        }
    }

    public void receivePraise(int count) {
        receivePraise(count, true);
    }

    /**
     * interval is treated as the time already passed since the last like. For example, 30000 keeps
     * the icon grey and schedules restoreLikeIcon after 120000 - 30000 = 90000 ms. Any value above
     * 120000 allows sending at once.
     */
    public void setStatus(IFMRoomContext context, long interval) {
        this.roomContext = context;
        canSend = interval > SEND_PRAISE_INTERVAL;
        if (canSend) {
            fabLikeRoom.setImageResource(R.mipmap.ico_voice_like_room);
        } else {
            fabLikeRoom.setImageResource(R.mipmap.ico_like_room_gray);
            long time = SEND_PRAISE_INTERVAL - interval;
            safeHandler.postDelaySafely(() -> restoreLikeIcon(), time);
        }
    }
}
