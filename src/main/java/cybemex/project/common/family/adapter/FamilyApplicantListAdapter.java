/*
 * Renders family applicants as rows with a head image, name, level and an approve button. Each
 * row's user id is stored as the name view's tag, and the click handlers read it back at click
 * time. Approved ids go into mMemo, a list shared by reference with every view holder, so a row
 * keeps its approved look after scrolling and rebinding. An approve tap calls
 * FamilyApplyApi.approve, and its result is posted through the shared SafeHandler before the memo
 * or the button changes. destroy releases that handler.
 */
package cybemex.project.common.family.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.AppResources;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.family.api.FamilyApplyApi;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.utils.RunnableFactory;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.game.helper.GameResourceHelper;

public class FamilyApplicantListAdapter extends RecyclerView.Adapter<FamilyApplicantListAdapter.ApplicantViewHolder> implements Destroyable {

    private List<UserInfoResult> mData = new ArrayList<>();
    /**
     * One handler is shared by every holder this adapter creates, so releasing it in destroy
     * covers every row's pending approve callbacks.
     */
    private SafeHandler mSafeHandler = new SafeHandler();
    /**
     * Ids approved during this adapter's lifetime. updateData and clear leave it alone, so an id
     * approved earlier still shows as approved if it comes back in a new page.
     */
    private List<String> mMemo = new ArrayList<>();

    /**
     * The adapter keeps the caller's list itself, so a later addData appends to that same list.
     */
    public void updateData(List<UserInfoResult> data) {
        if (mData != null) {
            mData.clear();
        }
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when mData is null.
     */
    public void addData(List<UserInfoResult> data) {
        if (mData != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ApplicantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), AppResources.LayoutRes.layout_item_family_applicant, null);
        ApplicantViewHolder holder = new ApplicantViewHolder(itemView, mSafeHandler, mMemo);
        return holder;
    }

    @Override
    public void onBindViewHolder(ApplicantViewHolder holder, int position) {
        UserInfoResult result = mData.get(position);
        try {
            holder.nameView.setText(result.name);
            // The id goes on the tag so onClick reads whichever user the recycled holder currently
            // shows.
            holder.nameView.setTag(result.id);
            holder.headView.setUserHeadImageUrl(result.image);
            holder.headView.setUserSex(result.sex);
            // If any field throws here, the rest of this row, including the button state, is left
            // as it was.
            holder.levelView.setText(result.game != null ? GameResourceHelper.levelText(result.game.level) : "");
            // If user "42" was approved earlier, rebinding any row for "42" shows the disabled
            // approved state.
            if (mMemo.contains(result.id)) {
                holder.showApproved();
            } else {
                holder.showNotApproved();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ApplicantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private UserHeadView headView;
        private TextView levelView;
        private TextView nameView;
        private Button actionButton;
        private SafeHandler safeHandler;
        private List<String> memos;

        public ApplicantViewHolder(View itemView, SafeHandler safeHandler, List<String> memos) {
            super(itemView);
            this.safeHandler = safeHandler;
            this.memos = memos;
            headView = (UserHeadView) itemView.findViewById(AppResources.IdRes.id_item_family_applicant_head);
            levelView = (TextView) itemView.findViewById(AppResources.IdRes.id_item_family_applicant_level);
            nameView = (TextView) itemView.findViewById(AppResources.IdRes.id_item_family_applicant_name);
            actionButton = (Button) itemView.findViewById(AppResources.IdRes.id_item_family_applicant_action);
            // Only the head gets a listener here; the action button gets one in showNotApproved.
            headView.setOnClickListener(this);
        }

        public void showApproved() {
            // Disabled so an approved row cannot send a second approve request.
            actionButton.setEnabled(false);
            actionButton.setBackgroundResource(AppResources.DrawableRes.drawable_family_btn_has_approve);
            actionButton.setText(GameResourceHelper.getString(AppResources.StringRes.string_family_apply_has_approve));
            actionButton.setTextColor(Color.parseColor("#f27121"));
        }

        public void showNotApproved() {
            actionButton.setEnabled(true);
            actionButton.setBackgroundResource(AppResources.DrawableRes.drawable_family_yellow_big_radio_button_bg);
            actionButton.setText(GameResourceHelper.getString(AppResources.StringRes.string_family_apply_has_not_approve));
            actionButton.setTextColor(Color.parseColor("#88450e"));
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResources.IdRes.id_item_family_applicant_action) {
                // Read at tap time and made final so the async callback keeps this id even if the
                // holder is rebound meanwhile.
                final String targetUid = (String) nameView.getTag();
                FamilyApplyApi.approve(targetUid, (data, exception) -> {
                    if (exception != null) {
                        // Failures only show the exception message as a toast; the memo and button
                        // are unchanged, so the user can tap again.
                        safeHandler.postSafely(RunnableFactory.createMsgToastRunnable(exception.getMessage()));
                    } else {
                        safeHandler.postSafely(() -> {
                            // Recorded even if this holder now shows someone else, so the next
                            // bind of that user shows approved.
                            memos.add(targetUid);
                            // Tag check guards recycling: if "42" was approved but the holder now
                            // shows "57", the button for "57" stays as it is.
                            if (targetUid != null && targetUid.equals(nameView.getTag())) {
                                showApproved();
                            }
                        });
                    }
                });
            } else if (id == AppResources.IdRes.id_item_family_applicant_head) {
                String uid = (String) nameView.getTag();
                // A head tap opens the profile of the row's current user.
                PersonalInfoActivity.Launch(headView.getContext(), uid);
            }
        }
    }

    @Override
    public void destroy() {
        mSafeHandler.release();
    }
}
