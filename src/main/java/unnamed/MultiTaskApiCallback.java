/*
 * ApiResult callback shared by three flows, with first, second and value meaning different things
 * per kind: kind 0 starts a game init on a view model's handler, kind 1 handles a relation
 * duration result, and any other kind hands a room creation result to the sing home activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.cybemex.room_robsing.RobSingHomeActivity;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.model.CreateRoomBean;

public final  class MultiTaskApiCallback implements  com.mirezo.action.ApiResult {public final int kind;public final Object first;public final Object second;public final long value;public MultiTaskApiCallback(Object first, Object second, long value, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public final void onResult( Exception e,  Object result) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
        case 0:
            cybemex.project.hig.sud.BaseGameViewModel model = (cybemex.project.hig.sud.BaseGameViewModel)first;
            Activity activity = (Activity)second;
            String code = (String)result;
            // On error nothing is posted; on success the init task gets the stored value, the
            // activity and the returned code.
            if (e == null) {
                model.handler.post(new cybemex.project.hig.sud.SudInitTask(this.value, activity, code, model));
            }
            break;
        case 1:
            cybemex.relationship.adapter.RelationDurationAdapter adapter = (cybemex.relationship.adapter.RelationDurationAdapter)first;
            View view = (View)second;
            String text = (String)result;
            // Success calls the adapter's listener with the stored value when one is set, and
            // always shows the success toast.
            if (e == null) {
                if (adapter.clickListener != null) {
                    adapter.clickListener.invoke(this.value);
                }

                com.garteria.ToastToolKit.showRes(com.R.string.sing_add_time_succeed);
            } else {
                int itemType = cybemex.relationship.adapter.RelationDurationAdapter.DEFAULT_ITEM_TYPE;
                if (e instanceof ApiFailedException) {
                    int errorCode = ((ApiFailedException)e).getCode();
                    // Only ApiFailedException codes 1008 and 5003 post the kind 2 view action;
                    // other failures and codes show nothing here.
                    if (errorCode == 1008 || errorCode == 5003) {
                        try {
                            view.post(new ViewActionRunnable(view, 2));
                        } catch (Exception postError) {
                            postError.printStackTrace();
                        }
                    }
                }
            }
            break;
        default:
            SafeActivity homeActivity = (RobSingHomeActivity)first;
            String roomType = (String)second;
            CreateRoomBean bean = (CreateRoomBean)result;
            // This branch runs whether or not e is null, passing the exception, the bean, the room
            // type and the value to the task on the UI thread.
            homeActivity.runOnUiThreadSafely(new RoomActionTask(homeActivity, e, bean, roomType, this.value, 0));
        }

    }

    /**
     * Constructor fixing kind 1; the view lands in second, matching the cast in case 1.
     */
    public MultiTaskApiCallback(cybemex.relationship.adapter.RelationDurationAdapter adapter, long value, View view) {
        this.kind = 1;
        this.first = adapter;
        this.value = value;
        this.second = view;
    }
}
