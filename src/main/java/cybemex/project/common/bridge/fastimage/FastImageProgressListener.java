/*
 * Receives per-URL download progress in bytes and supplies a granularity percentage.
 */
package cybemex.project.common.bridge.fastimage;

public interface FastImageProgressListener {
    void onProgress(String imageUrl, long bytesRead, long totalBytes);
    float getGranularityPercentage();
}
