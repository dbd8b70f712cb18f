/*
 * Shows a couple's comment list fragment under a bottom bar with a comment field and a send-gift
 * button, plus an animation layer. onCreate reads the CoupleLaunchData and the block flag from the
 * intent and wires the back, comment and gift clicks to one listener through action codes. It adds
 * the list fragment once under the tag "CoupleCommentList" and registers with EventBus, so that
 * SendBlessEvent is handed to a runnable on the UI thread. onDestroy releases the animation group
 * and unregisters.
 */
package cybemex.couple.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cybemex.couple.R;
import cybemex.couple.fragment.CoupleCommentListFragment;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.event.CoupleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CoupleCommentClickListener;
import unnamed.DispatchRunnable5;

public class CoupleCommentListActivity extends SafeActivity {
    public final static int DEFAULT_VALUE = 0;
    public AnimationViewGroup animationGroup;

    public CoupleLaunchData launchData;
    /**
     * Comes from the "Block" extra and defaults to false; here it only swaps the comment field's
     * text to couple_comment_black.
     */
    public boolean blocked;

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is caught and ignored, so the activity stays open with
        // whatever was built before it.
        try {
            initFulScreenWindow();
            setContentView(R.layout.layout_couple_activity_comment_list);
            EventBus.getDefault().register(this);
            launchData = getIntent().getParcelableExtra("CoupleCommentList");
            blocked = getIntent().getBooleanExtra("Block", false);
            TextView editText = findViewById(R.id.edit_comment);
            View sendGiftView = findViewById(R.id.sendGift);
            View bottomView = findViewById(R.id.bottom);
            animationGroup = findViewById(R.id.animationViewGroup);
            // The animation group is told that its animations need no event to run.
            animationGroup.setDontNeedEventForAnim(true);
            View backView = findViewById(R.id.back);
            backView.setOnClickListener(new CoupleCommentClickListener(this, 0));

            bottomView.setVisibility(View.VISIBLE);
            if (blocked) {
                editText.setText(R.string.couple_comment_black);
            }
            editText.setOnClickListener(new CoupleCommentClickListener(this, 1));
            sendGiftView.setOnClickListener(new CoupleCommentClickListener(this, 2));

            // An existing fragment under the tag is reused as is; only a newly created one gets
            // the launch data as its COUPLE_LAUNCH argument.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("CoupleCommentList");
            if (fragment == null) {
                fragment = new CoupleCommentListFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("COUPLE_LAUNCH", launchData);
                fragment.setArguments(bundle);
            }
            if (!fragment.isAdded()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.comment_list_container, fragment, "CoupleCommentList");
                ft.commit();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (animationGroup != null) {
            animationGroup.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendBlessEvent(CoupleEvent.SendBlessEvent event) {
        // Hands the event to DispatchRunnable5 with action code 24, run through
        // runOnUiThreadSafely.
        runOnUiThreadSafely(new DispatchRunnable5(24, this, event));
    }

}
