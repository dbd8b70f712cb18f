/*
 * One object that serves two interfaces for the anonymous-roles pop window: it receives the API
 * result of a roles load and item clicks from the pager group. Both calls are forwarded to static
 * methods on the stored window.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.voice.model.AnonymousListResult;
import cybemex.project.voice.popwindow.AnonymousRolesPopWindow;
import cybemex.project.voice.view.AnonymousRolesPagerGroup;

public final class AnonymousRolesCallback implements ApiResult, AnonymousRolesPagerGroup.OnItemClickedListener {
    public final AnonymousRolesPopWindow popWindow;

    public AnonymousRolesCallback(AnonymousRolesPopWindow anonymousRolesPopWindow) {
        this.popWindow = anonymousRolesPopWindow;
    }

    @Override
    public void onResult(Exception e, Object obj) {
        // The result is cast before the call, and a null result passes the cast. The exception
        // travels with it, so the window's method decides how to handle a failed load.
        AnonymousRolesPopWindow.onRolesLoaded(this.popWindow, (AnonymousListResult) obj, e);
    }

    @Override
    public void onItemClicked(AnonymousListResult.AnonymousRole anonymousRole) {
        AnonymousRolesPopWindow.onRoleSelected(this.popWindow, anonymousRole);
    }
}
