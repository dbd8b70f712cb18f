/*
 * Orders room user items by singScore in ascending order; both items must be non-null, because the
 * !! operators throw on a null item.
 */
package com.cybemex.room_robsing.context

import cybemex.project.common.model.EnterRoomResult

class RobSingRankComparator : Comparator<EnterRoomResult.EnterRoomUserItem?>{

    override fun compare(o1: EnterRoomResult.EnterRoomUserItem?, o2: EnterRoomResult.EnterRoomUserItem?): Int {
        return compareValues(o1!!.singScore, o2!!.singScore)
    }

}
