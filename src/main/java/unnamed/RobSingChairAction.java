package unnamed;

import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog;
import com.cybemex.room_robsing.element.RobSingChairView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.common.model.EnterRoomResult;

/**
 * Seat action from the business-card dialog. It returns Unit to satisfy the Kotlin function type.
 */
public final class RobSingChairAction implements Function0 {
    public final int type;
    public final RobSingBusinessCardDialog dialog;
    public final EnterRoomResult.EnterRoomUserItem item;
    public final RobSingChairView view;

    public RobSingChairAction(RobSingChairView view, EnterRoomResult.EnterRoomUserItem item, RobSingBusinessCardDialog dialog, int type) {
        this.type = type;
        this.view = view;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                // Type 0 ("the wheat") ends speaking, then sends down_seat for the item's seat. In
                // both branches the dialog is dismissed only after the context call returns.
                this.view.robSingContext.onSingFinished();
                this.view.robSingContext.setSeatMode(this.item.position);
                this.dialog.dismiss();
                break;
            }
            default: {
                // Other types ("out") kick out the user at the item's seat.
                this.view.robSingContext.setCurrentSeat(this.item.position);
                this.dialog.dismiss();
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
