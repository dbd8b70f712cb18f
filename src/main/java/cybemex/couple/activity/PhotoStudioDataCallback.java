/*
 * Forwards an ApiResult callback to the photo wall screen. The result is cast to
 * AllCpAvatarsAiResult on the calling thread, then applyCpAvatars runs on the activity's UI thread
 * with the error and that result.
 */
package cybemex.couple.activity;

import com.mirezo.action.ApiResult;


import cybemex.project.common.model.couple.AllCpAvatarsAiResult;

/**
 * 照片墙数据加载回调
 */
public final class PhotoStudioDataCallback implements ApiResult {

  public final CouplePhotoStudioActivity activity;

  public PhotoStudioDataCallback(CouplePhotoStudioActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(Exception e, Object o) {
    AllCpAvatarsAiResult response = (AllCpAvatarsAiResult) o;
    activity.runOnUiThread(() -> CouplePhotoStudioActivityKt.applyCpAvatars(activity, e, response));
  }
}
