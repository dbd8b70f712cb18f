/*
 * Settings screen that builds a view/presenter pair. onCreate registers back handling, sets window
 * flags and the status bar, then builds the view in the container, dispatches an empty initial
 * intent, attaches it, and creates a presenter bound to it. Activity results go to the view as a
 * background intent, and onDestroy detaches the view and destroys the presenter.
 */
package cybemex.project.voice.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.R;

import java.util.List;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.presenter.VoiceNewSettingPresenter;
import cybemex.project.voice.view.VoiceNewSettingViewImpl;
import cybemex.project.voice.view.intentmodel.VoiceSettingBackgroundIntent;

public class VoiceNewSettingActivity extends SafeActivity {
    public static final int DEFAULT_VIEW_MODE = 0;

    public VoiceNewSettingViewImpl view;
    public VoiceNewSettingPresenter presenter;

    /**
     * The value is passed to the view's constructor in onCreate; here it is always
     * DEFAULT_VIEW_MODE, 0.
     */
    public int getViewMode() {
        return DEFAULT_VIEW_MODE;
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back first removes every attached fragment and keeps the activity open; only when no
        // fragment is left does the default back handling run.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        FragmentManager manager = getSupportFragmentManager();
                        // Each fragment is removed in its own transaction.
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(fragment);
                        // Allowing state loss lets the removal commit even after the activity
                        // state has been saved.
                        transaction.commitAllowingStateLoss();
                    }
                } else {
                    // Disabling this callback before re-dispatching keeps the dispatcher from
                    // calling it again, so the default back behaviour runs instead of a loop.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Utils.setWindowStatusBarColor(this, R.color.color_FFFFFF);
        Utils.setWindowStatusBarTheme(this, true);
        setContentView(R.layout.layout_voice_new_setting);
        // view is assigned here and used later by onActivityResult and onDestroy.
        view = new VoiceNewSettingViewImpl(findViewById(R.id.container), getViewMode());
        // The empty intent is dispatched before the view is attached and before the presenter
        // exists.
        view.initIntent().dispatch(EmptyRenderIntent.EMPTY);
        view.attach(this);
        presenter = new VoiceNewSettingPresenter(this);
        presenter.attachView(view);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data are wrapped unchanged and passed to the view's
        // background update.
        view.updateBackGround().dispatch(new VoiceSettingBackgroundIntent(requestCode, resultCode, data));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The view is detached before the presenter is destroyed.
        view.detach(this);
        presenter.destroy();
    }
}
