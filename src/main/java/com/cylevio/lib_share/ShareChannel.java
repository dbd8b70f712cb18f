/*
 * Maps each share target to its UMeng SHARE_MEDIA value, returned by media(); WX and MOMENTS map
 * to WEIXIN and WEIXIN_CIRCLE.
 */
package com.cylevio.lib_share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public enum ShareChannel {
    QQ(SHARE_MEDIA.QQ),
    WX(SHARE_MEDIA.WEIXIN),
    MOMENTS(SHARE_MEDIA.WEIXIN_CIRCLE),
    FACEBOOK(SHARE_MEDIA.FACEBOOK),
    LINE(SHARE_MEDIA.LINE),
    WHATSAPP(SHARE_MEDIA.WHATSAPP);

    private SHARE_MEDIA media;

    ShareChannel(SHARE_MEDIA media){
        this.media = media;
    }

    public SHARE_MEDIA media(){
        return media;
    }
}
