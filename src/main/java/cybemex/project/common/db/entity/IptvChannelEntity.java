/*
 * Plain data holder for one IPTV channel entry. It records the source it came from, the channel
 * title and stream url, the cover, the group title, two free extra strings and a user name.
 * Getters and setters copy values straight through, and toString prints a subset of the fields for
 * logging.
 */
package cybemex.project.common.db.entity;

public class IptvChannelEntity {

    /**
     * A boxed key that stays null until one is assigned; the empty constructor leaves it unset.
     */
    private Long id;

    private String source_url; //text path

    /**
     * Stored next to source_url. Both are plain strings, and nothing in this class checks how they
     * relate.
     */
    private String source_name;

    private String title;

    /**
     * The channel's own address, kept apart from source_url.
     */
    private String url;

    private String cover;

    private String group_title;//text

    /**
     * Free extra slots with no meaning fixed in this class; callers decide what goes in them.
     */
    private String extra1;

    private String extra2;

    private String user_name;

    /**
     * Parameters follow the field order. Nine adjacent String parameters mean that a swapped pair
     * still compiles.
     */
    public IptvChannelEntity(Long id, String source_url, String source_name, String title, String url, String cover, String group_title, String extra1, String extra2, String user_name) {
        this.id = id;
        this.source_url = source_url;
        this.source_name = source_name;
        this.title = title;
        this.url = url;
        this.cover = cover;
        this.group_title = group_title;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.user_name = user_name;
    }

    public IptvChannelEntity() {
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getExtra1() {
        return this.extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return this.extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getGroup_title() {
        return this.group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSource_name() {
        return this.source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getSource_url() {
        return this.source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Leaves out id, source_url, extra1 and extra2, so two entries that differ only in those
     * fields print the same.
     */
    @Override
    public String toString() {
        return "IptvChannelEntity{" +
                "source_name='" + source_name + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", cover='" + cover + '\'' +
                ", group_title='" + group_title + '\'' +
                ", user_name='" + user_name + '\'' +
                '}';
    }

}
