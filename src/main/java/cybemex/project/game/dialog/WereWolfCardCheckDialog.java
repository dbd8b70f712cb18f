/*
 * Lets a player pick one member to check their card and sends that seat to the server as a
 * card_check action. The left button skips the pick and posts a CheckCardTriggerEvent. The right
 * button sends only when the base class reports a valid selection.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.AppResources;
import com.garteria.EventBus;

import java.util.List;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.exhibition.event.ExhibitionActions;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfCardCheckDialog extends WereWolfOnePersonSelectDialog {

    public WereWolfCardCheckDialog(Context context, List<WereWolfSelectMember> members) {
        super(context, members, MessageUtils.getString(AppResources.StringRes.check_card_title), "card_check", 1);
        getTwoButtonLeft().setOnClickListener((v) -> {
            // The event is posted before dismiss, so the next step runs whether or not a member
            // was picked.
            EventBus.post(new ExhibitionActions.CheckCardTriggerEvent());
            dismiss();
        });
        getTwoButtonRight().setOnClickListener((v) -> {
            if (selectIslegal()) {
                List<Integer> list = getRealPosition();
                // Only the first selected position is sent.
                RoomSocketEngineHelper.sendPositionMessage("card_check", list.get(0));
                dismiss();
            }
        });
    }
}
