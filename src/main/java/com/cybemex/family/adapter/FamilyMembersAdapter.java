/*
 * Backs a RecyclerView roster of family members. Each row shows the member's head, gender, name, a
 * title badge, weekly and total activity points and online state. The constructor subscribes to
 * FamilyChangeTitleEvent through RxToolKit, keyed on this adapter. Those events rewrite a member's
 * title in place, and destroy calls RxToolKit.removeSticky and empties the list. Callers replace,
 * append, remove or sort the list, and each of these triggers a full refresh. Unless unityBlock is
 * set, tapping a row builds a FamilyMemberActionPopUpWindow, whose buttons depend on the intent
 * type, family ownership and whether the member is the current user. The popup is placed beside
 * the row's head view and flips upward near the screen bottom.
 */
package com.cybemex.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.RxToolKit;
import com.garteria.view.ScreenUtils;
import com.cybemex.family.R;
import com.cybemex.family.event.FamilyChangeTitleEvent;
import com.cybemex.family.view.FamilyMemberActionPopUpWindow;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.FamilyTools;
import cybemex.project.common.family.model.FamilyMemberInfo;
import cybemex.project.common.model.OnlineModel;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.ArrowRectangleViewGroup;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.optimize.AppLifecycleDataStore;

import unnamed.CommonHelper;

