/*
 * Shows a room like button that sends one like and then stays in the liked state for 120 seconds
 * before it can be tapped again. A tap sends the like over the room socket and posts a RoomLike
 * event on the EventBus. When it is built, the view reads the last like time from
 * VoiceRoomDataSourceManager, so a new view picks up any cooldown that is still running. Views
 * with different isHig flags follow each other: each one subscribes to RoomLike and switches to
 * liked when the event comes from the other kind. destroy must be called to unregister from the
 * EventBus and release the handler that holds pending resets.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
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
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeViewNew extends FrameLayout implements Destroyable {


    /**
     * The cooldown is 120000 ms. It decides the starting state and is also the delay before every
     * reset back to likeable.
     */
    private static final int SEND_PRAISE_INTERVAL = 1000 * 120;//120s 发送 一次赞美

    private ImageView fabLikeRoom;
    private Context mContext;

    private SafeHandler safeHandler;

    /**
     * Both click paths check this flag. It turns false while the view is liked and true again
     * after the delayed reset or on destroy.
     */
    private boolean canSend = true;
    private boolean isHig = false;

    public LikeViewNew(Context context) {
        super(context);
        init(context);
    }

    public LikeViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        try {
            initBase(context);
            initView();
            initListener();
            // setStatus uses fabLikeRoom, so it has to run after initView. It gets the time since
            // the last like: a like 30 s ago gives 30000, which is below the interval, so the view
            // starts out liked and resets after 90000 ms.
            setStatus(System.currentTimeMillis() - VoiceRoomDataSourceManager.getInstance().getLastLikeClickTime());
        } catch (Exception e) {
            // 初始化失败时忽略异常
        }
    }

    private void initBase(Context context) {
        EventBus.getDefault().register(this);
        this.mContext = context;
        this.safeHandler = new SafeHandler();
    }

    private void initListener() {
        fabLikeRoom.setOnClickListener((v) -> {
            if (canSend) {
                sendPraise();
                turnIntoLiked();
                ApplicationReporter.report("2sh2xa");
            }
        });
    }

    /**
     * A static form of the click listener with the same check and the same steps. If view.canSend
     * is false it does nothing.
     */
    public static void onLikeClick(LikeViewNew view, View v) {
        if (view.canSend) {
            view.sendPraise();
            view.turnIntoLiked();
            ApplicationReporter.report("2sh2xa");
        }
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_like_room_new, null);
        addView(view);
        fabLikeRoom = (ImageView) (findViewById(R.id.fab_voice_like_room));
    }

    private void resetLikeState() {
        fabLikeRoom.setImageResource(R.drawable.ico_like);
        canSend = true;
    }

    /**
     * Unlike resetLikeState, this also enables the image again, which undoes the setEnabled(false)
     * in turnIntoLiked.
     */
    private void resetLikeStateEnabled() {
        fabLikeRoom.setImageResource(R.drawable.ico_like);
        canSend = true;
        fabLikeRoom.setEnabled(true);
    }

    private void sendPraise() {
        RoomSocketEngineHelper.sendLikeRoom();
        // This view is registered too, so it receives its own event. onSendBlessEvent ignores it
        // because fromHig matches this view's own isHig.
        EventBus.getDefault().post(new VoiceEvent.RoomLike(isHig));
    }

    private void setStatus(long timeMs) {
        // The test is strictly greater, so exactly 120000 ms elapsed still counts as cooling down
        // and schedules a reset with zero delay.
        if (timeMs > SEND_PRAISE_INTERVAL) {
            canSend = true;
            fabLikeRoom.setImageResource(R.drawable.ico_like);
        } else {
            canSend = false;
            fabLikeRoom.setImageResource(R.drawable.ico_liked);
            safeHandler.postDelaySafely(() -> resetLikeState(), SEND_PRAISE_INTERVAL - timeMs);
        }
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        safeHandler.release();
        canSend = true;
        fabLikeRoom.clearAnimation();
    }

    /**
     * 获取 爱心 的高
     *
     * @return
     */
    public int getLikeHeight() {
        return fabLikeRoom.getHeight();
    }

    /**
     * 获取 爱心的宽
     *
     * @return
     */
    public int getLikeWidth() {
        return fabLikeRoom.getWidth();
    }

    /**
     * Only events whose fromHig differs from this view's isHig call turnIntoLiked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendBlessEvent(VoiceEvent.RoomLike event) {
        if (isHig) {
            if (!event.fromHig) {
                turnIntoLiked();
            }
        } else {
            if (event.fromHig) {
                turnIntoLiked();
            }
        }
    }


    /*********************
     * api
     **********************/

    public void receivePraise(int count) {
        receivePraise(count, true);
    }

    /**
     * sendPraise tags each posted event with the value held at click time, so set this before the
     * user can tap.
     */
    public void setHig(boolean isHig) {
        this.isHig = isHig;
    }

    /**
     * Each call stores the current time as the last like time and schedules one more reset. Calls
     * made inside the window queue extra resets, and each runs 120 s after its own call.
     */
    public void turnIntoLiked() {
        fabLikeRoom.setImageResource(R.drawable.ico_liked);
        canSend = false;
        fabLikeRoom.setEnabled(false);
        VoiceRoomDataSourceManager.getInstance().setLastLikeClickTimeTempData(System.currentTimeMillis());
        safeHandler.postDelaySafely(() -> resetLikeStateEnabled(), SEND_PRAISE_INTERVAL);
    }


    /**
     * count has no effect here. Only fromHig being true plays the scale animation.
     */
    public void receivePraise(int count, boolean fromHig) {
        if (fromHig) {
            Animation animation = AnimationUtils.loadAnimation(fabLikeRoom.getContext().getApplicationContext(), R.anim.anim_voice_like_scale);
            fabLikeRoom.startAnimation(animation);
        }
    }

}
