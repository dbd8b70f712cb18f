/*
 * Holds a display name and a tab number for one category of action key.
 */
package cybemex.project.chat.event;

import com.mirezo.action.Keepable;

public class ActionKeyTypeBean implements Keepable {
    public String name;
    public int tab;

    public ActionKeyTypeBean(String name, int tab) {
        this.name = name;
        this.tab = tab;
    }
}
