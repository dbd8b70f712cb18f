/*
 * Exposes RelationshipListView to React Native under the name RelationshipListView. Its data prop
 * is converted into a UserIdsListBean, and its userId prop is handed straight to the view. Errors
 * in either setter are logged instead of thrown.
 */
package cybemex.relationship.bridge;

import com.garteria.PLog;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.guard.event.UserIdsListBean;
import cybemex.relationship.view.RelationshipListView;

public class RelationshipListViewManager extends SimpleViewManager<RelationshipListView> {

    @Nonnull
    @Override
    public String getName() {
        return "RelationshipListView";
    }

    @Nonnull
    @Override
    public RelationshipListView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        return new RelationshipListView(reactContext);
    }

    @ReactProp(name = "data")
    public void initData(RelationshipListView view, @Nullable String data) {
        try {
            // A null result skips setData, so the view keeps whatever it showed before this prop
            // update.
            UserIdsListBean dataBean = (UserIdsListBean)
                    GsonTurnToolKit.fromJsonOrFastjson(UserIdsListBean.class, data);
            if (dataBean != null) {
                view.setData(dataBean);
            }
        } catch (Exception e) {
            PLog.e("RelationshipListView", "解析 data 属性失败", e);
        }
    }

    @ReactProp(name = "userId")
    public void initUserId(RelationshipListView view, @Nullable String userId) {
        try {
            // There is no empty check here, unlike applyUserId in the item manager: a null or
            // empty userId reaches the view as it is.
            view.setUserId(userId);
        } catch (Exception e) {
            PLog.e("RelationshipListView", "解析 userId 属性失败", e);
        }
    }
}
