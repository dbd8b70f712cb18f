/*
 * Holds the next and previous background items; BackgroundItem is non-static, so creating one
 * needs an enclosing bean instance.
 */
package cybemex.project.voice.data;

import com.mirezo.action.Keepable;

public class SwitchRoomBackgroundBean implements Keepable {

    public BackgroundItem next_background;

    public BackgroundItem pre_background;

    public class BackgroundItem implements Keepable {
        public String child_type;

        public String room_id;

        public String url;
    }

}
