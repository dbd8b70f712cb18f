/*
 * Handles clicks in the black-market dialog, choosing what to do by the action number set at
 * construction: closing the dialog, sending the chosen item and seat over the room socket, or
 * recording the selected item.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.werewolf.dialog.view.WereWolfDialogViewBlackMarket;

public final class BlackMarketClickListener implements View.OnClickListener {
    public final int action;
    public final WereWolfDialogViewBlackMarket market;

    public BlackMarketClickListener(WereWolfDialogViewBlackMarket wereWolfDialogViewBlackMarket, int i) {
        this.action = i;
        this.market = wereWolfDialogViewBlackMarket;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.market.dismiss();
                return;
            case 1:
                WereWolfDialogViewBlackMarket dialog = this.market;
                // Sends only when an item type is chosen and the position is above zero; otherwise
                // the click does nothing and the dialog stays open.
                if (!TextUtils.isEmpty(dialog.selectedType) && dialog.selectedPosition > 0) {
                    RoomSocketEngineHelper.sendPositionActionMessage("black_marketeers", dialog.selectedPosition, dialog.selectedType);
                    dialog.dismiss();
                }
                return;
            case 2:
                this.market.setSelectedType("shotgun");
                return;
            case 3:
                this.market.setSelectedType("check");
                return;
        }
        // Any action other than 0 to 3, negatives included, selects poison.
        this.market.setSelectedType("poison");
    }
}
