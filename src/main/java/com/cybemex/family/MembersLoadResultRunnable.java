/*
 * Applies one fetched page of family members to a FamilyMembersActivity's list and paging state,
 * then updates the title bar's notice icon. The page counter always advances. A page that is not
 * empty calls onLoadMore with the new current page, so an empty page is what stops the chain.
 */
package com.cybemex.family;

import androidx.recyclerview.widget.RecyclerView;

import com.cybemex.family.adapter.FamilyMembersAdapter;

import cybemex.project.common.family.model.FamilyMembersApiResult;

import unnamed.FamilyMembersClickListener;

public final class MembersLoadResultRunnable implements Runnable {
    public final FamilyMembersActivity owner;
    public final RecyclerView.Adapter adapter;
    public final int loadType;
    public final FamilyMembersApiResult result;

    public MembersLoadResultRunnable(FamilyMembersActivity owner, RecyclerView.Adapter adapter, int loadType, FamilyMembersApiResult result
    ) {
        this.owner = owner;
        this.adapter = adapter;
        this.loadType = loadType;
        this.result = result;
    }

    @Override
    public final void run() {
        FamilyMembersAdapter familyAdapter = (FamilyMembersAdapter) adapter;
        FamilyMembersApiResult result = this.result;
        FamilyMembersActivity activity = owner;
        // With a null adapter the list is left untouched, but paging, the spinner and the title
        // are still updated below.
        if (familyAdapter != null) {
            // 0 replaces the list, anything else appends a page
            if (loadType == 0) {
                familyAdapter.clear();
                familyAdapter.updateData(result.datas);
            } else {
                familyAdapter.add(result.datas);
                activity.pageHelper.loadMoreFinish();
            }
        }
        // A page with members asks for the next one; an empty page ends the loading.
        activity.pageHelper.addPage();
        if (result.datas.size() > 0) {
            int curPage = activity.pageHelper.getCurPage();
            activity.pageHelper.getPageSize();
            activity.onLoadMore(curPage, activity.pageHelper.getAdapter());
        }
        activity.refreshLayout.setRefreshing(false);
        // The title is changed only while the activity is not finishing. For member type 0 the
        // icon is red when require_count is positive, plain when it is zero or less, and unchanged
        // when it is null.
        if (!activity.isFinishing()) {
            final FamilyMembersClickListener listener = activity.clickListener;
            try {
                if (activity.memberType == 0) {
                    if (result.require_count != null) {
                        if (result.require_count > 0) {
                            activity.titleView.initRight(com.R.mipmap.ico_family_members_notice_with_red, listener);
                        } else {
                            activity.titleView.initRight(com.R.mipmap.ico_family_members_notice, listener);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Locks are released last, after every UI step, and this still happens when the title
        // update throws.
        activity.requestAllUnLock();
    }
}
