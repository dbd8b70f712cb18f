/*
 * Declares an empty lobby room configuration class.
 */
package cybemex.project.voice.lobby.data;

public class LobbyRoomConfig {
}
