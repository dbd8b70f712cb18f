package cybemex.project.online

import cybemex.project.online.rankseat.IRankSeatContext

/**
 * 在线 成员Context
 * */
class RoomMembersContext(
    val rankSeatContext: IRankSeatContext
)
