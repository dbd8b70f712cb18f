/*
 * Hosts a full-screen MyCoupleView as the whole content of the screen and passes lifecycle
 * callbacks, back presses and activity results on to it. The two static starters pack a
 * CoupleLaunchData under "COUPLE_LAUNCH". onCreate reads it back and gives it to the view before
 * initView, which starts the load. The activity stays registered on the default EventBus from
 * onCreate to onDestroy, so code elsewhere can change the status bar color by posting a
 * StatusBarColorEvent.
 */
package cybemex.project.couple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.AppResources;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.Utils;
import cybemex.project.couple.data.CoupleLaunchData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoupleActivity extends SafeActivity {

    private MyCoupleView coupleView;

    /**
     * Opens the screen for the user's own couple; the couple id is left empty because the view
     * loads this case through the self endpoint and never reads the id.
     */
    public static void startSelf(Context context) {
        CoupleLaunchData data = new CoupleLaunchData();
        data.coupleType = "COUPLE_TYPE_SELF";
        data.coupleId = "";
        Intent intent = new Intent(context, MyCoupleActivity.class);
        intent.putExtra("COUPLE_LAUNCH", data);
        context.startActivity(intent);
    }

    /**
     * The given coupleId is stored as passed, with no null or empty check, and the view later uses
     * it to request that couple.
     */
    public static void startOther(Context context, String coupleId) {
        CoupleLaunchData data = new CoupleLaunchData();
        data.coupleType = "COUPLE_TYPE_OTHER";
        data.coupleId = coupleId;
        Intent intent = new Intent(context, MyCoupleActivity.class);
        intent.putExtra("COUPLE_LAUNCH", data);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityWindowInitFinish() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(AppResources.color.couple_title_color);
        EventBus.getDefault().register(this);
        coupleView = new MyCoupleView(this);
        // If the intent carries no launch data this gives null, and the view then requests
        // nothing.
        coupleView.setLaunchData((CoupleLaunchData) getIntent().getParcelableExtra("COUPLE_LAUNCH"));
        coupleView.setSupportFragmentManager(getSupportFragmentManager());
        coupleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(coupleView);
        // Must run after the launch data and fragment manager are set, because initView starts the
        // load and the result handler adds fragments through that manager.
        coupleView.initView();
    }

    /**
     * Runs on the main thread because changing window colors has to happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusBarColor(MyCoupleView.StatusBarColorEvent event) {
        setStatusBarColor(event.getColor());
    }

    private void setStatusBarColor(int color) {
        Utils.setWindowStatusBarColor(this, color);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (coupleView != null) {
            coupleView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (coupleView != null) {
            coupleView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (coupleView != null) {
            coupleView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (coupleView != null) {
            coupleView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * super is not called, so a back press never finishes the activity directly; the view pops its
     * fragments and closes itself only when nothing is left to pop.
     */
    @Override
    public void onBackPressed() {
        if (coupleView != null) {
            coupleView.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (coupleView != null) {
            coupleView.asyncCheckActivityResult(requestCode, resultCode, data);
        }
    }
}
