/*
 * Static helpers for room effects. Some build event objects and post them through RxToolKit.post
 * for subscribers to act on. Nested FrameCreator implementations give ThreadFramesAnim a bitmap
 * from createFrame() and a display time from getDuration(). The dice, guess and coin creators
 * decode one resource image chosen from lastFrame, while the octopus machine and lottery creators
 * paint lastFrame's digits over a background bitmap that each creator caches. removeViewFromGroup
 * detaches a view only when the given group is its direct parent.
 */
package cybemex.project.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.R;
import com.garteria.RxToolKit;

import cybemex.project.common.effect.event.RoomEffectConsoleViewEvent;
import cybemex.project.common.effect.event.RoomEffectEvent;
import cybemex.project.common.effect.frames.ThreadFramesAnim;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.GameScoreReflection;

public class EffectsUtils {

    /**
     * Builds a room_Emotion member effect for the member at index, placed at position with the
     * given size, set to play once (repeatTime 1, duration 0), and posts it on the RxToolKit bus.
     */
    public static void postRoomEmotionEffect(int index, PointF position, int width, int height, String type, String url) {
        RoomEffectEvent.RoomMemberEffect memberEffect = new RoomEffectEvent.RoomMemberEffect();
        memberEffect.eventType = "room_Emotion";
        memberEffect.position = index;
        memberEffect.point = position;
        memberEffect.width = width;
        memberEffect.height = height;
        memberEffect.type = type;
        memberEffect.url = url;
        memberEffect.repeatTime = 1;
        memberEffect.duration = 0;
        RxToolKit.post(memberEffect);
    }

    /**
     * Posts the same event as postRoomEmotionEffect; the only difference is that scale is set
     * explicitly to 1.0f.
     */
    public static void postScaledRoomEmotionEffect(int index, PointF position, int width, int height, String type, String url) {
        RoomEffectEvent.RoomMemberEffect memberEffect = new RoomEffectEvent.RoomMemberEffect();
        memberEffect.eventType = "room_Emotion";
        memberEffect.position = index;
        memberEffect.point = position;
        memberEffect.width = width;
        memberEffect.height = height;
        memberEffect.type = type;
        memberEffect.url = url;
        memberEffect.repeatTime = 1;
        memberEffect.duration = 0;
        memberEffect.scale = 1.0f;
        RxToolKit.post(memberEffect);
    }

    /**
     * Posts a RemainAnimationTaskRemoveEvent for position; what gets removed is up to its
     * subscribers.
     */
    public static void postRemainAnimationTaskRemove(int position) {
        RxToolKit.post(new AnimationEvent.RemainAnimationTaskRemoveEvent(position));
    }

    /**
     * Supplies a single frame: the coin image whose resource id GameScoreReflection.coinToImageId
     * returns for lastFrame, shown for duration.
     */
    public static class CoinGameFrameCreator implements ThreadFramesAnim.FrameCreator {

        private Context mContext;
        private int lastFrame;
        private long duration;

        public CoinGameFrameCreator(Context context, int lastFrame, long duration) {
            this.mContext = context;
            this.lastFrame = lastFrame;
            this.duration = duration;
        }

        @Override
        public final Bitmap createFrame() {
            // Decodes afresh on every call with no caching, so each call returns a new Bitmap.
            return BitmapFactory.decodeResource(mContext.getResources(), GameScoreReflection.coinToImageId(lastFrame));
        }

        @Override
        public final long getDuration() {
            return duration;
        }
    }

    /**
     * Works like CoinGameFrameCreator, but the image id comes from guessToImageId, and the image
     * is decoded again on every call.
     */
    public static class GuessGameFrameCreator implements ThreadFramesAnim.FrameCreator {

        private Context mContext;
        private int lastFrame;
        private long duration;

        public GuessGameFrameCreator(Context context, int lastFrame, long duration) {
            this.mContext = context;
            this.lastFrame = lastFrame;
            this.duration = duration;
        }

        @Override
        public final Bitmap createFrame() {
            return BitmapFactory.decodeResource(mContext.getResources(), GameScoreReflection.guessToImageId(lastFrame));
        }

        @Override
        public final long getDuration() {
            return duration;
        }
    }

    /**
     * Works like CoinGameFrameCreator, but the image id comes from diceToImageId, and the image is
     * decoded again on every call.
     */
    public static class DiceGameFrameCreator implements ThreadFramesAnim.FrameCreator {

        private Context mContext;
        private int lastFrame;
        private long duration;

