/*
 * Shows family applicants in a RecyclerView, each row with an avatar, name, level and an action
 * button that approves the applicant through FamilyApiManager. The adapter owns the row list and a
 * memo of approved user ids. It passes that memo and one SafeHandler to every view holder it
 * creates, so an approval made from any row is remembered across rebinds. onBindViewHolder picks
 * the pending or approved button state from the memo, and a successful approve callback posts back
 * through the SafeHandler to record the id and repaint the row. destroy releases the shared
 * handler.
 */
package com.cybemex.family.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.UserHeadView;

public class FamilyApplicantListAdapter extends RecyclerView.Adapter<FamilyApplicantListAdapter.FamilyApplicantViewHolder> implements Destroyable {

    /**
     * Rows in display order; addData appends to this list, while updateData replaces it with the
     * caller's list.
     */
    private List<UserInfoResult> mData = new ArrayList<>();
    private SafeHandler mSafeHandler = new SafeHandler();
    /**
     * User ids approved while this adapter lives; every view holder holds this same list object,
     * so ids added there are seen here on the next bind.
     */
    private List<String> mMemo = new ArrayList<>();

    @Override
    public FamilyApplicantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, and every holder receives the same handler and
        // memo instances.
        return new FamilyApplicantViewHolder(View.inflate(parent.getContext(), com.cybemex.family.R.layout.layout_item_family_applicant, null), mSafeHandler, mMemo);
    }

    @Override
    public void onBindViewHolder(FamilyApplicantViewHolder holder, int position) {
        UserInfoResult user = mData.get(position);
        // Any exception while binding is only logged.
        // The row then keeps whatever it showed before.
        try {
            FamilyApplicantViewHolder.getName(holder).setText(user.name);
            // The user id is kept as the name view's tag; clicks read it back from there, so after
            // recycling they act on the user currently bound.
            FamilyApplicantViewHolder.getName(holder).setTag(user.id);

            FamilyApplicantViewHolder.getHead(holder).setUserHeadImageUrl(user.image);
            FamilyApplicantViewHolder.getHead(holder).setUserSex(user.sex);
            // Without game data the level is set to empty text rather than left over from the
            // previous row.
            FamilyApplicantViewHolder.getLevel(holder).setText(user.game != null ? MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(user.game.level)) : "");
            // The memo decides the button state on every bind, because a recycled holder may still
            // show another user's state.
            if (mMemo.contains(user.id)) {
                holder.showApprovedState();
            } else {
                holder.showPendingState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void addData(List<UserInfoResult> data) {
        if (mData != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public void updateData(List<UserInfoResult> data) {
        if (mData != null) {
            mData.clear();
        }
        // From here the adapter holds the caller's list itself, so later addData and clear calls
        // change that list.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void destroy() {
        mSafeHandler.release();
    }

    public static class FamilyApplicantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private UserHeadView mHead;
        private TextView mLevel;
        private TextView mName;
        private Button mAction;
        private SafeHandler mSafeHandler;
        private List<String> mApproveMemo;


        /**
         * apply is the adapter's approved-id memo, stored as the same object. Only the avatar gets
         * its click listener here; the action button gets one in showPendingState.
         */
        public FamilyApplicantViewHolder(View itemView, SafeHandler handler, List apply) {
            super(itemView);
            mSafeHandler = handler;
            mApproveMemo = apply;
            mHead = itemView.findViewById(com.cybemex.family.R.id.id_item_family_applicant_head);
            mLevel = itemView.findViewById(com.cybemex.family.R.id.id_item_family_applicant_level);
            mName = itemView.findViewById(com.cybemex.family.R.id.id_item_family_applicant_name);
            mAction = itemView.findViewById(com.cybemex.family.R.id.id_item_family_applicant_action);
            FamilyApplicantViewHolder.this.mHead.setOnClickListener(FamilyApplicantViewHolder.this);
        }

        /**
         * Enables the button and makes this holder its click target, which is what starts an
         * approval.
         */
        public void showPendingState() {
            mAction.setEnabled(true);
            mAction.setBackgroundResource(com.cybemex.family.R.drawable.drawable_family_yellow_big_radio_button_bg);
            mAction.setText(MessageUtils.getString(com.cybemex.family.R.string.string_family_apply_has_not_approve));
            mAction.setTextColor(Color.parseColor("#88450e"));
            mAction.setOnClickListener(FamilyApplicantViewHolder.this);
        }

        /**
         * Disables the button; a listener set by an earlier pending bind stays attached, but a
         * disabled button does not deliver clicks.
         */
        public void showApprovedState() {
            mAction.setEnabled(false);
            mAction.setBackgroundResource(com.cybemex.family.R.drawable.drawable_family_btn_has_approve);
            mAction.setText(MessageUtils.getString(com.cybemex.family.R.string.string_family_apply_has_approve));
            mAction.setTextColor(Color.parseColor("#f27121"));
        }

        @Override
        public void onClick(View v) {
            // The action button and the avatar share this listener, so the view id selects the
            // branch.
            final int id = v.getId();
            if (id == com.cybemex.family.R.id.id_item_family_applicant_action) {
                final String userId = (String) mName.getTag();
                // The id is captured before the request, so the result applies to that user even
                // if the row is rebound meanwhile. On error only a toast is shown and the button
                // stays pending.
                FamilyApiManager.acceptMember((e, s) -> {
                    if (e != null) {
                        ToastToolKit.showSafe(e.getMessage());
                    } else {
                        mSafeHandler.postSafely(() -> {
                            recordApprove(this, userId);
                        });
                    }
                }, userId);

            } else if (id == com.cybemex.family.R.id.id_item_family_applicant_head) {
                final String userId = (String) mName.getTag();
                PersonalInfoActivity.Launch(mHead.getContext(), userId);
            }
        }

        /**
         * The id is recorded even when the holder now shows someone else, so a later bind marks
         * that user approved; the button is repainted only if the name tag still matches. For
         * example, approving A and then scrolling so the holder shows B adds A to the memo but
         * leaves B pending.
         */
        public static void recordApprove(FamilyApplicantViewHolder holder, String userId) {
            holder.mApproveMemo.add(userId);
            if (userId != null && userId.equals(holder.mName.getTag())) {
                holder.showApprovedState();
            }
        }

        public static UserHeadView getHead(FamilyApplicantViewHolder holder) {
            return holder.mHead;
        }

        public static TextView getLevel(FamilyApplicantViewHolder holder) {
            return holder.mLevel;
        }

        public static TextView getName(FamilyApplicantViewHolder holder) {
            return holder.mName;
        }
    }
}
