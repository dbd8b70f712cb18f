/*
 * One click listener class serves several buttons of CoupleBlessListActivity, and the kind given
 * at construction picks the action. Kind 0 closes the activity and kinds 1 to 3 switch the list
 * pager to pages 0 to 2. Kind 4 opens the oath editor, and kind 5 opens the gift dialog. Every
 * other kind hides the more button. All actions read state straight from the activity's public
 * fields, so those views and the pager must exist before any click arrives.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cybemex.couple.activity.CoupleBlessListActivity;
import cybemex.couple.adapter.CoupleBlessGiftsAdapter;
import cybemex.couple.dialog.CoupleMotoEditDialog;
import cybemex.couple.dialog.CoupleSetGiftDialog;
import cybemex.couple.fragment.CoupleRecordFragment;
import cybemex.project.common.model.couple.CoupleInfoResult;

public final class CoupleBlessClickListener implements View.OnClickListener {
    /**
     * Chosen per button at construction and never changed; for example, kind 2 always shows pager
     * page 1.
     */
    public final int kind;
    public final CoupleBlessListActivity activity;

    public CoupleBlessClickListener(CoupleBlessListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                this.activity.listPager.setCurrentItem(0);
                return;
            case 2:
                this.activity.listPager.setCurrentItem(1);
                return;
            case 3:
                this.activity.listPager.setCurrentItem(2);
                return;
            case 4:
                CoupleBlessListActivity activity = this.activity;
                // The dialog gets the edit view's context and is seeded with the current oath, or
                // an empty string while coupleInfo has not loaded yet.
                Context context = activity.editOathView.getContext();
                CoupleInfoResult coupleInfoResult = activity.coupleInfo;
                new CoupleMotoEditDialog(context, activity.launchData, coupleInfoResult != null ? coupleInfoResult.oath : "").show();
                return;
            case 5:
                CoupleBlessListActivity listActivity = this.activity;
                CoupleRecordFragment coupleRecordFragment = listActivity.recordFragment;
                // Before the record fragment exists or its gift adapter has data, the click does
                // nothing.
                if (coupleRecordFragment == null) {
                    return;
                }
                CoupleBlessGiftsAdapter giftAdapter = coupleRecordFragment.giftAdapter;
                if (giftAdapter == null || giftAdapter.data == null) {
                    return;
                }
                CoupleSetGiftDialog coupleSetGiftDialog = new CoupleSetGiftDialog(listActivity.editOathView.getContext(), listActivity.launchData.coupleId);
                // The gift currently shown by the heart view is preselected in the dialog.
                coupleSetGiftDialog.setGift(listActivity.heartView.getmRingDecorAnimMeasureCheckType());
                // The dialog's result goes to CallbackSwitch kind 3, which also holds the activity
                // and the dialog it came from.
                coupleSetGiftDialog.setOnCallBackListener((kotlin.jvm.functions.Function1) new CallbackSwitch(3, listActivity, coupleSetGiftDialog));
                coupleSetGiftDialog.show();
                return;
            default:
                // Reached by any kind above 5 as well as by negative kinds.
                this.activity.moreButton.setVisibility(View.GONE);
                return;
        }
    }
}
