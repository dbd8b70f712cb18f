/*
 * Wraps one of five GiftWallItemDialog rank-page openers as a Kotlin Function0. invoke passes the
 * dialog to the opener chosen by the index and returns that opener's result unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.common.exhibition.gift.wall.GiftWallItemDialog;

public final class GiftWallItemFunction implements Function0 {

    public final int functionIndex;
    public final GiftWallItemDialog dialog;

    public GiftWallItemFunction(GiftWallItemDialog dialog, int functionIndex) {
        this.functionIndex = functionIndex;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (functionIndex) {
            case 0:
                return GiftWallItemDialog.openRankPageFromScore(dialog);
            case 1:
                return GiftWallItemDialog.openRankPageFromBadge(dialog);
            case 2:
                return GiftWallItemDialog.openRankPageFromTag(dialog);
            case 3:
                return GiftWallItemDialog.openRankPageFromRank(dialog);
            // Indices 0 to 3 pick score, badge, tag and rank; 4 and every other value, negatives
            // included, open from collect.
            default:
                return GiftWallItemDialog.openRankPageFromCollect(dialog);
        }
    }
}
