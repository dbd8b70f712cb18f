/*
 * Implements a draggable floating overlay that lives in its own WindowManager window and builds
 * one of three layouts depending on the constructor used: an avatar with an animated wave, a
 * championship panel with a count-up clock, or a bounty panel with a countdown clock. Dragging
 * writes the finger position into the layout params passed to setParams and re-lays out the
 * window, reporting each step to the OnActionListener. A drag that ends near the screen bottom
 * tries to leave the current room, while a short tap posts a RestoreEvent. Both clocks share the
 * time counter, four digit ImageViews and mSafeHandler, rescheduling themselves once per second.
 * destroy tears down the animation, the handler and the event subscription.
 */
package cybemex.project.common.floatwindow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.view.BarUtils;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.engine.manager.FmCompanyManager;
import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.floatwindow.VoiceInviteFriendManager;
import cybemex.project.common.floatwindow.event.RestoreEvent;
import cybemex.project.common.model.action.ServerActionSystemNotify;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.hig.bounty.activity.BountyGoActivity;
import cybemex.project.hig.bounty.window.BountyWindowCommanderInnerManager;
import cybemex.project.hig.sud.context.SudRoomContext;

import unnamed.ClickDispatcher4;
import unnamed.DispatchRunnable12;
import unnamed.FloatWindowClickListener;
import unnamed.LogStringUtils;
import unnamed.MultiActionRunnable3;
import unnamed.ObserverDispatcher;

/**
 * Implements Destroyable; destroy() is the teardown for the wave animation, the timer handler and
 * the RxToolKit registration made with this view as key.
 */
public class FloatWindowView extends FrameLayout implements Destroyable {

    private static final String TAG = "FloatWindowView";

    /**
     * Pixel threshold in view coordinates: a move must shift more than 4 px on x or y before the
     * window is dragged.
     */
    private final int TouchSlop = 4;

    /**
     * Press duration limit in milliseconds: a press of up to 200 ms can still count as a tap.
     */
    private static float TimeSlop = 200;

    /**
     * Wall-clock times of ACTION_DOWN and ACTION_UP, subtracted to get the press duration.
     */
    private long startTime;
    private long endTime;



    /**
     * Touch-down offset from the view's top-left corner; subtracting it from the raw finger
     * position keeps the grabbed point under the finger while dragging.
     */
    private float mTouchStartY;
    private float mTouchStartX;
    /**
     * Raw screen Y at down and up; a tap needs these to differ by less than 5 px.
     */
    private float mTouchDownRawY;
    private float mTouchUpRawY;
    /**
     * Set once a move passes TouchSlop and cleared on a normal up or a cancel; the bottom close
     * zone only reacts after a real drag.
     */
    private boolean isMoving;
    private boolean isclick;

    /**
     * Application context, so the view does not hold an Activity; destroy sets it to null.
     */
    private Context mContext;
    private final WindowManager mWindowManager;
    /**
     * Layout params shared with the WindowManager; ACTION_MOVE changes x and y in place and then
     * calls updateViewLayout.
     */
    private WindowManager.LayoutParams mWmParams;
    private View child;

    private CircleImageView userHead;
    private ImageView mWaveView;
    private AnimationDrawable animationDrawable;
    private OnActionListener mOnActionListener;

    /**
     * Only the bounty constructor sets this, which makes a drop in the bottom close zone do
     * nothing.
     */
    private boolean isClose = false;

    /**
     * Starts empty; destroy sets it to null, after which changeUserHead still loads images but
     * stops recording the URL.
     */
    private String floatUserHead = "";

    public FloatWindowView(@NonNull Context context) {
        this(context, null);
    }

