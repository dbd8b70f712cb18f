/*
 * Builds and shows the end-of-game dialog for a werewolf match: whether the local player's team
 * won, the experience earned, each team's members with their revealed roles, and buttons to share
 * the result. The constructor picks a layout by team count and fills a GameShareFactory.Builder
 * with the user's icon, name and a game-type label. initDataAndView then works out win or loss,
 * groups members by team, and places the player's own team in the first panel and the other teams
 * in the second and third. PartViewHolder drives one team panel, and MemberAdapter with
 * MemberViewHolder renders each member cell in that panel's grid. A share click records the chosen
 * platform, checks whether sharing through it is allowed, and passes the prepared builder to
 * GameShareFactory; QQ and Line first ask for storage write permission.
 */
package cybemex.project.game.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytarex.support.ShareChecker;

import com.AppResources;
import com.garteria.ImageUtils;
import com.garteria.TaskRunner;
import com.garteria.view.ScreenUtils;
import com.utils.CollectionUtils;
import com.nornedex.GlobalUserState;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.AppConfig;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.utils.GameShareFactory;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.Utils;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.model.TimedDialog;
import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.utils.CardExchangeHelper;
import cybemex.project.game.utils.GameResourceHelper;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements TimedDialog through showDialog, which only shows the dialog when it is not already on
 * screen.
 */
public class WereWolfGameOverDialog extends SafeDialog implements View.OnClickListener, TimedDialog {

    /**
     * Supplies winners (zero-based seats, compared against position - 1), roles keyed by team,
     * experience keyed by "win"/"lose", and win_type.
     */
    private GameOverResult mGameOverResult;
    /**
     * Searched by one-based seat in getMemberFromMembers; the matching objects get their
     * memberRole overwritten in initDataAndView.
     */
    private List<WereWolfSelectMember> mMember;

    private String mSelfTeamType;
    /**
     * Maps team key to that team's members; entries are removed as panels are filled, so later
     * size checks count only the teams not yet placed.
     */
    private Map<String, List<WereWolfSelectMember>> mMembersMap;
    private String mWinTeamType;

    private ImageView mTitleImageView;
    private TextView mExperience;
    private Button mConfirm;

    /**
     * mParty1 always holds the player's own team; the occupied flag lets the win branch send the
     * next team to whichever of mParty2/mParty3 is still free.
     */
    private PartViewHolder mParty1, mParty2, mParty3;

    private Activity mActivity;

    private TextView shareTitle;
    private View shareWeChat;
    private View shareWeChatFriend;
    private View shareQQ;
    private View shareLine;
    private View shareFaceBook;
    private View shareWhatsApp;
    private View game_bg;

    private WereWolfGameContext mWolfGameContext;
    /**
     * Filled in the constructor and in initDataAndView, then reused unchanged by every share
     * action.
     */
    private GameShareFactory.Builder builder;
    private RxPermissions permissions;

