/*
 * Holds a user's VIP state: whether it is active, its level, experience, remaining days, broadcast
 * allowance and display color. Equality and hashing look only at active, lvl and nameColor.
 */
package com.nornedex;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class UserVipInfo implements Keepable, Serializable {
    public boolean active = false; //是否有会员
    public String nameColor = "";  //ID 颜色
    public int exp;  //vip 经验值
    public long nextExp;  //vip 下一等级最小需求经验值
    public int lvl; //vip等级
    public int broadcast_count = 0; //可转播次数
    public int left_days;  //剩余天数
    public String broadcast_msg = ""; //广播文字
    public boolean noBg = false; //是否特型
    public String appType;  //auth类型
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        UserVipInfo userVipInfo = (UserVipInfo) obj;

        // Two infos that differ only in exp, days, broadcast fields, noBg or appType count as
        // equal.
        return this.active == userVipInfo.active &&
                this.lvl == userVipInfo.lvl &&
                TextUtils.equals(this.nameColor, userVipInfo.nameColor);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects hash alike; active
        // true, lvl 3 and a null nameColor give 31*1+3=34, then 34*31+0=1054.
        int result = active ? 1 : 0;
        result = 31 * result + lvl;
        result = 31 * result + (nameColor != null ? nameColor.hashCode() : 0);
        return result;
    }
}
