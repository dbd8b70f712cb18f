/*
 * Holds one process-wide set of room and game settings as mutable singleton properties that other
 * code reads and writes directly. The fields split into room-level ones (identity, title, chairs,
 * screen-sharing flags) and game-level ones (words, role counts, timing, progress flags).
 * clearConfig resets the room fields and then calls clearGameConfig. That lets a game be reset
 * alone, or the whole room be reset in one call.
 */
package cybemex.project.spyroom

import com.garteria.PLog
import com.mirezo.action.Keepable

object SpyRoomConfig:Keepable {

    var type = ""

    var roomId = ""

    var title = ""

    var password = ""

    var background = ""

    var maxChair = 6//最大椅子数

    var maxRealChair = 6//当前最大的真实椅子数

    var isFromSW = false

    var isSupportSw = false//是否支持同屏

    var hasGhost = false//有没有幽灵，默认没有（游戏相关）

    var canGuessWord = true//是否允许卧底猜词（游戏相关）

    var moreSpy = false//是否有卧底升级（游戏相关）

    var firstWord = ""//普通玩家（好人）词语（游戏相关）

    var secondWord = ""//卧底玩家（坏人）词语（游戏相关）

    var canInsertMic = false//能否插麦（服务器配置）

    var goodNumber = 0//好人人数（好人牌）

    var spyNumber = 1//坏人人数（坏人牌or卧底牌）

    var minChairPosition = 0//发言顺序从小到大（Server配置游戏相关）

    var masterPosition = 0//房主位置（Server游戏配置）

    var voteDuration = 0//投票时长（Server游戏配置）

    var startDuration = 0//开麦前的准备时长（Server游戏配置）

    var gameLen = 0//游戏玩法，Server配置游戏相关

    var speechPosition = 0//当前拥有发言权限的人

    var isGaming = false//是否正在游戏中

    var configing = false//是否正在配置中

    var configed = false//是否配置完成

    var lenShowTime = 3000L//每次展示观察时长

    /**
     * Restores room identity and both chair counts to 6, then delegates to clearGameConfig, so one
     * call also wipes every game field.
     */
    fun clearConfig() {
        PLog.d("SpyRoomConfig", "start clear room config...")
        this.type = ""
        roomId = ""
        title = ""
        password = ""
        background = ""
        maxChair = 6
        maxRealChair = 6
        this.isFromSW = false
        this.isSupportSw = false
        clearGameConfig()
    }

    /**
     * Returns game fields to the same values the declarations start with, e.g. spyNumber back to 1
     * and canGuessWord back to true. roomId, title, password and the chair counts are left as they
     * are.
     */
    fun clearGameConfig() {
        minChairPosition = 0
        masterPosition = 0
        speechPosition = 0
        gameLen = 0
        voteDuration = 0
        startDuration = 0
        firstWord = ""
        secondWord = ""
        goodNumber = 0
        spyNumber = 1
        hasGhost = false
        canGuessWord = true
        moreSpy = false
        canInsertMic = false
        isGaming = false
        configing = false
        configed = false
    }
}
