/*
 * Avatar view for werewolf screens that loads the head image from a URL, falling back to a default
 * picture when there is none, and shows a sex badge.
 */
package cybemex.project.game.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.R;
import com.garteria.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.common.view.UserHeadView;

public class WereWolfUserHeadView extends UserHeadView {

    private static final int SEX_MALE = 1;
    public static final int SEX_UNKNOWN = -1;
    private static final int DEFAULT_HEAD_RES = R.mipmap.default_head;

    public WereWolfUserHeadView(@NonNull Context context) {
        this(context, null);
    }

    public WereWolfUserHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WereWolfUserHeadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setUserHeadImageUrl(String headUrl) {
        // A null or empty URL shows the default picture but leaves mHeadUrl unchanged, so
        // getHeadUrl keeps returning the last URL that was set.
        if (TextUtils.isEmpty(headUrl)) {
            setUserHeadImageResource(DEFAULT_HEAD_RES);
        } else {
            super.mHeadUrl = headUrl;
            ImageLoader.loadWithDefault(getContext(), headUrl, mHeadImage, R.mipmap.default_head);
        }
    }

    @Override
    public String getHeadUrl() {
        return super.mHeadUrl;
    }

    @Override
    public CircleImageView getRealHeadImage() {
        return super.mHeadImage;
    }

    @Override
    public void setUserHeadImageResource(int resId) {
        mHeadImage.setImageResource(resId);
    }

    @Override
    public void setUserSex(int sex) {
        // SEX_UNKNOWN (-1) hides the badge, 1 shows the male icon, and every other value, such as
        // 0 or 2, shows the female icon.
        switch (sex) {
            case SEX_UNKNOWN: {
                mSexImage.setVisibility(View.GONE);
                break;
            }
            case SEX_MALE: {
                mSexImage.setVisibility(View.VISIBLE);
                mSexImage.setImageResource(R.mipmap.ic_male);
                break;
            }
            default: {
                mSexImage.setVisibility(View.VISIBLE);
                mSexImage.setImageResource(R.mipmap.ic_female);
                break;
            }
        }
    }

}
