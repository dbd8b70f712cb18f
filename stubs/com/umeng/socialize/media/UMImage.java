// Stand-in for the Umeng SDK (analytics and social sharing services, not served here and not
// rebuilt): an image to share (a bitmap, a file or a URL), kept with its thumbnail, title and
// description.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class UMImage {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public final Bitmap bitmap;
    /** The address of an image given by URL; null for a bitmap or a file. */
    public final String url;
    public CompressStyle compressStyle = CompressStyle.SCALE;
    private UMImage thumb;
    private String title;
    private String description;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.url = null;
    }

    /** An image given by its URL; nothing is fetched here. */
    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.url = url;
    }

    /** The image read from a saved file; null when the file can't be decoded. */
    public UMImage(Context context, File file) {
        this(context, BitmapFactory.decodeFile(file.getPath()));
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
