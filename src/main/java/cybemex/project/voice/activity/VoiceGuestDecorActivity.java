/*
 * Hosts the guest decoration screen, with a presenter attached to a view built over R.id.container
 * and given its crown data and a SafeHandler here. The type passed to Launch is read back as the
 * intent model's decorName and rendered once with enabled false. On system back the same model is
 * rendered again with enabled true before the activity closes. The presenter is destroyed in
 * onDestroy.
 */
package cybemex.project.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.R;

import cybemex.project.common.activity.BaseRoomActivity;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.fmroom.render.VoiceGuestDecorViewRenderData;
import cybemex.project.fmroom.view.intentmodel.GuestDecorRenderIntent;
import cybemex.project.voice.presenter.VoiceGuestDecorPresenter;
import cybemex.project.voice.view.IVoiceGuestDecorView;
import cybemex.project.voice.view.VoiceGuestDecorViewImpl;

public class VoiceGuestDecorActivity extends BaseRoomActivity {
    private static final String TAG = "FMGuestDecorActivity";

    private VoiceGuestDecorPresenter voiceGuestDecorPresenter;
    private IVoiceGuestDecorView voiceGuestDecorView;
    /**
     * Single intent model reused for both renders; only its enabled flag changes between them.
     */
    private GuestDecorRenderIntent mIntent=new GuestDecorRenderIntent();

    public VoiceGuestDecorActivity(){
        mIntent.enabled=true;
    }

    public static void Launch(Context context, String type) {
        Intent intent = new Intent(context, VoiceGuestDecorActivity.class);
        // The type travels in the Intent and becomes mIntent.decorName in onCreate.
        IntentDataHelper.setType(intent, type);
        context.startActivity(intent);
    }

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, but it only runs on a back press, after onCreate has
        // set voiceGuestDecorView.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mIntent.enabled=true;
                voiceGuestDecorView.renderSelectIntent().k(mIntent);
                // Disabling the callback before re-dispatching lets the dispatcher fall through to
                // default back handling; left enabled, onBackPressed would call this method again
                // without end.
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        // Window flags are set before the content view: the screen turns on over the keyguard and
        // the layout extends under a transparent status bar.
        initWindow();
        setContentView(R.layout.layout_activity_guest_decor);
        voiceGuestDecorPresenter = new VoiceGuestDecorPresenter();
        voiceGuestDecorPresenter.crownInfo = new VoiceGuestDecorViewRenderData.FMGuestCrownInfoRenderData();
        voiceGuestDecorPresenter.handler = new SafeHandler();
        VoiceGuestDecorViewImpl viewImpl = new VoiceGuestDecorViewImpl(findViewById(R.id.container));
        voiceGuestDecorView = viewImpl;
        voiceGuestDecorPresenter.attachView(viewImpl);
        mIntent.decorName=IntentDataHelper.getType(getIntent());
        mIntent.enabled=false;
        voiceGuestDecorView.renderSelectIntent().k(mIntent);
        // The on-screen back button finishes directly, without the enabled render that the system
        // back callback performs.
        voiceGuestDecorView.backClickListener(this::onBackButtonClicked);
    }

    private void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        voiceGuestDecorPresenter.destroy();
    }

    public void onBackButtonClicked(View view) {
        finish();
    }

}
