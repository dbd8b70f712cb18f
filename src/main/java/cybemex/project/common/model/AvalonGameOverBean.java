/*
 * Records the winning group of a finished game and, for each player, that player's position, group
 * and role string.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class AvalonGameOverBean implements Keepable {

    public int win_group;
    public ArrayList<AvalonGameOverItem> avalonGameOverItem;

    public static class AvalonGameOverItem implements Keepable {
        public int position;
        public int group;
        public String role;

        /**
         * This is the only constructor, so every item is built with all three fields set and there
         * is no no-argument form.
         */
        public AvalonGameOverItem(int position, int group, String role) {
            this.position = position;
            this.group = group;
            this.role = role;
        }
    }
}
