/*
 * Handles clicks in the pet call apply list fragment. Action 0 removes the fragment through a
 * back-stack transaction. Every other action closes the host activity, calls
 * RoomTempManager.clearFlags with 4, and dispatches a room update for the current room and user.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornedex.GlobalUserState;

import cybemex.project.common.seatapply.fragment.PetCallApplyListFragment;
import cybemex.project.voice.msg.RoomTempManager;

public final class PetCallApplyClickListener implements View.OnClickListener {

    public final int action;
    public final PetCallApplyListFragment fragment;

    public PetCallApplyClickListener(PetCallApplyListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            default:
                // getActivity() is null once the fragment is detached. The finish is then skipped,
                // but the flag clear and the room update still run.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                RoomTempManager.clearFlags(4);
                String currentRoomId = GlobalUserState.getGlobalState().getCurRoomId();
                String userId = GlobalUserState.getGlobalState().getUserId();
                // Room and user ids are read from the global state at click time, not when the
                // listener was created.
                RoomTempManager.dispatchRoomUpdate(currentRoomId, userId);
                break;
            // When the fragment manager is null the click does nothing. Otherwise remove, add to
            // back stack and commit all happen in one transaction.
            case 0:
                PetCallApplyListFragment fragment = this.fragment;
                FragmentManager manager = fragment.getFragmentManager();
                FragmentTransaction trans = null;
                if (manager != null) {
                    trans = manager.beginTransaction();
                }
                if (trans != null) {
                    trans.remove(fragment);
                }
                if (trans != null) {
                    trans.addToBackStack(null);
                }
                if (trans != null) {
                    trans.commit();
                }
                break;
        }
    }
}
