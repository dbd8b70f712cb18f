/*
 * Runs one of two navigation actions for the couple record fragment when called as a Kotlin
 * no-argument function, and returns Unit in both cases. Type 0 opens the rings collection screen
 * with the couple id and the launch data's self flag as extras. Any other type shows the blessing
 * list panel inside the hosting blessing activity and creates its fragment on first use.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.couple.activity.CoupleBlessListActivity;
import cybemex.couple.fragment.CoupleBlessingListFragment;
import cybemex.couple.fragment.CoupleRecordFragment;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.couple.ring.RingsCollectActivity;
import cybemex.project.common.model.couple.CoupleInfoResult;

public final class CoupleRecordInvoker implements Function0 {
    public final int type;
    public final CoupleRecordFragment fragment;

    public CoupleRecordInvoker(CoupleRecordFragment coupleRecordFragment, int i) {
        this.type = i;
        this.fragment = coupleRecordFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        CoupleRecordFragment coupleRecordFragment = this.fragment;
        Unit unit = Unit.INSTANCE;
        CoupleBlessListActivity coupleBlessListActivity = null;
        Boolean isSelf = null;
        String str = null;
        switch (i) {
            case 0:
                Context requireContext = coupleRecordFragment.getContext();
                CoupleInfoResult coupleInfoResult = coupleRecordFragment.coupleInfo;
                // When the couple info or the launch data is missing, the matching extra is put as
                // null and the branch goes on.
                if (coupleInfoResult != null) {
                    str = coupleInfoResult._id;
                }
                CoupleLaunchData coupleLaunchData2 = coupleRecordFragment.launchData;
                if (coupleLaunchData2 != null) {
                    isSelf = Boolean.valueOf(coupleLaunchData2.isSelf());
                }
                Intent createIntentWithExtra = ObfuscationFreeHelpers.createIntentWithExtra(requireContext, RingsCollectActivity.class, "COUPLE_ID", str);
                createIntentWithExtra.putExtra("COUPLE_SELF", isSelf);
                // The activity is started only when the fragment returned a context.
                if (requireContext != null) {
                    requireContext.startActivity(createIntentWithExtra);
                    break;
                }
                break;
            default:
                FragmentActivity activity = coupleRecordFragment.getActivity();
                // If the host is any other activity, or there is none, this branch does nothing.
                if (activity instanceof CoupleBlessListActivity) {
                    coupleBlessListActivity = (CoupleBlessListActivity) activity;
                }
                if (coupleBlessListActivity != null) {
                    // Looking the fragment up by tag first reuses an existing one, so repeated
                    // calls do not stack copies; a new fragment gets the activity's launch data as
                    // its COUPLE_LAUNCH argument.
                    Fragment C = coupleBlessListActivity.getSupportFragmentManager().findFragmentByTag("CoupleBlessingListFragment");
                    if (C == null) {
                        C = new CoupleBlessingListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("COUPLE_LAUNCH", coupleBlessListActivity.launchData);
                        C.setArguments(bundle);
                    }
                    // The isAdded check keeps an already attached fragment from being added to the
                    // container a second time.
                    if (!C.isAdded()) {
                        FragmentTransaction d2 = coupleBlessListActivity.getSupportFragmentManager().beginTransaction();
                        d2.add(cybemex.couple.R.id.bless_list_more_container, C, "CoupleBlessingListFragment");
                        d2.commit();
                    }
                    // The more button is shown and the back view is wired to a
                    // CoupleBlessClickListener of type 6 on every call, even when the fragment
                    // already existed.
                    coupleBlessListActivity.moreButton.setVisibility(View.VISIBLE);
                    coupleBlessListActivity.moreBackView.setOnClickListener(new CoupleBlessClickListener(coupleBlessListActivity, 6));
                    break;
                }
                break;
        }
        return unit;
    }
}
