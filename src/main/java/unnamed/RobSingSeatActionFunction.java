package unnamed;

import com.cybemex.room_robsing.context.IRobSingContext;
import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.common.model.EnterRoomResult;

public final class RobSingSeatActionFunction implements Function0 {
    // selects which seat action is made
    public final int type;
    public final IRobSingContext context;
    public final EnterRoomResult.EnterRoomUserItem item;
    public final RobSingBusinessCardDialog dialog;

    public RobSingSeatActionFunction(IRobSingContext context, EnterRoomResult.EnterRoomUserItem item, RobSingBusinessCardDialog dialog, int type) {
        this.type = type;
        this.context = context;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                {
                    IRobSingContext context = this.context;
                    // Type 0 ("the wheat") ends speaking first, then sends down_seat for the item's
                    // seat. Any other value ("out") kicks out the user at that seat.
                    context.onSingFinished();
                    context.setSeatMode(item.position);
                    // Both branches dismiss the dialog after the seat call and return Unit, so the
                    // caller gets no result value.
                    dialog.dismiss();
                    break;
                }
            default:
                {
                    int position = item.position;
                    this.context.setCurrentSeat(position);
                    dialog.dismiss();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