    public WereWolfGameOverDialog(@NonNull WereWolfGameContext context, GameOverResult result, List<WereWolfSelectMember> member) {
        super(context.getAndroidContext(), AppResources.StyleRes.DarkDialog);
        mWolfGameContext = context;
        mActivity = mWolfGameContext.getActivity();
        mGameOverResult = result;
        mMember = member;
        permissions = new RxPermissions(mActivity);
        // A result with exactly two teams gets its own layout; every other count uses the general
        // one.
        if (result.roles.size() == 2) {
            setContentView(AppResources.LayoutRes.layout_werewolf_gameover_2);
        } else {
            setContentView(AppResources.LayoutRes.layout_werewolf_gameover);
        }
        builder = new GameShareFactory.Builder();
        builder.setImageUrl(GlobalUserState.getGlobalState().getUserIcon());
        builder.setUserName(GlobalUserState.getGlobalState().getUserName());
        // Runs before any view lookup because the label depends only on the result's roles and
        // global user state.
        builder.setGameType(getGameTypeStringForShare(mGameOverResult.roles));

        mTitleImageView = (ImageView) findViewById(AppResources.IdRes.id_werewolf_gameover_title);
        mExperience = (TextView) findViewById(AppResources.IdRes.id_werewolf_gameover_experience);
        mConfirm = (Button) findViewById(AppResources.IdRes.id_werewolf_gameover_confirm);
        mParty1 = new PartViewHolder(findViewById(AppResources.IdRes.id_werewolf_gameover_part1));
        mParty2 = new PartViewHolder(findViewById(AppResources.IdRes.id_werewolf_gameover_part2));
        mParty3 = new PartViewHolder(findViewById(AppResources.IdRes.id_werewolf_gameover_part3));
        shareTitle = (TextView) findViewById(AppResources.IdRes.id_werewolf_gameover_call_friend);
        shareWeChat = findViewById(AppResources.IdRes.share_wechat);
        shareWeChatFriend = findViewById(AppResources.IdRes.share_wechat_friend);
        shareQQ = findViewById(AppResources.IdRes.share_qq);
        shareLine = findViewById(AppResources.IdRes.share_line);
        shareFaceBook = findViewById(AppResources.IdRes.share_facebook);
        shareWhatsApp = findViewById(AppResources.IdRes.share_whatsapp);
        // Line and Facebook start visible and WhatsApp hidden; the domestic-version check further
        // down hides all three again.
        shareLine.setVisibility(View.VISIBLE);
        shareFaceBook.setVisibility(View.VISIBLE);
        shareWhatsApp.setVisibility(View.GONE);

        game_bg = findViewById(AppResources.IdRes.game_bg);
        // Must run after the views are found and the builder exists, because it writes shareTitle,
        // mExperience, the panels and the builder's win state and message.
        initDataAndView();
        mConfirm.setOnClickListener(this);
        shareWeChat.setOnClickListener(this);
        shareWeChatFriend.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareLine.setOnClickListener(this);
        shareFaceBook.setOnClickListener(this);
        shareWhatsApp.setOnClickListener(this);
        if (AppConfig.isDomesticVersion()) {
            shareFaceBook.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
            shareWhatsApp.setVisibility(View.GONE);
        }
        // The dialog spans the full screen width with content height, and dimAmount 0.85 together
        // with FLAG_DIM_BEHIND darkens most of the screen behind it.
        resizeDialog(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.85f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initDataAndView() {
        mMembersMap = new HashMap<>();
        // Seats here are one-based. For a player in seat 5, winners must contain 4 and the
        // player's role item must have position 4.
        int position = mWolfGameContext.getPersonalPosition();
        mWinTeamType = mGameOverResult.win_type;
        // Stays empty if the player's seat appears in no team. No title image is then set, and the
        // own-team panel gets an empty list.
        mSelfTeamType = "";

        boolean win = false;
        if (mGameOverResult.winners.contains(position - 1)) {
            win = true;
            builder.setWin(true);
        } else {
            builder.setWin(false);
        }
        if (win) {
            builder.setGameMessage(GameResourceHelper.getString(AppResources.StringRes.gameover_share_win_text));
            shareTitle.setText(AppResources.StringRes.gameover_share_title_win);
        } else {
            builder.setGameMessage(GameResourceHelper.getString(AppResources.StringRes.gameover_share_lose_text));
            shareTitle.setText(AppResources.StringRes.gameover_share_title_lose);
        }
        if (win) {
            // The experience value is read under the "win" or "lose" key to match the outcome; a
            // missing key turns into the text "null" through String.valueOf.
            mExperience.setText(GameResourceHelper.getFormatString(AppResources.StringRes.game_over_experience, new Object[]{"" + String.valueOf(mGameOverResult.experience.get("win"))}));
        } else {
            mExperience.setText(GameResourceHelper.getFormatString(AppResources.StringRes.game_over_experience, new Object[]{"" + String.valueOf(mGameOverResult.experience.get("lose"))}));
        }

        // Converts each team's role items into the matching seat members and stamps each member's
        // role. Items whose seat has no member are dropped, and the team whose items include the
        // player's seat becomes mSelfTeamType.
        CollectionUtils.forEach(mGameOverResult.roles, (key, value) -> {
            List<WereWolfSelectMember> members = new ArrayList();
            for (GameOverResult.GameOverResultRoleItem item : value) {
                if (item.position + 1 == position) {
                    mSelfTeamType = key;
                }
                WereWolfSelectMember member = getMemberFromMembers(item.position + 1);
                if (member != null) {
                    member.memberRole = item.role;
                    members.add(member);
                }
            }
            mMembersMap.put(key, members);
        });

        // Only the three known team keys pick a title image; any other key leaves the title unset.
        // The page background is set either way.
        if (win) {
            if (TextUtils.equals(mSelfTeamType, "people")) {
                mTitleImageView.setBackgroundResource(AppResources.ImageRes.ico_werewolf_goodman_win_cn_tw);
            } else if (TextUtils.equals(mSelfTeamType, "third_party")) {
                mTitleImageView.setBackgroundResource(AppResources.ImageRes.ico_werewolf_thirdpart_win_cn_tw);
            } else if (TextUtils.equals(mSelfTeamType, "werewolf")) {
                mTitleImageView.setBackgroundResource(AppResources.ImageRes.ico_werewolf_wolf_win_cn_tw);
            }
            game_bg.setBackgroundResource(AppResources.ImageRes.ic_bg_victory);
        } else {
            if (TextUtils.equals(mSelfTeamType, "people")) {
                mTitleImageView.setBackgroundResource(AppResources.ImageRes.ico_werewolf_goodman_lose_cn_tw);
            } else if (TextUtils.equals(mSelfTeamType, "third_party")) {
                mTitleImageView.setBackgroundResource(AppResources.ImageRes.ico_werewolf_thirdpart_lose_cn_tw);
            } else if (TextUtils.equals(mSelfTeamType, "werewolf")) {
                mTitleImageView.setBackgroundResource(AppResources.ImageRes.ico_werewolf_wolf_lose_cn_tw);
            }
            game_bg.setBackgroundResource(AppResources.ImageRes.ic_bg_failure);
        }


        // Taking the own team out of the map leaves only the other teams, which the branches below
        // distribute into panels two and three.
        List<WereWolfSelectMember> memberList = mMembersMap.containsKey(mSelfTeamType) ? mMembersMap.remove(mSelfTeamType) : new ArrayList<>();
        mParty1.setVisible(true);
        mParty1.setWinState(win);
        mParty1.setTitle(GameResourceHelper.getTeamName(mSelfTeamType));
        mParty1.setMembers(memberList);

        if (win) {
            // With two or more other teams, the first entry goes to mParty2 and every later entry
            // goes to mParty3, since mParty2 is occupied by then. HashMap order decides which team
            // lands where, and all of them are shown as losers.
            if (mMembersMap.size() > 1) {
                mParty2.setVisible(true);
                mParty3.setVisible(true);
                CollectionUtils.forEach(mMembersMap, (key, value) -> {
                    PartViewHolder holder = (mParty2.isOccupied() ? mParty3 : mParty2);
                    holder.setWinState(false);
                    holder.setMembers(value);
                    holder.setTitle(GameResourceHelper.getTeamName(key));
                    holder.setOccupied(true);
                });
            } else {
                // With at most one other team, only mParty2 is shown. It is filled as a loser if a
                // team exists and stays empty if none does.
                mParty2.setVisible(true);
                mParty3.setVisible(false);
                CollectionUtils.forEach(mMembersMap, (key, value) -> {
                    mParty2.setWinState(false);
                    mParty2.setTitle(GameResourceHelper.getTeamName(key));
                    mParty2.setMembers(value);
                    mParty2.setOccupied(true);
                });
            }
        } else {
            if (mMembersMap.size() > 1) {
                mParty2.setVisible(true);
                mParty3.setVisible(true);
                // The winning team is taken out by win_type before the loop, so that key needs to
                // be present here. It goes to mParty3 as the winner, and the remaining teams go to
                // mParty2, where a later entry replaces an earlier one.
                List<WereWolfSelectMember> members = mMembersMap.remove(mWinTeamType);
                mParty3.setTitle(GameResourceHelper.getTeamName(mWinTeamType));
                mParty3.setWinState(true);
                mParty3.setMembers(members);
                mParty3.setOccupied(true);
                CollectionUtils.forEach(mMembersMap, (key, value) -> {
                    mParty2.setWinState(false);
                    mParty2.setTitle(GameResourceHelper.getTeamName(key));
                    mParty2.setMembers(value);
                    mParty2.setOccupied(true);
                });
            } else {
                // With a single other team on a loss, that team is treated as the winner without
                // checking win_type.
                mParty2.setVisible(true);
                mParty3.setVisible(false);
                CollectionUtils.forEach(mMembersMap, (key, value) -> {
                    mParty2.setWinState(true);
                    mParty2.setTitle(GameResourceHelper.getTeamName(key));
                    mParty2.setMembers(value);
                    mParty2.setOccupied(true);
                });
            }
        }
    }

    /**
     * Linear scan that returns the first member whose seat equals the one-based position, or null
     * when none matches.
     */
    private WereWolfSelectMember getMemberFromMembers(int position) {
        WereWolfSelectMember member = null;
        for (WereWolfSelectMember item : mMember) {
            if (item.memberPosition == position) {
                member = item;
                break;
            }
        }
        return member;
    }

    /**
     * Wraps one team panel: a title, a win/lose icon and a grid of members. occupied is only a
     * flag set by callers and does not change any view.
     */
    public static class PartViewHolder {
        private boolean occupied;
        private View rootView;

        private TextView titleView;
        private ImageView iconView;
        private GridView gridView;

        public PartViewHolder(View view) {
            rootView = view;
            titleView = (TextView) view.findViewById(AppResources.IdRes.id_werewolf_gameover_part_name);
            iconView = (ImageView) view.findViewById(AppResources.IdRes.id_werewolf_gameover_part_iv);
            gridView = (GridView) view.findViewById(AppResources.IdRes.id_werewolf_gameover_gridview);
        }

        /**
         * Each call installs a fresh adapter. The grid's size is then set from the member count,
         * with cells of 51 by 66 dp, so the list must not be null.
         */
        public void setMembers(List<WereWolfSelectMember> members) {
            MemberAdapter adapter = new MemberAdapter(rootView.getContext(), members);
            gridView.setAdapter(adapter);
            Utils.customGridViewAndChildHeightAndWidth(gridView, members.size(), ScreenUtils.dip2px(51), ScreenUtils.dip2px(66));
        }

        public void setVisible(boolean visible) {
            if (visible) {
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }

        public boolean isOccupied() {
            return occupied;
        }

        public void setOccupied(boolean occupied) {
            this.occupied = occupied;
        }

        public void setTitle(String string) {
            titleView.setText(string);
        }

        /**
         * Win and lose each set both the title colour and the icon, so calling this again fully
         * switches the panel's look.
         */
        public void setWinState(boolean win) {
            if (win) {
                titleView.setTextColor(titleView.getContext().getResources().getColor(AppResources.ColorRes.werewolf_gameover_win_part_title));
                iconView.setImageResource(AppResources.ImageRes.ico_werewolf_gameover_win);
            } else {
                titleView.setTextColor(titleView.getContext().getResources().getColor(AppResources.ColorRes.werewolf_gameover_lose_part_title));
                iconView.setImageResource(AppResources.ImageRes.ico_werewolf_gameover_lose);
            }
        }

        public void setIconVisible(boolean visible) {
            if (visible) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the given list by reference; the item id is simply the position.
     */
    public static class MemberAdapter extends BaseAdapter {

        private Context context;
        private List<WereWolfSelectMember> members;

        public MemberAdapter(Context context, List<WereWolfSelectMember> members) {
            this.context = context;
            this.members = members;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int i) {
            return getMember(i);
        }

        public WereWolfSelectMember getMember(int i) {
            return members.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MemberViewHolder holder = null;
            if (view == null) {
                view = View.inflate(context, AppResources.LayoutRes.layout_werewolf_gameover_item, null);
                holder = new MemberViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MemberViewHolder) view.getTag();
            }

            WereWolfSelectMember member = getMember(i);
            holder.loadHead(member.memberImage);
            holder.setName(member.memberName);
            holder.setPosition(member.memberPosition);
            holder.setRole(member.memberRole);
            // The player's own cell is the one whose seat equals its myselfPosition.
            if (member.memberPosition == member.myselfPosition) {
                holder.highlightMyself();
            }

            return view;
        }
    }

    /**
     * Holds the head image, seat number, name and role views of one grid cell.
     */
    public static class MemberViewHolder {
        private CircleImageView head;
        private TextView position;
        private TextView name;
        private TextView role;

        public MemberViewHolder(View view) {
            head = (CircleImageView) view.findViewById(AppResources.IdRes.id_werewolf_dialog_member_head);
            position = (TextView) view.findViewById(AppResources.IdRes.id_werewolf_dialog_member_position);
            name = (TextView) view.findViewById(AppResources.IdRes.id_werewolf_dialog_member_name);
            role = (TextView) view.findViewById(AppResources.IdRes.id_werewolf_dialog_member_role);
        }

        public void setName(String string) {
            name.setText(string);
        }

        public void setPosition(int value) {
            position.setText(Integer.toString(value));
        }

        /**
         * Colours the seat text and its background and sets the head image's border colour to mark
         * the local player's own cell.
         */
        public void highlightMyself() {
            position.setTextColor(position.getContext().getResources().getColor(AppResources.ColorRes.werewolf_dialog_member_myself_text));
            position.setBackgroundResource(AppResources.DrawableRes.drawable_werewolf_member_my_position);
            head.setBorderColor(head.getContext().getResources().getColor(AppResources.ColorRes.werewolf_dialog_member_myself));
        }

        public void setRole(String role) {
            // Shows the display name for the role key rather than the raw key.
            this.role.setText(GameResourceHelper.getRoleName(role));
        }

        public void loadHead(String url) {
            // Falls back to the default_head image while loading or when the url gives no image.
            ImageUtils.loadImage(head.getContext(), url, head, AppResources.ImageRes.default_head);
        }
    }

    /**
     * Drops the activity and result references when the dialog is released.
     */
    @Override
    protected void release() {
        mActivity = null;
        mGameOverResult = null;
    }

    /**
     * Uses the name of the current global game type when there is one. Otherwise it counts every
     * role item across all teams, skipping null lists, and formats that count. For example, teams
     * of 4, 4 and 4 give 12 and the normal label, while 4, 4 and 1 give 9 and the simple label.
     */
    private String getGameTypeStringForShare(Map<String, List<GameOverResult.GameOverResultRoleItem>> testRole) {
        String gameTypeString = CardExchangeHelper.getGameTypeName(GlobalUserState.getGlobalState().getCurGameType());
        if (TextUtils.isEmpty(gameTypeString)) {
            int number = 0;
            if (testRole != null) {
                for (Map.Entry<String, List<GameOverResult.GameOverResultRoleItem>> entry :
                        testRole.entrySet()) {
                    List<GameOverResult.GameOverResultRoleItem> items = entry.getValue();
                    if (items != null) {
                        for (GameOverResult.GameOverResultRoleItem item :
                                items) {
                            number++;
                        }
                    }
                }
            }
            if (number == 12) {
                gameTypeString = GameResourceHelper.getFormatString(AppResources.StringRes.gameover_gametype_normal, new Object[]{Integer.toString(number)});
            } else {
                gameTypeString = GameResourceHelper.getFormatString(AppResources.StringRes.gameover_gametype_simple, new Object[]{Integer.toString(number)});
            }
        }
        return gameTypeString;
    }

    /**
     * Dispatches by view id. Confirm dismisses the dialog, and each share button starts its
     * platform's flow.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.id_werewolf_gameover_confirm) {
            dismiss();
        } else if (id == AppResources.IdRes.share_wechat) {
            shareWechat();
        } else if (id == AppResources.IdRes.share_wechat_friend) {
            shareWeChatFriend();
        } else if (id == AppResources.IdRes.share_qq) {
            shareQQ();
        } else if (id == AppResources.IdRes.share_line) {
            shareLine();
        } else if (id == AppResources.IdRes.share_facebook) {
            shareFaceBook();
        } else if (id == AppResources.IdRes.share_whatsapp) {
        }
    }

    /**
     * The platform is recorded in the ShareMedia singleton before the allow check, so it changes
     * even when sharing is refused. The permission result is delivered on the main thread; a grant
     * shares at once and a refusal shows a toast.
     */
    private void shareQQ() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
        if(ShareChecker.canShare(mActivity,"share_through_qq")){
            if (permissions != null) {
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> {
                    if (granted) {
                        shareSoftware(SHARE_MEDIA.QQ);
                    } else {
                        Toast.makeText(mActivity, AppResources.StringRes.permission_read_store_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }else {
            Toast.makeText(mActivity, AppResources.StringRes.share_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Every platform shares through this call with the same builder, source tag and game context;
     * only the media differs.
     */
    private void shareSoftware(SHARE_MEDIA media) {
        GameShareFactory.shareGameOver(mActivity, builder, media, "from_wolf_game_result", mWolfGameContext);
    }

    /**
     * Facebook needs no storage permission here, and the share is posted through TaskRunner rather
     * than run inline.
     */
    private void shareFaceBook() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
        if(ShareChecker.canShare(mActivity,"share_through_facebook")){
            TaskRunner.post(() -> shareSoftware(SHARE_MEDIA.FACEBOOK));
        }else {
            Toast.makeText(mActivity, AppResources.StringRes.share_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same permission flow as QQ, but once permission is granted the share is posted through
     * TaskRunner instead of run directly.
     */
    private void shareLine() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
        if(ShareChecker.canShare(mActivity,"share_through_line")){
            if (permissions != null) {
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> {
                    if (granted) {
                        TaskRunner.post(() -> shareSoftware(SHARE_MEDIA.LINE));
                    } else {
                        Toast.makeText(mActivity, AppResources.StringRes.permission_read_store_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }else {
            Toast.makeText(mActivity, AppResources.StringRes.share_error, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * WeChat skips the permission request and posts the share through TaskRunner when the check
     * passes.
     */
    private void shareWechat() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
        if(ShareChecker.canShare(mActivity,"share_through_weixin")){
            TaskRunner.post(() -> shareSoftware(SHARE_MEDIA.WEIXIN));

        }else {
            Toast.makeText(mActivity, AppResources.StringRes.share_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The moments share is allowed under the same key as a WeChat chat share, so both pass or fail
     * together.
     */
    private void shareWeChatFriend() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
        if(ShareChecker.canShare(mActivity,"share_through_weixin")){
            TaskRunner.post(() -> shareSoftware(SHARE_MEDIA.WEIXIN_CIRCLE));
        }else {
            Toast.makeText(mActivity, AppResources.StringRes.share_error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showDialog(int type) {
        if (!isShowing()) {
            show();
        }
    }
}
