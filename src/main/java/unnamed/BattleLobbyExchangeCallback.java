/*
 * Forwards an API result to one of two static handlers on the exchange dialog. Mode 0 delivers the
 * loaded product list, and any other mode delivers the outcome of a purchase.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.hig.battle.bean.SpiritCurrencyProductListBean;
import cybemex.project.hig.battle.dialog.BattleLobbyExchangeDialog;

public final class BattleLobbyExchangeCallback implements ApiResult {
    public final BattleLobbyExchangeDialog dialog;
    public final int mode;

    public BattleLobbyExchangeCallback(BattleLobbyExchangeDialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception exception, Object obj) {
        switch (this.mode) {
            case 0:
                // Both handlers receive the result cast to SpiritCurrencyProductListBean, together
                // with the exception from the call.
                BattleLobbyExchangeDialog.onProductsLoaded(dialog, (SpiritCurrencyProductListBean) obj, exception);
                return;
            default:
                BattleLobbyExchangeDialog.onBuyResult(dialog, (SpiritCurrencyProductListBean) obj, exception);
                return;
        }
    }
}
