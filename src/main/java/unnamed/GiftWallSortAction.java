/*
 * Kotlin Function0 bound to a GiftWallSettingSortFragment, where kind selects a change to the
 * fragment's shared sortStatus or a screen to open. Kinds 0, 3, 4 and 5 store a setting count of
 * 8, 16, 32 or 128. Kind 7 keeps the current count. All five then refresh the count buttons and
 * rebuild the lists, in that order. Kinds 1 and 8 and the default branch each cycle one sort type
 * (COUNT, POPULAR or VALUE) and refresh the sort buttons. Kind 2 opens the search activity and
 * kind 6 shows a warning dialog, each only while the fragment has a context. Every branch returns
 * Unit.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garteria.transport.TransportHelper;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.common.exhibition.gift.wall.model.GiftSortStatus;
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingSearchActivity;
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingSortFragment;
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallWarningDialog;

public final class GiftWallSortAction implements Function0<Unit> {

    /**
     * Values 0 to 8 each pick a branch, and any value outside that range acts as the VALUE sort
     * toggle.
     */
    public final int kind;
    public final GiftWallSettingSortFragment fragment;

    public GiftWallSortAction(GiftWallSettingSortFragment giftWallSettingSortFragment, int i) {
        this.kind = i;
        this.fragment = giftWallSettingSortFragment;
    }

    @Override
    public final Unit invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        GiftWallSettingSortFragment giftWallSettingSortFragment = this.fragment;
        switch (i) {
            case 0:
                // The count is stored before the two refresh calls, so both run after sortStatus
                // already holds 8.
                giftWallSettingSortFragment.sortStatus.setSettingCount(8);
                giftWallSettingSortFragment.updateCountButtons();
                giftWallSettingSortFragment.rebuildLists();
                return unit;
            case 1:
                GiftSortStatus giftSortStatus = giftWallSettingSortFragment.sortStatus;
                // Toggle rule: if another type is active, the code switches to COUNT and leaves
                // its stored direction untouched. If COUNT is already active, DOWN flips to UP,
                // and anything else (UP or a missing entry, which reads as null) becomes DOWN. For
                // example, pressing COUNT three times from another type gives COUNT with the old
                // direction, then the opposite direction, then back again.
                if (giftSortStatus.getSortType() != GiftWallSettingSortFragment.SortType.COUNT) {
                    giftSortStatus.setSortType(GiftWallSettingSortFragment.SortType.COUNT);
                } else if (((GiftWallSettingSortFragment.SortStatus) giftSortStatus.getSortStatus().get(GiftWallSettingSortFragment.SortType.COUNT)) == GiftWallSettingSortFragment.SortStatus.DOWN) {
                    giftSortStatus.getSortStatus().put(GiftWallSettingSortFragment.SortType.COUNT, GiftWallSettingSortFragment.SortStatus.UP);
                } else {
                    giftSortStatus.getSortStatus().put(GiftWallSettingSortFragment.SortType.COUNT, GiftWallSettingSortFragment.SortStatus.DOWN);
                }
                // Sort buttons are redrawn after every one of the three toggle outcomes.
                giftWallSettingSortFragment.updateSortButtons();
                return unit;
            case 2:
                Context context = giftWallSettingSortFragment.getContext();
                // Fragment.getContext returns null when the fragment is not attached to a host. In
                // that case nothing is opened and the click is silently dropped.
                if (context != null) {
                    ArrayList downItems = giftWallSettingSortFragment.downItems;
                    Intent intent = new Intent(context, GiftWallSettingSearchActivity.class);
                    // The down items travel through TransportHelper under this key rather than as
                    // an Intent extra, so the intent itself carries no data.
                    TransportHelper.putTransportable("GiftWallSettingSearchActivity", downItems);
                    context.startActivity(intent);
                }
                return unit;
            case 3:
                giftWallSettingSortFragment.sortStatus.setSettingCount(16);
                giftWallSettingSortFragment.updateCountButtons();
                giftWallSettingSortFragment.rebuildLists();
                return unit;
            case 4:
                giftWallSettingSortFragment.sortStatus.setSettingCount(32);
                giftWallSettingSortFragment.updateCountButtons();
                giftWallSettingSortFragment.rebuildLists();
                return unit;
            case 5:
                giftWallSettingSortFragment.sortStatus.setSettingCount(128);
                giftWallSettingSortFragment.updateCountButtons();
                giftWallSettingSortFragment.rebuildLists();
                return unit;
            case 6:
                Context context2 = giftWallSettingSortFragment.getContext();
                if (context2 != null) {
                    GiftWallWarningDialog giftWallWarningDialog = new GiftWallWarningDialog(context2);
                    // The confirm listener is a ClickDispatcher4 with kind 6 that holds both this
                    // fragment and this dialog instance.
                    giftWallWarningDialog.setSureOnclickListener(new ClickDispatcher4(6, giftWallSettingSortFragment, giftWallWarningDialog));
                    giftWallWarningDialog.show();
                }
                return unit;
            case 7:
                // Kind 7 changes no state. It only redraws the count buttons and lists from
                // whatever count is already stored.
                giftWallSettingSortFragment.updateCountButtons();
                giftWallSettingSortFragment.rebuildLists();
                return unit;
            case 8:
                GiftSortStatus giftSortStatus2 = giftWallSettingSortFragment.sortStatus;
                // POPULAR follows the same rule as COUNT: switch to it if another type is active,
                // otherwise flip DOWN to UP and anything else to DOWN.
                if (giftSortStatus2.getSortType() != GiftWallSettingSortFragment.SortType.POPULAR) {
                    giftSortStatus2.setSortType(GiftWallSettingSortFragment.SortType.POPULAR);
                } else if (((GiftWallSettingSortFragment.SortStatus) giftSortStatus2.getSortStatus().get(GiftWallSettingSortFragment.SortType.POPULAR)) == GiftWallSettingSortFragment.SortStatus.DOWN) {
                    giftSortStatus2.getSortStatus().put(GiftWallSettingSortFragment.SortType.POPULAR, GiftWallSettingSortFragment.SortStatus.UP);
                } else {
                    giftSortStatus2.getSortStatus().put(GiftWallSettingSortFragment.SortType.POPULAR, GiftWallSettingSortFragment.SortStatus.DOWN);
                }
                giftWallSettingSortFragment.updateSortButtons();
                return unit;
            default:
                // The default branch applies the same cycle to VALUE.
                GiftSortStatus giftSortStatus3 = giftWallSettingSortFragment.sortStatus;
                if (giftSortStatus3.getSortType() != GiftWallSettingSortFragment.SortType.VALUE) {
                    giftSortStatus3.setSortType(GiftWallSettingSortFragment.SortType.VALUE);
                } else if (((GiftWallSettingSortFragment.SortStatus) giftSortStatus3.getSortStatus().get(GiftWallSettingSortFragment.SortType.VALUE)) == GiftWallSettingSortFragment.SortStatus.DOWN) {
                    giftSortStatus3.getSortStatus().put(GiftWallSettingSortFragment.SortType.VALUE, GiftWallSettingSortFragment.SortStatus.UP);
                } else {
                    giftSortStatus3.getSortStatus().put(GiftWallSettingSortFragment.SortType.VALUE, GiftWallSettingSortFragment.SortStatus.DOWN);
                }
                giftWallSettingSortFragment.updateSortButtons();
                return unit;
        }
    }
}