        public DiceGameFrameCreator(Context context, int lastFrame, long duration) {
            this.mContext = context;
            this.lastFrame = lastFrame;
            this.duration = duration;
        }

        @Override
        public final Bitmap createFrame() {
            return BitmapFactory.decodeResource(mContext.getResources(), GameScoreReflection.diceToImageId(lastFrame));
        }

        @Override
        public final long getDuration() {
            return duration;
        }
    }

    /**
     * Draws a frame of width by height showing lastFrame as three numbers in their own boxes and
     * colours, over the octopus machine background.
     */
    public static class OctopusMachineGameFrameCreator implements ThreadFramesAnim.FrameCreator {

        private Context mContext;
        private int lastFrame;
        private long duration;

        private int width;
        private int height;
        /**
         * Background decoded on the first createFrame and reused by later calls on this creator.
         */
        private Bitmap mMachineBg;

        public OctopusMachineGameFrameCreator(Context context, int lastFrame, long duration, int width, int height) {
            this.mContext = context;
            this.lastFrame = lastFrame;
            this.duration = duration;
            this.width = width;
            this.height = height;
        }

        @Override
        public final Bitmap createFrame() {
            // Splits lastFrame into hundreds, tens and units: 472 gives 4, 7, 2. Above 999 the
            // first number keeps the higher digits, so 1234 gives 12, 3, 4.
            int first = lastFrame / 100;
            int second = (lastFrame % 100) / 10;
            int third = lastFrame % 10;
            Rect gameRect = new Rect(0, 0, width, height);
            // A new bitmap on every call, which the caller keeps; only the background is shared
            // between frames.
            Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(ret);
            // Decodes again when the cached background is missing or recycled, since drawing a
            // recycled bitmap throws.
            if (mMachineBg == null || mMachineBg.isRecycled()) {
                mMachineBg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico_small_game_octopus_machine);
            }
            canvas.drawBitmap(mMachineBg, null, gameRect, null);
            // Box edges are fractions of the frame, width over 167 and height over 166. At 167 by
            // 166 the first box starts at (44, 47) and is 24 wide, the second starts at x 68 and
            // is 26 wide, and the third starts at x 98 and is 24 wide.
            int firstLeft = width * 44 / 167;
            int firstTop = height * 47 / 166;
            int firstRight = firstLeft + width * 24 / 167;
            int firstBottom = firstTop + width * 26 / 166;
            Rect firstRect = new Rect(firstLeft, firstTop, firstRight, firstBottom);
            Paint firstPaint = new Paint();
            firstPaint.setStyle(Paint.Style.FILL);
            firstPaint.setColor(Color.parseColor("#a64d15"));
            // Text size follows width: a frame 166 wide gives 26 px text, and the same rule is
            // used for all three numbers.
            firstPaint.setTextSize(width * 26 / 166);
            firstPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fmFirst = firstPaint.getFontMetrics();
            // Puts the baseline so the glyphs sit centred in the box. FontMetrics.top is negative,
            // so with centre 60, top -30 and bottom 8 the baseline is 60 + 15 - 4 = 71.
            float baseLineYFirst = (int) (firstRect.centerY() - fmFirst.top / 2 - fmFirst.bottom / 2);
            canvas.drawText(Integer.toString(first), firstRect.centerX(), baseLineYFirst, firstPaint);
            int secondLeft = width * 68 / 167;
            int secondTop = height * 47 / 166;
            int secondRight = secondLeft + width * 26 / 167;
            int secondBottom = secondTop + width * 26 / 166;
            Rect secondRect = new Rect(secondLeft, secondTop, secondRight, secondBottom);
            Paint secondPaint = new Paint();
            secondPaint.setStyle(Paint.Style.FILL);
            secondPaint.setColor(Color.parseColor("#4082a1"));
            secondPaint.setTextSize(width * 26 / 166);
            secondPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fmSecond = secondPaint.getFontMetrics();
            float baseLineYSecond = (int) (secondRect.centerY() - fmSecond.top / 2 - fmSecond.bottom / 2);
            canvas.drawText(Integer.toString(second), secondRect.centerX(), baseLineYSecond, secondPaint);
            int thirdLeft = width * 98 / 167;
            int thirdTop = height * 47 / 166;
            int thirdRight = thirdLeft + width * 24 / 167;
            int thirdBottom = thirdTop + width * 26 / 166;
            Rect thirdRect = new Rect(thirdLeft, thirdTop, thirdRight, thirdBottom);
            Paint thirdPaint = new Paint();
            thirdPaint.setStyle(Paint.Style.FILL);
            thirdPaint.setColor(Color.parseColor("#6515a6"));
            thirdPaint.setTextSize(width * 26 / 166);
            thirdPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fmThird = thirdPaint.getFontMetrics();
            float baseLineYThird = (int) (thirdRect.centerY() - fmThird.top / 2 - fmThird.bottom / 2);
            canvas.drawText(Integer.toString(third), thirdRect.centerX(), baseLineYThird, thirdPaint);
            return ret;
        }

