/*
 * Applies a loaded GiftCardListResult to an ExhibitionItemFragment when run. Both branches mark
 * which list has arrived: dress cards for selector 0, souvenirs otherwise. Each then lets the
 * fragment fold the result into its lastLoadedList, passes a fresh copy of that list to
 * updateDatas under the captured type, and finally signals onDataLoaded.
 */
package unnamed;

import java.util.ArrayList;

import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.model.GiftCardListResult;

public final class ExhibitionLoadTask implements Runnable {
    public final int selector;
    public final ExhibitionItemFragment fragment;
    public final GiftCardListResult result;
    public final String type;

    public ExhibitionLoadTask(ExhibitionItemFragment exhibitionItemFragment, GiftCardListResult giftCardListResult, String str, int i) {
        this.selector = i;
        this.fragment = exhibitionItemFragment;
        this.result = giftCardListResult;
        this.type = str;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                ExhibitionItemFragment exhibitionItemFragment = this.fragment;
                GiftCardListResult giftCardListResult = this.result;
                String str = this.type;
                // Sets this flag first. The other branch sets souvenirLoaded instead, so the
                // fragment tracks the two loads separately.
                exhibitionItemFragment.dressCardLoaded = true;
                ExhibitionItemFragment.handleCardListResult(exhibitionItemFragment, giftCardListResult);
                // Builds a new ArrayList from lastLoadedList, so updateDatas receives its own list
                // object rather than the fragment's field. Later adds or removes on lastLoadedList
                // do not change what was passed.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(exhibitionItemFragment.lastLoadedList);
                exhibitionItemFragment.updateDatas(str, arrayList);
                exhibitionItemFragment.onDataLoaded();
                return;
            default:
                ExhibitionItemFragment exhibitionItemFragment2 = this.fragment;
                GiftCardListResult giftCardListResult2 = this.result;
                String str2 = this.type;
                exhibitionItemFragment2.souvenirLoaded = true;
                ExhibitionItemFragment.handleCardListResult(exhibitionItemFragment2, giftCardListResult2);
                ArrayList arrayList2 = new ArrayList();
                arrayList2.addAll(exhibitionItemFragment2.lastLoadedList);
                exhibitionItemFragment2.updateDatas(str2, arrayList2);
                exhibitionItemFragment2.onDataLoaded();
                return;
        }
    }
}
