/*
 * Holds a ServerGet in data, with the type field starting as join_room.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.ServerGet;

public class GlobalSocketJoinRoom implements Keepable {
    public String type = "join_room";
    public ServerGet data;
}