public class FamilyMembersAdapter extends RecyclerView.Adapter<FamilyMembersAdapter.FamilyMembersItemViewHolder>
        implements Destroyable {

    /**
     * After updateData this field refers to the caller's list itself. Later add, remove, sort,
     * clear and destroy calls therefore change that same list object.
     */
    private List<FamilyMemberInfo> mData = new ArrayList<>();
    private final String groupId;
    private final int mIntentType;
    private final boolean mUnityBlock;
    /**
     * Both colors are parsed once per adapter rather than on every bind.
     */
    private final int onlineColor = Color.parseColor("#FFDB7E");
    private final int offlineColor = Color.parseColor("#B3FFFFFF");

    /**
     * A sex of -1 hides the icon and 1 shows the male icon. Both 2 and every other value, for
     * example 0, fall through to the female icon.
     */
    public void setUserSex(ImageView mLivUserGender, int sex){
        switch (sex) {
            case -1:
                mLivUserGender.setVisibility(View.GONE);
                break;
            case 1:
                mLivUserGender.setVisibility(View.VISIBLE);
                mLivUserGender.setImageResource(R.drawable.ic_male);
                break;
            case 2:
            default:
                mLivUserGender.setVisibility(View.VISIBLE);
                mLivUserGender.setImageResource(R.drawable.ic_female);
                break;
        }
    }

    /**
     * intentType becomes the popup config type, where 0 and 1 select different button sets.
     * unityBlock set to true binds rows without a tap listener.
     */
    public FamilyMembersAdapter(String groupId, int intentType, boolean unityBlock) {
        this.groupId = groupId;
        this.mIntentType = intentType;
        this.mUnityBlock = unityBlock;
        initEvent();
    }

    private void initEvent() {
        // The subscription is built with this adapter as its owner key, and every event is routed
        // to onChangeTitle.
        RxToolKit.RxBuilder<FamilyChangeTitleEvent> builder = RxToolKit.Build(FamilyChangeTitleEvent.class, this);
        builder.action = v -> onChangeTitle(this, v);
        builder.subscribe2();
    }

    public void updateData(List<FamilyMemberInfo> data) {
        // The old list is cleared only when it is a different object. Clearing when it is the same
        // object would empty the incoming data before it is assigned. Any other holder of the old
        // list sees it emptied too.
        if (mData != null && mData != data) {
            mData.clear();
        }
        this.mData = data;
        notifyDataSetChanged();
    }

    public void add(List<FamilyMemberInfo> data) {
        // Appends only when a list exists. Passing a null data list makes addAll throw
        // NullPointerException.
        if (mData != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void remove(String id) {
        if (mData != null) {
            Iterator<FamilyMemberInfo> iterator = mData.iterator();
            // Only the first member with a matching id is removed, so duplicates remain. The
            // refresh fires even when nothing matched.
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

    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public FamilyMemberInfo findItem(String id) {
        // Linear scan that returns the first member whose id equals the argument, or null when
        // there is none.
        for (FamilyMemberInfo info : mData) {
            if (TextUtils.equals(id, info.id)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public FamilyMembersItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.layout_item_family_members, null);
        int mIntentType = this.mIntentType;
        FamilyMembersItemViewHolder familyMembersItemViewHolder = new FamilyMembersItemViewHolder(view);
        familyMembersItemViewHolder.mIntentType = mIntentType;
        familyMembersItemViewHolder.mMemberHead = view.findViewById(R.id.id_item_family_members_head);
        familyMembersItemViewHolder.mMemberName = view.findViewById(R.id.id_item_family_members_name);
        familyMembersItemViewHolder.mMemberPosition = view.findViewById(R.id.id_item_family_members_position);
        familyMembersItemViewHolder.mMemberLiveNess = view.findViewById(R.id.id_item_family_members_liveness);
        familyMembersItemViewHolder.mMemberLoginTime = view.findViewById(R.id.id_item_family_members_last_login);
        familyMembersItemViewHolder.imMemberLiveNessSum = view.findViewById(R.id.id_item_family_members_liveness_sum);
        familyMembersItemViewHolder.livGender = view.findViewById(R.id.liv_gender);
        return familyMembersItemViewHolder;
    }

    @Override
    public void onBindViewHolder(FamilyMembersItemViewHolder holder, int position) {
                FamilyMemberInfo item = this.mData.get(position);
                try {
                    // Passing -1 turns off the head view's own gender mark, because gender is
                    // shown separately through livGender.
                    holder.mMemberHead.setUserSex(-1);
                    setUserSex(holder.livGender,item.sex);
                    holder.mMemberHead.setUserHeadImageUrl(item.image);
                    AppLifecycleDataStore.INSTANCE.bindPlainName(holder.mMemberName,item.id,item.name);
                    // The id kept on the name view's tag is read back by onMemberClick. A row with
                    // an empty id opens no popup.
                    holder.mMemberName.setTag(item.id);
                    holder.targetGroupId = this.groupId;
                    // 职务
                    holder.mMemberPosition.setText(FamilyTools.getTitleName(item.title));
                    holder.mMemberPosition.setTextColor(Color.parseColor("#FD96FF"));
                    holder.mMemberPosition.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(item.title, "owner")) {
                        holder.mMemberPosition.setBackgroundResource(R.mipmap.ico_family_owner_bg);
                        holder.mMemberPosition.setTextColor(Color.parseColor("#FFE954"));
                    } else if (TextUtils.equals(item.title, "deputy")) {
                        holder.mMemberPosition.setBackgroundResource(R.mipmap.ico_family_member_bg);
                    } else if (TextUtils.equals(item.title, "elder")) {
                        holder.mMemberPosition.setBackgroundResource(R.mipmap.ico_family_member_bg);
                    } else if (TextUtils.equals(item.title, "elite")) {
                        holder.mMemberPosition.setBackgroundResource(R.mipmap.ico_family_member_bg);
                    } else {
                        holder.mMemberPosition.setVisibility(View.GONE);
                    }
                    holder.mMemberLiveNess.setText(item.week_active_point);//周
                    holder.imMemberLiveNessSum.setText(item.active_point);//总
                    // groupId is fixed for the adapter, so every row takes the same branch. For
                    // another family, the login time and weekly points stay hidden.
                    if (!FamilyMemo.IsMyFamily(groupId)) {
                        holder.mMemberLoginTime.setVisibility(View.GONE);
                        holder.mMemberLiveNess.setVisibility(View.GONE);
                    }
                    // When GetOnlineMessage returns null, the login-time text and color are left
                    // as they were.
                    OnlineModel onlineMessage = MessageUtils.GetOnlineMessage(item.status);
                    if (onlineMessage != null) {
                        if (onlineMessage.isOnline) {
                            holder.mMemberLoginTime.setTextColor(onlineColor);
                        } else {
                            holder.mMemberLoginTime.setTextColor(offlineColor);
                        }
                        holder.mMemberLoginTime.setText(onlineMessage.state);
                    }
                    if(!mUnityBlock){
                        // The lambda captures this row's holder and item, so each rebind replaces
                        // the previous listener.
                        holder.itemView.setOnClickListener(v -> onMemberClick(this, holder, item, v));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void destroy() {
        RxToolKit.removeSticky(this);
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 四个排序
     */
    public void setSumUp() {
        // Each sort works on the list in place and parses the point strings on every comparison,
        // so a non-numeric value makes Integer.parseInt throw NumberFormatException. setSumUp
        // orders total points high to low, setSumFall low to high, setWeekFall weekly points low
        // to high and setWeekUp weekly high to low.
        Collections.sort(mData, FamilyMembersAdapter::compareActivePointDesc);
        notifyDataSetChanged();
    }

    public void setSumFall() {
        Collections.sort(mData, FamilyMembersAdapter::compareActivePointAsc);
        notifyDataSetChanged();
    }

    public void setWeekFall() {
        Collections.sort(mData, FamilyMembersAdapter::compareWeekActivePointAsc);
        notifyDataSetChanged();
    }

    public void setWeekUp() {
        Collections.sort(mData, FamilyMembersAdapter::compareWeekActivePointDesc);
        notifyDataSetChanged();
    }

    public static void onChangeTitle(FamilyMembersAdapter adapter, FamilyChangeTitleEvent v) {
        // The event's title field is matched as a member id, and its description becomes that
        // member's new title key. The adapter refreshes even when no member matches.
        FamilyMemberInfo item = adapter.findItem(v.title);
        if (item != null) {
            item.title = v.description;
        }
        adapter.notifyDataSetChanged();
    }

    /** A row's tap: the member action popup, placed by the row's head view. */
    public static void onMemberClick(FamilyMembersAdapter adapter, FamilyMembersItemViewHolder holder, FamilyMemberInfo item, View v) {
        String id = (String) holder.mMemberName.getTag();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        View itemView = holder.itemView;
        View headView = holder.mMemberHead;
        String targetGroupId = holder.targetGroupId;
        // The head view's top-left screen coordinates anchor the popup's position.
        int[] location = new int[2];
        headView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int screenHeight = ScreenUtils.getScreenHeight();
        // The builder is filled and then read back into a fresh Config through the builder's
        // static getters.
        FamilyMemberActionPopUpWindow.Config.Builder builder = new FamilyMemberActionPopUpWindow.Config.Builder();
        builder.setTargetUserId(id);
        builder.setTargetGroupId(targetGroupId);
        builder.setType(adapter.mIntentType);
        FamilyMemberActionPopUpWindow.Config config = new FamilyMemberActionPopUpWindow.Config();
        config.type = FamilyMemberActionPopUpWindow.Config.Builder.getType(builder);
        config.targetUserId = FamilyMemberActionPopUpWindow.Config.Builder.getTargetUserId(builder);
        config.targetGroupId = FamilyMemberActionPopUpWindow.Config.Builder.getTargetGroupId(builder);
        Context context = itemView.getContext();
        FamilyMemberActionPopUpWindow popUpWindow = new FamilyMemberActionPopUpWindow(context);
        popUpWindow.config = config;
        popUpWindow.context = context;
        ArrowRectangleViewGroup group = (ArrowRectangleViewGroup) View.inflate(context,
                R.layout.layout_popwindow_family_member_action, null);
        Button checkButton = group.findViewById(R.id.id_family_members_action_check);
        Button kickoutButton = group.findViewById(R.id.id_family_members_action_kickout);
        Button transferButton = group.findViewById(R.id.id_family_members_action_transfer);
        Button renameButton = group.findViewById(R.id.id_family_members_action_rename);
        // Type 0 always offers the view button. Kick and rename appear only to the owner of the
        // member's own family, and transfer stays hidden. Type 1 offers only transfer. Any other
        // type keeps the layout's defaults.
        if (config.type == 0) {
            checkButton.setVisibility(View.VISIBLE);
            if (FamilyMemo.IsMyFamily(config.targetGroupId)) {
                if (FamilyMemo.iMemo.isOwner()) {
                    kickoutButton.setVisibility(View.VISIBLE);
                    renameButton.setVisibility(View.VISIBLE);
                } else {
                    kickoutButton.setVisibility(View.GONE);
                    renameButton.setVisibility(View.GONE);
                }
                transferButton.setVisibility(View.GONE);
            } else {
                transferButton.setVisibility(View.GONE);
                kickoutButton.setVisibility(View.GONE);
                renameButton.setVisibility(View.GONE);
            }
        }
        if (config.type == 1) {
            checkButton.setVisibility(View.GONE);
            kickoutButton.setVisibility(View.GONE);
            renameButton.setVisibility(View.GONE);
            transferButton.setVisibility(View.VISIBLE);
        }
        // 点击自己时只能查看
        if (CommonHelper.isSelf(config.targetUserId)) {
            checkButton.setVisibility(View.VISIBLE);
            renameButton.setVisibility(View.GONE);
            kickoutButton.setVisibility(View.GONE);
            transferButton.setVisibility(View.GONE);
        }
        // All four buttons share the popup window as their click listener.
        checkButton.setOnClickListener(popUpWindow);
        kickoutButton.setOnClickListener(popUpWindow);
        transferButton.setOnClickListener(popUpWindow);
        renameButton.setOnClickListener(popUpWindow);
        // measure(0, 0) asks for the natural size with no constraints. This gives the popup height
        // before it is shown, which the overflow check below needs.
        group.measure(0, 0);
        int measuredHeight = group.getMeasuredHeight();
        popUpWindow.setContentView(group);
        popUpWindow.setWidth(ScreenUtils.dip2px(135.0F));
        popUpWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popUpWindow.setFocusable(true);
        popUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpWindow.memberInfo = item;
        popUpWindow.parentView = itemView;
        popUpWindow.anchorView = headView;
        // 超出屏幕底部时改为向上弹出
        int overflow = measuredHeight + y - screenHeight;
        int offset = ScreenUtils.dip2px(6.0F);
        int left = headView.getWidth() + x + offset;
        if (overflow > 0) {
            group.setArrowDirection(4);
            popUpWindow.showAtLocation(itemView, 0, left, y - overflow - offset);
            return;
        }
        group.setArrowDirection(3);
        popUpWindow.showAtLocation(itemView, 0, left, y + offset);
    }

    // The four sort rules above, by the names that the comparators call them.
    public static int compareActivePointDesc(FamilyMemberInfo info, FamilyMemberInfo info1) {
        // The comparator returns the difference of the parsed values. For points "45" and "120",
        // this descending rule returns 120 − 45 = 75, so "120" sorts first.
        return Integer.parseInt(info1.active_point) - Integer.parseInt(info.active_point);
    }

    public static int compareActivePointAsc(FamilyMemberInfo info, FamilyMemberInfo info1) {
        return Integer.parseInt(info.active_point) - Integer.parseInt(info1.active_point);
    }

    public static int compareWeekActivePointAsc(FamilyMemberInfo info, FamilyMemberInfo info1) {
        return Integer.parseInt(info.week_active_point) - Integer.parseInt(info1.week_active_point);
    }

    public static int compareWeekActivePointDesc(FamilyMemberInfo info, FamilyMemberInfo info1) {
        return Integer.parseInt(info1.week_active_point) - Integer.parseInt(info.week_active_point);
    }

    /**
     * onCreateViewHolder fills in the view fields once, and targetGroupId is set again on every
     * bind.
     */
    public static class FamilyMembersItemViewHolder extends RecyclerView.ViewHolder {

        public UserHeadView mMemberHead;

        public TextView mMemberName;

        public int mIntentType;

        public TextView mMemberPosition;

        public TextView mMemberLiveNess;

        public TextView mMemberLoginTime;

        public TextView imMemberLiveNessSum;

        public String targetGroupId;

        public ImageView livGender;

        public FamilyMembersItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
