/*
 * Bundles the game type, password, engine token and enter-room result into one mutable,
 * Transportable object.
 */
package cybemex.project.spyroom.model

import com.garteria.transport.Transportable
import com.mirezo.action.Keepable

import cybemex.project.common.model.EnterRoomResult

class SpyRoomBridgeBean(gameType: String, password: String, engineToken: String, result: EnterRoomResult) : Keepable, Transportable {
    var gameType = gameType
    var password = password
    var engineToken = engineToken
    var result = result
}
