/*
 * Pure integer math for a pager that shows two items per page. It turns item counts, adapter
 * positions and pixel layout into cycle lengths, page indexes, item widths and scroll offsets.
 * pageFromLayout combines pageScrollDistance and scrollOffsetFromLayout to map the first visible
 * item back to a page. Most methods return 0 for empty or negative inputs.
 */
package cybemex.project.common.utils;

public final class RelationshipPagerMath {

    private RelationshipPagerMath() {
    }

    public static int cycleLength(int itemCount) {
        if (itemCount <= 0) {
            return 0;
        }
        // Odd counts round up to fill the last page: 5 items give a cycle of 6.
        return itemCount % 2 == 0 ? itemCount : itemCount + 1;
    }

    public static int pageCount(int itemCount) {
        if (itemCount <= 0) {
            return 0;
        }
        // Ceiling of count / 2: 5 items give 3 pages.
        return (itemCount + 1) / 2;
    }

    public static int firstItemOfPage(int pageIndex) {
        return pageIndex * 2;
    }

    public static int indexInCycle(int adapterPosition, int itemCount) {
        int cycleLength = cycleLength(itemCount);
        // Example: with 5 items, position 13 maps to 13 % 6 = 1; a zero cycle returns the position
        // unchanged.
        return cycleLength > 0 ? adapterPosition % cycleLength : adapterPosition;
    }

    public static int nextPage(int currentPage, int pageCount) {
        // Wraps from the last page back to 0: page 2 of 3 gives 0.
        return pageCount <= 0 ? 0 : (currentPage + 1) % pageCount;
    }

    public static int itemWidth(int viewportWidth, int itemMarginDp) {
        if (viewportWidth <= 0 || itemMarginDp < 0) {
            return 0;
        }
        // Each of the two items has a margin on both sides, hence four margins: viewport 1080 and
        // margin 16 give (1080 - 64) / 2 = 508.
        return Math.max((viewportWidth - itemMarginDp * 4) / 2, 0);
    }

    public static int pageScrollDistance(int itemWidth, int itemMarginPx) {
        if (itemWidth <= 0 || itemMarginPx < 0) {
            return 0;
        }
        // One page is two item strides: (508 + 32) * 2 = 1080.
        return (itemWidth + itemMarginPx * 2) * 2;
    }

    public static int scrollOffsetFromLayout(int adapterPosition,
                                             int firstItemLeft,
                                             int paddingStart,
                                             int itemMarginPx,
                                             int itemWidth) {
        if (adapterPosition < 0 || itemWidth <= 0 || itemMarginPx < 0) {
            return 0;
        }
        int itemStride = itemWidth + itemMarginPx * 2;
        if (itemStride <= 0) {
            return 0;
        }
        // Example: position 2, stride 540, padding 0, margin 16 and first item left at 16 give
        // 1080 + 16 - 16 = 1080.
        return adapterPosition * itemStride + (paddingStart + itemMarginPx) - firstItemLeft;
    }

    public static int pageFromLayout(int firstVisibleAdapterPosition,
                                     int firstItemLeft,
                                     int paddingStart,
                                     int itemMarginPx,
                                     int itemWidth) {
        if (firstVisibleAdapterPosition < 0 || itemWidth <= 0 || itemMarginPx < 0) {
            return 0;
        }
        int pageDistance = pageScrollDistance(itemWidth, itemMarginPx);
        if (pageDistance <= 0) {
            return 0;
        }
        int rawOffset = scrollOffsetFromLayout(firstVisibleAdapterPosition,
                firstItemLeft,
                paddingStart,
                itemMarginPx,
                itemWidth);
        // Rounds to the nearest page and never goes below 0: offset 1080 over distance 1080 gives
        // page 1.
        return Math.max(Math.round((float) rawOffset / (float) pageDistance), 0);
    }
}
