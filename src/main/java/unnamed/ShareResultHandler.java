/*
 * Acts as both an ApiResult and a Qiniu UpCompletionHandler, holding four untyped arguments whose
 * meaning depends on mode. complete passes a finished upload to
 * QiNiuManager.onLoggerUploadFinished, reading first as a String, second as a File, and third and
 * fourth as Runnables. onResult's switch handles only modes 2 to 4, calling ShareToolKit methods
 * with the exception and the result cast to ShareCodeBean.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.mirezo.action.ApiResult;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import cybemex.project.voice.model.VoiceDeedShareBean;
import cybemex.project.voice.model.VoiceSAFBean;
import cybemex.project.voice.share.ShareToolKit;
import cybemex.share.ShareCodeBean;
import cybemex.thirdparty.qiniu.QiNiuManager;

import org.json.JSONObject;

public final class ShareResultHandler implements ApiResult, UpCompletionHandler {
	public final int mode;
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;

	/**
	 * Arguments are cast only when a callback runs, so a wrong argument order shows up then as a
	 * ClassCastException, not here.
	 */
	public ShareResultHandler(int mode, Object object, Object object2, Object object3, Object object4) {
		this.mode = mode;
		this.first = object;
		this.second = object2;
		this.third = object3;
		this.fourth = object4;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		QiNiuManager.onLoggerUploadFinished((String) this.first, (File) this.second, (Runnable) this.third, (Runnable) this.fourth, key,
				info, response);
	}

	@Override
	public void onResult(Exception ex, Object value) {
		// Mode 1 is only a Qiniu completion (complete() above), so it has no case here; modes 0, 5
		// and default are in ShareResultHandlerAside.java. Argument positions differ per mode; for example, mode 4 holds the Bitmap in first and the ShareToolKit in second.
		switch (this.mode) {
		case 2: {
			ShareToolKit.postShareSpyGameOverImage((Activity) this.second, (SHARE_MEDIA) this.fourth, ex,
					(VoiceSAFBean) this.third,
					(ShareToolKit) this.first, (ShareCodeBean) value);
			break;
		}
		case 3: {
			ShareToolKit.onVoiceDeedShareReady((ShareToolKit) this.first, (VoiceDeedShareBean) this.second,
					(Activity) this.third,
					(SHARE_MEDIA) this.fourth, (ShareCodeBean) value, ex);
			break;
		}
		case 4: {
			ShareToolKit.postShareOnlyImage((Activity) this.third, (Bitmap) this.first, (SHARE_MEDIA) this.fourth, ex,
					(ShareToolKit) this.second, (ShareCodeBean) value);
			break;
		}
		}
	}

	/**
	 * Builds mode 4 with the arguments in the slots postShareOnlyImage reads: bitmap first,
	 * toolkit second, activity third, media fourth.
	 */
	public ShareResultHandler(ShareToolKit shareToolKit, Activity activity, Bitmap bitmap, SHARE_MEDIA share_media) {
		this(4, bitmap, shareToolKit, activity, share_media);
	}
}
