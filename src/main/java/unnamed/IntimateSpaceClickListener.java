/*
 * Handles the clickable controls of an IntimateSpaceActivity with one listener class, using the
 * action code fixed at construction to choose the behaviour. Several branches read and write the
 * activity's fields directly, such as the lazily created token popup, the pending count and the
 * album-result flag, so this listener and the activity share that state. Actions 0, 3 and 4 work
 * together: action 0 builds the popup and attaches listeners with actions 3 and 4 to two of its
 * views, and each of those acts and then dismisses the popup. The dialog branches store their
 * arguments through TransportHelper before constructing each dialog fragment.
 */
package unnamed;

import android.view.View;

import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.garteria.view.ScreenUtils;

import java.util.List;

import cybemex.project.common.base.BaseDialogFragment;
import cybemex.project.common.utils.MessageUtils;
import cybemex.relationship.DissolutionRelationshipActivity;
import cybemex.relationship.IntimateSpaceActivity;
import cybemex.relationship.R;
import cybemex.relationship.dailogfragment.RelationshipBlessingsListDailogFragment;
import cybemex.relationship.dailogfragment.RelationshipMemorabiliaDailogFragment;
import cybemex.relationship.dailogfragment.RelationshipTaskDailogFragment;
import cybemex.relationship.dailogfragment.RelationshipTokensListDailogFragment;
import cybemex.relationship.popupwindow.IntimaciesTokenPopupWindow;

public final class IntimateSpaceClickListener implements View.OnClickListener {
    public final int action;
    public final IntimateSpaceActivity activity;

    public IntimateSpaceClickListener(IntimateSpaceActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        IntimateSpaceActivity activity = this.activity;
        switch (action) {
            case 0:
                // The popup is created once and then reused, but the listeners on its views are
                // attached again on every click, each replacing the previous one.
                if (activity.tokenPopup == null) {
                    activity.tokenPopup = new IntimaciesTokenPopupWindow(activity, true, true);
                }
                if (activity.tokenPopup != null) {
                    View tokenView = activity.tokenPopup.tokenView;
                    if (tokenView != null) {
                        tokenView.setOnClickListener(new IntimateSpaceClickListener(activity, 3));
                    }
                }
                if (activity.tokenPopup != null) {
                    View relationView = activity.tokenPopup.relationView;
                    if (relationView != null) {
                        relationView.setOnClickListener(new IntimateSpaceClickListener(activity, 4));
                    }
                }
                if (activity.tokenPopup != null) {
                    // The popup drops down below the setup image, shifted 100 dp to the left; the
                    // offset is converted to pixels for the current screen density.
                    activity.tokenPopup.showAsDropDown(activity.setUpImage, -ScreenUtils.dip2px(100.0F), 0);
                }
                break;
            case 1:
                // With no pending items, the details are reloaded, the background activity is
                // opened and the background_no_number string is shown as a toast; otherwise the
                // work goes to IntimateSpaceTask action 0, run on the UI thread.
                if (activity.pendingCount == 0) {
                    activity.awaitingAlbumResult = false;
                    activity.setBlockVisible();
                    activity.loadIntimateDetails();
                    activity.openBgActivity();
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_relationship_intimacies_space_background_no_number));
                    break;
                } else {
                    activity.runOnUiThreadSafely(new IntimateSpaceTask(activity, 0));
                    break;
                }
            case 2:
                // Does the same as the zero-count path of action 1, but without reloading details
                // or showing the toast.
                activity.awaitingAlbumResult = false;
                activity.setBlockVisible();
                activity.openBgActivity();
                break;
            case 3: {
                activity.openBgActivity();
                // The popup field is checked again before dismissal, even though actions 3 and 4
                // are attached only by action 0 to the popup's own views.
                if (activity.tokenPopup != null) {
                    activity.tokenPopup.dismiss();
                    break;
                }
                break;
            }
            case 4: {
                // Opens the dissolution screen with the current details and intimate id, passing
                // false as the last argument, then closes the popup.
                DissolutionRelationshipActivity.Companion.start(activity, activity.details, activity.intimateId, false);
                if (activity.tokenPopup != null) {
                    activity.tokenPopup.dismiss();
                    break;
                }
                break;
            }
            case 5: {
                activity.finish();
                break;
            }
            case 6: {
                // Any earlier blessings dialog is dismissed before a new one is stored, so
                // blessingsListFragment tracks at most one.
                if (activity.blessingsListFragment != null) {
                    activity.blessingsListFragment.dismiss();
                }
                String intimateId = activity.intimateId;
                // The flag is inverted here: the blessings list receives notMyself, while the
                // tokens dialog in action 7 receives hasPendingFlag unchanged.
                Boolean notMyself = !activity.hasPendingFlag;
                int style = com.R.style.RelationshipDialogStyle;
                String intimateType = activity.intimateType;
                // Both values are stored under string keys before the fragment is constructed, so
                // they are already in place when it is built and shown.
                TransportHelper.putTransportable("RelationshipBlessingsListDailogFragment", intimateId);
                TransportHelper.putTransportable("RelationshipBlessingsList", notMyself);
                activity.blessingsListFragment = new RelationshipBlessingsListDailogFragment(style, intimateType);
                activity.blessingsListFragment.showSafe(activity.getSupportFragmentManager(), "voice_on_relationship_blessings");
                break;
            }
            case 7: {
                BaseDialogFragment fragment = null;
                // If the details or the keepsakes list is null, nothing is stored or shown, and
                // the click does nothing.
                if (activity.details != null) {
                    List<String> list = activity.details.keepsakes;
                    if (list != null) {
                        boolean isMySelf = activity.hasPendingFlag;
                        int style = com.R.style.RelationshipDialogStyle;
                        String intimateType = activity.intimateType;
                        TransportHelper.putTransportable("RelationshipTokensListDailogFragment", list);
                        TransportHelper.putTransportable("RELATIONSHIPTOKENSLISTDAILOGFRAGMENT_ISMYSELF", Boolean.valueOf(isMySelf));
                        fragment = new RelationshipTokensListDailogFragment(style, intimateType);
                    }
                }
                if (fragment != null) {
                    fragment.showSafe(activity.getSupportFragmentManager(), "voice_on_relationship_tokens");
                    break;
                }
                break;
            }
            case 8: {
                String intimateId = activity.intimateId;
                int style = com.R.style.RelationshipDialogStyle;
                String intimateType = activity.intimateType;
                // Action 8 and the default branch follow one pattern: store the intimate id under
                // a key named after the fragment, then show a new fragment with the relationship
                // dialog style and the intimate type.
                TransportHelper.putTransportable("RelationshipTaskDailogFragment", intimateId);
                new RelationshipTaskDailogFragment(style, intimateType).showSafe(activity.getSupportFragmentManager(), "voice_on_relationship_task");
                break;
            }
            // Every code above 8 opens the memorabilia dialog.
            default: {
                String intimateId = activity.intimateId;
                int style = com.R.style.RelationshipDialogStyle;
                String intimateType = activity.intimateType;
                TransportHelper.putTransportable("RelationshipMemorabiliaDailogFragment", intimateId);
                new RelationshipMemorabiliaDailogFragment(style, intimateType).showSafe(activity.getSupportFragmentManager(), "voice_on_relationship_memorabilia");
                break;
            }
        }
    }
}
