/*
 * View model for a quick-start game that supplies the game SDK with a user id, language, test flag
 * and optional view rectangle. It fetches the game code through the API manager. Game views are
 * published through a LiveData, so observers see either the current view or null after clearing.
 */
package cybemex.project.hig.sud;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.mirezo.ToolKit;

import cybemex.project.hig.manager.HigApiManager;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel;

import unnamed.DispatchCallback;

public class QuickStartGameViewModel extends BaseGameViewModel {

    public final MutableLiveData<View> resultLiveData = new MutableLiveData<>();

    public GameViewInfoModel.GameViewRectModel viewRect;

    /**
     * Static final, so it is read once when the class initializes; a later change of the global
     * user is not reflected here.
     */
    public static final String userId = GlobalUserState.getGlobalState().getUserId();

    @Override
    public void fillGameViewInfo(GameViewInfoModel model) {
        // With no rectangle set, the model's existing view_game_rect is left untouched.
        if (viewRect != null) {
            model.view_game_rect = viewRect;
        }
    }

    @Override
    public final void requestGameCode(GameGetCodeListener listener) {
        // The fetched code is handled by the DispatchCallback built from this view model and the
        // listener.
        HigApiManager.fetchCode(new DispatchCallback(19, this, listener));
    }

    /**
     * Chosen once per instance at construction, so a later change of the locale flag does not
     * affect an existing view model.
     */
    public final String language = ToolKit.isSimplifiedChinese ? "zh-CN" : "zh-TW";

    @Override
    public final boolean isTestEnv() {
        return !Constant.isTestEnvironment();
    }

    @Override
    public final String getUserId4() {
        return userId;
    }

    @Override
    public final String getLanguage() {
        return language;
    }

    @Override
    public final void postView(View view) {
        // LiveData.setValue must be called on the main thread and notifies active observers right
        // away.
        resultLiveData.setValue(view);
    }

    @Override
    public final void clearView() {
        // Publishing null lets observers drop the previously shown view.
        resultLiveData.setValue(null);
    }

}
