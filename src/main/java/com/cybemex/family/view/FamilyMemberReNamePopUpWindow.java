/*
 * Second-level pop-up that changes a member's family title. onClick maps the tapped button to a
 * title key and asks FamilyApiManager to change targetUserId's title, passing a
 * FamilyRenameApiResult built with this window and an index from 0 (deputy) to 3 ("memeber").
 * notifyTitleChanged closes the window and posts a FamilyChangeTitleEvent through RxToolKit.
 */
package com.cybemex.family.view;

import android.content.Context;
import android.view.View;

import com.garteria.RxToolKit;
import com.cybemex.family.R;
import com.cybemex.family.event.FamilyChangeTitleEvent;

import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.common.manager.FamilyApiManager;

import unnamed.FamilyRenameApiResult;

public class FamilyMemberReNamePopUpWindow extends SafePopWindow implements View.OnClickListener {

    public Context context;
    /**
     * Set to true when a request starts; the creating menu sets it to false before showing this
     * window.
     */
    public boolean loading;
    public String targetUserId;

    @Override
    public void onClick(View v) {
        String userId = targetUserId;
        int viewId = v.getId();
        // targetUserId must be set before a click; FamilyMemberActionPopUpWindow sets it, together
        // with the context, when it builds this window.
        if (viewId == R.id.id_family_members_rename_slave) {
            loading = true;
            FamilyApiManager.changeMemberTitle(userId, "memeber", new FamilyRenameApiResult(this, 3));
        } else if (viewId == R.id.id_family_members_rename_elite) {
            loading = true;
            FamilyApiManager.changeMemberTitle(userId, "elite", new FamilyRenameApiResult(this, 2));
        } else if (viewId == R.id.id_family_members_rename_elder) {
            loading = true;
            FamilyApiManager.changeMemberTitle(userId, "elder", new FamilyRenameApiResult(this, 1));
        } else if (viewId == R.id.id_family_members_rename_deputy) {
            loading = true;
            FamilyApiManager.changeMemberTitle(userId, "deputy", new FamilyRenameApiResult(this, 0));
        }
    }

    public void notifyTitleChanged(String userId, String title) {
        dismiss();
        FamilyChangeTitleEvent event = new FamilyChangeTitleEvent();
        // The event's title field carries the user id and its description carries the title, so
        // readers of the event must use the fields that way.
        event.title = userId;
        event.description = title;
        RxToolKit.post(event);
    }

    @Override
    public void release() {

    }
}
