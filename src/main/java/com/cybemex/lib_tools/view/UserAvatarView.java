/*
 * Shows a circular avatar image filling the whole layout, with a small gender badge pinned to its
 * bottom centre. The constructor reads border and source attributes, builds both children, then
 * positions them with one constraint set. Afterwards setHead swaps the avatar image and setUserSex
 * shows, hides or changes the badge. With no source attribute, or an empty URL, the default head
 * drawable is loaded instead.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.garteria.logger.LogUtil;
import com.garteria.picture.ImageLoader;
import com.cybemex.lib_tools.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserAvatarView extends ConstraintLayout {

    public final CircleImageView headView;
    public final LImageView sexView;

    public UserAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public UserAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //params init
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserAvatarView, defStyleAttr, 0);
        // Width defaults to 0 px, so there is no border unless the XML sets one; the colour
        // defaults to white.
        int borderWidth = array.getDimensionPixelSize(R.styleable.UserAvatarView_border_width, 0);
        int borderColor = array.getColor(R.styleable.UserAvatarView_border_color, Color.WHITE);
        boolean borderOverlay = array.getBoolean(R.styleable.UserAvatarView_border_overlay, false);
        // A resource id of 0 means the attribute was absent, which selects the default head
        // drawable below.
        int headDrawable = array.getResourceId(R.styleable.UserAvatarView_d_src, 0);
        // Recycled only after every value is read, since the TypedArray must not be used after
        // recycle.
        array.recycle();

        //circlePicture init
        headView = new CircleImageView(getContext());
        // Ids are required because ConstraintSet addresses children by id.
        headView.setId(R.id.user_head_view);
        headView.setBorderColor(borderColor);
        headView.setBorderOverlay(borderOverlay);
        headView.setBorderWidth(borderWidth);
        if (headDrawable != 0) {
            ImageLoader.loadResId(getContext(), headDrawable, headView);
        } else {
            ImageLoader.loadResId(getContext(), R.drawable.default_head, headView);
        }
        addView(headView);

        //sex icon init
        sexView = new LImageView(getContext());
        sexView.setId(R.id.user_sex_view);
        // The badge stays hidden until setUserSex is called with a value other than -1.
        sexView.setVisibility(GONE);
        addView(sexView);

        //constraint init
        ConstraintSet set = new ConstraintSet();
        // Target id 0 is ConstraintSet.PARENT_ID, so each edge is tied to this layout.
        set.connect(headView.getId(), ConstraintSet.START, 0, ConstraintSet.START);
        set.connect(headView.getId(), ConstraintSet.END, 0, ConstraintSet.END);
        set.connect(headView.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
        set.connect(headView.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
        // MATCH_CONSTRAINT with all four edges pinned makes the avatar fill the layout.
        set.constrainWidth(headView.getId(), ConstraintSet.MATCH_CONSTRAINT);
        set.constrainHeight(headView.getId(), ConstraintSet.MATCH_CONSTRAINT);

        // Start and end tied to the parent centre the badge horizontally; with no top constraint,
        // the bottom link holds it at the bottom edge.
        set.connect(sexView.getId(), ConstraintSet.START, 0, ConstraintSet.START);
        set.connect(sexView.getId(), ConstraintSet.END, 0, ConstraintSet.END);
        set.connect(sexView.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
        // Percent sizing is relative to the parent, so on a 100 px square layout the badge is
        // requested at 25 by 25 px.
        set.constrainPercentWidth(sexView.getId(), 0.25f);
        set.constrainPercentHeight(sexView.getId(), 0.25f);
        // applyTo works on the layout's current children, so both views must already have been
        // added.
        set.applyTo(this);
    }

    public void setHead(@DrawableRes int resId) {
        LogUtil.log("UserAvatarView","setHead: " + resId);
        ImageLoader.loadResId(getContext(), resId, headView);
    }

    public void setHead(String url) {
        LogUtil.log("UserAvatarView","setHead: " + url);
        // A null or empty URL loads the default drawable rather than attempting a remote load.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.loadResId(getContext(), R.drawable.default_head, headView);
            return;
        }
        ImageLoader.loadImage(getContext(), url, headView);
    }

    public void setUserSex(int sex) {
        // -1 hides the badge and 1 shows the male icon; any other value, including 0, shows the
        // female icon.
        switch (sex) {
            case -1:
                sexView.setVisibility(GONE);
                break;
            case 1:
                sexView.setVisibility(VISIBLE);
                sexView.setImageResource(R.drawable.ic_sex_male);
                break;
            default:
                sexView.setVisibility(VISIBLE);
                sexView.setImageResource(R.drawable.ic_sex_female);
        }

    }

    public void setBorderWidth(int borderWidth) {
        // The border width is only taken from the XML attributes.
    }

    public ImageView getRealUserHeadView() {
        LogUtil.log("UserAvatarView","getRealUserHeadView: " + headView);
        return headView;
    }
}
