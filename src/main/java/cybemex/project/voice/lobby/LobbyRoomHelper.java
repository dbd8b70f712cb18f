/*
 * Empty class with no fields or methods.
 */
package cybemex.project.voice.lobby;

public class LobbyRoomHelper {

}
