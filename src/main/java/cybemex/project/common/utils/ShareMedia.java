/*
 * Enum singleton holding the current share platform and a type string, shared process-wide through
 * getShareMedia; both fields stay null until set.
 */
package cybemex.project.common.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public enum  ShareMedia {
 INSTANCE;

 private SHARE_MEDIA shareMedia;
 private  String type;


 public static  ShareMedia getShareMedia(){
     return INSTANCE;
 }


 public SHARE_MEDIA getShareMediaType(){
   return shareMedia;
 }

 public  void  setShareMediaType(SHARE_MEDIA shareMedia){
   this.shareMedia = shareMedia;
 }

 public String getType() {
  return type;
 }

 public void setType(String type) {
  this.type = type;
 }

}
