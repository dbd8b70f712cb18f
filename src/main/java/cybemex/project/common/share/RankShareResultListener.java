/*
 * Shares one rank image result with the share SDK, holding the bitmap callback (which gives the
 * activity and the rendered view) and the share code.
 */
package cybemex.project.common.share;

import android.text.TextUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.ShareTools;

/**
 * Share result listener for one rank image. Every outcome destroys the rendered view unless a newer
 * share has replaced it, and only success is reported.
 */
class RankShareResultListener implements UMShareListener {
                final RankShareBitmapCallback bitmapCallback;
                /**
                 * Code returned by the share-code request, sent back with the success report.
                 */
                final String shareCode;

                public RankShareResultListener(RankShareBitmapCallback callback, String shareCode) {
                    this.bitmapCallback = callback;
                    this.shareCode = shareCode;
                }

                public void onStart(SHARE_MEDIA share_media) {
                }

                public void onResult(SHARE_MEDIA share_media) {
                    RankShareActivity activity = this.bitmapCallback.activity;
                    // Reference comparison: if shareWithMedia has since set a newer view, or
                    // finish has cleared it, this result leaves the field alone. The stored view
                    // is never null here, so a cleared field never matches.
                    if(activity.shareableView == this.bitmapCallback.view) {
                        activity.shareableView.destroy();
                        activity.shareableView = null;
                    }

                    // The type comes from the global ShareMedia, which shareWithMedia set to
                    // "share". A rank share therefore reports "share_to_weixin_qq" unless
                    // something has changed the type since.
                    boolean isInvite = TextUtils.equals(ShareMedia.getShareMedia().getType(), "invite");
                    // This ShareTools is the project's own utils class, not the cn.sytarex one
                    // used for the install checks.
                    ShareTools.shareSuccessReported(isInvite?"invite":"share_to_weixin_qq", this.shareCode);
                }

                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    RankShareActivity activity = this.bitmapCallback.activity;
                    if(activity.shareableView == this.bitmapCallback.view) {
                        activity.shareableView.destroy();
                        activity.shareableView = null;
                    }

                }

                public void onCancel(SHARE_MEDIA share_media) {
                    RankShareActivity activity = this.bitmapCallback.activity;
                    if(activity.shareableView == this.bitmapCallback.view) {
                        activity.shareableView.destroy();
                        activity.shareableView = null;
                    }

                }
            }
