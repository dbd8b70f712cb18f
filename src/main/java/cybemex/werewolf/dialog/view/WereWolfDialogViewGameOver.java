/*
 * Shows the end-of-game result as a full-size overlay with one panel per camp and lets players
 * give a single MVP like. showDialog adds the root view to parentView and clears the room's
 * like-sent flag; dismiss removes it, clears the flag again and drops the pending share task from
 * the room. bindParty styles a camp panel and fills its grid through a new party adapter, whose
 * cells send an mvp socket request on a like tap; a success posts markLiked, which sets the flags
 * that block further requests. Server vote info flows through updateVotes into updateLikeCounts.
 */
package cybemex.werewolf.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornedex.AvatarBox;
import com.nornedex.UserVipInfo;
import com.mirezo.ToolKit;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calmelix.R;

import java.util.HashMap;
import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.action.ServerActionMvpInfo;
import cybemex.project.common.utils.GameShareFactory;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfSelectMember;
import cybemex.werewolf.utils.WereWolfString;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameOverShareRunnable;
import unnamed.ObfuscationFreeHelpers;

public class WereWolfDialogViewGameOver implements WereWolfDialogView {

    public WereWolfRoomContext roomContext;
    public View dialogView;
    public ViewGroup parentView;
    /**
     * Set by showDialog and cleared by dismiss; both check it first, so repeated calls do nothing.
     */
    public boolean showing;

    public WereWolfDialogViewGameOverParty wolfParty;
    public WereWolfDialogViewGameOverParty peopleParty;
    public WereWolfDialogViewGameOverParty zombieParty;

    public GameShareFactory.Builder shareBuilder;

    public Button shareWolfButton;
    public Button closeButton;
    public GameOverResult gameOverResult;
    public View titleContainer;
    public View wolfPartyContainer;
    public View peoplePartyContainer;
    public View zombiePartyContainer;
    public View shareContainer;
    public View buttonContainer;
    public TextView titleText;
    /**
     * Removed from the room's posted tasks when the dialog is dismissed.
     */
    public GameOverShareRunnable pendingTask;
    public String resultKey;
    public boolean flag;
    public HashMap partyMemberMap;
    public boolean isWin;
    public Button historyButton;
    public TextView shareText;
    public View wechatView;
    public View wechatGroupView;
    public View qqView;
    public View lineView;
    public View facebookView;

    /**
     * Role werewolf gives the wolf style, zombie the zombie style and any other role, null
     * included, the people style; the title is that role's camp name, and the members fill a
     * four-column grid sized by itemHeight and itemWidth.
     */
    public static void bindParty(WereWolfDialogViewGameOverParty party, String role, boolean win,
                                 List<WereWolfSelectMember> members, int itemHeight, int itemWidth) {
        party.setVisibility(View.VISIBLE);
        if (TextUtils.equals(role, "werewolf")) {
            party.showWolfStyle();
        } else if (TextUtils.equals(role, "zombie")) {
            party.showZombieStyle();
        } else {
            party.showPeopleStyle();
        }
        party.setTitle(MessageUtils.getString(WereWolfString.getRoleCampNameRes(role)));
        party.setWinImage(win);
        party.setMembers(members, itemHeight, itemWidth);
    }

    /**
     * Passes the builder, the chosen platform, the source tag from_wolf_game_result and the room
     * id and password on to GameShareFactory.
     */
    public final void share(SHARE_MEDIA media) {
        GameShareFactory.shareGameOver(roomContext.getActivity(), shareBuilder, media, "from_wolf_game_result", roomContext.getRoomId(), roomContext.getPassword());
    }

    @Override
    public final void dismiss() {
        // Only a showing dialog is torn down; clearing the like-sent flag here means the next
        // game-over dialog starts with the like available again.
        if (showing) {
            showing = false;
            parentView.removeView(dialogView);
            roomContext.setMvpLikeSent(false);
            roomContext.remove(pendingTask);
        }
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }

