/*
 * Provides static entry points that look up the relationship provider under the router path
 * "/relationship/service" on every call and forward invite and request calls to it. When the
 * router singleton or the provider is missing, the forwarding methods do nothing. The caller gets
 * no error and no sign that nothing was sent.
 */
package cybemex.project.common.service.relationship;

import android.content.Context;

import com.norvenex.router.MyRouter;

import cybemex.project.common.model.RelationshipUserInfo;

public class RelationshipServiceHelper {

    /**
     * Returns null when the router instance is unavailable. The cast assumes that whatever is
     * registered at that path implements IRelationshipService; anything else throws
     * ClassCastException here.
     */
    public static IRelationshipService getService() {
        MyRouter router = MyRouter.Companion.getInstance();
        if (router != null) {
            return (IRelationshipService) router.getProvider("/relationship/service");
        }
        return null;
    }

    public static void sendRelationshipInvite(Context context, String currentId, String targetId, RelationshipUserInfo currentInfo, RelationshipUserInfo targetInfo) {
        IRelationshipService service = getService();
        if (service != null) {
            service.sendRelationshipInvite(context, currentId, targetId, currentInfo, targetInfo);
        }
    }

    public static void sendRelationshipRequest(Context context, String currentId, String targetId, RelationshipUserInfo currentInfo, RelationshipUserInfo targetInfo) {
        IRelationshipService service = getService();
        if (service != null) {
            service.sendRelationshipRequest(context, currentId, targetId, currentInfo, targetInfo);
        }
    }
}
