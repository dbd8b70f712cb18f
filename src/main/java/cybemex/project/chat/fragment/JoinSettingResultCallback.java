package cybemex.project.chat.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import com.mirezo.action.ApiResult;

/**
 * Hands the error and both flags to the fragment on the main thread while the owner's lifecycle
 * lasts; the response value is not passed on.
 */
public final class JoinSettingResultCallback implements ApiResult {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final LifecycleOwner owner;
    public final Boolean joinable;
    public final SettingGroupManagementFragment fragment;
    public final Boolean allowJoin;

    public JoinSettingResultCallback(LifecycleOwner owner, Boolean joinable, SettingGroupManagementFragment fragment, Boolean allowJoin) {
        this.owner = owner;
        this.joinable = joinable;
        this.fragment = fragment;
        this.allowJoin = allowJoin;
    }

    @Override
    public final void onResult(Exception e, Object response) {
        response = (String) response;
        // Posted to the main thread while the owner's lifecycle is not destroyed.
        MAIN.post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                fragment.applyJoinSettingResult(e, joinable, allowJoin);
            }
        });
    }

}
