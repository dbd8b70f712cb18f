/*
 * Hosts a full-screen MyCoupleView and passes every lifecycle and activity-result callback it
 * overrides on to that view. onCreate takes the CoupleInfoResult stored under the key
 * "MyCoupleRelieveActivity" from TransportHelper. It gives that result and the support fragment
 * manager to the view, makes the view the content and inflates the view's own layout. It then
 * calls refreshState, which either finishes the screen or shows the relieve fragment.
 */
package cybemex.couple;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garteria.transport.TransportHelper;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.model.couple.CoupleInfoResult;

public class MyCoupleRelieveActivity extends SafeActivity {

    public static final int RESULT_NONE = 0x00;

    public MyCoupleView coupleView;

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFulScreenWindow();
        coupleView = new MyCoupleView(this);
        // The cast accepts null; a null result makes refreshState finish the activity with a
        // toast.
        CoupleInfoResult coupleInfoResult = (CoupleInfoResult) TransportHelper.getTransport("MyCoupleRelieveActivity");
        coupleView.setLaunchData(coupleInfoResult);
        // This must be set before refreshState, because showRelieveFragment does nothing while
        // fragmentManager is null.
        coupleView.fragmentManager = getSupportFragmentManager();
        coupleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(coupleView);
        coupleView.setContentView(R.layout.layout_couple_view_myself);
        coupleView.refreshState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // coupleView is only assigned in onCreate, so the guard skips forwarding while it is still
        // null.
        if (coupleView != null) {
            coupleView.onResume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (coupleView != null) {
            coupleView.onPause();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (coupleView != null) {
            coupleView.onStop();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (coupleView != null) {
            coupleView.onStart();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (coupleView != null) {
            coupleView.onActivityResult(requestCode, resultCode, data);
        }
    }


}
