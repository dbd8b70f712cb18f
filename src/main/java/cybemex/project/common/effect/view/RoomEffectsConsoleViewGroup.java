/*
 * Hosts the room's three effect popups (emotion, small game and emoji magic) and drives them from
 * bus events. bindEffectsContext must run first: it stores the shared RoomEffectsContext and
 * registers every handler under mKey. Console events choose a window. Showing one hides the
 * others, builds the chosen window once and reuses it, shows it at the bottom of this view, and
 * restarts a timer that later destroys all windows. Record events only forward to the context,
 * which opens and closes its send gate. destroy unregisters the handlers, destroys the windows and
 * releases the handler, and it runs on detach.
 */
package cybemex.project.common.effect.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Destroyable;

import cybemex.project.common.effect.event.RoomEffectConsoleViewEvent;
import cybemex.project.common.effect.event.RoomEffectEvent;
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent;
import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent;
import cybemex.project.common.effect.event.RoomGameEffectsRecordEvent;
import cybemex.project.common.effect.event.RoomGameNewEffectsRecordEvent;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.emoji.EmojiPopupWindow;
import cybemex.project.voice.popwindow.EmotionPopWindow;
import cybemex.project.voice.popwindow.PopWindowDisplayListener;
import cybemex.project.voice.popwindow.SmallGamePopWindow;

import unnamed.LogStringUtils;

/**
 * 房间特效控制台布局
 */
public class RoomEffectsConsoleViewGroup extends FrameLayout implements Destroyable {

    private static final String TAG = "RoomEffectsConsoleViewGroup";

    /**
     * Carries only mClearRunnable, the idle timer that destroys the popups; destroy() releases it.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    /**
     * Every handler registered in initListener uses this per-instance key, so
     * RxToolKit.removeByTag(mKey) in destroy() removes all of them together.
     */
    private String mKey = "" + hashCode();

    /**
     * Created on the first emotion show and reused after that; only destroyWindow sets it back to
     * null, so the next show builds a fresh one.
     */
    private EmotionPopWindow mEmotionPopWindow;

    private SmallGamePopWindow mSmallGamePopWindow;

    /**
     * Set by bindEffectsContext; the handlers use it without a null check, which is safe only
     * because they are registered after it is assigned.
     */
    private RoomEffectsContext mRoomEffectsContext;

    public RoomEffectsConsoleViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public RoomEffectsConsoleViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomEffectsConsoleViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindEffectsContext(@NonNull RoomEffectsContext effectsContext) {
        mRoomEffectsContext = effectsContext;
        initListener();
    }

    private void initListener() {
        // Each builder ties one event class to a private handler on this instance; all share mKey
        // so they can be removed together.
        RxToolKit.RxBuilder<RoomEffectEvent.RoomMemberEffect> memberEffectBuilder = RxToolKit.Build(RoomEffectEvent.RoomMemberEffect.class, mKey);
        memberEffectBuilder.action = value -> this.applyRoomMemberEffect(value);
        memberEffectBuilder.register();
        RxToolKit.RxBuilder<RoomEffectConsoleViewEvent> consoleViewBuilder = RxToolKit.Build(RoomEffectConsoleViewEvent.class, mKey);
        consoleViewBuilder.action = value -> this.handleConsoleViewEvent(value);
        consoleViewBuilder.register();
        RxToolKit.RxBuilder<RoomGameNewEffectsRecordEvent> gameNewEffectBuilder = RxToolKit.Build(RoomGameNewEffectsRecordEvent.class, mKey);
        gameNewEffectBuilder.action = value -> this.recordGameNewEffect(value);
        gameNewEffectBuilder.register();
        RxToolKit.RxBuilder<RoomGameEffectsRecordEvent> gameEffectBuilder = RxToolKit.Build(RoomGameEffectsRecordEvent.class, mKey);
        gameEffectBuilder.action = value -> this.recordGameEffect(value);
        gameEffectBuilder.register();
        RxToolKit.RxBuilder<RoomEmotionEffectsRecordEvent> emotionEffectBuilder = RxToolKit.Build(RoomEmotionEffectsRecordEvent.class, mKey);
        emotionEffectBuilder.action = value -> this.recordEmotionEffect(value);
        emotionEffectBuilder.register();
        RxToolKit.RxBuilder<RoomEffectEvent.UpdateEmojiLock> emojiLockBuilder = RxToolKit.Build(RoomEffectEvent.UpdateEmojiLock.class, mKey);
        emojiLockBuilder.action = value -> this.markEmojiLockUpdate(value);
        emojiLockBuilder.register();
    }

    /**
     * Only the local user's own room_Emotion effects update the recently used lists. Both windows
     * are updated whenever they exist, even if hidden.
     */
    // The static entries a shared Rx action (unnamed.RoomEffectsConsoleAction) calls, one per
    // subscribed event type; each hands the event to the group's own handler.
    public static void onRoomMemberEffect(RoomEffectsConsoleViewGroup group, RoomEffectEvent.RoomMemberEffect event) {
        group.applyRoomMemberEffect(event);
    }

