/*
 * Public-field description of one video: its id, display text, provider and thumbnail, type,
 * header map, and live and recording flags.
 */
package cybemex.project.voice.video.bean;

import com.mirezo.action.Keepable;

import java.util.Map;

public class VideoInFoBean implements Keepable {

    public String videoId;
    public String title;
    public String provider_name;

    public String subcategories_title;

    /**
     * Every instance starts as "youtube" until a caller assigns another type.
     */
    public String video_type = "youtube";

    public boolean video_recording;

    public String title_key;
    public String provider_url;
    public String thumbnail_url;

    public String user_name;

    public Map<String, String> http_headers;

    public boolean is_live;

    // 初始化

    public VideoInFoBean(String id) {
        this.videoId = id;
    }

    public VideoInFoBean() {
    }
    /**
     * Copies only the title, provider name and URL, thumbnail and subcategory title. This object's
     * videoId, type, headers, flags and user name stay as they were. A null argument throws
     * NullPointerException.
     */
    public void addVideoInFoBean(VideoInFoBean videoInFoBean) {
        this.title = videoInFoBean.title;
        this.provider_name = videoInFoBean.provider_name;
        this.provider_url = videoInFoBean.provider_url;
        this.thumbnail_url = videoInFoBean.thumbnail_url;
        this.subcategories_title = videoInFoBean.subcategories_title;
    }
}
