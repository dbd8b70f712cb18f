/*
 * Shows a family's members with level, title label, liveness and online state. The constructor
 * subscribes to FamilyTitleChangeEvent through RxToolKit, keyed on this adapter; each event
 * rewrites the matching member's title and refreshes the list. Binding also writes to FamilyMemo:
 * when the owner row is the current user in their own family, the owner flag is set. Row taps go
 * to FamilyMemberActions with the row's id, the adapter's intent type and group id. destroy passes
 * the same key to RxToolKit.removeSticky and empties the list.
 */
package cybemex.project.common.family.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AppResources;
import com.garteria.RxToolKit;
import com.mirezo.action.Destroyable;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.event.FamilyTitleChangeEvent;
import cybemex.project.common.family.helper.FamilyMemberActions;
import cybemex.project.common.family.model.FamilyMemberInfo;
import cybemex.project.common.model.OnlineModel;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.game.helper.GameResourceHelper;

public class FamilyMembersAdapter extends RecyclerView.Adapter<FamilyMembersAdapter.MemberViewHolder> implements Destroyable {

    private List<FamilyMemberInfo> mData = new ArrayList<>();
    /**
     * onlineColor also colors the deputy, elder and elite labels; slaveColor is used for every
     * other title.
     */
    private int onlineColor = Color.parseColor("#359a85");
    private int offlineColor = Color.parseColor("#a9a9a9");
    private int bossColor = Color.parseColor("#f47103");
    private int slaveColor = Color.parseColor("#7f7f7f");

    /**
     * Copied into each holder on bind so its click handler can pass the group along.
     */
    private String groupId;
    private int mIntentType;

    public FamilyMembersAdapter(String groupId, int intentType) {
        this.groupId = groupId;
        this.mIntentType = intentType;
        initEvent();
    }

    private void initEvent() {
        RxToolKit.forObject(FamilyTitleChangeEvent.class, this).action(event -> {
            // An unknown user id leaves the data untouched, but the list is still refreshed.
            FamilyMemberInfo info = findItem(event.getUserId());
            if (info != null) {
                info.title = event.getTitle();
            }
            notifyDataSetChanged();
        }).register();
    }

    /**
     * Linear scan returning the first match or null; TextUtils.equals treats two nulls as equal,
     * so a null id matches a member whose id is null.
     */
    public FamilyMemberInfo findItem(String id) {
        FamilyMemberInfo info = null;
        for (FamilyMemberInfo item : mData) {
            if (TextUtils.equals(id, item.id)) {
                info = item;
                break;
            }
        }
        return info;
    }

    /**
     * The adapter keeps the caller's list, so later add and remove calls change that list.
     */
    public void updateData(List<FamilyMemberInfo> data) {
        if (mData != null) {
            mData.clear();
        }
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public void add(List<FamilyMemberInfo> data) {
        if (mData != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first member with this id and refreshes even when nothing matched.
     */
    public void remove(String id) {
        if (mData != null) {
            Iterator<FamilyMemberInfo> iterator = mData.iterator();
            while (iterator.hasNext()) {
                FamilyMemberInfo info = iterator.next();
                if (TextUtils.equals(info.id, id)) {
                    iterator.remove();
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), AppResources.LayoutRes.layout_item_family_members, null);
        MemberViewHolder holder = new MemberViewHolder(itemView, mIntentType);
        return holder;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        FamilyMemberInfo info = mData.get(position);
        try {
            // If info.game is null this throws, the catch below swallows it, and the row keeps
            // whatever the recycled holder showed before.
            holder.levelView.setText(GameResourceHelper.levelText(info.game.level));
            holder.headView.setUserSex(info.sex);
            holder.headView.setUserHeadImageUrl(info.image);
            holder.nameView.setText(info.name);
            holder.nameView.setTag(info.id);
            holder.setGroupId(groupId);

            // Titles are matched as exact strings; null or unknown titles fall through to the
            // ordinary member label.
            if (TextUtils.equals(info.title, "owner")) {
                holder.positionView.setText(GameResourceHelper.getString(AppResources.StringRes.string_family_boss));
                holder.positionView.setTextColor(bossColor);
                // This only ever sets the owner flag to true; nothing in this adapter clears it.
                if (TextUtils.equals(info.id, GlobalUserState.getGlobalState().getUserId()) && FamilyMemo.IsMyFamily(groupId)) {
                    FamilyMemo.iMemo.updateOwner(true);
                }
            } else if (TextUtils.equals(info.title, "deputy")) {
                holder.positionView.setText(GameResourceHelper.getString(AppResources.StringRes.string_family_deputy));
                holder.positionView.setTextColor(onlineColor);
            } else if (TextUtils.equals(info.title, "elder")) {
                holder.positionView.setText(GameResourceHelper.getString(AppResources.StringRes.string_family_elder));
                holder.positionView.setTextColor(onlineColor);
            } else if (TextUtils.equals(info.title, "elite")) {
                holder.positionView.setText(GameResourceHelper.getString(AppResources.StringRes.string_family_elite));
                holder.positionView.setTextColor(onlineColor);
            } else {
                holder.positionView.setText(GameResourceHelper.getString(AppResources.StringRes.string_family_members_slave));
                holder.positionView.setTextColor(slaveColor);
            }

            // Liveness points are shown as plain decimal text.
            holder.livenessView.setText(Integer.toString(info.active_point));
            // The status is turned into a model whose isOnline picks the color and whose state
            // supplies the shown text.
            OnlineModel onlineModel = MessageUtils.GetOnlineMessage(info.status);
            if (onlineModel.isOnline) {
                holder.lastLoginView.setTextColor(onlineColor);
            } else {
                holder.lastLoginView.setTextColor(offlineColor);
            }
            holder.lastLoginView.setText(onlineModel.state);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public UserHeadView headView;
        public TextView nameView;
        public TextView levelView;
        public TextView positionView;
        public TextView livenessView;
        public TextView lastLoginView;

        public String groupId;
        /**
         * Fixed when the holder is created, while groupId is refreshed on every bind.
         */
        public int intentType;

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public MemberViewHolder(View itemView, int intentType) {
            super(itemView);
            this.intentType = intentType;
            headView = (UserHeadView) itemView.findViewById(AppResources.IdRes.id_item_family_members_head);
            nameView = (TextView) itemView.findViewById(AppResources.IdRes.id_item_family_members_name);
            levelView = (TextView) itemView.findViewById(AppResources.IdRes.id_item_family_members_level);
            positionView = (TextView) itemView.findViewById(AppResources.IdRes.id_item_family_members_position);
            livenessView = (TextView) itemView.findViewById(AppResources.IdRes.id_item_family_members_liveness);
            lastLoginView = (TextView) itemView.findViewById(AppResources.IdRes.id_item_family_members_last_login);

            // The uid is read at tap time; rows whose id is null or empty ignore taps.
            itemView.setOnClickListener(v -> {
                String uid = (String) nameView.getTag();
                if (!TextUtils.isEmpty(uid)) {
                    FamilyMemberActions.onMemberClick(itemView, headView, uid, this.intentType, groupId);
                }
            });
        }
    }


    @Override
    public void destroy() {
        // Uses this adapter as the key, the same one registered in initEvent.
        RxToolKit.removeSticky(this);
        mData.clear();
        notifyDataSetChanged();
    }
}