    public static void onConsoleViewEvent(RoomEffectsConsoleViewGroup group, RoomEffectConsoleViewEvent event) {
        group.handleConsoleViewEvent(event);
    }

    public static void onGameNewEffectsRecord(RoomEffectsConsoleViewGroup group, RoomGameNewEffectsRecordEvent event) {
        group.recordGameNewEffect(event);
    }

    public static void onGameEffectsRecord(RoomEffectsConsoleViewGroup group, RoomGameEffectsRecordEvent event) {
        group.recordGameEffect(event);
    }

    public static void onEmotionEffectsRecord(RoomEffectsConsoleViewGroup group, RoomEmotionEffectsRecordEvent event) {
        group.recordEmotionEffect(event);
    }

    public static void onUpdateEmojiLock(RoomEffectsConsoleViewGroup group, RoomEffectEvent.UpdateEmojiLock event) {
        group.markEmojiLockUpdate(event);
    }

    private void applyRoomMemberEffect(RoomEffectEvent.RoomMemberEffect event) {
        // mSelfPosition stays -1 in the context until position data arrives; events for any other
        // seat leave both windows unchanged.
        if (event.position == mRoomEffectsContext.getSelfPosition()) {
            if (mEmotionPopWindow != null && TextUtils.equals(event.eventType, "room_Emotion")) {
                mEmotionPopWindow.updateUsedEmotions(event.type);
            }
            if (mEmojiPopWindow != null && TextUtils.equals(event.eventType, "room_Emotion")) {
                mEmojiPopWindow.updateUsedEmotions(event.type);
            }
        }
    }

    /**
     * The event's message string selects the action; a null event is ignored and an unknown
     * message is only logged.
     */
    private void handleConsoleViewEvent(RoomEffectConsoleViewEvent event) {
        if (event != null) {
            String type = event.message;
            if ("dismiss_emoticon_game".equals(type)) {
                dismissWindow();
            } else if ("show_emoticon".equals(type)) {
                showEmotionConsoleViewGroup();
            } else if ("show_game_emoticon".equals(type)) {
                // The listener is used only when the game window is first built; later shows keep
                // the window, and so the first listener, until destroyWindow clears it.
                showGameConsoleViewGroup(event.displayListener);
            } else if ("show_emoji_magic".equals(type)) {
                showEmojiMagicConsoleViewGroup();
            } else {
                LogStringUtils.logWarn("Event type is\uff1a", type, TAG);
            }
        }
    }

    /**
     * 记录新游戏产生的特效
     */
    private void recordGameNewEffect(RoomGameNewEffectsRecordEvent event) {
        // An empty effectName is ignored. Otherwise the context's send gate closes, with no timer
        // to reopen it here; it reopens through a later receive timer or a manual release.
        if (event != null && !TextUtils.isEmpty(event.effectName)) {
            // 用于记录新游戏产生的特效的已经送出情况
            mRoomEffectsContext.recordSendTimeByGame();
        }
    }

    /**
     * 记录游戏产生的特效
     */
    private void recordGameEffect(RoomGameEffectsRecordEvent event) {
        // An empty game type is dropped; only a typed record closes the gate and schedules its
        // reopening.
        if (event != null) {
            String type = event.type;
            if (TextUtils.isEmpty(type) == false) {
                // 记录接收游戏状态
                mRoomEffectsContext.recordReceiveTimeByGame(type, event.decors, event.playId);
            }
        }
    }

    /**
     * 记录表情产生的特效
     */
    private void recordEmotionEffect(RoomEmotionEffectsRecordEvent event) {
        // An empty emotion type is dropped, as in the game record handler.
        if (event != null) {
            String type = event.emotionType;
            if (TextUtils.isEmpty(type) == false) {
                // 记录接收魔法表情状态
                mRoomEffectsContext.recordReceiveTimeByEmotion(type, event.effectName);
            }
        }
    }

    /**
     * Both dismiss listeners post the same status event, so listeners cannot tell from the event
     * which window closed.
     */
    private static void emitEmojiMagicStatus() {
        RxToolKit.Emit(new RoomEmotionNewStatusEvent());
    }

    private static void emitEmotionStatus() {
        RxToolKit.Emit(new RoomEmotionNewStatusEvent());
    }

    /**
     * 显示新的emojyMagic界面
     */
    private void showEmojiMagicConsoleViewGroup() {

        // mNeedUpdate is set by the emoji lock event. While it is set, all three windows are
        // destroyed rather than hidden, so the emoji window below is rebuilt from scratch. The
        // flag is then cleared, so later shows reuse the window.
        if (mNeedUpdate) {
            destroyWindow();
            mNeedUpdate = false;
        } else {
            dismissWindow();
        }

        if (mEmojiPopWindow == null) {
            mEmojiPopWindow = new EmojiPopupWindow(mRoomEffectsContext, 0);
            // The listener is attached once at creation and is called again on each later dismiss
            // of the reused window.
            mEmojiPopWindow.setOnDismissListener(() -> emitEmojiMagicStatus());
        }
        mEmojiPopWindow.setFocusable(true);
        mEmojiPopWindow.setTouchable(true);
        mEmojiPopWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);

