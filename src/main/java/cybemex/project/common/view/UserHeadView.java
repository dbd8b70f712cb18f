/*
 * Shows a user's circular avatar with a sex badge. Every constructor chains to the three-argument
 * one, which inflates the layout into this FrameLayout and keeps its circle image and badge views.
 * Callers then set the avatar from a resource or a URL, and set the badge with setUserSex.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserHeadView extends FrameLayout {

    private static final int DEFAULT_HEAD_RESOURCE = R.mipmap.default_head;

    public static final int NONE_SEX = -1;

    private static final int MALE_SEX = 1;

    protected CircleImageView mHeadImage;

    protected ImageView mSexImage;

    protected String mHeadUrl;

    public UserHeadView(@NonNull Context context) {
        this(context, null);
    }

    public UserHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in the constructor so both child views exist before any setter can use them.
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout as a child of this view.
        View root = inflate(context, R.layout.layout_user_head, this);
        this.mHeadImage = root.findViewById(R.id.user_head_circle_image);
        this.mSexImage = root.findViewById(R.id.user_head_sex);
    }

    public String getHeadUrl() {
        return this.mHeadUrl;
    }

    public CircleImageView getRealHeadImage() {
        return this.mHeadImage;
    }

    public void setUserHeadImageResource(int res) {
        this.mHeadImage.setImageResource(res);
    }

    public void setUserHeadImageUrl(String headImageUrl) {
        // A null or empty URL shows the default head but leaves mHeadUrl unchanged, so getHeadUrl
        // may still return an earlier URL.
        if (!TextUtils.isEmpty(headImageUrl)) {
            this.mHeadUrl = headImageUrl;
            // PicassoUtils gets the default head resource as well as the URL.
            PicassoUtils.loadPlaceholderSized(getContext(), headImageUrl, mHeadImage, DEFAULT_HEAD_RESOURCE);
        } else {
            setUserHeadImageResource(DEFAULT_HEAD_RESOURCE);
        }
    }

    /**
     * Works the same as the one-argument overload, but uses the given context for loading instead
     * of getContext().
     */
    public void setUserHeadImageUrl(final Context context, String headImageUrl) {
        if (!TextUtils.isEmpty(headImageUrl)) {
            this.mHeadUrl = headImageUrl;
            PicassoUtils.loadPlaceholderSized(context, headImageUrl, mHeadImage, DEFAULT_HEAD_RESOURCE);
        } else {
            setUserHeadImageResource(DEFAULT_HEAD_RESOURCE);
        }
    }

    public void setUserSex(int sex) {
        switch (sex) {
            case NONE_SEX:
                this.mSexImage.setVisibility(GONE);
                break;
            case MALE_SEX:
                this.mSexImage.setVisibility(VISIBLE);
                this.mSexImage.setImageResource(R.mipmap.ic_male);
                break;
            // Any value other than -1 or 1, such as 0 or 2, shows the female icon.
            default:
                this.mSexImage.setVisibility(VISIBLE);
                this.mSexImage.setImageResource(R.mipmap.ic_female);
                break;
        }
    }
}
