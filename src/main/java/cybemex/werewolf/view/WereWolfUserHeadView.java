/*
 * Shows a user's avatar and sex icon in the inherited head and sex image views. A URL is loaded as
 * a thumbnail with a default head resource passed along, and an empty URL falls back to that
 * default image.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.view.UserHeadView;

public class WereWolfUserHeadView extends UserHeadView {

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
    public void setUserHeadImageResource(int res) {
        mHeadImage.setImageResource(res);
    }

    @Override
    public void setUserHeadImageUrl(String headUrl) {
        // A null or empty URL shows the default image and leaves mHeadUrl unchanged, so getHeadUrl
        // still returns the previous URL.
        if (TextUtils.isEmpty(headUrl)) {
            setUserHeadImageResource(WereWolfUserHeadView.DEFAULT_HEAD_RES);
        } else {
            mHeadUrl = headUrl;
            String style = AppDecorateKt.style;
            // The default head resource is passed along with the URL to the thumbnail loader.
            PicassoUtils.loadThumbnail(getContext(), headUrl, mHeadImage, WereWolfUserHeadView.DEFAULT_HEAD_RES);
        }
    }


    @Override
    public void setUserSex(int sex) {
        // -1 hides the icon, 1 shows the male icon, and any other value, including 0, shows the
        // female icon.
        switch (sex) {
            case -1: {
                mSexImage.setVisibility(GONE);
                break;
            }
            case 1: {
                mSexImage.setVisibility(VISIBLE);
                mSexImage.setImageResource(R.mipmap.ic_male);
                break;
            }
            default: {
                mSexImage.setVisibility(VISIBLE);
                mSexImage.setImageResource(R.mipmap.ic_female);
            }
        }
    }

    @Override
    public String getHeadUrl() {
        return mHeadUrl;
    }

    @Override
    public CircleImageView getRealHeadImage() {
        return mHeadImage;
    }

    /**
     * Set once in the static block and shared by every instance.
     */
    public static final int DEFAULT_HEAD_RES;

    static {
        String style = AppDecorateKt.style;
        DEFAULT_HEAD_RES = R.mipmap.default_head;
    }


}