        // 重新计时清理弹窗
        mSafeHandler.removeCallbacksAndMessages(null);
        // The pending clear task is removed before a new one is posted, so each show restarts the
        // countdown. The delay is 30000 ms per performance unit; for example, a performance value
        // of 2 gives 60000 ms before destroyWindow runs.
        mSafeHandler.postDelaySafely(mClearRunnable, GlobalUserState.getGlobalState().getPerformance() * 30000L);
    }

    private boolean mNeedUpdate;

    private EmojiPopupWindow mEmojiPopWindow;

    private void showEmotionConsoleViewGroup() {
        // Hiding keeps the instances, so this emotion show reuses its window and skips the emoji
        // rebuild check.
        dismissWindow();
        if (mEmotionPopWindow == null) {
            mEmotionPopWindow = new EmotionPopWindow(mRoomEffectsContext);
            mEmotionPopWindow.setOnDismissListener(() -> emitEmotionStatus());
        }
        mEmotionPopWindow.setFocusable(true);
        mEmotionPopWindow.setTouchable(true);
        mEmotionPopWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        // 重新计时清理弹窗
        mSafeHandler.removeCallbacksAndMessages(null);
        mSafeHandler.postDelaySafely(mClearRunnable, GlobalUserState.getGlobalState().getPerformance() * 30000L);
    }

    private void showGameConsoleViewGroup(@Nullable PopWindowDisplayListener listener) {
        // Hides every open popup, so at most one of the three is visible after each show.
        dismissWindow();
        if (mSmallGamePopWindow == null) {
            mSmallGamePopWindow = new SmallGamePopWindow(mRoomEffectsContext, listener);
        }
        mSmallGamePopWindow.setFocusable(true);
        mSmallGamePopWindow.setTouchable(true);
        mSmallGamePopWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        // 重新计时清理弹窗
        mSafeHandler.removeCallbacksAndMessages(null);
        mSafeHandler.postDelaySafely(mClearRunnable, GlobalUserState.getGlobalState().getPerformance() * 30000L);
    }

    /**
     * Hides only the windows that are showing and keeps all instances for reuse. A dismiss can
     * fire the listener set at creation, which emits the status event.
     */
    private void dismissWindow() {
        if (mEmotionPopWindow != null) {
            if (mEmotionPopWindow.isShowing()) {
                mEmotionPopWindow.dismiss();
            }
        }
        if (mSmallGamePopWindow != null) {
            if (mSmallGamePopWindow.isShowing()) {
                mSmallGamePopWindow.dismiss();
            }
        }
        if (mEmojiPopWindow != null) {
            if (mEmojiPopWindow.isShowing()) {
                mEmojiPopWindow.dismiss();
            }
        }
    }

    /**
     * Dismisses, destroys and nulls each window, so the next show of any kind creates a new one.
     * It is reached from the idle timer, the emoji lock path and destroy(), and the null checks
     * make repeated calls do nothing.
     */
    private void destroyWindow() {
        if (mEmotionPopWindow != null) {
            if (mEmotionPopWindow.isShowing()) {
                mEmotionPopWindow.dismiss();
            }
            mEmotionPopWindow.destroy();
            mEmotionPopWindow = null;
        }
        if (mSmallGamePopWindow != null) {
            if (mSmallGamePopWindow.isShowing()) {
                mSmallGamePopWindow.dismiss();
            }
            mSmallGamePopWindow.destroy();
            mSmallGamePopWindow = null;
        }
        if (mEmojiPopWindow != null) {
            if (mEmojiPopWindow.isShowing()) {
                mEmojiPopWindow.dismiss();
            }
            mEmojiPopWindow.destroy();
            mEmojiPopWindow = null;
        }
    }

    /**
     * Only sets a flag; it takes effect on the next emoji magic show, not on an emoji window that
     * is open now.
     */
    private void markEmojiLockUpdate(RoomEffectEvent.UpdateEmojiLock value) {
        PLog.log(TAG, "UpdateEmojiLock");
        mNeedUpdate = true;
    }

    /**
     * Target of the idle timer posted by each show method.
     */
    private Runnable mClearRunnable = () -> destroyWindow();

    @Override
    public void destroy() {
        // Handlers are removed before the windows are torn down, so no incoming event can rebuild
        // a window during or after destroy.
        RxToolKit.removeByTag(mKey);
        destroyWindow();
        mSafeHandler.release();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The parent RoomEffectsViewGroup also calls destroy() when it detaches, so this method
        // can run twice; destroyWindow's null checks make the second pass empty.
        destroy();
    }
}
