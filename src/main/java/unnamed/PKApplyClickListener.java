/*
 * Handles clicks in the PK apply list fragment. Action 0 removes the fragment in a back-stack
 * transaction. Every other action leaves the room through the fragment.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cybemex.project.voice.pk.roompk.PKApplyListFragment;

public final class PKApplyClickListener implements View.OnClickListener {

    public final int action;
    public final PKApplyListFragment fragment;

    public PKApplyClickListener(PKApplyListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            default:
                fragment.exitRoom();
                break;
            // getFragmentManager() can return null when the fragment is not attached. In that case
            // each transaction step is skipped rather than throwing. The removal is added to the
            // back stack, so a back press can restore the fragment.
            case 0:
                PKApplyListFragment fragment = this.fragment;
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
