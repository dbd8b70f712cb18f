/*
 * Holds a url, icon and show flag; getDeedSumUrl simply returns url.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class RoomDeedControl implements Keepable {
    public String url;
    public String icon;
    public boolean show;

    public String getDeedSumUrl() {
        return url;
    }
}
