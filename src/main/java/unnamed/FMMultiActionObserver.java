/*
 * Adapts one LiveData observer to the static change handlers of FMMultiActionView, picking the
 * handler by the kind fixed at construction. Each change value is cast to the type its handler
 * expects, so an observer must be registered only on data of that type.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.ui.FMMultiActionView;

/**
 * FMMultiActionView 数据观察者
 */
public final class FMMultiActionObserver implements Observer {

    /**
     * Selects the handler: 0 bullet manage, 1 bullet switch, 2 role, 3 user item, 4 self state;
     * any other value, negative ones included, falls to room decoration.
     */
    public final int kind;

    public final FMMultiActionView view;

    public FMMultiActionObserver(FMMultiActionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object t) {
        switch (kind) {
            case 0:
                FMMultiActionView.onBulletManageChanged(view, (Integer) t);
                return;
            case 1:
                FMMultiActionView.onBulletSwitchChanged(view, (Boolean) t);
                return;
            case 2:
                FMMultiActionView.onRoleSwitched(view, (Integer) t);
                return;
            case 3:
                FMMultiActionView.onUserItemChanged(view, (EnterRoomResult.EnterRoomUserItem) t);
                return;
            case 4:
                // Unlike the other handlers, this one takes the value before the view.
                FMMultiActionView.onSelfStateChanged((String) t, view);
                return;
            default:
                FMMultiActionView.onRoomDecorateChanged(view, (Boolean) t);
        }
    }
}
