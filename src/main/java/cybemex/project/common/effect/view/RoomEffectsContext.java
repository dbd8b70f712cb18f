/*
 * Holds the room-effect state shared by the game and console view groups: seat and master
 * positions, room right, level, chat flag and a public send gate, canSend. recordSendTimeByGame
 * closes the gate and posts RoomGameEffectCanShowEvent(false) on EventBus. Each receive record
 * closes it the same way and schedules a reopen that sets it to true and posts the event with
 * true. Small-game lookups go to a SmallGameListManager built in the constructor, and destroy
 * releases the handler and that manager.
 */
package cybemex.project.common.effect.view;

import android.content.Context;
import android.text.TextUtils;

import com.garteria.StreamToolKit;
import com.mirezo.action.Destroyable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.effect.event.RoomGameEffectCanShowEvent;
import cybemex.project.common.effect.gif.GifDecoder;
import cybemex.project.common.effect.smallgame.SmallGameManiFest;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.cache.MemoryCache;
import cybemex.project.voice.manager.SmallGameListManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间特效context
 * 记录信息
 */
public class RoomEffectsContext implements Destroyable {

    private static final String TAG = "RoomEffectsContext";

    private Context mContext;

    private SmallGameListManager mSmallGameManager;

    /**
     * Runs the delayed gate reopen tasks posted through post(); destroy() releases it.
     */
    private SafeHandler mSafeHandler;

    private EnterRoomResult.RoomRight mRight;

    // 记录上一次送出特效的时间戳
    private long mLastSendEffectsTime = 0;

    /**
     * Milliseconds passed as the reopen delay by both receive records; for example, a game
     * received at time 0 reopens the gate at 3500 ms.
     */
    private long mSmallGameDefaultDuration = 3500;

    private long mEmotionDefaultDuration = 1500;

    private boolean mPokerIsShown = false;

    /**
     * -1 until updatePositionData runs, so no seat's manual release matches before then.
     */
    private int mSelfPosition = -1;

    private int mMasterPosition = -1;

    private boolean mSelfIsAvailablePosition = false;

    private boolean isVideo = false;

    private int mCurRoomLevel = 0;

    private boolean mIsChat = false;

    public RoomEffectsContext(Context context) {
        mSafeHandler = new SafeHandler();
        mContext = context;
        mSmallGameManager = new SmallGameListManager(context);
    }

    public Context getContext() {
        return mContext;
    }

    public void updateRoomRight(EnterRoomResult.RoomRight right) {
        mRight = right;
    }

    public EnterRoomResult.RoomRight getRight() {
        return mRight;
    }

    /**
     * A delay of 0 still goes through the handler, so the runnable runs later, not inside this
     * call.
     */
    public void post(Runnable runnable) {
        post(runnable, 0);
    }

    public void post(Runnable runnable, long delayMillis) {
        mSafeHandler.postDelaySafely(runnable, delayMillis);
    }

    public void remove(Runnable runnable) {
        mSafeHandler.removeCallbacks(runnable);
    }

    @Override
    public void destroy() {
        mSafeHandler.release();
        if (mSmallGameManager != null) {
            mSmallGameManager.destroy();
        }
    }

    public boolean isPokerIsShown() {
        return mPokerIsShown;
    }

    public void setPokerIsShown(boolean pokerIsShown) {
        mPokerIsShown = pokerIsShown;
    }

    ///////////////////////////////////////////////////////////////////////////
    // tools
    ///////////////////////////////////////////////////////////////////////////

    public List<SmallGameManiFest.SmallGame> getSmallGameList() {
        return mSmallGameManager.getSmallGameList();
    }

    public boolean hasSmallGame(String type) {
        // Returns false when the manager is null instead of throwing, unlike getSmallGameList and
        // getSmallGame.
        return mSmallGameManager != null && mSmallGameManager.hasSmallGame(type);
    }

    public SmallGameManiFest.SmallGame getSmallGame(String type) {
        return mSmallGameManager.find(type);
    }

    public void setExpressionChatListener(SendExpressionChatListener expressionChatListener) {
        this.expressionChatListener = expressionChatListener;
    }

    /**
     * 发送表情到聊天室
     */
    public void sendExpression(EmotionManiFest.Emotion emotion) {
        if (expressionChatListener != null) {
            expressionChatListener.onSendExpression(emotion);
        }
    }

    /**
     * 获取表情的动画时长
     * **/
    private int getEmotionAnimDuration(String type, String version) {
        // The stream is opened before the cache lookup and closed at the end in every case; cached
        // bytes for type take precedence over it.
        InputStream stream = EffectsManager.GetEmotionInputStream(version);
        byte[] data = MemoryCache.getInstance().getBytesFromMemory(type);
        if (data == null) {
            data = StreamToolKit.readBytesQuietly(stream);
        }
        final GifDecoder decoder = new GifDecoder();
        decoder.read(data);
        int duration = 0;
        // The duration is the sum of per-frame delays. For example, 3 frames of 100 each give 300,
        // and a missing header gives 0.
        for (int i = 0, n = decoder.header != null ? decoder.header.frameCount : 0; i < n; i++) {
            duration += decoder.getDelay(i);
        }
        StreamToolKit.closeQuietly(stream);
        return duration;
    }

