/*
 * Describes the current season: its key, start and end time strings, a time-limit figure and the
 * open periods as nested integer lists.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FireFoxUserSeasonInfo implements Keepable {

    public int seasonKey;//本赛季key
    public String startTime;//本赛季开始时间
    public String endTime;//本赛季结束时间
    public int timeLimit;//离结束时间
    /**
     * This class checks neither how many values each inner list holds nor their order.
     */
    public List<List<Integer>> open_hours;//开放时段
}
