/*
 * Lists family join requests with avatar, name, reason and either approve and ignore buttons or a
 * status line, and forwards clicks to an OnItemOptClickListener set by the owner. onBindViewHolder
 * fills the row from a FamilyApproveModel and stores that model as the tag of the row, the avatar
 * and both buttons. Each holder attaches one FamilyApproveClickListener per view, typed by a
 * constant. On a click it reads the model back from the clicked view's tag and calls the matching
 * listener method. Approving or ignoring is left to that listener; the adapter only displays.
 */
package com.cybemex.family.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybemex.family.R;

import java.util.ArrayList;

import cybemex.project.common.family.model.FamilyApproveModel;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;

public class FamilyApproveListAdapter extends RecyclerView.Adapter<FamilyApproveListAdapter.FamilyApproveListViewHolder> {

    /**
     * May be null or replaced at any time; each click reads it at click time and does nothing
     * while it is null.
     */
    public OnItemOptClickListener optClickListener;
    /**
     * Raw list filled by the owner directly; every element must be a FamilyApproveModel, since
     * binding casts each one.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Used to inflate every row, in place of the parent's context.
     */
    public final Context context;

    public FamilyApproveListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FamilyApproveListViewHolder holder, int position) {
        FamilyApproveListViewHolder viewHolder = holder;
        FamilyApproveModel data = (FamilyApproveModel) items.get(position);
        viewHolder.userHead.setUserHeadImageUrl(data.headImage);
        viewHolder.userHead.setHeadDecorate(data.avatarBox);
        BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
        // The shown name comes from AppLifecycleDataStore.resolveName, given both the user id and
        // the model's own name.
        viewHolder.userName.setText(AppLifecycleDataStore.INSTANCE.resolveName(data.userId, data.userName));
        viewHolder.userName.handleVipInfo(data.vipInfo);
        viewHolder.userName.setNameEffect(data.nameEffect);
        viewHolder.tvApproveReason.setText(data.tipText);
        // The text is set even when statusText is empty; the next line hides the view in that
        // case.
        viewHolder.tvApproveUserName.setText(MessageUtils.getString(R.string.string_family_approve_user_name, data.statusText));
        viewHolder.tvApproveUserName.setVisibility(!TextUtils.isEmpty(data.statusText) ? View.VISIBLE : View.GONE);
        viewHolder.tvApproveStatus.setText(data.statusText);
        // An empty status means the request is still open: the status is hidden and the
        // approve and ignore buttons are shown. A non-empty status shows the status and hides both
        // buttons.
        viewHolder.tvApproveStatus.setVisibility(!TextUtils.isEmpty(data.status) ? View.VISIBLE : View.GONE);
        viewHolder.tvApprove.setVisibility(!TextUtils.isEmpty(data.status) ? View.GONE : View.VISIBLE);
        viewHolder.tvIgnore.setVisibility(TextUtils.isEmpty(data.status) ? View.VISIBLE : View.GONE);
        // The click listeners read these tags, so they must be set on every bind to match the
        // current model.
        viewHolder.tvApprove.setTag(data);
        viewHolder.tvIgnore.setTag(data);
        viewHolder.userHead.setTag(data);
        viewHolder.itemView.setTag(data);
    }

    @Override
    public FamilyApproveListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView adds it itself.
        return new FamilyApproveListViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_family_approve_list_item, parent, false));
    }

    /**
     * Non-static so that it reads the adapter's optClickListener when the click happens, not when
     * the holder is built.
     */
    private class FamilyApproveClickListener implements View.OnClickListener {

        private static final int ITEM_CLICK = 0;
        private static final int IGNORE_CLICK = 1;
        private static final int APPROVE_CLICK = 2;
        private static final int USER_CLICK = 3;
        private final int type;

        private FamilyApproveClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Each view this listener is attached to carries the bound model as its tag, the
            // avatar included for USER_CLICK.
            FamilyApproveModel item = (FamilyApproveModel) v.getTag();
            switch (type) {
                case ITEM_CLICK:
                    if (optClickListener != null) {
                        optClickListener.onItemClick(item);
                    }
                    break;
                case IGNORE_CLICK:
                    if (optClickListener != null) {
                        optClickListener.onIgnoreClick(item);
                    }
                    break;
                case APPROVE_CLICK:
                    if (optClickListener != null) {
                        optClickListener.onApproveClick(item);
                    }
                    break;
                case USER_CLICK:
                    if (optClickListener != null) {
                        // Avatar clicks pass only the user id, not the whole model.
                        optClickListener.onUserClick(item.userId);
                    }
                    break;
            }
        }
    }

    /**
     * Inner rather than static, because it creates FamilyApproveClickListener instances, which
     * need the enclosing adapter.
     */
    public class FamilyApproveListViewHolder extends RecyclerView.ViewHolder {

        public final FamilyApproveListAdapter adapter = FamilyApproveListAdapter.this;

        public static final int VIEW_TYPE_ITEM = 0;

        private final HeadDecorView userHead;
        private final View tvIgnore;
        private final View tvApprove;
        private final TextView tvApproveStatus;
        private final VipNameView userName;
        private final TextView tvApproveReason;
        private final TextView tvApproveUserName;

        public FamilyApproveListViewHolder(View itemView) {
            super(itemView);
            this.userHead = itemView.findViewById(R.id.user_head);
            this.tvIgnore = itemView.findViewById(R.id.tv_ignore);
            this.tvApprove = itemView.findViewById(R.id.tv_approve);
            this.tvApproveStatus = itemView.findViewById(R.id.tv_approve_status);
            this.userName = itemView.findViewById(R.id.user_name);
            this.tvApproveReason = itemView.findViewById(R.id.tv_approve_reason);
            this.tvApproveUserName = itemView.findViewById(R.id.tv_approve_user_name);
            // The row, the avatar and the two buttons each get their own listener; a click on a
            // clickable child goes to that child's listener, not the row's.
            itemView.setOnClickListener(new FamilyApproveClickListener(FamilyApproveClickListener.ITEM_CLICK));
            this.tvIgnore.setOnClickListener(new FamilyApproveClickListener(FamilyApproveClickListener.IGNORE_CLICK));
            this.tvApprove.setOnClickListener(new FamilyApproveClickListener(FamilyApproveClickListener.APPROVE_CLICK));
            this.userHead.setOnClickListener(new FamilyApproveClickListener(FamilyApproveClickListener.USER_CLICK));
        }
    }

    public interface OnItemOptClickListener {

        void onIgnoreClick(FamilyApproveModel item);

        void onApproveClick(FamilyApproveModel item);

        void onUserClick(String userId);

        void onItemClick(FamilyApproveModel item);
    }
}
