/*
 * Declares an empty interface for lobby room constants.
 */
package cybemex.project.voice.lobby.api;

public interface LobbyRoomConstants {
}