        @Override
        public final long getDuration() {
            return duration;
        }
    }

    /**
     * Draws a frame of width by height showing lastFrame whole, in pink with a white outline, over
     * the lottery background that this creator caches.
     */
    public static class LotteryGameFrameCreator implements ThreadFramesAnim.FrameCreator {
        private Context mContext;
        private int lastFrame;
        private long duration;

        private int width;
        private int height;
        private Bitmap mLotteryBg;

        public LotteryGameFrameCreator(Context context, int lastFrame, long duration, int width, int height) {
            this.mContext = context;
            this.lastFrame = lastFrame;
            this.duration = duration;
            this.width = width;
            this.height = height;
        }

        @Override
        public final Bitmap createFrame() {
            Rect gameRect = new Rect(0, 0, width, height);
            // At 165 by 166 the text box starts at (58, 36) and is 40 wide, and the text size is
            // 45, taken from height.
            int left = width * 58 / 165;
            int top = height * 36 / 166;
            int textSize = height * 45 / 166;
            int widthRect = width * 40 / 165;
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setFakeBoldText(true);
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.parseColor("#df4b7a"));
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The box is exactly one text size tall, so centring the baseline in it centres the
            // number on that line.
            Rect textRect = new Rect(left, top, left + widthRect, top + textSize);
            Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(ret);
            // Re-decoded when missing or recycled, as in the octopus creator.
            if (mLotteryBg == null || mLotteryBg.isRecycled()) {
                mLotteryBg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico_small_game_lottery);
            }
            canvas.drawBitmap(mLotteryBg, null, gameRect, null);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseLineY = (int) (textRect.centerY() - fm.top / 2 - fm.bottom / 2);
            // Prints the whole number, so 1234 shows as 1234, unlike the digit split in the
            // octopus creator.
            canvas.drawText(Integer.toString(lastFrame), textRect.centerX(), baseLineY, textPaint);
            // The same Paint is switched to a 1 px white stroke after the fill pass, so the
            // outline is drawn on top of the filled text at the same baseline.
            textPaint.setStrokeWidth(1.0f);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(Integer.toString(lastFrame), textRect.centerX(), baseLineY, textPaint);
            return ret;
        }

        @Override
        public final long getDuration() {
            return duration;
        }
    }

    public static void postRoomEffectConsoleView(String message) {
        RoomEffectConsoleViewEvent viewEvent = new RoomEffectConsoleViewEvent();
        viewEvent.message = message;
        RxToolKit.post(viewEvent);
    }

    public static void postUpdateEffectContext(int selfPosition, int masterPosition, boolean selfIsAvailablePosition) {
        // Live status is read when this method is called, so subscribers get the value from that
        // moment, not a later one.
        boolean isVideo = VoiceRoomConfig.isIsLive();
        RoomEffectEvent.UpdateEffectContextData data = new RoomEffectEvent.UpdateEffectContextData();
        data.mSelfPosition = selfPosition;
        data.mMasterPosition = masterPosition;
        data.mSelfIsAvailablePosition = selfIsAvailablePosition;
        data.isVideo = isVideo;
        RxToolKit.post(data);
    }

    public static void postUpdateRoomRight(EnterRoomResult.RoomRight roomRight) {
        RxToolKit.post(new RoomEffectEvent.UpdateRoomRightEvent(roomRight));
    }

    /**
     * Does nothing when group or view is null, when view has no parent, or when its parent is a
     * different object; otherwise it removes view from group.
     */
    public static void removeViewFromGroup(View view, ViewGroup group) {
        if (group == null) {
            return;
        }

        if (view == null) {
            return;
        }

        ViewParent viewParent = view.getParent();

        if (viewParent == null) {
            return;
        }

        if (viewParent instanceof ViewGroup) {
            // Compares references, so only the exact group instance counts, not an equal or
            // ancestor group.
            if ((ViewGroup) viewParent == group) {
                group.removeView(view);
            }
        }
    }
}
