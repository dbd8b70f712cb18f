package cybemex.project.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RelationshipPagerMathTest {

    @Test
    public void oddCountsArePaddedToFullPagesAndPositionsWrap() {
        assertEquals(3, RelationshipPagerMath.pageCount(5));
        assertEquals(0, RelationshipPagerMath.pageCount(0));
        assertEquals(1, RelationshipPagerMath.indexInCycle(7, 5));
        assertEquals(0, RelationshipPagerMath.nextPage(2, 3));
    }

    @Test
    public void pageFromScrollRoundsToNearestPage() {
        int width = RelationshipPagerMath.itemWidth(1080, 16);
        assertEquals(508, width);
        assertEquals(1080, RelationshipPagerMath.pageScrollDistance(width, 16));
        assertEquals(2, RelationshipPagerMath.pageFromLayout(3, -100, 0, 16, 540 - 32));
        assertEquals(0, RelationshipPagerMath.pageFromLayout(-1, 0, 0, 16, width));
    }
}
