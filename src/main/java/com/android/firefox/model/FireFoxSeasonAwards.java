/*
 * Describes one stage's awards: a stage key, a display name and the gifts, each gift giving a
 * count, a day figure, a type, a name and a url.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class FireFoxSeasonAwards implements Keepable {
    public String stageKey;
    public String name;
    public List<RankAward> gifts;

    /**
     * Serializable as well as Keepable, which lets it sit in the award lists of the Serializable
     * FireFoxUserRankInfo without breaking Java serialization.
     */
    public static class RankAward implements Keepable, Serializable {
        public int count = 0;
        public int day = 0;
        public String type;
        public String name;
        public String url;
    }
}
