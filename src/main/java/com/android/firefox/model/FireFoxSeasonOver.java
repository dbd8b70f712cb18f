/*
 * Reports a season's end as the user's rank record together with a list of award entries.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FireFoxSeasonOver implements Keepable {

    public FireFoxUserRankInfo matchInfo;
    public List<FireFoxSeasonAwards.RankAward> gifts;

}
