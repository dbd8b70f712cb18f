/*
 * Turns a couple-info lookup result into a CoupleServiceTask by remapping this callback's kind to
 * the task's kind, then posts that task through the owning bridge's activity with
 * runOnUiThreadSafely. The callback itself only casts and forwards; it stores nothing and opens
 * nothing.
 */
package cybemex.project.common.web;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.couple.CoupleInfoResult;

// Hands a couple info result back to the UI thread, where CoupleServiceTask opens the matching screen.
public final class CoupleResultCallback implements ApiResult {
  /**
   * Remapped before posting: 0 becomes task kind 1 (dialog), 1 becomes 5 (chat), 2 stays 2
   * (request), 3 becomes 0 (info with tag), 4 stays 4 (info for result), and any other value
   * becomes 3 (home).
   */
  public final int kind;
  public final FullWebViewActivity.JsBridge owner;

  public CoupleResultCallback(FullWebViewActivity.JsBridge owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onResult(Exception e_, Object b) {
    int kind = this.kind;
    // A null b casts fine and reaches CoupleServiceTask, which then changes nothing; a non-null
    // object of another type throws ClassCastException here.
    CoupleInfoResult info = (CoupleInfoResult) b;
    switch (kind) {
      case 0: {
        FullWebViewActivity.JsBridge s = this.owner;
        s.activity.runOnUiThreadSafely(new CoupleServiceTask(s, info, 1));
        return;
      }
      case 1: {
        FullWebViewActivity.JsBridge s = this.owner;
        s.activity.runOnUiThreadSafely(new CoupleServiceTask(s, info, 5));
        return;
      }
      case 2: {
        FullWebViewActivity.JsBridge s = this.owner;
        s.activity.runOnUiThreadSafely(new CoupleServiceTask(s, info, 2));
        return;
      }
      case 3: {
        FullWebViewActivity.JsBridge s = this.owner;
        s.activity.runOnUiThreadSafely(new CoupleServiceTask(s, info, 0));
        return;
      }
      case 4: {
        FullWebViewActivity.JsBridge s = this.owner;
        s.activity.runOnUiThreadSafely(new CoupleServiceTask(s, info, 4));
        return;
      }
      default: {
        FullWebViewActivity.JsBridge s = this.owner;
        s.activity.runOnUiThreadSafely(new CoupleServiceTask(s, info, 3));
      }
    }
  }
}
