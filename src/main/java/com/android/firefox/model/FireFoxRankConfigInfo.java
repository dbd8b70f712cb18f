/*
 * Gathers rank-mode settings: the season record, stage entries keyed by string, the season award
 * lists, an opening-time message, a match flag and two limits with defaults.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.util.List;
import java.util.Map;

public class FireFoxRankConfigInfo implements Keepable {

    public FireFoxUserSeasonInfo seasonInfo;
    public Map<String, FireFoxStageRank> stageRank;
    public List<FireFoxSeasonAwards> settlementListArray;
    public String openTimeMsg;
    public boolean matchFlag;
    /**
     * Both limits start from field initializers, 5 and 3, and keep them unless assigned later.
     */
    public int continueWin = 5;//连胜次数
    public int shieldCount = 3;//最大护盾卡数量
}