    public FloatWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Default avatar layout: inflates it, starts the wave at once and subscribes to head-change
     * events. The wave_view image must be an AnimationDrawable, or the cast throws.
     */
    public FloatWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Because inflate uses this view as root, the layout is attached here and the lookup runs
        // on this view.
        child = View.inflate(context, R.layout.layout_float_window, this).findViewById(R.id.float_window_user_container);
        child.setBackgroundResource(R.mipmap.float_view_border);
        userHead = child.findViewById(R.id.float_window_user_head);
        mWaveView = child.findViewById(R.id.wave_view);
        animationDrawable = (AnimationDrawable) mWaveView.getDrawable();
        initListener();
        startWave();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // The subscription is registered with this view as key, and destroy removes it with
        // removeSticky(this). Each event is handed to postChangeHeadAction, which posts the update
        // to the avatar view instead of applying it inline.
        RxToolKit.RxBuilder<SmallWindowEvent.NotifySWChangeHead> builder = RxToolKit.Build(SmallWindowEvent.NotifySWChangeHead.class, this);
        builder.action = value -> postChangeHeadAction((SmallWindowEvent.NotifySWChangeHead) value);
        builder.subscribe2();
    }

    /**
     * Maps view visibility constants to names for the logs; any other value prints as its number,
     * so 5 becomes "5".
     */
    private static String visibilityName(int v) {
        return v == VISIBLE ? "VISIBLE" : v == GONE ? "GONE" : v == INVISIBLE ? "INVISIBLE" : String.valueOf(v);
    }

    /**
     * These lifecycle overrides only log visibility changes; they change no state.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogStringUtils.appendAndLog(new StringBuilder("[小窗] onAttachedToWindow, windowVisibility="),
                visibilityName(getWindowVisibility()), TAG);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogStringUtils.appendAndLog(new StringBuilder("[小窗] onVisibilityChanged: "),
                visibilityName(visibility), TAG);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogStringUtils.appendAndLog(new StringBuilder("[小窗] onWindowVisibilityChanged: "),
                visibilityName(visibility), TAG);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PLog.logInfo(TAG, "[小窗] onDetachedFromWindow");
    }

    /**
     * Loads the event's headImgUrl into the avatar.
     */
    private void applyChangeHeadAction(SmallWindowEvent.NotifySWChangeHead value) {
        changeUserHead(value.headImgUrl);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public void setParams(WindowManager.LayoutParams wmParams) {
        mWmParams = wmParams;
    }

    /**
     * Stops the animation before detaching its drawable, and clears the drawable callback so it no
     * longer refers to this view. mSafeHandler.release() is the teardown for the handler that both
     * clocks reschedule on.
     */
    public void destroy() {
        PLog.logInfo("FloatWindow", "[小窗] FloatWindowView.destroy");
        stopWave();
        if (mWaveView != null) {
            mWaveView.setImageDrawable(null);
        }
        if (animationDrawable != null) {
            animationDrawable.setCallback(null);
            animationDrawable = null;
        }
        mWaveView = null;
        mSafeHandler.release();
        RxToolKit.removeSticky(this);

        floatUserHead = null;

        if (mContext != null) {
            mContext = null;
        }
    }

    public String getFloatUserHead() {
        return floatUserHead;
    }

    /**
     * Loads via the application instance, showing default_head as the placeholder. The URL is kept
     * for getFloatUserHead only while the field is non-null, that is until destroy runs.
     */
    public void changeUserHead(String imgUrl) {
        PicassoUtils.loadThumbnail(MainApplication.getInstance(), imgUrl, userHead, R.mipmap.default_head);
        if (floatUserHead != null) {
            floatUserHead = imgUrl;
        }
    }

    public WindowManager.LayoutParams getWmParams() {
        return mWmParams;
    }

    /**
     * Handles drag, tap and drop-to-close from raw events. setParams and setOnActionListener must
     * have been called first, because moves and releases use mWmParams and mOnActionListener
     * without null checks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared on every event; only the ACTION_UP branch may set it again.
        isclick = false;
        // Raw screen coordinates, used to place the window.
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按下
                mTouchDownRawY = event.getRawY();
                startTime = System.currentTimeMillis();
                // 获取相对View的坐标,即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Returning true on down claims the gesture, so the move and up events for it come
                // back to this method.
                return true;
            case MotionEvent.ACTION_MOVE://手指滑动
                // Example: grabbed at (30,40) inside the view with the finger now at raw (500,900)
                // gives params x=470 and y=860, keeping the grab point under the finger. Once the
                // slop is passed, each move event reports actionMove and returns false.
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // 如果移动量大于4才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > TouchSlop || Math.abs(mTouchStartY - mMoveStartY) > TouchSlop) {
                    // 更新浮动窗口位置参数
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);  // 刷新
                    mOnActionListener.actionMove();
                    isMoving = true;
                    return false;
                }

                // Moves within the slop change nothing and fall through to return true.
                break;
            case MotionEvent.ACTION_UP:  //手指放开
                // Duration decides tap versus hold: down at 1000 ms and up at 1150 ms gives 150, a
                // tap; up at 1250 ms gives 250, not a tap.
                mTouchUpRawY = event.getRawY();
                endTime = System.currentTimeMillis();
                long time = endTime - startTime;
                if (time > TimeSlop) {
                    isclick = false;
                } else {
                    isclick = true;
                }
                // Raw Y minus local Y is the view's top on screen, and adding the height gives its
                // bottom edge: rawY 1800, y 50 and height 120 give 1870.
                float v = (event.getRawY() - event.getY()) + getHeight();
                // 检查松手位置是否在屏幕底部的关闭区
                int height = 0;
                // Uses ScreenUtils.realHeight when a navigation bar is present, otherwise
                // getScreenHeight().
                if (BarUtils.hasNavigationBar(mContext)) {
                    height = ScreenUtils.realHeight;
                } else {
                    height = ScreenUtils.getScreenHeight();
                }
                // Close zone: a screen height of 2000 and a bottom of 1870 leave 130 px. If
                // dp2px(60) is 180 at 3x density, 130 < 180, so a dragged window dropped there
                // enters this branch.
                if ((height - v) < ScreenUtils.dp2px(60) && isMoving) {
                    // Logs a snapshot of the room state before acting; the engine type is read
                    // null-safely through the room and socket engines.
                    StringBuilder logBuilder = new StringBuilder("[小窗] 拖到底部关闭区松手: screenHeight=").append(height)
                            .append(", vBottom=").append(v)
                            .append(", isClose=").append(isClose)
                            .append(", inVoiceRoom=").append(UserMonitor.isAudio())
                            .append(", inFMRoom=").append(UserMonitor.isFm())
                            .append(", inSudMatch=");
                    RoomSocketEngine roomSocketEngine = MainApplication.getInstance().getRoomSocketEngine();
                    SocketEngine socketEngine = roomSocketEngine != null ? roomSocketEngine.getSocketEngine() : null;
                    String logEngineType = socketEngine != null ? socketEngine.engineType : null;
                    PLog.logInfo("FloatWindow", logBuilder.append(TextUtils.equals(logEngineType, "sud_match")).toString());
                    // Bounty window: swallows the drop and returns before actionUp and before
                    // isMoving is reset.
                    if (isClose) {
                        return true;
                    }
                    // Voice room: posts NotifyDesTorySW and returns, so whoever subscribes to that
                    // event does the teardown.
                    if (UserMonitor.isAudio()) {
                        PLog.logInfo("send_leave", "Exec Destroy: " + height + " + " + v + "-- FloatWindowView -- isInVoiceRoom -- SmallWindowEvent");
                        RxToolKit.post(new SmallWindowEvent.NotifyDesTorySW());
                        return true;
                    } else if (UserMonitor.isFm()) {
                        // FM room: calls exitRoom on the company manager if there is one, then
                        // posts MultiActionRunnable3 with the FM context onto this view. With no
                        // FM context, it only logs a warning and the window stays.
                        IFMRoomContext fmRoomContext = ContextHelper.Companion.getFMRoomContext();
                        if (fmRoomContext != null) {
                            FmCompanyManager companyManager = fmRoomContext.getFmCompanyManager();
                            if (companyManager != null) {
                                companyManager.exitRoom(null);
                            }
                            // 异步退出 FM 房间并销毁小窗
                            post(new unnamed.MultiActionRunnable3(fmRoomContext, 10));
                            return true;
                        } else {
                            PLog.logWarning("FloatWindow", "[小窗] 拖到底部关闭, 但 FMRoomContext 为 null, 小窗不会被销毁（状态已不一致）");
                            return true;
                        }
                    }
                    // 处于 sud 匹配中时不做处理
                    RoomSocketEngine currentRoomEngine = MainApplication.getInstance().getRoomSocketEngine();
                    String roomEngineType = null;
                    if (currentRoomEngine != null) {
                        SocketEngine currentSocketEngine = currentRoomEngine.getSocketEngine();
                        if (currentSocketEngine != null) {
                            roomEngineType = currentSocketEngine.engineType;
                        }
                    }
                    if (TextUtils.equals(roomEngineType, "sud_match")) {
                        return true;
                    }
                    PLog.logWarning("FloatWindow", "[小窗] 拖到底部关闭, 但房间状态不匹配(不在任何房间), 无动作");
                }
                // Normal release: notify the listener and end the drag state.
                mOnActionListener.actionUp();
                isMoving = false;
                // A tap needs a press of 200 ms or less and under 5 px of raw vertical travel;
                // horizontal travel is not checked.
                if (isclick && Math.abs(mTouchDownRawY - mTouchUpRawY) < 5) {
                    PLog.logInfo("FloatWindow", "[小窗] 点击小窗 → 请求还原房间(RestoreEvent), isInVoiceRoom=" + UserMonitor.isAudio() + ", isInFMRoom=" + UserMonitor.isFm());
                    RxToolKit.post(new RestoreEvent());
                }
                break;
            // On a cancel the listener is told and the drag state ends, but no tap or close is
            // checked.
            case MotionEvent.ACTION_CANCEL:
                mOnActionListener.actionCancel();
                isMoving = false;
                break;
        }
        return true;
    }

    /**
     * Null checks are needed because destroy clears the drawable and the other two constructors
     * never set it.
     */
    public void startWave() {
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public void stopWave() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * Seconds on the shared clock: the championship runnable counts it up from 0, and the bounty
     * runnable counts it down from the notify's left_time.
     */
    int time = 0;

    /**
     * Championship layout; it neither subscribes to head events nor starts the wave. When
     * isChampionship is false, nothing is inflated and mContext stays null. The wave click
     * listener is always set, while the room-state observer and invite listener are only set when
     * a SudRoomContext exists.
     */
    public FloatWindowView(@NonNull Context context, boolean isChampionship) {
        super(context, null, 0);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (isChampionship) {
            mContext = context.getApplicationContext();
            child = View.inflate(context, R.layout.layout_float_window_championship, this).findViewById(R.id.float_window_user_container);
            View waveView = child.findViewById(R.id.wave_view);
            TextView roomNumber = child.findViewById(R.id.room_number);
            TextView roomNumberNumber = child.findViewById(R.id.room_number_number);
            roomNumberNumber.setVisibility(GONE);
            View inviteView = child.findViewById(R.id.invite_view);
            SudRoomContext sudRoomContext = ContextHelper.Companion.getSudRoomContext();
            waveView.setOnClickListener(new FloatWindowClickListener(this, sudRoomContext, 0));
            if (sudRoomContext != null) {
                roomNumberNumber.setText(sudRoomContext.getRoomId());
                sudRoomContext.observeLiveData(sudRoomContext.getRoomStateLiveData(), new unnamed.ObserverDispatcher(roomNumber, 22));
                inviteView.setOnClickListener(new FloatWindowClickListener(this, sudRoomContext, 1));
            }
            // Starts the count-up clock from the current value of time, which is 0 for a new view.
            startChampionshipTime(child);
        }
    }

    /**
     * Order: hide the room, release it, send status 0 and the leave action to the bridge, then
     * post NotifyDesTorySW to remove the window. The context must be non-null.
     */
    private static void exitSudRoomAction(SudRoomContext sudRoomContext) {
        sudRoomContext.setRoomVisible(false);
        sudRoomContext.release2();
        UnifiedBridgeHelper.sendChampionshipStatusStatusRN(0);
        UnifiedBridgeHelper.SendLeaveAudioRoomAction();
        RxToolKit.post(new SmallWindowEvent.NotifyDesTorySW());
    }

    /**
     * Same shape as the sud exit but without the bridge calls; the context must be non-null.
     */
    private static void exitFmRoomAction(IFMRoomContext fmRoomContext) {
        fmRoomContext.setRoomVisible(false);
        fmRoomContext.release2();
        PLog.logInfo("send_leave", "Exec Destroy: " + "-- FloatWindowView -- " + " SmallWindowEvent");
        RxToolKit.post(new SmallWindowEvent.NotifyDesTorySW());
    }

    /**
     * Queues the head change on the avatar view inside a DispatchRunnable12; nothing is posted
     * when there is no avatar view.
     */
    private void postChangeHeadAction(SmallWindowEvent.NotifySWChangeHead notifySWChangeHead) {
        if (userHead != null) {
            userHead.post(new DispatchRunnable12(13, this, notifySWChangeHead));
        }
    }

    /**
     * Posts MultiActionRunnable3 with the sud context through mSafeHandler, and only when a
     * context is given.
     */
    private void postRoomExitAction(SudRoomContext sudRoomContext, View invliteView) {
        if (sudRoomContext != null) {
            mSafeHandler.post(new unnamed.MultiActionRunnable3(sudRoomContext, 9));
        }
    }

    /**
     * Joins the localized prefix, the count and "/8", so 3 shows as prefix + "3/8".
     */
    private static void setRaceTimeoutTextAction(android.widget.TextView tv, Integer integer) {
        tv.setText(MessageUtils.getString(R.string.str_tournamet_detail_race_timeout_number) + integer + "/8");
    }

    /**
     * Sets the server-start state for the room's game type before showing the invite UI.
     */
    private void showVoiceInviteAction(SudRoomContext sudRoomContext, View inviteView) {
        VoiceInviteFriendManager.INSTANCE.setServerHasStart(mContext, sudRoomContext.getGameType());
        VoiceInviteFriendManager.Show();
    }

    /**
     * Bounty layout; with a null notify the view stays empty. left_time is cast to int and then
     * divided by 1000, truncating milliseconds, so 125900 becomes 125 seconds. The countdown is
     * posted at once.
     */
    @SuppressLint("CheckResult")
    public FloatWindowView(@NonNull Context context, ServerActionSystemNotify notify, int isBounty) {
        super(context, null, 0);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (notify != null) {
            this.isClose = true;
            time = (int) notify.data.left_time / 1000;
            mContext = context.getApplicationContext();
            child = View.inflate(context, R.layout.layout_float_window_bounty, this).findViewById(R.id.float_window_user_container);
            TextView roomAddNumber = child.findViewById(R.id.room_add_number);
            roomAddNumber.setText(MessageUtils.getString(R.string.str_bounty_number_of_participants, notify.data.user_count));
            child.findViewById(R.id.wave_view).setOnClickListener(new ClickDispatcher4(3, context, notify));
            livTime0 = (ImageView) child.findViewById(R.id.liv_time_0);
            livTime1 = (ImageView) child.findViewById(R.id.liv_time_1);
            livTime3 = (ImageView) child.findViewById(R.id.liv_time_3);
            livTime4 = (ImageView) child.findViewById(R.id.liv_time_4);
            mSafeHandler.postSafely(mCountDownRunnable);
        }
    }

    /**
     * Enters the bounty room by room_id and then destroys the bounty window manager.
     */
    private static void openBountyDetailAction(Context context, ServerActionSystemNotify notify, View view) {
        BountyGoActivity.Companion.enterRoom(context, notify.data.room_id);
        BountyWindowCommanderInnerManager.INSTANCE.Destroy();
    }

    /**
     * Maps a digit 0-9 to its bounty-style image; any other value falls back to the 0 image.
     */
    private int getBountyDTime(int i) {
        if (i == 0) {
            return R.drawable.ic_match_bounty_0;
        } else if (i == 1) {
            return R.drawable.ic_match_bounty_1;
        } else if (i == 2) {
            return R.drawable.ic_match_bounty_2;
        } else if (i == 3) {
            return R.drawable.ic_match_bounty_3;
        } else if (i == 4) {
            return R.drawable.ic_match_bounty_4;
        } else if (i == 5) {
            return R.drawable.ic_match_bounty_5;
        } else if (i == 6) {
            return R.drawable.ic_match_bounty_6;
        } else if (i == 7) {
            return R.drawable.ic_match_bounty_7;
        } else if (i == 8) {
            return R.drawable.ic_match_bounty_8;
        } else if (i == 9) {
            return R.drawable.ic_match_bounty_9;
        }
        return R.drawable.ic_match_bounty_0;
    }

    /**
     * Same mapping as getBountyDTime but with the timing-style images; out-of-range values show 0.
     */
    private int getDTime(int i) {
        if (i == 0) {
            return R.drawable.ic_match_timing_0;
        } else if (i == 1) {
            return R.drawable.ic_match_timing_1;
        } else if (i == 2) {
            return R.drawable.ic_match_timing_2;
        } else if (i == 3) {
            return R.drawable.ic_match_timing_3;
        } else if (i == 4) {
            return R.drawable.ic_match_timing_4;
        } else if (i == 5) {
            return R.drawable.ic_match_timing_5;
        } else if (i == 6) {
            return R.drawable.ic_match_timing_6;
        } else if (i == 7) {
            return R.drawable.ic_match_timing_7;
        } else if (i == 8) {
            return R.drawable.ic_match_timing_8;
        } else if (i == 9) {
            return R.drawable.ic_match_timing_9;
        }
        return R.drawable.ic_match_timing_0;
    }

    /**
     * Clock digits in mm:ss order: minute tens, minute ones, second tens, second ones.
     */
    private ImageView livTime0, livTime1, livTime3, livTime4;

    /**
     * Shared by both clocks and by postRoomExitAction.
     */
    SafeHandler mSafeHandler = new SafeHandler();
    /**
     * Championship count-up: draws and then increments. For example, 754 s gives 12 minutes and 34
     * seconds, so 12:34. Minutes are capped at 99 for display only, and nothing is drawn or
     * rescheduled unless all four digit views were found.
     */
    Runnable championshipTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (livTime0 != null && livTime1 != null && livTime3 != null && livTime4 != null) {
                int i = time % 60;
                int i1 = time / 60;
                if (i1 > 99) {
                    i1 = 99;
                }
                // Zero-pads single digits, so 5 minutes shows as 05.
                if (i1 < 10) {
                    livTime0.setImageResource(getDTime(0));
                    livTime1.setImageResource(getDTime(i1));
                } else {
                    livTime0.setImageResource(getDTime(i1 / 10));
                    livTime1.setImageResource(getDTime(i1 % 10));
                }

                if (i < 10) {
                    livTime3.setImageResource(getDTime(0));
                    livTime4.setImageResource(getDTime(i));
                } else {
                    livTime3.setImageResource(getDTime(i / 10));
                    livTime4.setImageResource(getDTime(i % 10));
                }
                time++;
                mSafeHandler.postDelaySafely(championshipTimeRunnable, 1000);
            }
        }
    };


    /**
     * Bounty countdown: decrements before drawing, so 125 s first shows 02:04. Once time drops
     * below zero, the bounty window manager is destroyed and the runnable stops rescheduling. The
     * digit views are used without null checks, so they must be bound first, as the bounty
     * constructor does.
     */
    Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time < 0) {
                BountyWindowCommanderInnerManager.INSTANCE.Destroy();
                return;
            }
            int j = time % 60;
            int h = time / 60;
            if (h > 99) {
                h = 99;
            }
            if (h < 10) {
                livTime0.setImageResource(getBountyDTime(0));
                livTime1.setImageResource(getBountyDTime(h));
            } else {
                livTime0.setImageResource(getBountyDTime(h / 10));
                livTime1.setImageResource(getBountyDTime(h % 10));
            }
            if (j < 10) {
                livTime3.setImageResource(getBountyDTime(0));
                livTime4.setImageResource(getBountyDTime(j));
            } else {
                livTime3.setImageResource(getBountyDTime(j / 10));
                livTime4.setImageResource(getBountyDTime(j % 10));
            }
            mSafeHandler.postDelaySafely(mCountDownRunnable, 1000);
        }
    };

    /**
     * Binds the digit views from the championship layout before starting the clock, because the
     * runnable draws nothing while any of them is null.
     */
    private void startChampionshipTime(View child) {
        livTime0 = child.findViewById(R.id.liv_time_0);
        livTime1 = child.findViewById(R.id.liv_time_1);
        livTime3 = child.findViewById(R.id.liv_time_3);
        livTime4 = child.findViewById(R.id.liv_time_4);
        mSafeHandler.postSafely(championshipTimeRunnable);
    }

    /**
     * The static wrappers below forward to private members of the given instance.
     */
    public static void postChangeHead(FloatWindowView floatWindowView, SmallWindowEvent.NotifySWChangeHead notify) {
        floatWindowView.postChangeHeadAction(notify);
    }

    public static void applyChangeHead(FloatWindowView floatWindowView, SmallWindowEvent.NotifySWChangeHead it) {
        floatWindowView.applyChangeHeadAction(it);
    }

    /**
     * Forwards to exitSudRoomAction; the context must be non-null.
     */
    public static void exitSudRoom(SudRoomContext sudRoomContext) {
        exitSudRoomAction(sudRoomContext);
    }

    public static void postRoomExit(FloatWindowView floatWindowView, SudRoomContext sudRoomContext, View invliteView) {
        floatWindowView.postRoomExitAction(sudRoomContext, invliteView);
    }

    public static void setRaceTimeoutText(android.widget.TextView tv, Integer integer) {
        setRaceTimeoutTextAction(tv, integer);
    }

    public static void showVoiceInvite(FloatWindowView floatWindowView, SudRoomContext sudRoomContext, View inviteView) {
        floatWindowView.showVoiceInviteAction(sudRoomContext, inviteView);
    }

    public static void openBountyDetail(Context context, ServerActionSystemNotify notify, View v) {
        openBountyDetailAction(context, notify, v);
    }

    public static void exitFmRoom(IFMRoomContext fmRoomContext) {
        exitFmRoomAction(fmRoomContext);
    }

    /**
     * Digit view getters, which return null until a championship or bounty layout has bound them.
     */
    public static ImageView getLivTime0(FloatWindowView floatWindowView) {
        return floatWindowView.livTime0;
    }

    public static ImageView getLivTime1(FloatWindowView floatWindowView) {
        return floatWindowView.livTime1;
    }

    public static ImageView getLivTime3(FloatWindowView floatWindowView) {
        return floatWindowView.livTime3;
    }

    public static ImageView getLivTime4(FloatWindowView floatWindowView) {
        return floatWindowView.livTime4;
    }

    /**
     * Expose the digit-to-image mappings, with the same fallback to the 0 image.
     */
    public static int getTimingDigitResource(FloatWindowView floatWindowView, int i) {
        return floatWindowView.getDTime(i);
    }

    public static int getBountyDigitResource(FloatWindowView floatWindowView, int i) {
        return floatWindowView.getBountyDTime(i);
    }

    /**
     * Drag callbacks: actionMove fires on each move step beyond the slop, actionUp on a normal
     * release, and actionCancel on a cancel. Drops that the close zone swallows fire none of them.
     */
    public interface OnActionListener {
        void actionMove();

        void actionUp();

        void actionCancel();
    }
}
