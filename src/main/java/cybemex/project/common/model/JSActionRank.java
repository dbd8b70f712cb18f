package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class JSActionRank implements Keepable {
    public String top1_image;//top1图片
    public String gift_image;//送出的礼物图片
    public String gift_name;//送出的礼物名字
    /**
     * gift_count is a String, not a number; rank is the only int field.
     */
    public String gift_count;//当前内送出的礼物数量
    public String user_image;//当前用户的头像
    public String user_name;//当前用户的名字
    public String rank_name;//当前屏上显示的排名
    public int rank; // 当前屏上用户的位置
}
