package cybemex.werewolf.view;

import java.util.List;

/**
 * The matching animation shown while a room looks for players: fed with the players found so far,
 * started, and torn down when matching ends.
 */
public interface IWereWolfMatchAnimView {
    void setPlayers(List players);

    void start();

    void destroy();
}
