/*
 * Turns integer results of small games into drawable resource ids, and pulls the last frame out of
 * a GIF stored in the assets. Each mapper is a plain switch over a few values with one fallback
 * drawable, so no input is ever rejected. The GIF helper opens the asset, reads one frame and
 * releases the drawable in every case, returning a tiny placeholder bitmap when anything throws.
 */
package cybemex.project.voice.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 处理数据到资源文件的映射
 */
public class GameScoreReflection {
    /**
     * Values 2 through 9 get their own drawable. Every other value, including 1, 0, negatives and
     * anything above 9, falls through to the score_1 drawable; for example, 10 returns
     * ico_voice_game_score_1.
     */
    public static int scoreToImageId(int score) {
        switch (score) {
            case 2:
                return R.drawable.ico_voice_game_score_2;
            case 3:
                return R.drawable.ico_voice_game_score_3;
            case 4:
                return R.drawable.ico_voice_game_score_4;
            case 5:
                return R.drawable.ico_voice_game_score_5;
            case 6:
                return R.drawable.ico_voice_game_score_6;
            case 7:
                return R.drawable.ico_voice_game_score_7;
            case 8:
                return R.drawable.ico_voice_game_score_8;
            case 9:
                return R.drawable.ico_voice_game_score_9;
        }
        return R.drawable.ico_voice_game_score_1;
    }

    /**
     * Only 2 and 3 have cases. Any other value, including 1, yields ico_caiquan_shitou.
     */
    public static int guessToImageId(int score) {
        switch (score) {
            case 2:
                return R.drawable.ico_caiquan_jiandao;
            case 3:
                return R.drawable.ico_caiquan_bu;
        }
        return R.drawable.ico_caiquan_shitou;
    }

    /**
     * Values 2 to 6 map to the matching dice drawables. Anything else, such as 0 or 7, falls back
     * to ico_game_dice_1.
     */
    public static int diceToImageId(int score) {
        switch (score) {
            case 2:
                return R.drawable.ico_game_dice_2;
            case 3:
                return R.drawable.ico_game_dice_3;
            case 4:
                return R.drawable.ico_game_dice_4;
            case 5:
                return R.drawable.ico_game_dice_5;
            case 6:
                return R.drawable.ico_game_dice_6;
        }
        return R.drawable.ico_game_dice_1;
    }

    /**
     * Values 2 to 5 have their own drawables. Every other value returns ico_egg_lolipop.
     */
    public static int blueEggToImageId(int score) {
        switch (score) {
            case 2:
                return R.drawable.ico_egg_aixinchibang;
            case 3:
                return R.drawable.ico_egg_ktmao;
            case 4:
                return R.drawable.ico_egg_520;
            case 5:
                return R.drawable.ico_egg_aixinlihua;
        }
        return R.drawable.ico_egg_lolipop;
    }

    /**
     * Values 2 to 5 have their own drawables. Every other value returns ico_egg_gaobaiqiqiu.
     */
    public static int pinkEggToImageId(int score) {
        switch (score) {
            case 2:
                return R.drawable.ico_egg_1314;
            case 3:
                return R.drawable.ico_egg_shengluolan;
            case 4:
                return R.drawable.ico_egg_xiangnaier;
            case 5:
                return R.drawable.ico_egg_aimashi;
        }
        return R.drawable.ico_egg_gaobaiqiqiu;
    }

    /**
     * Only 2 is distinct. Every other value returns ico_coin_zhenxinhua.
     */
    public static int coinToImageId(int score) {
        switch (score) {
            case 2:
                return R.drawable.ico_coin_damaoxian;
        }
        return R.drawable.ico_coin_zhenxinhua;
    }


    /**
     * Any exception, such as a missing asset or a file that is not a GIF, is caught. In that case
     * the method returns a new 1x1 RGB_565 bitmap rather than throwing to the caller.
     */
    public static Bitmap getLastBitmapByGif(Context context, String assetspath) {
        try {
            List<Bitmap> bitmaps = new ArrayList<>();
            GifDrawable gifDrawable = new GifDrawable(context.getAssets().openFd(assetspath));
            AnimationListener animationListener = new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                }
            };
            gifDrawable.addAnimationListener(animationListener);
            try {
                // The frame index is the frame count minus one, so this is the final frame. A
                // 12-frame GIF, for example, returns frame 11.
                return gifDrawable.seekToFrameAndGet(gifDrawable.getNumberOfFrames() - 1);
            } finally {
                // Recycling sits in finally, so the drawable is released whether the seek succeeds
                // or throws.
                gifDrawable.recycle();
            }
        } catch (Exception e) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }
    }
}
