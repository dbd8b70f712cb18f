/*
 * Takes the result of an add-time API call for one list item and passes it to handleAddTimeResult,
 * together with the item, its add-time config and the item view. The handling is posted through
 * the view's dispatcher instead of running inside onResult. Only the exception is forwarded; the
 * JSON result is dropped.
 */
package cybemex.relationship.view;

import com.mirezo.action.ApiResult;

import kotlin.Unit;

import cybemex.project.guard.event.UserIdsListBean;

public final class ItemUpdateCallback implements ApiResult {
    public final RelationshipItemView itemView;
    public final UserIdsListBean.UserIdsListBeanListItem listItem;
    public final UserIdsListBean.AddTimeConfig addTimeConfig;

    public ItemUpdateCallback(RelationshipItemView itemView, UserIdsListBean.UserIdsListBeanListItem listItem, UserIdsListBean.AddTimeConfig addTimeConfig) {
        this.itemView = itemView;
        this.listItem = listItem;
        this.addTimeConfig = addTimeConfig;
    }

    @Override
    public void onResult(Exception ex, Object jsonResult) {

        RelationshipItemView view = itemView;
        view.dispatcher.postSafely(continuation -> {
            AddTimeResultHandlerKt.handleAddTimeResult(ex, listItem, addTimeConfig, view);
            return Unit.INSTANCE;
        });
    }

}
