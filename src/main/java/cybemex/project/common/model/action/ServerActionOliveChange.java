/*
 * Reuses RoomServerMessage from EnterRoomResult and only names it with TYPE "olive_changed".
 */
package cybemex.project.common.model.action;

import cybemex.project.common.model.EnterRoomResult;

public class ServerActionOliveChange extends EnterRoomResult.RoomServerMessage {
    public final static String TYPE = "olive_changed";
}
