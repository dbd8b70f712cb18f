package cybemex.project.common.exhibition;

/**
 * Plain data for one received-gift row. ExhibitionsPresentRecordAdapter never reads senderId.
 */
public class ExhibitionsPresentRecordItem {
    public String avatarUrl; // 头像
    public String explain;   // 赠送说明
    public long time;        // 时间戳

    public String giftImage; // 礼物图片
    public String giftName;  // 礼物名称
    public String giftType;  // 礼物类型
    public int count;        // 礼物数量
    public String senderId;
}
