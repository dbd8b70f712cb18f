package cybemex.project.chat.fragment;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.mirezo.action.ApiResult;

import kotlinx.coroutines.BuildersKt;

/**
 * Hands the error and both flags to a coroutine in the owner's lifecycle scope; the response value
 * is not passed on.
 */
public final class JoinSettingResultCallback implements ApiResult {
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
        BuildersKt.c(LifecycleOwnerKt.getLifecycleScope(this.owner), null, null, new SettingGroupManagementFragment$updateJoinSetting$1$1(e, this.joinable, this.fragment, this.allowJoin, null), 3);
    }

}
