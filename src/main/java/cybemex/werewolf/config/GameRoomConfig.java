package cybemex.werewolf.config;

/**
 * 狼人的游戏配置
 */

public class GameRoomConfig {

}
