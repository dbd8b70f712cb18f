/*
 * Draws a user name in a base color with a shimmer effect on top, using ShimmerTextView's
 * startShimmerEffect and stopShimmerEffect. The effect comes from a special-id item, a shimmer
 * decor manifest item or a plain hex color. Its parameters are kept in fields so handleVipInfo can
 * restart it after changing the base color. When a manifest lookup finds nothing, retry may
 * request effect data through ApiManager and posts a delayed VipNameRunnable, and the static
 * helpers let outside code reach the private reapply and remeasure methods.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.garteria.view.ScreenUtils;
import com.nornedex.NameEffect;
import com.nornedex.UserVipInfo;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorEffectManager;
import cybemex.project.common.effect.shimmerdecor.ShimmerDecorManiFest;
import cybemex.project.common.effect.specialid.SpecialIdManager;
import cybemex.project.common.effect.specialid.SpecialIdManiFest;
import cybemex.project.common.manager.ApiManager;

import unnamed.VipNameRunnable;
import unnamed.EffectManifestCallback;

public class VipNameView extends ShimmerTextView {

    /**
     * Base text color passed first to every startShimmerEffect call; handleVipInfo replaces it.
     */
    private int mNameColor = Color.WHITE;
    /**
     * Single shimmer color from a hex effect; 0 means none is set.
     */
    private int mNameEffectColor = 0;
    /**
     * Colors from a manifest item; when non-null, handleVipInfo uses them ahead of
     * mNameEffectColor.
     */
    private int[] mNameEffectColors;

    /**
     * Defaults that each applied manifest item overwrites.
     */
    public int mWidth = 100;
    public float mSpeed = 1.0f;
    private boolean mBlink;

    /**
     * Last effect string given to setNameEffect; reapplyEffect replays it.
     */
    private String mNameEffect;

    //增加添加特效重新执行保护
    private int retryTime = 0;

    private boolean isForRn = false;

    public void setForRn(boolean forRn) {
        isForRn = forRn;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // While the flag is set, every layout request also posts a VipNameRunnable with argument 1
        // to the view's message queue.
        if (isForRn){
            post(new VipNameRunnable(this, 1));
        }
    }

    public VipNameView(Context context) {
        this(context, null);
    }

    public VipNameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setSpecialEffect(int specialId) {
        if (specialId > 0) {
            try {
                SpecialIdManiFest.SpecialIdManiFestItem specialIdItem = SpecialIdManager.findItemByLevel(specialId);
                // Nothing happens if the item exists but has no animate block or colors.
                if (specialIdItem != null && specialIdItem.animate != null && specialIdItem.animate.colors != null) {
                    mBlink = specialIdItem.animate.blink;
                    mWidth = specialIdItem.animate.width;
                    mSpeed = specialIdItem.animate.speed;
                    mNameEffectColors = new int[specialIdItem.animate.colors.size()];
                    for (int index = 0; index < specialIdItem.animate.colors.size(); index++) {
                        // Manifest colors are stored without the leading "#", so it is added
                        // before parsing; a bad entry throws and is caught below, and fields
                        // already set stay changed.
                        mNameEffectColors[index] = Color.parseColor("#" + specialIdItem.animate.colors.get(index));
                    }
                    // The sixth argument is screenWidth divided by (int)(150 / mSpeed): speed 1.0
                    // gives screenWidth / 150 and speed 2.0 gives screenWidth / 75, so a higher
                    // speed gives a larger value.
                    startShimmerEffect(mNameColor, mNameEffectColors, mWidth, 0, 50, (ScreenUtils.screenWidth / (int) (150 / mSpeed)), mBlink);
                }
                if (specialIdItem == null) {
                    retry();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A specialId of 0 or below removes any running effect.
            clearNameEffect();
        }
    }

    public void setNameEffect(NameEffect nameEffect) {
        // decor_type is tried first as a hex color and, if Color.parseColor rejects it, as a
        // manifest key.
        if (nameEffect != null && !TextUtils.isEmpty(nameEffect.decor_type)) {
            try {
                mNameEffect = nameEffect.decor_type;
                mNameEffectColor = Color.parseColor("#" + nameEffect.decor_type);
                // Clearing the list makes handleVipInfo pick the single-color branch.
                mNameEffectColors = null;
                // A plain color uses screenWidth / 100, which matches a speed of 1.5 in the
                // manifest formula.
                startShimmerEffect(mNameColor, mNameEffectColor, mWidth, 0, 50, (ScreenUtils.screenWidth / 100));
            } catch (Exception colorException) {
                try {
                    // Reached when decor_type is not a valid color; mNameEffect was set before the
                    // parse failed. Unlike the String overload, a missing item here does not call
                    // retry.
                    ShimmerDecorManiFest.ShimmerDecorManiFestItem shimmerDecorManiFestItem =
                            EffectsMainFestManager.FindShimmerDecorManiFestItem(nameEffect.decor_type);
                    if (shimmerDecorManiFestItem != null && shimmerDecorManiFestItem.animate != null && shimmerDecorManiFestItem.animate.colors != null) {
                        mBlink = shimmerDecorManiFestItem.animate.blink;
                        mWidth = shimmerDecorManiFestItem.animate.width;
                        mSpeed = shimmerDecorManiFestItem.animate.speed;
                        mNameEffectColors = new int[shimmerDecorManiFestItem.animate.colors.size()];
                        for (int index = 0; index < shimmerDecorManiFestItem.animate.colors.size(); index++) {
                            mNameEffectColors[index] = Color.parseColor("#" + shimmerDecorManiFestItem.animate.colors.get(index));
                        }
                        startShimmerEffect(mNameColor, mNameEffectColors, mWidth, 0, 50, (ScreenUtils.screenWidth / (int) (150 / mSpeed)), mBlink);
                    }
                } catch (Exception clearEffectException) {
                    clearEffectException.printStackTrace();
                }
            }
        } else {
            clearNameEffect();
        }
    }

    public void setNameEffect(String effect) {
        if (!TextUtils.isEmpty(effect)) {
            try {
                // Stored before parsing, so it holds the key even when the manifest path is taken,
                // which lets reapplyEffect replay it.
                mNameEffect = effect;
                mNameEffectColor = Color.parseColor("#" + effect);
                mNameEffectColors = null;
                startShimmerEffect(mNameColor, mNameEffectColor, mWidth, 0, 50, (ScreenUtils.screenWidth / 100));
            } catch (Exception colorException) {
                try {
                    ShimmerDecorManiFest.ShimmerDecorManiFestItem shimmerDecorManiFestItem = EffectsMainFestManager.FindShimmerDecorManiFestItem(effect);
                    if (shimmerDecorManiFestItem != null && shimmerDecorManiFestItem.animate != null && shimmerDecorManiFestItem.animate.colors != null) {
                        mBlink = shimmerDecorManiFestItem.animate.blink;
                        mWidth = shimmerDecorManiFestItem.animate.width;
                        mSpeed = shimmerDecorManiFestItem.animate.speed;
                        mNameEffectColors = new int[shimmerDecorManiFestItem.animate.colors.size()];
                        for (int index = 0; index < shimmerDecorManiFestItem.animate.colors.size(); index++) {
                            mNameEffectColors[index] = Color.parseColor("#" + shimmerDecorManiFestItem.animate.colors.get(index));
                        }
                        startShimmerEffect(mNameColor, mNameEffectColors, mWidth, 0, 50, (ScreenUtils.screenWidth / (int) (150 / mSpeed)), mBlink);
                    }
                    if (shimmerDecorManiFestItem == null) {
                        // Only a missing item triggers a retry, not an item that lacks animate
                        // data.
                        retry();
                    }
                } catch (Exception clearEffectException) {
                    clearEffectException.printStackTrace();
                }
            }
        } else {
            clearNameEffect();
        }
    }

    public void retry() {
        // retryTime is never reset, so only the first call on a view can fetch and schedule a
        // replay; from the second call on it returns at once.
        retryTime++;
        if (retryTime >= 2) return;
        // The static isInitialized flag stops a second fetch while one is marked as loading. The
        // delayed runnable is posted even when another view's fetch is in flight.
        if (!ShimmerDecorEffectManager.isInitialized) {
            ShimmerDecorEffectManager.isInitialized = true;
            // The current shimmer decor version goes to both the request and its callback.
            int version = EffectsMainFestManager.aManager.getShimmerDecorVersion();
            ApiManager.getNameEffectRes(version, new EffectManifestCallback(version, 2));
        }
        postDelayed(new VipNameRunnable(this, 0), 2000);
    }

    private void reapplyEffect() {
        setNameEffect(mNameEffect);
    }

    public void clearNameEffect() {
        // Zeroing both fields stops handleVipInfo from restarting the shimmer; mNameEffect is
        // kept.
        mNameEffectColor = 0;
        mNameEffectColors = null;
        stopShimmerEffect();
    }

    /**
     * Empties the text and resets its color to white, leaving the effect fields as they are.
     */
    public void clearWithPosition(int position) {
        setText("");
        setTextColor(Color.WHITE);
    }

    public void handleVipInfo(UserVipInfo userVipInfo) {
        handleVipInfo(userVipInfo, -1);
    }

    public void handleVipInfo(UserVipInfo userVipInfo, int nameColor) {
        //设置字体颜色
        if (userVipInfo != null) {
            // A VIP name color applies only when the info is active, and its hex string is stored
            // without "#". If it fails to parse, the previous mNameColor and text color stay.
            if (userVipInfo.active && !TextUtils.isEmpty(userVipInfo.nameColor)) {
                try {
                    int finalColor = Color.parseColor("#" + userVipInfo.nameColor);
                    mNameColor = finalColor;
                    setTextColor(finalColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mNameColor = nameColor;
                setTextColor(nameColor);
            }
        } else {
            mNameColor = nameColor;
            setTextColor(nameColor);
        }

        // mNameColor must be set before this point because it is the base color handed to the
        // restarted shimmer; list colors take precedence over the single color.
        if (mNameEffectColors != null) {
            startShimmerEffect(mNameColor, mNameEffectColors, mWidth, 0, 50, (ScreenUtils.screenWidth / (int) (150 / mSpeed)), mBlink);
        } else if (mNameEffectColor != 0) {
            startShimmerEffect(mNameColor, mNameEffectColor, mWidth, 0, 50, (ScreenUtils.screenWidth / 100));
        }
    }

    private void reMeasure() {
        measureAndLayout();
    }

    private void measureAndLayout() {
        // Measures at the current width and height with EXACTLY specs and lays out at the current
        // bounds, so the size stays the same while the content is laid out again without waiting
        // for a parent layout pass.
        measure(MeasureSpec.makeMeasureSpec(getWidth(),
                MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    public static void reapplyNameEffect(VipNameView vipNameView) {
        vipNameView.reapplyEffect();
    }

    public static void remeasureAndLayout(VipNameView vipNameView) {
        vipNameView.reMeasure();
    }
}
