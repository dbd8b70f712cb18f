/*
 * Exposes RelationshipItemView to React Native under the component name RelationshipItemView.
 * createViewInstance builds each view with its token turned off. Two props feed the view
 * afterwards: data is converted into a UserIdsListBeanListItem and passed to setData, and userId
 * is captured in a callback registered on the view that calls openRelationshipDialog on the
 * relationship service. Both prop setters log failures instead of throwing them.
 */
package cybemex.relationship.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garteria.PLog;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nonnull;

import kotlin.Unit;

import cybemex.project.common.service.relationship.IRelationshipService;
import cybemex.project.common.service.relationship.RelationshipServiceHelper;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.relationship.view.RelationshipItemView;

public class RelationshipItemViewManager extends SimpleViewManager<RelationshipItemView> {

    @Nonnull
    @Override
    public String getName() {
        return "RelationshipItemView";
    }

    @Nonnull
    @Override
    public RelationshipItemView createViewInstance(@Nonnull ThemedReactContext reactContext) {

        // Both the token flag and the token view are switched off before the view is returned.
        // GONE also removes the view's layout space, and a null intimaciesTokenView is skipped.
        RelationshipItemView view = new RelationshipItemView(reactContext);
        view.tokenVisible = Boolean.FALSE;
        ImageView tokenView = view.intimaciesTokenView;
        if (tokenView != null) {
            tokenView.setVisibility(android.view.View.GONE);
        }
        return view;
    }

    @ReactProp(name = "data")
    @Deprecated
    public void initUserInfo(RelationshipItemView view, String data) {
        try {
            // A null result skips setData, so this prop update leaves the view as it was. Any
            // exception from parsing or from setData is caught below and only logged.
            UserIdsListBean.UserIdsListBeanListItem dataBean = (UserIdsListBean.UserIdsListBeanListItem)
                    GsonTurnToolKit.fromJsonOrFastjson(UserIdsListBean.UserIdsListBeanListItem.class, data);
            if (dataBean != null) {
                view.setData(dataBean, 0, false, null);
            }
        } catch (Exception e) {
            PLog.e("RelationshipItemView", "解析 data 属性失败", e);
        }
    }

    @ReactProp(name = "userId")
    public void inituserId(RelationshipItemView view, String userId) {
        try {
            // Only the registration runs inside this try. applyUserId runs later, whenever the
            // view invokes the callback, and that call is outside this try.
            view.setCallback(() -> applyUserId(userId, view));
        } catch (Exception e) {
            PLog.e("RelationshipItemView", "Error in inituserId (userId prop update)", e);
        }
    }

    /**
     * Returns null typed as kotlin Unit. An empty or null userId, or a null service, makes it do
     * nothing.
     */
    public static Unit applyUserId(String userId, RelationshipItemView view) {
        if (!TextUtils.isEmpty(userId)) {
            Context context = view.getContext();
            IRelationshipService srv = RelationshipServiceHelper.getService();
            if (srv != null) {
                srv.openRelationshipDialog(context, userId);
            }
        }
        return null;
    }
}
