/*
 * Runs one of three season-finish steps for a FireFoxSeasonFinishActivity as a no-argument Kotlin
 * function, chosen by a kind code at construction, and returns Unit. Kinds 0 and 1 both ask
 * FireFoxApiManager to settle the season, with callbacks of kind 0 and 2; kind 1 also hides the
 * finish panel. Any other kind swaps the new-rank views for the award container and fills its list
 * from the cached rank config. Each activity view field is checked for null before it is touched,
 * so a missing view is skipped rather than failing.
 */
package unnamed;

import android.view.View;

import com.android.firefox.activity.FireFoxSeasonFinishActivity;
import com.android.firefox.adapter.FireFoxSeasonAwardsListAdapter;
import com.android.firefox.manager.FireFoxApiManager;
import com.android.firefox.manager.FireFoxRankConfigManager;
import com.android.firefox.model.FireFoxRankConfigInfo;
import com.android.firefox.model.FireFoxSeasonAwards;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.common.tool.WrapContentLinearLayoutManager;

public final class FireFoxSeasonFinishInvoker implements Function0 {
    public final int $kind;
    public final FireFoxSeasonFinishActivity activity;

    public FireFoxSeasonFinishInvoker(FireFoxSeasonFinishActivity activity, int kind) {
        this.$kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.$kind) {
            case 0: {
                FireFoxApiManager.settleSeason(new FireFoxSeasonFinishCallback(this.activity, 0));
                return Unit.INSTANCE;
            }
            case 1: {
                // Same request as kind 0 but with callback kind 2 instead of 0; the panel is
                // hidden right after the request is made, not after its reply.
                FireFoxApiManager.settleSeason(new FireFoxSeasonFinishCallback(this.activity, 2));
                View panel = this.activity.finishPanel;
                if (panel != null) {
                    // The panel takes no layout space.
                    panel.setVisibility(View.GONE);
                }

                return Unit.INSTANCE;
            }
            default: {
                FireFoxSeasonFinishActivity activity = this.activity;

                if (activity.newRankInfoImage != null) {
                    activity.newRankInfoImage.setVisibility(View.GONE);
                }

                if (activity.newRankIcon != null) {
                    activity.newRankIcon.setVisibility(View.GONE);
                }

                if (activity.startNewSeasonButton != null) {
                    activity.startNewSeasonButton.setVisibility(View.GONE);
                }

                if (activity.newRankAwardContainer != null) {
                    activity.newRankAwardContainer.setVisibility(View.VISIBLE);
                }

                if (activity.newRankAwardCloseButton != null) {
                    activity.newRankAwardCloseButton.setOnClickListener(new ViewClickHandler(activity, 3));
                }

                // If the config or its settlement list is missing, the award container is still
                // shown but its list gets no adapter.
                FireFoxRankConfigInfo configInfo = FireFoxRankConfigManager.INSTANCE.getFireFoxRankConfigInfo();
                if (configInfo != null) {
                    List<FireFoxSeasonAwards> settlementListArray = configInfo.settlementListArray;
                    if (settlementListArray != null) {
                        if (activity.newRankAwardList != null) {
                            // The cache size equals the award count, so for example 5 awards allow
                            // up to 5 off-screen item views to be kept instead of rebound.
                            activity.newRankAwardList.setItemViewCacheSize(settlementListArray.size());
                        }

                        if (activity.newRankAwardList != null) {
                            activity.newRankAwardList.setHasFixedSize(true);
                        }

                        if (activity.newRankAwardList != null) {
                            // Turning off nested scrolling stops the list from taking part in
                            // nested scrolling with its parent.
                            activity.newRankAwardList.setNestedScrollingEnabled(false);
                        }

                        if (activity.newRankAwardList != null) {
                            activity.newRankAwardList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
                        }

                        // The adapter is built even when newRankAwardList is null; it is then
                        // simply not attached.
                        FireFoxSeasonAwardsListAdapter adapter = new FireFoxSeasonAwardsListAdapter(activity,
                                settlementListArray);
                        if (activity.newRankAwardList != null) {
                            activity.newRankAwardList.setAdapter(adapter);
                        }
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }
}
