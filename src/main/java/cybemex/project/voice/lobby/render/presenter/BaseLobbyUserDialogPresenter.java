/*
 * Base presenter for the lobby user profile dialog, bound to one target user id. Attaching resumes
 * its SafeHandler and requests that user's info with status. Detaching releases the handler.
 * showUserInfo turns a UserInfoResult into a RenderUserInfo message. Subclasses call these super
 * methods first and then add their own rendering.
 */
package cybemex.project.voice.lobby.render.presenter;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog;
import cybemex.project.voice.lobby.render.model.LobbyUserDialogRender;

import unnamed.CallbackDispatcher7;

public class BaseLobbyUserDialogPresenter extends RenderPresenter<LobbyUserProfileDialog, LobbyUserDialogRender> {

    public final String target;

    public final SafeHandler handler;

    public UserInfoResult userInfoResult;

    public BaseLobbyUserDialogPresenter(String target) {
        this.target = target;
        this.handler = new SafeHandler();
    }

    @Override
    public void onAttach(LobbyUserProfileDialog view) {
        this.handler.resume();
        // The request uses the "dialog" tag, the target id and false, with a CallbackDispatcher7
        // of kind 7 as the callback.
        ApiManager.getUserInfoWithStatus(new CallbackDispatcher7(this, 7), "dialog", target, false);
    }

    @Override
    public void onDetach(LobbyUserProfileDialog view) {
        this.handler.release();
    }

    public void showUserInfo(UserInfoResult userInfoResult) {
        render(new LobbyUserDialogRender.RenderUserInfo(userInfoResult));
    }
}
