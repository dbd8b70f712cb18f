/*
 * Builds a name label: a single-line TextView followed by a "V" badge and two digit images, all on
 * a background drawable. handleVipInfo sets the text color and the background, and it calls
 * setVipLevel only for active VIP info with a positive level. setText shortens long names before
 * handing them to the TextView. Every constructor chains to the three-argument one, which builds
 * the children, so the other methods can rely on them.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.R;
import com.garteria.view.ScreenUtils;
import com.nornedex.UserVipInfo;

import unnamed.ObfuscationFreeHelpers;

public class VipNameItemAdapterView extends LinearLayout {

    private TextView mTextView;
    private AppCompatImageView mIvV;
    private AppCompatImageView mIvOne;
    private AppCompatImageView mIvTwo;

    /**
     * Longest name, in characters, that setText keeps before appending "...".
     */
    private int mNameMaxSize = 16;

    public VipNameItemAdapterView(Context context) {
        this(context, null);
    }

    public VipNameItemAdapterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Gives callers the inner TextView for styling beyond what handleVipInfo sets.
     */
    public TextView getTextView() {
        return mTextView;
    }

    public VipNameItemAdapterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(ScreenUtils.dip2px(5), ScreenUtils.dip2px(2), ScreenUtils.dip2px(5), ScreenUtils.dip2px(2));
        setOrientation(HORIZONTAL);
        // Children are bottom-aligned in the row unless their own layout gravity overrides it, as
        // the TextView's CENTER does below.
        setGravity(Gravity.BOTTOM);
        setBackgroundResource(R.drawable.bg_voice_msg_name);
        mTextView = new TextView(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(18));
        ll.gravity = Gravity.CENTER;
        mTextView.setTextColor(0xffffffff);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTextView.setMaxLines(1);
        // A name within mNameMaxSize can still end in an ellipsis if its rendered width passes
        // this limit, since the text is kept to one line.
        mTextView.setMaxWidth(ScreenUtils.dip2px(180));
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTextView, ll);

        mIvV = new AppCompatImageView(getContext());
        // Badge 14 by 14 with a left margin of 2, digits 7 by 14; all stay hidden until
        // setVipLevel shows them.
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(14), ScreenUtils.dip2px(14));
        vLayoutParams.leftMargin = ScreenUtils.dip2px(2);
        mIvV.setImageResource(R.mipmap.ic_vip_v);
        addView(mIvV, vLayoutParams);
        mIvV.setVisibility(GONE);

        mIvOne = new AppCompatImageView(getContext());
        LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(7), ScreenUtils.dip2px(14));
        addView(mIvOne, oneLayoutParams);
        mIvOne.setVisibility(GONE);

        mIvTwo = new AppCompatImageView(getContext());
        LinearLayout.LayoutParams twoLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(7), ScreenUtils.dip2px(14));
        addView(mIvTwo, twoLayoutParams);
        mIvTwo.setVisibility(GONE);
    }


    private void hideVipIcon() {
        mIvV.setVisibility(GONE);
        mIvOne.setVisibility(GONE);
        mIvTwo.setVisibility(GONE);
    }

    /**
     * 0-9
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
     * 0 or below hides the images, 99 and up shows V99, and otherwise there is one digit image per
     * decimal digit, so 5 shows V5 and 23 shows V23. Reached only from handleVipInfo, which
     * already requires a level above 0.
     */
    private void setVipLevel(int level) {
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
            mIvTwo.setVisibility(level >= 10 ? VISIBLE : GONE);
            char[] levelStrArray = String.valueOf(level).toCharArray();
            for (int index = 0; index < levelStrArray.length; index++) {
                // Integer.parseInt of a one-character string gives that digit's value.
                int position = Integer.parseInt("" + levelStrArray[index]);
                if (index == 0) {
                    setVipIcon(mIvOne, position);
                } else if (index == 1) {
                    setVipIcon(mIvTwo, position);
                }
            }
        }

    }


    public void handleVipInfo(UserVipInfo userVipInfo) {
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white, which becomes the name color for non-VIP
        // info.
        handleVipInfo(userVipInfo, -1);
    }

    public void handleVipInfo(UserVipInfo userVipInfo, int nameColor) {
        if (userVipInfo != null) {
            // Active VIP with a positive level gets white text and the VIP background; nameColor
            // is not used in this branch.
            if (userVipInfo.active && userVipInfo.lvl > 0) {
                mTextView.setTextColor(Color.WHITE);
                setVipLevel(userVipInfo.lvl);
                setBackgroundResource(R.drawable.bg_voice_msg_vip_name);
                return;
            } else if (userVipInfo.noBg) {
                mTextView.setTextColor(nameColor);
                hideVipIcon();
                setBackground(null);
                return;
            } else {
                // The default look, also used below when userVipInfo is null.
                mTextView.setTextColor(nameColor);
                hideVipIcon();
                setBackgroundResource(R.drawable.bg_voice_msg_name);
            }
        } else {
            mTextView.setTextColor(nameColor);
            hideVipIcon();
            setBackgroundResource(R.drawable.bg_voice_msg_name);
        }
    }

    /**
     * Names longer than mNameMaxSize are cut to their first 16 characters and joined with "..."
     * through concatStrings; a null or empty name clears the text.
     */
    public void setText(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > mNameMaxSize) {
                name = name.substring(0, mNameMaxSize);
                name = ObfuscationFreeHelpers.concatStrings(name, "...");
            }
            mTextView.setText(name);
        } else {
            mTextView.setText("");
        }
    }
}
