package unnamed;

import android.os.Handler;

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
}
