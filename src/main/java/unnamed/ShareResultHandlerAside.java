package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import com.garteria.FileToolKit;
import com.qiniu.android.storage.UploadOptions;
import cybemex.project.common.event.ShareBitmapViewEvent;
import cybemex.project.common.manager.FeedShareUploadHandler;
import cybemex.project.common.union.UnifiedBridge;
import android.graphics.Bitmap;
import com.mirezo.action.ApiResult;
import java.io.File;
import cybemex.thirdparty.qiniu.QiNiuManager;

import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.werewolf.WereWolfRoomContext;

/**
 * Mode 5 and the default branch of ShareResultHandler.onResult, moved aside unchanged: no caller
 * builds mode 5 or any mode the default branch would serve (ShareToolKit builds 2, 3 and 4,
 * SquareSharingDialog 0, and QiNiuManager 1, which is handed to Qiniu as a completion handler and
 * never receives onResult), and they call a static WereWolfRoomContext.onUploadTokenResult and a
 * static WrapImagePicker.handleUploadToken that exist nowhere.
 */
final class ShareResultHandlerAside {
	public int mode;
	public Object first;
	public Object second;
	public Object third;
	public Object fourth;

	public void onResult(Exception ex, Object value) {
		switch (this.mode) {
		case 5: {
			WereWolfRoomContext.onUploadTokenResult((WereWolfRoomContext) this.first, (String) this.second,
					(String) this.third,
					(String) this.fourth, (UpLoadTokenResult) value, ex);
			break;
		}
		default: {
			WrapImagePicker wrapImagePicker = (WrapImagePicker) this.first;
			WrapImagePicker.handleUploadToken((Handler) this.second, ex, (String) this.third, (String) this.fourth,
					(UpLoadTokenResult) value, wrapImagePicker);
			break;
		}
		}
	}

	// Mode 0 of ShareResultHandler.onResult, moved aside (un2): it is built only by
	// SquareSharingDialog, which nothing in the program constructs or shows, and it uploads through
	// cybemex.project.common.manager.FeedShareUploadHandler, a class that exists nowhere.
	public void onResult0(Exception ex, Object value) {
		switch (this.mode) {
		case 0: {
			Bitmap bitmap = (Bitmap) this.first;
			ShareBitmapViewEvent.Share.FeedContent feedContent = (ShareBitmapViewEvent.Share
					.FeedContent) this.second;
			ShareBitmapViewEvent shareBitmapViewEvent = (ShareBitmapViewEvent) this.third;
			ApiResult Function0Execet = (ApiResult) this.fourth;
			UpLoadTokenResult uploadTokenResult = (UpLoadTokenResult) value;
			// value must be non-null when ex is null, since its token is read at once. The bitmap
			// is saved before the token is checked.
			if (ex == null) {
				File file = FileToolKit.saveBitmap(bitmap);
				if (!TextUtils.isEmpty(uploadTokenResult.token)) {
					QiNiuManager.UpLoadImage(file, uploadTokenResult.saveKey, uploadTokenResult.token,
							new FeedShareUploadHandler(feedContent, shareBitmapViewEvent,
									Function0Execet),
							new UploadOptions(null, null, false, new MultiCallbackDispatcher(18), new MultiCallbackDispatcher(19)));
				} else {
					// On failure the JS side is told only when the event exists and asks for a
					// callback. The done callback always gets a new Exception and "".
					if (shareBitmapViewEvent != null && shareBitmapViewEvent.getParams().getOptions()
							.getNeedcallback()) {
						UnifiedBridge.Api().SendJsCommend(shareBitmapViewEvent.getAction(),
								shareBitmapViewEvent
										.getParams().getTicket(),
								false, "分享失败");
					}
					Function0Execet.onResult(new Exception(), "");
				}
			} else {
				if (shareBitmapViewEvent != null && shareBitmapViewEvent.getParams().getOptions()
						.getNeedcallback()) {
					UnifiedBridge.Api().SendJsCommend(shareBitmapViewEvent.getAction(),
							shareBitmapViewEvent
									.getParams().getTicket(),
							false, "分享失败");
				}
				Function0Execet.onResult(new Exception(), "");
			}
			break;
		}
		}
	}
}
