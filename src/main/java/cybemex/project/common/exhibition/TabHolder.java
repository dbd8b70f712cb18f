package cybemex.project.common.exhibition;

import java.util.ArrayList;

public class TabHolder {
    public final int tabType;
    public final String title;
    public final int badgeCount;

    /**
     * badgeCount is unboxed into an int, so a null value throws NullPointerException.
     */
    public TabHolder(int tabType, String title, Integer badgeCount) {
        new ArrayList();
        this.tabType = tabType;
        this.title = title;
        this.badgeCount = badgeCount;
    }
}
