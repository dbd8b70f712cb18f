/*
 * Runnable that initializes the game SDK for one request. It builds the init parameters from the
 * activity, fixed app credentials and the view model's test flag and user id. It then starts SDK
 * initialization with a listener carrying the request id, activity, game key and view model.
 */
package cybemex.project.hig.sud;

import android.app.Activity;

import tech.sud.gip.core.SudInitSDKParamModel;
import tech.sud.mgp.core.SudMGP;

public final class SudInitTask implements Runnable {
    public final BaseGameViewModel viewModel;
    public final Activity activity;

    public final long requestId;
    public final String gameKey;

    public SudInitTask(long requestId, Activity activity, String gameKey, BaseGameViewModel viewModel) {
        this.viewModel = viewModel;
        this.activity = activity;

        this.requestId = requestId;
        this.gameKey = gameKey;
    }

    @Override
    public final void run() {
        SudInitSDKParamModel model = new SudInitSDKParamModel();
        final Activity owner = activity;
        model.context = owner;

        model.appId = "YOUR_SUD_APP_ID";
        model.appKey = "YOUR_SUD_APP_KEY";

        BaseGameViewModel viewModel = this.viewModel;
        // Test flag and user id are read from the view model when run executes, not when the task
        // is built.
        model.isTestEnv = viewModel.isTestEnv();

        model.userId = viewModel.getUserId4();
        // Passing the request id and game key into the listener lets the init result be tied back
        // to the request that started it.
        SudMGP.initSDK(model, new BaseGameViewModel.InitSDKListener(requestId, owner, gameKey, viewModel));
    }

}
