/*
 * Maps string keys to cost entries, each pairing a cost type string with an integer join cost.
 */
package com.android.firefox.model;

import com.mirezo.action.Keepable;

import java.util.Map;

public class FireFoxGameCostConfig implements Keepable {

    public Map<String, CostInfo> cost;

    public static class CostInfo implements Keepable {
        public String costType;
        public int joinCost;
    }

}
