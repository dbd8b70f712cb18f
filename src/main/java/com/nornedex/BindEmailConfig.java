package com.nornedex;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

/**
 * 绑定邮件配置
 */
public class BindEmailConfig implements Keepable {

    public String type;  //绑定状态
    public boolean is_force; //是否强制
    public String cur_email;  //当前已绑定的 email
    public String note; //说明文案
    /**
     * Nothing initializes these fields, so emails stays null until assigned.
     */
    public ArrayList<String> emails; //可选邮箱列表
}
