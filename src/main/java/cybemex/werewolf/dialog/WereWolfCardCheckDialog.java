/*
 * Single-pick dialog for a checking card. The left button posts a try-use-card event on the Rx bus
 * and closes. The right button, once selectIslegal passes, sends a "card_check" position message
 * for the chosen member and closes.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.View;

import com.R;
import com.garteria.RxToolKit;

import java.util.List;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.model.WereWolfSelectMember;

public class WereWolfCardCheckDialog extends WereWolfOnePersonSelectDialog {

    public WereWolfCardCheckDialog(Context context, List<WereWolfSelectMember> data) {
        super(context, data, MessageUtils.getString(R.string.check_card_title), "card_check", 1);
        getTwoButtonLeft().setOnClickListener(view -> onTryUseCheckCard(view));
        getTwoButtonRight().setOnClickListener(view -> onConfirmCheck(view));
    }

    public void onTryUseCheckCard(View view) {
        RxToolKit.post(new CardEvent.WereWolfTryUseCheckCardEvent());
        dismiss();
    }

    public void onConfirmCheck(View view) {
        if (selectIslegal()) {
            // The position is read before dismiss because dismiss empties the member list that
            // getRealPosition reads from.
            RoomSocketEngineHelper.sendPositionMessage("card_check", getRealPosition().get(0));
            dismiss();
        }
    }

}