    @Override
    public final void showDialog(int timeout, WereWolfDialogViewDismissObserver observer) {
        // Returns early without a room context, without its Android context, or when already
        // showing, so the view is never added twice.
        if (roomContext == null || roomContext.getAndroidContext() == null || showing) return;
        showing = true;
        // A fresh dialog lets this player send one MVP like again.
        roomContext.setMvpLikeSent(false);
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                parentView, dialogView);
    }

    /**
     * Wraps the title area and sets its background, experience text and win-or-lose background.
     */
    public static class WereWolfDialogViewGameOverTitle {
        private TextView mExperience;
        private View mWinOrLose;
        private View mContainer;

        public WereWolfDialogViewGameOverTitle(View titleContainer) {
            mContainer = titleContainer;
            mExperience = (TextView) mContainer.findViewById(R.id.top_experience);
            mWinOrLose = (View) mContainer.findViewById(R.id.top_win_or_lose);
        }

        public final void setBackground(int resId) {
            mContainer.setBackgroundResource(resId);
        }

        public final void setExperience(String experience) {
            mExperience.setText(experience);
        }

        public final void setWinOrLoseBackground(int resId) {
            mWinOrLose.setBackgroundResource(resId);
        }
    }

    /**
     * Wraps one camp's panel: title, background, win-or-lose image and the member grid, whose
     * adapter is bound to the room context.
     */
    public static class WereWolfDialogViewGameOverParty {
        private TextView mTitle;
        private View mPartyBg;
        private GridView mPartyMembers;
        private ImageView mWinOrLose;
        private View mContainer;
        private WereWolfRoomContext mRoomContext;

        public WereWolfDialogViewGameOverParty(WereWolfRoomContext roomContext, View partyContainer) {
            mContainer = partyContainer;
            mRoomContext = roomContext;
            mWinOrLose = (ImageView) partyContainer.findViewById(R.id.gameover_party_winorlose);
            mTitle = (TextView) partyContainer.findViewById(R.id.gameover_party_title);
            mPartyMembers = (GridView) partyContainer.findViewById(R.id.id_werewolf_gameover_gridview);
            mPartyBg = partyContainer.findViewById(R.id.gameover_party_bg);
        }

        public final void setTitle(String title) {
            mTitle.setText(title);
        }

        /**
         * Each call replaces the adapter with a new one over members, so state held by the old
         * adapter is dropped; like counts and flags survive only because they are written into the
         * member objects.
         */
        public final void setMembers(List<WereWolfSelectMember> members, int itemHeight, int itemWidth) {
            WereWolfDialogViewGameOverPartyAdapter
                    adapter = new WereWolfDialogViewGameOverPartyAdapter(mRoomContext, members);
            mPartyMembers.setAdapter(adapter);
            Utils.customGridViewAndChildHeightAndWidth(mPartyMembers, 4, itemHeight, itemWidth);
        }

        public final void updateVotes(ServerActionMvpInfo serverActionMvpInfo) {
            // Does nothing until setMembers has installed an adapter of this type.
            if (mPartyMembers.getAdapter() == null) return;
            if (!(mPartyMembers.getAdapter() instanceof WereWolfDialogViewGameOverPartyAdapter)) return;
            WereWolfDialogViewGameOverPartyAdapter adapter
                    = (WereWolfDialogViewGameOverPartyAdapter) mPartyMembers.getAdapter();
            adapter.updateLikeCounts(serverActionMvpInfo);
        }

        /**
         * Shows or hides every cell's like button through the adapter; it is a no-op before
         * setMembers.
         */
        public final void setSelectable(boolean canSelectMvp) {
            if (mPartyMembers.getAdapter() == null) return;
            if (!(mPartyMembers.getAdapter() instanceof WereWolfDialogViewGameOverPartyAdapter)) return;
            WereWolfDialogViewGameOverPartyAdapter adapter
                    = (WereWolfDialogViewGameOverPartyAdapter) mPartyMembers.getAdapter();
            adapter.setCanSelectMvp(canSelectMvp);
        }

        public final void setWinImage(boolean win) {
            if(win) {
                mWinOrLose.setImageResource(R.drawable.ico_werewolf_dialog_view_game_over_party_win);
            } else {
                mWinOrLose.setImageResource(R.drawable.ico_werewolf_dialog_view_game_over_party_lose);
            }
        }

        public final void setVisibility(int visibility) {
            mContainer.setVisibility(visibility);
        }

        public final void showWolfStyle() {
            mPartyBg.setBackgroundResource(R.drawable.ico_werewolf_dialog_view_game_over_party_wolf_bg);
            mTitle.setBackgroundResource(R.drawable.ico_werewolf_dialog_view_game_over_party_wolf_title);
        }

        public final void showPeopleStyle() {
            mPartyBg.setBackgroundResource(R.drawable.ico_werewolf_dialog_view_game_over_party_people_bg);
            mTitle.setBackgroundResource(R.drawable.ico_werewolf_dialog_view_game_over_party_people_title);
        }

        public final void showZombieStyle() {
            mPartyBg.setBackgroundResource(R.drawable.ico_werewolf_dialog_view_game_over_party_zombie_bg);
            mTitle.setBackgroundResource(R.drawable.ico_werewolf_dialog_view_game_over_party_zombie_title);
        }
    }


    /**
     * Keeps the child views of one grid cell; getView stores it as the cell's tag so a recycled
     * cell skips the lookups.
     */
    public static class WereWolfDialogViewGameOverPartyItemViewHolder {
        private HeadDecorView mCircleImageView;
        private TextView mPosition;
        private TextView mRoleText;
        private View mLikeView;
        private VipNameView mNameText;
        private TextView mLikeCount;
        private View mInfect;

        public WereWolfDialogViewGameOverPartyItemViewHolder(View convertView) {
            mCircleImageView = (HeadDecorView)convertView.findViewById(R.id.id_werewolf_dialog_member_head);
            mPosition = (TextView) convertView.findViewById(R.id.id_werewolf_dialog_member_position);
            mNameText = (VipNameView) convertView.findViewById(R.id.id_werewolf_dialog_member_name);
            mRoleText = (TextView) convertView.findViewById(R.id.id_werewolf_dialog_member_role);

            mLikeCount = (TextView)convertView.findViewById(R.id.id_werewolf_dialog_member_like_text);
            mLikeView = convertView.findViewById(R.id.id_werewolf_dialog_member_like);
            mInfect = convertView.findViewById(R.id.infect);
        }

        public final void setInfectVisible(boolean isShow){
            mInfect.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        public final void setHeadUrl(String url) {
            mCircleImageView.setUserHeadImageUrl(url);
        }

        public final void setHeadDecor(AvatarBox avatarBox) {
            mCircleImageView.setHeadDecorate(avatarBox);
        }

        public final void setName(String name) {
            mNameText.setText(name);
        }

        public final void setPosition(int position) {
            mPosition.setText(Integer.toString(position));
        }


        public final void setVipInfo(UserVipInfo vipInfo) {
            // Only an active VIP record is applied; null or inactive info leaves the name view as
            // it is.
            if (vipInfo != null && vipInfo.active) {
                mNameText.handleVipInfo(vipInfo);
            }
        }

        public final void setNameEffect(String nameEffectUrl) {
            // Clearing first matters because cells are recycled and could still show the previous
            // member's effect.
            mNameText.clearNameEffect();
            mNameText.setNameEffect(nameEffectUrl);
        }

        public final void setRole(String role) {
            mRoleText.setText(WereWolfString.getRoleName(role));
        }

        public final void applySelectedColors() {
            mCircleImageView.setBorderColor(mCircleImageView.getContext().getResources().getColor(com.R.color.color_FFC850));
            mNameText.setTextColor(mCircleImageView.getContext().getResources().getColor(com.R.color.color_BB9F62));
        }

        public final void setLikeClickListener(View.OnClickListener listener) {
            mLikeView.setOnClickListener(listener);
        }

        public final void setLikeCount(int likeCount) {
            // A count of 3 shows x3; zero or a negative count hides the text.
            if (likeCount > 0) {
                mLikeCount.setVisibility(View.VISIBLE);
                mLikeCount.setText("x" + likeCount);
            } else {
                mLikeCount.setVisibility(View.GONE);
            }
        }

        public final void setLikeVisibility(int visibility) {
            mLikeView.setVisibility(visibility);
        }
    }

    public static class WereWolfDialogViewGameOverPartyAdapter extends BaseAdapter {

        public static final int DEFAULT_VALUE = 0;

        private List<WereWolfSelectMember> mData;
        private WereWolfRoomContext mContext;

        public WereWolfDialogViewGameOverPartyAdapter(WereWolfRoomContext roomContext, List<WereWolfSelectMember> data) {
            mContext = roomContext;
            mData = data;
        }

        /**
         * Called from the socket success callback; markLiked is posted through the room context
         * rather than run inline.
         */
        public static void onMvpLikeSuccess(WereWolfDialogViewGameOverPartyAdapter adapter, WereWolfSelectMember gameMember) {
            adapter.mContext.post(() -> markLiked(adapter, gameMember));
        }

        /**
         * Sets both flags that requestMvp checks: the member's hasLiked and the room-wide
         * like-sent flag.
         */
        public static void markLiked(WereWolfDialogViewGameOverPartyAdapter adapter, WereWolfSelectMember gameMember) {
            gameMember.hasLiked = true;
            adapter.mContext.setMvpLikeSent(true);
        }

        /**
         * Sends at most one like per dialog showing: an observer, an already liked member and a
         * room whose like flag is set all return early. The flag is set only on success, so after
         * a failure, whose callback does nothing, the player can tap again.
         */
        public static void requestMvp(WereWolfDialogViewGameOverPartyAdapter adapter, WereWolfSelectMember gameMember) {
            if (adapter.mContext.isObserver()) return;
            if (gameMember.hasLiked) return;
            if (adapter.mContext.isMvpLikeSent()) return;

            String userId = gameMember.memberId;
            String userName = gameMember.memberName;
            String userHead = gameMember.memberImage;
            JSONObject payload = new JSONObject();
            try {
                payload.put("id", userId);
                payload.put("name", userName);
                payload.put("avatar", userHead);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RoomSocketEngineHelper.INSTANCE.nativeRequestMessage(
                    "mvp",
                    payload,
                    (code, result) -> onMvpLikeSuccess(adapter, gameMember),
                    (code, error) -> {
                    }
            );
        }

        /**
         * For each member, looks up its memberId in mvp_infos and sets the like count to the
         * number of tickets, e.g. 2 tickets show x2. Members without an entry keep their old
         * count, and an error on one member, such as a null mvp_infos, is logged while the loop
         * goes on; one refresh follows the loop.
         */
        public final void updateLikeCounts(ServerActionMvpInfo serverActionMvpInfo) {
            if (mData == null) return;
            for (WereWolfSelectMember member : mData) {
                try {
                    ServerActionMvpInfo.VoteMemberInfo voteMemberInfo = serverActionMvpInfo.mvp_infos.get(member.memberId);
                    if (voteMemberInfo != null) {
                        member.gameOverLikeCount = voteMemberInfo.tickets.size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Writes the flag into every member and redraws; returns early when ToolKit reports the
         * list empty.
         */
        public final void setCanSelectMvp(boolean canSelectMvp) {
            if (ToolKit.isCollectionEmpty(mData)) return;
            for (WereWolfSelectMember member : mData) {
                member.canSelectMvp = canSelectMvp;
            }
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            // mData has to be non-null here, unlike in updateLikeCounts, which tolerates null.
            return mData.size();
        }

        @Override
        public final Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public final long getItemId(int id) {
            // The position doubles as the item id.
            return id;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            WereWolfDialogViewGameOverPartyItemViewHolder viewHolder;
            // No recycled cell: inflate with the parent's context, or with the room's Android
            // context when there is no parent.
            if (convertView == null) {
                Context context = null;
                if (parent != null) context = parent.getContext();
                if (context == null) {
                    if (mContext != null) context = mContext.getAndroidContext();
                }
                convertView = View.inflate(context, R.layout.layout_werewolf_dialog_view_game_over_party_item, null);
                viewHolder = new WereWolfDialogViewGameOverPartyItemViewHolder(convertView);
                // Tagging the holder lets the else branch reuse it for a recycled cell.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (WereWolfDialogViewGameOverPartyItemViewHolder) convertView.getTag();
            }
            WereWolfSelectMember gameMember = mData.get(position);

            viewHolder.setHeadUrl(gameMember.memberImage);
            viewHolder.setHeadDecor(gameMember.avatar_box);
            viewHolder.setName(gameMember.memberName);
            viewHolder.setPosition(gameMember.memberPosition);
            viewHolder.setRole(gameMember.memberRole);
            if (gameMember.memberPosition == gameMember.myselfPosition) // 本人
                viewHolder.applySelectedColors();
            viewHolder.setVipInfo(gameMember.vipInfo);
            viewHolder.setNameEffect(gameMember.name_effect);
            viewHolder.setLikeCount(gameMember.gameOverLikeCount);
            // The like button shows only while setCanSelectMvp has set canSelectMvp on this
            // member.
            viewHolder.setLikeVisibility(gameMember.canSelectMvp ? View.VISIBLE : View.GONE);
            // The listener is rebound on every bind so a recycled cell likes the member it now
            // shows.
            viewHolder.setLikeClickListener(v -> requestMvp(this, gameMember));
            viewHolder.setInfectVisible(gameMember.isInfect);
            return convertView;
        }
    }
}
