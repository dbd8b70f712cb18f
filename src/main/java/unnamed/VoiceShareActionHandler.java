/*
 * Serves as the Action callback for the voice share screen. Index 0 finishes the activity when a
 * finish event arrives. Any other index takes an image File and shares it through the UMeng
 * ShareAction, using the activity's share bean, target platform and listener.
 */
package unnamed;

import com.quavonor.share.VoiceShareActivity;
import com.mirezo.action.Action;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import cybemex.project.voice.event.VoiceEvent;

public final class VoiceShareActionHandler implements Action {
    public final int index;
    public final VoiceShareActivity activity;

    public VoiceShareActionHandler(VoiceShareActivity voiceShareActivity, int i) {
        this.index = i;
        this.activity = voiceShareActivity;
    }

    @Override
    public final void func(Object obj) {
        int i = this.index;
        VoiceShareActivity voiceShareActivity = this.activity;
        switch (i) {
            case 0:
                VoiceEvent.VoiceShareActivityFinishEvent voiceShareActivityFinishEvent = (VoiceEvent.VoiceShareActivityFinishEvent) obj;
                voiceShareActivity.finish();
                return;
            default:
                File file = (File) obj;
                // The same file serves as both the shared image and its thumbnail, with the title
                // and description taken from the share bean's locale text.
                UMImage uMImage = new UMImage(voiceShareActivity.getApplicationContext(), file);
                uMImage.setTitle(voiceShareActivity.shareBean.getLocaleTitle());
                uMImage.setDescription(voiceShareActivity.shareBean.getLocaleContent());
                uMImage.setThumb(new UMImage(voiceShareActivity.getApplicationContext(), file));
                // The compression style is set before share() because the request is built and
                // sent in one chain below.
                uMImage.compressStyle = UMImage.CompressStyle.SCALE;
                // The platform comes from shareMedia and results go to shareListener, so both must
                // be set on the activity before a File arrives here.
                new ShareAction(voiceShareActivity).withMedia(uMImage).setPlatform(voiceShareActivity.shareMedia).setCallback(voiceShareActivity.shareListener).share();
                return;
        }
    }
}
