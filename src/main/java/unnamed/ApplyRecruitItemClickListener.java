/*
 * Handles taps on child views of recruit list items shown in a dialog fragment. The kind fixed at
 * construction picks the action: kind 0 opens the tapped user's profile, and any other kind starts
 * a messaging check for that user. Both branches read the item from the fragment's own recruit
 * adapter by position and ignore the adapter argument.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.R;
import com.garteria.ToastToolKit;
import com.chad.library.adapter4.BaseQuickAdapter;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.notice.dialog.ApplyRecruitListDialogFragment;
import cybemex.project.notice.entity.RecruitListBean;

public final class ApplyRecruitItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final int kind;
    public final ApplyRecruitListDialogFragment fragment;

    public ApplyRecruitItemClickListener(ApplyRecruitListDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        switch (kind) {
            case 0:
                final ApplyRecruitListDialogFragment applyRecruitListDialogFragment = fragment;
                // position indexes the fragment adapter's items, so it must be valid for that
                // list, and the cast assumes each item is a DocsBean.
                RecruitListBean.DocsBean recruitBean = (RecruitListBean.DocsBean) applyRecruitListDialogFragment.getRecruitAdapter().getItems().get(position);
                // TextUtils.isEmpty treats null and empty alike, so an item without a user id does
                // nothing.
                if (!TextUtils.isEmpty(recruitBean.getUser_id())) {
                    PersonalInfoActivity.Launch(applyRecruitListDialogFragment.getContext(), recruitBean.getUser_id());
                    return;
                }
                return;
            default:
                final ApplyRecruitListDialogFragment applyRecruitListDialogFragment2 = fragment;
                RecruitListBean.DocsBean docsBean = (RecruitListBean.DocsBean) applyRecruitListDialogFragment2.getRecruitAdapter().getItems().get(position);
                // When the item's privacy setting disables temporary messages, a toast is shown
                // and the block check is never started.
                if (docsBean.getPrivacy().disableTempMsg()) {
                    ToastToolKit.showNow(applyRecruitListDialogFragment2.getString(R.string.stranger_messages_closed));
                    return;
                }
                // The fragment and the bean go to SwitchedCallback with kind 4, which is the
                // callback handed to the isBlocked request.
                ApiManager.isBlocked(docsBean.getUser_id(), new SwitchedCallback(
                        4, applyRecruitListDialogFragment2, docsBean));
                return;
        }
    }
}
