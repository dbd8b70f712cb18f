/*
 * Binds one member's seat number, avatar, name, selection marker, last-protected marker, role tag
 * and sheriff or lover badges onto views found in a dialog row. It keeps three seat numbers: this
 * row's position, the viewer's own position and the last protected position. It compares them to
 * decide which markers and border colour to show. setLastProtectPosition and updatePositionView
 * compare against the row's position, so setPosition should be called before them.
 * showAsSelectMember fills the position, head and name from a WereWolfSelectMember in one call.
 */
package cybemex.project.game.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.AppResources;
import com.garteria.ImageLoader;
import com.common.interfaces.Entity;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.game.view.TagHelper;

public class WereWolfSelectMemberHolder implements Entity {

    private Context mContext;
    private TextView mPosition;
    private CircleImageView mImageView;
    private TextView mName;
    private View mSelectView;
    private View mLastSelectView;
    private ImageView mRoleTag;
    private ImageView mMidBadge;
    private ImageView mRightBadge;

    /**
     * Stays -1 until setPosition is called; it is the value compared with lastProtectPosition and
     * myselfPosition.
     */
    private int position = -1;
    private int lastProtectPosition = -1;
    private int myselfPosition = -1;

    public WereWolfSelectMemberHolder(View root) {
        mContext = root.getContext();

        mPosition = (TextView) root.findViewById(AppResources.IdRes.id_werewolf_dialog_member_position);
        mImageView = (CircleImageView) root.findViewById(AppResources.IdRes.id_werewolf_dialog_member_head);
        mName = (TextView) root.findViewById(AppResources.IdRes.id_werewolf_dialog_member_name);
        mSelectView = root.findViewById(AppResources.IdRes.id_werewolf_dialog_member_selected);
        mLastSelectView = root.findViewById(AppResources.IdRes.id_werewolf_dialog_member_last_select);
        mRoleTag = (ImageView) root.findViewById(AppResources.IdRes.id_werewolf_member_role);
        mMidBadge = (ImageView) root.findViewById(AppResources.IdRes.id_werewolf_member_badge_mid);
        mRightBadge = (ImageView) root.findViewById(AppResources.IdRes.id_werewolf_member_badge_right);
    }

    public void setPosition(int position) {
        this.position = position;
        mPosition.setText(Integer.toString(position));
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setHead(String head) {
        ImageLoader.load(mContext, head, mImageView, AppResources.ImageRes.default_head);
    }

    /**
     * Only stores the value; the border changes only when updatePositionView runs.
     */
    public void setSelfPosition(int position) {
        this.myselfPosition = position;
    }

    /**
     * The marker shows only when the last protected seat is this row and is not -1: with position
     * 4, passing 4 shows it, while passing 2 or -1 hides it.
     */
    public void setLastProtectPosition(int position) {
        this.lastProtectPosition = position;
        // The -1 check keeps the marker hidden when both this row and the protect value are still
        // unset.
        if (this.lastProtectPosition == this.position && this.lastProtectPosition != -1) {
            mLastSelectView.setVisibility(View.VISIBLE);
        } else {
            mLastSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * This uses the myself border for the viewer's own seat and the not-selected colour for any
     * other seat. If both values are still -1, the row is treated as the viewer's own.
     */
    public void updatePositionView() {
        if (this.myselfPosition == this.position) {
            mImageView.setBorderColorResource(AppResources.ColorRes.werewolf_dialog_member_myself);
        } else {
            mImageView.setBorderColorResource(AppResources.ColorRes.werewolf_dialog_member_none_selected);
        }
    }

    public void setSelect(boolean status) {
        if (status) {
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            mSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty role hides the tag; otherwise TagHelper binds the role string to the image.
     */
    public void setRole(String state) {
        if (!TextUtils.isEmpty(state)) {
            mRoleTag.setVisibility(View.VISIBLE);
            TagHelper.bind(mRoleTag, false, state);
        } else {
            mRoleTag.setVisibility(View.GONE);
        }
    }

    //是否同时有角标
    public void setBadge(boolean hasSheriff, boolean hasLover) {
        // The right slot takes the sheriff icon if present, otherwise the lover icon, and the
        // middle slot shows the lover only when both apply. Unused slots are INVISIBLE rather than
        // GONE, so they keep their space in the layout.
        if (hasSheriff) {
            //在右边
            mRightBadge.setVisibility(View.VISIBLE);
            mRightBadge.setImageResource(AppResources.ImageRes.ico_werewolf_game_member_sheriff);
            if (hasLover) {
                mMidBadge.setVisibility(View.VISIBLE);
                mMidBadge.setImageResource(AppResources.ImageRes.ico_werewolf_game_member_lovers);
            } else {
                mMidBadge.setVisibility(View.INVISIBLE);
            }
        } else {
            if (hasLover) {
                mRightBadge.setVisibility(View.VISIBLE);
                mRightBadge.setImageResource(AppResources.ImageRes.ico_werewolf_game_member_lovers);
            } else {
                mRightBadge.setVisibility(View.INVISIBLE);
            }
            // Without a sheriff there is at most one badge, which sits in the right slot, so the
            // middle slot is always hidden here.
            mMidBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Goes through the setters, so the position field and its seat text are updated together.
     */
    public void showAsSelectMember(WereWolfSelectMember member) {
        setPosition(member.memberPosition);
        setHead(member.memberImage);
        setName(member.memberName);
    }
}
