/*
 * Groups the room game states with the current one and a showDialog flag.
 */
package cybemex.project.common.model.action;

import java.util.Collections;
import java.util.List;

public class ClientActionRoomGameList {
    public boolean showDialog;
    public List<ClientActionRoomGameState> datas;
    public ClientActionRoomGameState curGameState;

    public ClientActionRoomGameList() {

        // datas starts as the shared immutable empty list, so callers must assign a new list;
        // adding to this one throws UnsupportedOperationException.
        this.datas = Collections.EMPTY_LIST;
    }
}
