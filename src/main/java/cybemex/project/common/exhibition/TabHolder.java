package cybemex.project.common.exhibition;

import java.util.ArrayList;

public class TabHolder {
    public final int tabType;
    public final String title;
    public final int sort;

    /**
     * sort is unboxed into an int, so a null value throws NullPointerException.
     */
    public TabHolder(int tabType, String title, Integer sort) {
        new ArrayList();
        this.tabType = tabType;
        this.title = title;
        this.sort = sort;
    }
}
