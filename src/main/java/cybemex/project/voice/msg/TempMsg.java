/*
 * Wraps a temporary room message record with a mutable score that stays 0.0 until a caller assigns
 * it.
 */
package cybemex.project.voice.msg;

import cybemex.project.common.db.entity.RoomTempMsgRecordEntity;

public class TempMsg {

    public     double score;
    public final RoomTempMsgRecordEntity entity;

    public TempMsg(RoomTempMsgRecordEntity entityMsg) {
        this.entity = entityMsg;

    }

}
