/*
 * Response model for an app upgrade check. It extends ResponseResult with a detail payload holding
 * the download url, description, version code and name, md5 and update level.
 */
package cn.sytarex.sdk.model;

import java.io.Serializable;

public class AppUpgradeInfo extends ResponseResult {
  public AppUpgradeDetail data;

  @Override
  public String toString() {
    return "AppUpgradeInfo{" +
            "data=" + data +
            '}';
  }

  /**
   * Non-static inner class, so each detail instance is tied to an enclosing AppUpgradeInfo
   * instance.
   */
  public class AppUpgradeDetail implements Serializable {
    public String url;
    public String description;
    public String version_code;
    public String version_name;
    public String md5;
    public int update_level;

    @Override
    public String toString() {
      // The text puts ", " straight after the opening brace and leaves version_name out.
      return new StringBuilder("AppUpgradeDetail{")
              .append(", url='").append(this.url)
              .append("', description='").append(this.description)
              .append("', version_code='").append(this.version_code)
              .append("', md5='").append(this.md5)
              .append("', update_level='").append(this.update_level)
              .append("'}").toString();
    }
  }
}
