/*
 * Three cache policy choices for fast-image loads, selected by constant.
 */
package cybemex.project.common.bridge.fastimage;

public enum FastImageCacheControl {
    IMMUTABLE,
    WEB,
    CACHE_ONLY;
}
