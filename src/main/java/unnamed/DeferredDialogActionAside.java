package unnamed;

import cybemex.project.hig.battle.dialog.BattleLobbyExchangeDialog;
import cybemex.project.common.exhibition.gift.wall.GiftCardListFragment$onResume$1$1$2;
import cybemex.project.common.exhibition.gift.wall.adapter.GiftCardAdapter;
import cybemex.project.voice.video.dialog.IptvChannelDialog;

/**
 * Cases 0, 2 and 3 of DeferredDialogAction, moved aside: no caller constructs these kinds, and they
 * need what exists nowhere in the program: BattleLobbyExchangeDialog.handleItemClick (case 0), the
 * anonymous listener class GiftCardListFragment$onResume$1$1$2 with onCardClick (case 2; GiftCardAdapter's
 * clickListener is a Kotlin function) and IptvChannelDialog.onChannelSelected (case 3).
 */
final class DeferredDialogActionAside {
    static Object case0(int mode, Object target, int position) {
        switch (mode) {
            case 0:
                BattleLobbyExchangeDialog dialog = (BattleLobbyExchangeDialog) target;
                return BattleLobbyExchangeDialog.handleItemClick(dialog, position);
        }
        return null;
    }

    static Object case2(int mode, Object target, int position) {
        switch (mode) {
            case 2:
                GiftCardAdapter adapter2 = (GiftCardAdapter) target;
                GiftCardListFragment$onResume$1$1$2 listener = adapter2.clickListener;
                // With no listener registered, the card click is dropped.
                if (listener != null) {
                    listener.onCardClick(position);
                }
                return Unit.INSTANCE;
        }
        return null;
    }

    static Object case3(int mode, Object target, int position) {
        switch (mode) {
            case 3:
                IptvChannelDialog dialog2 = (IptvChannelDialog) target;
                return IptvChannelDialog.onChannelSelected(dialog2, position);
        }
        return null;
    }
}