    /**
     * 获取动画时长
     * **/
    private long getSmallGameAnimDuration(EmotionManiFest.Emotion emotion) {
        // "points" always takes 500. A URL is read as a GIF from the app assets and its frame
        // delays are summed, and a failed read gives 0. Without a URL, the emotion's own duration
        // is used.
        if (TextUtils.equals(emotion.type, "points")) {
            return 500;
        }
        if (!TextUtils.isEmpty(emotion.url)) {
            try {
                byte[] data = StreamToolKit.readBytes(MainApplication.instance.getAssets().open(emotion.url));
                long result = 0;
                if (data != null) {
                    final GifDecoder decoder = new GifDecoder();
                    decoder.read(data);
                    for (int i = 0, n = decoder.header != null ? decoder.header.frameCount : 0; i < n; i++) {
                        result += decoder.getDelay(i);
                    }
                }
                return result;
            } catch (IOException e) {
                // 资源读取失败时长按0处理
            }
            return 0;
        } else {
            return emotion.duration;
        }
    }

    /**
     * 记录上一次游戏的接受时间戳
     */
    public void recordReceiveTimeByGame(String type, int decors, long playId) {
        // 收到消息都记录消息的接收时间
        recordSendTimeByGame();
        // 起个在允许发下一次游戏时间内的时间片段
        post(() -> resumeAfterGame(), mSmallGameDefaultDuration);
    }

    /**
     * Reopens the gate and tells listeners that effects can show again.
     */
    private void resumeAfterGame() {
        canSend = true;
        EventBus.getDefault().post(new RoomGameEffectCanShowEvent(true));
    }

    /**
     * 记录上一次表情的接受时间戳
     */
    public void recordReceiveTimeByEmotion(String type, String version) {
        // 收到消息都记录消息的接收时间
        recordSendTimeByGame();
        // 起个在允许发下一次表情时间内的时间片段
        post(() -> resumeAfterEmotion(), mSmallGameDefaultDuration);
    }

    /**
     * Identical to resumeAfterGame; it reopens the gate after an emotion receive.
     */
    private void resumeAfterEmotion() {
        canSend = true;
        EventBus.getDefault().post(new RoomGameEffectCanShowEvent(true));
    }


    /**
     * 记录新游戏的发送游戏可点击时间戳
     */
    public void recordSendTimeByGame() {
        // 其实记录发送时间 隐藏为一个发送设置，做个标记，让它不能允许点击
        canSend = false;
        // Closes the gate right away. Pending reopen timers are not removed, so one scheduled
        // earlier can reopen it before this send's effect would end. Receipts at 0 and 1000 ms
        // reopen it at 3500 ms, not 4500.
        EventBus.getDefault().post(new RoomGameEffectCanShowEvent(false));
    }

    public void recordManualReleaseByGameNew(int position) {
        // Only the local seat's release reopens the gate early; the other seats wait for the
        // timer.
        if (position == mSelfPosition) {
            resumeAfterGame();
        }
    }

    public long getSmallGameDefaultDuration() {
        return mSmallGameDefaultDuration;
    }

    public long getEmotionDefaultDuration() {
        return mEmotionDefaultDuration;
    }

    public int getSelfPosition() {
        return mSelfPosition;
    }

    public int getMasterPosition() {
        return mMasterPosition;
    }

    public boolean isSelfIsAvailablePosition() {
        return mSelfIsAvailablePosition;
    }

    public int getCurRoomLevel() {
        return mCurRoomLevel;
    }

    public void setIsChat(boolean isChat) {
        mIsChat = isChat;
    }

    public boolean isChat() {
        return mIsChat;
    }

    /**
     * A null isPkVideo counts as false, and the result is passed on to the small-game manager.
     */
    public void updatePositionData(int selfPosition, int masterPosition, boolean selfIsAvailable, Boolean isPkVideo) {
        mSelfPosition = selfPosition;
        mMasterPosition = masterPosition;
        mSelfIsAvailablePosition = selfIsAvailable;
        isVideo = isPkVideo != null && isPkVideo;
        mSmallGameManager.updateIsVideo(isVideo);
    }

    public void updateRoomLevel(int roomLevel) {
        this.mCurRoomLevel = roomLevel;
    }

    public long getLastSendEffectsTime() {
        return mLastSendEffectsTime;
    }

    public void recordLastSendEffectsTime(long lastSendEffectsTime) {
        mLastSendEffectsTime = lastSendEffectsTime;
    }

    /**
     * Public so other classes can read it. In this class it is written only by the record and
     * resume methods.
     */
    public boolean canSend = true;

    /**
     * Holds a single listener; sendExpression does nothing while it is null.
     */
    private SendExpressionChatListener expressionChatListener = null;

    public interface SendExpressionChatListener {
        void onSendExpression(EmotionManiFest.Emotion emotion);
    }
}
