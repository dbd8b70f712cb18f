/*
 * Plain data holder for one emoji package. It keeps the server revision, the VIP level, the type,
 * an optional owner id, the name, the zip resource, the cover and its file name, and the item
 * configuration as raw JSON text. The full constructor sets every field, and the empty one leaves
 * the defaults.
 */
package cybemex.project.common.db.entity;

/**
 * 表达包实体
 */
public class EmojiPackageEntity {

    /**
     * A boxed Long, so a row with no key yet can hold null here, unlike the primitive rev.
     */
    private Long id;

    //服务器版本号
    private long rev;


    /**
     * A primitive int, so it reads 0 when the empty constructor is used.
     */
    private int vip_level;

    //包类型
    private String type;

    //用户id 可空
    private String user_id;

    //包名
    private String name;

    //包资源
    private String remote_zip;

    //包封面
    private String thumbnail;

    //缩略图名称
    private String thumbnail_name;

    //包配置
    private String itemsJson;

    /**
     * The arguments follow the field order. Seven String parameters sit next to each other, so
     * swapping two of them still compiles but stores the values in the wrong fields.
     */
    public EmojiPackageEntity(Long id, long rev, int vip_level, String type,
            String user_id, String name, String remote_zip, String thumbnail,
            String thumbnail_name, String itemsJson) {
        this.id = id;
        this.rev = rev;
        this.vip_level = vip_level;
        this.type = type;
        this.user_id = user_id;
        this.name = name;
        this.remote_zip = remote_zip;
        this.thumbnail = thumbnail;
        this.thumbnail_name = thumbnail_name;
        this.itemsJson = itemsJson;
    }

    /**
     * Leaves rev and vip_level at 0 and every reference field at null until the setters run.
     */
    public EmojiPackageEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRev() {
        return this.rev;
    }

    public void setRev(long rev) {
        this.rev = rev;
    }

    public int getVip_level() {
        return this.vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemote_zip() {
        return this.remote_zip;
    }

    public void setRemote_zip(String remote_zip) {
        this.remote_zip = remote_zip;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail_name() {
        return this.thumbnail_name;
    }

    public void setThumbnail_name(String thumbnail_name) {
        this.thumbnail_name = thumbnail_name;
    }

    /**
     * Returns the stored JSON text exactly as set; nothing here parses or checks it.
     */
    public String getItemsJson() {
        return this.itemsJson;
    }

    public void setItemsJson(String itemsJson) {
        this.itemsJson = itemsJson;
    }

}
