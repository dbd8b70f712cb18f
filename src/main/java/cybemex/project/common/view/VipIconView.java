/*
 * Shows a VIP level as a "V" badge image followed by up to two digit images in a row. The
 * constructor adds all three images hidden, and setVipLevel decides which are visible and which
 * digit drawable each one shows. setVipIcon maps a single digit to its drawable. Levels of 99 or
 * more are drawn as 99.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.R;
import com.garteria.view.ScreenUtils;

public class VipIconView extends LinearLayout {

    private AppCompatImageView mIvV;
    private AppCompatImageView mIvOne;
    private AppCompatImageView mIvTwo;

    public VipIconView(Context context) {
        this(context, null);
    }


    public VipIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // This constructor creates the icon views, and setVipLevel and hideVipIcon depend on
        // them; the one-argument constructor delegates here. The add order V, first digit, second
        // digit fixes their left-to-right order.
        mIvV = new AppCompatImageView(getContext());
        // Sizes go through ScreenUtils.dip2px: the badge is 12 by 12 with a left margin of 2, and
        // each digit is 6 by 11.
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(12), ScreenUtils.dip2px(12));
        vLayoutParams.leftMargin = ScreenUtils.dip2px(2);
        mIvV.setImageResource(R.mipmap.ic_vip_v);
        addView(mIvV, vLayoutParams);
        // GONE rather than INVISIBLE, so hidden images take no room in the row.
        mIvV.setVisibility(GONE);

        mIvOne = new AppCompatImageView(getContext());
        LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(6), ScreenUtils.dip2px(11));
        addView(mIvOne, oneLayoutParams);
        mIvOne.setVisibility(GONE);

        mIvTwo = new AppCompatImageView(getContext());
        LinearLayout.LayoutParams twoLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(6), ScreenUtils.dip2px(11));
        addView(mIvTwo, twoLayoutParams);
        mIvTwo.setVisibility(GONE);
    }

    public VipIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void hideVipIcon() {
        mIvV.setVisibility(GONE);
        mIvOne.setVisibility(GONE);
        mIvTwo.setVisibility(GONE);
    }

    /**
     * Only 0 to 9 are handled; any other value leaves the image as it was. Callers pass one
     * decimal digit.
     */
    private void setVipIcon(AppCompatImageView imageView, int position) {
        switch (position) {
            case 0:
                imageView.setImageResource(R.mipmap.ic_vip_0);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.ic_vip_1);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.ic_vip_2);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.ic_vip_3);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.ic_vip_4);
                break;
            case 5:
                imageView.setImageResource(R.mipmap.ic_vip_5);
                break;
            case 6:
                imageView.setImageResource(R.mipmap.ic_vip_6);
                break;
            case 7:
                imageView.setImageResource(R.mipmap.ic_vip_7);
                break;
            case 8:
                imageView.setImageResource(R.mipmap.ic_vip_8);
                break;
            case 9:
                imageView.setImageResource(R.mipmap.ic_vip_9);
                break;
        }
    }

    /**
     * Level 0 or below hides all three images.
     */
    public void setVipLevel(int level) {
        if (level <= 0) {
            hideVipIcon();
        } else if (level >= 99) {//超会那
            mIvV.setVisibility(VISIBLE);
            mIvOne.setVisibility(VISIBLE);
            mIvTwo.setVisibility(VISIBLE);
            mIvV.setImageResource(R.mipmap.ic_vip_v);
            mIvOne.setImageResource(R.mipmap.ic_vip_9);
            mIvTwo.setImageResource(R.mipmap.ic_vip_9);
        } else {
            mIvV.setVisibility(VISIBLE);
            mIvV.setImageResource(R.mipmap.ic_vip_v);
            mIvOne.setVisibility(VISIBLE);
            // The second digit image is shown only for two-digit levels: 7 shows V7 and 42 shows
            // V42.
            mIvTwo.setVisibility(level >= 10 ? VISIBLE : GONE);
            // The level here is 1 to 98, so the string has one or two digits and no sign; index 0
            // goes to mIvOne and index 1 to mIvTwo.
            char[] levelStrArray = String.valueOf(level).toCharArray();
            for (int index = 0; index < levelStrArray.length; index++) {
                // Turns one digit character into its value, for example '4' into 4.
                int position = Integer.valueOf("" + levelStrArray[index]);
                if (index == 0) {
                    setVipIcon(mIvOne, position);
                } else if (index == 1) {
                    setVipIcon(mIvTwo, position);
                }
            }
        }

    }
}
