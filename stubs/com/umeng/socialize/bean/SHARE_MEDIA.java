// Stand-in for the Umeng SDK (analytics and social sharing services, not served here and not
// rebuilt): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    GOOGLEPLUS, WEIXIN, WEIXIN_CIRCLE, QQ, FACEBOOK, LINE, WHATSAPP
}
