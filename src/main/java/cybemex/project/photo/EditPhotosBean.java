/*
 * Holds one photo-wall entry: its remote url, upload status and local path.
 */
package cybemex.project.photo;

public class EditPhotosBean {
    public String url; // 照片URL
    public String status = "default"; // 状态：default/loading（loading表示上传中）
    public String localPath; // 本地路径（上传中使用）
}
