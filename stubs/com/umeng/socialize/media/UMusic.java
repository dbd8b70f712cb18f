// Stand-in for the Umeng SDK (analytics and social sharing services, not served here and not
// rebuilt): a piece of music to share, kept with its title, thumbnail, description and the page it
// links to.
package com.umeng.socialize.media;

public class UMusic {
    public final String url;
    private String title;
    private UMImage thumb;
    private String description;
    private String targetUrl;

    public UMusic(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
