/*
 * Binds one member cell of a selection view: the constructor looks up its child views once, and
 * the setters write data into them and toggle their visibility. The holder keeps its own position,
 * last protected position and own-seat position, and the highlight methods compare these, so
 * setPosition must run before setLastProtectPosition or updatePositionView for their comparisons
 * to use the current seat. showAsSelectMember fills position, head and name from a
 * WereWolfSelectMember but leaves role, badges and highlights to separate calls.
 */
package cybemex.werewolf.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.PicassoUtils;
import com.mirezo.action.Keepable;
import com.calmelix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.werewolf.utils.WereWolfString;

public class WereWolfSelectMemberHolder implements Keepable {

    private CircleImageView mImageView;
    private TextView mName;
    private View mSelectView;
    private View mLastSelectView;
    private TextView mPosition;
    private TextView mRoleTag;
    private Context mContext;
    private ImageView mMidBadge;
    private ImageView mRightBadge;

    /**
     * Stays -1 until setPosition runs; the comparisons below treat -1 as unset.
     */
    private int position = -1;
    private int lastProtectPosition = -1;
    private int myselfPosition = -1;

    /**
     * Each lookup is cast to the expected widget type, so a layout whose ids point at other widget
     * classes fails here with ClassCastException.
     */
    public WereWolfSelectMemberHolder(View convertView) {
        this.mContext = convertView.getContext();
        this.mPosition = (TextView) convertView.findViewById(R.id.id_werewolf_dialog_member_position);
        this.mImageView = (CircleImageView) convertView.findViewById(R.id.id_werewolf_dialog_member_head);
        this.mName = (TextView) convertView.findViewById(R.id.id_werewolf_dialog_member_name);
        this.mSelectView = convertView.findViewById(R.id.id_werewolf_dialog_member_selected);
        this.mLastSelectView = convertView.findViewById(R.id.id_werewolf_dialog_member_last_select);
        this.mRoleTag = (TextView) convertView.findViewById(R.id.id_werewolf_member_role);
        this.mMidBadge = (ImageView) convertView.findViewById(R.id.id_werewolf_member_badge_mid);
        this.mRightBadge = (ImageView) convertView.findViewById(R.id.id_werewolf_member_badge_right);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the selection overlay gives up its layout space when
     * cleared.
     */
    public void setSelect(boolean select) {
        if (select) {
            this.mSelectView.setVisibility(View.VISIBLE);
        } else {
            this.mSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the marker only when the stored value equals this cell's position and is not -1, e.g.
     * 3 and 3 shows it while -1 and -1 hides it; the marker is not checked again if setPosition
     * later changes the position.
     */
    public void setLastProtectPosition(int lastProtectPosition) {
        this.lastProtectPosition = lastProtectPosition;
        if (lastProtectPosition == position && lastProtectPosition != -1) {
            this.mLastSelectView.setVisibility(View.VISIBLE);
        } else {
            this.mLastSelectView.setVisibility(View.GONE);
        }
    }

    public void setHead(String head) {
        PicassoUtils.loadThumbnail(mContext, head, mImageView, com.R.mipmap.default_head);
    }

    public void setName(String name) {
        this.mName.setText(name);
    }

    public void setPosition(int position) {
        this.position = position;
        this.mPosition.setText(String.valueOf(position));
    }

    /**
     * An empty or null role hides the tag; otherwise the tag shows the display name looked up for
     * the role code, on a fixed background.
     */
    public void setRole(String role) {
        if (!TextUtils.isEmpty(role)) {
            this.mRoleTag.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(role)) {
                return;
            }
            this.mRoleTag.setBackgroundResource(R.drawable.drawable_werewolf_member_role_bg_right);
            this.mRoleTag.setText(WereWolfString.getRoleName(role));
        } else {
            this.mRoleTag.setVisibility(View.GONE);
        }
    }

    public void showAsSelectMember(WereWolfSelectMember selectMember) {
        setPosition(selectMember.memberPosition);
        setHead(selectMember.memberImage);
        setName(selectMember.memberName);
    }

    public void setSelfPosition(int selfPosition) {
        this.myselfPosition = selfPosition;
    }

    /**
     * Picks one border color when the cell is the viewer's own seat and the other otherwise; if
     * neither position was set, both are -1 and the cell counts as the viewer's own.
     */
    public void updatePositionView() {
        if (myselfPosition == position) {
            mImageView.setBorderColor(mContext.getResources().getColor(com.R.color.color_07BC00));
        } else {
            mImageView.setBorderColor(mContext.getResources().getColor(com.R.color.color_F9C046));
        }
    }

    /**
     * The right slot is filled first: a sheriff takes it and lovers then goes to the middle slot,
     * while lovers alone takes the right slot and the middle stays hidden. Hidden badges use
     * INVISIBLE, so they keep their layout space.
     */
    public void setBadge(boolean showSheriff, boolean showLovers) {
        if (showSheriff) {
            mRightBadge.setVisibility(View.VISIBLE);
            mRightBadge.setImageResource(R.mipmap.ico_werewolf_game_member_sheriff);
            if (showLovers) {
                mMidBadge.setVisibility(View.VISIBLE);
                mMidBadge.setImageResource(R.mipmap.ico_werewolf_game_member_lovers);
            } else {
                mMidBadge.setVisibility(View.INVISIBLE);
            }
        } else {
            if (showLovers) {
                mRightBadge.setVisibility(View.VISIBLE);
                mRightBadge.setImageResource(R.mipmap.ico_werewolf_game_member_lovers);
            } else {
                mRightBadge.setVisibility(View.INVISIBLE);
            }
            mMidBadge.setVisibility(View.INVISIBLE);
        }
    }
}
