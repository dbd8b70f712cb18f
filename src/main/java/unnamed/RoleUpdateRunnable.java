/*
 * Runs one of four updates on a target object that is given as a plain Object, with the mode
 * deciding both the target type and the action. Two int values travel with it.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.swmansion.reanimated.keyboard.WindowsInsetsManager;

import cybemex.project.fmroom.FmMicPermissionActivity;
import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity;
import cybemex.werewolf.view.WereWolfRecyclerView;

public final class RoleUpdateRunnable implements Runnable {
    /**
     * Its real type must match the mode: an FmMicPermissionActivity for 0, a
     * VoiceRoomMicPermissionActivity for 1, a WereWolfRecyclerView for 3 and a
     * WindowsInsetsManager otherwise. A mismatch throws ClassCastException.
     */
    public final Object target;
    public final int first;
    public final int second;
    public final int mode;

    public RoleUpdateRunnable(int n, int n2, int n3, Object obj) {
        this.mode = n3;
        this.target = obj;
        this.first = n;
        this.second = n2;
    }

    @Override
    public final void run() {
        // Mode 2 has no case of its own, so it takes the default branch with the other unmatched
        // modes.
        switch (this.mode) {
            default: {
                WindowsInsetsManager.b((WindowsInsetsManager)this.target, this.first, this.second);
                return;
            }
            case 3: {
                RecyclerView recyclerView = (WereWolfRecyclerView)this.target;
                // Scroll to the last item when the two values differ.
                if (this.first != this.second) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        // Scrolls to the last position, for example position 4 for an adapter
                        // holding 5 items. Nothing happens when no adapter is set.
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
                return;
            }
            case 1: {
                VoiceRoomMicPermissionActivity.updateUserRole((VoiceRoomMicPermissionActivity)this.target, this.first, this.second);
                return;
            }
            case 0: 
        }
        FmMicPermissionActivity activity = (FmMicPermissionActivity)this.target;
        try {
            // The item at index first gets its audio_role set to second before the adapter is
            // told, so the stored item and the adapter update agree.
            activity.adminAdapter.getItem(this.first).audio_role = this.second;
            activity.adminAdapter.updateAdmin(this.first, this.second);
        } catch (Exception e) {
            // Failures are ignored.
        }
    }
}
