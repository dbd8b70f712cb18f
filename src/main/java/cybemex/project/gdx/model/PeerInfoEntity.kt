/*
 * Holds one peer's user id, which is empty until assigned.
 */
package cybemex.project.gdx.model

import com.mirezo.action.Keepable

//连接类型为连接到房主的宠物其他玩家信息
class PeerInfoEntity : Keepable {

    var peerUserId = ""
}
