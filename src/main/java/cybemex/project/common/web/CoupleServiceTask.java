/*
 * Every branch follows the same two steps. A non-null result is first saved in the activity's
 * coupleInfo. Then, only while the activity still has a webView, the branch fetches the service
 * from CoupleServiceHelper and calls one of its open or show methods. A null result skips both
 * steps, and a null webView or null service skips only the call.
 */
package cybemex.project.common.web;

import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.service.CoupleServiceHelper;

// Stores the couple info on the activity and opens the couple screen chosen by kind.
public final class CoupleServiceTask implements Runnable {
  /**
   * Selects the service call: 0 openCoupleInfoWithTag, 1 showCoupleDialogInActivity, 2
   * openCoupleRequest, 3 openCoupleHome, 4 openCoupleInfoForResult, any other value
   * openCoupleChat.
   */
  public final int kind;
  public final FullWebViewActivity.JsBridge s;
  public final CoupleInfoResult info;

  public CoupleServiceTask(FullWebViewActivity.JsBridge s, CoupleInfoResult info, int kind) {
    this.kind = kind;
    this.s = s;
    this.info = info;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        CoupleInfoResult r = info;
        if (r != null) {
          FullWebViewActivity.JsBridge s = this.s;
          // Written before the webView check, so the result is kept on the activity even when no
          // screen can be opened.
          s.activity.coupleInfo = r;
          if (s.activity.webView != null) {
            // The context comes from the web view, which is why every branch needs webView to be
            // non-null first.
            var context = s.activity.webView.getContext();
            String extra = s.activity.coupleExtra;
            // coupleExtra and isNotVisitMode are read when the task runs, not when it was built,
            // so they reflect the activity's state at that moment.
            boolean notVisitMode = s.activity.isNotVisitMode();
            var service = CoupleServiceHelper.getCoupleService();
            if (service != null)
              service.openCoupleInfoWithTag(context, r, extra, notVisitMode);
          }
        }
        break;
      }
      case 1: {
        CoupleInfoResult r = info;
        if (r != null) {
          FullWebViewActivity.JsBridge s = this.s;
          s.activity.coupleInfo = r;
          if (s.activity.webView != null) {
            // This branch passes the activity itself rather than the web view's context, but it
            // still requires webView to be non-null.
            var service = CoupleServiceHelper.getCoupleService();
            if (service != null)
              service.showCoupleDialogInActivity(s.activity, r);
          }
        }
        break;
      }
      case 2: {
        CoupleInfoResult r = info;
        if (r != null) {
          FullWebViewActivity.JsBridge s = this.s;
          s.activity.coupleInfo = r;
          if (s.activity.webView != null) {
            var context = s.activity.webView.getContext();
            String extra = s.activity.coupleExtra;
            boolean notVisitMode = s.activity.isNotVisitMode();
            var service = CoupleServiceHelper.getCoupleService();
            // openCoupleRequest gets only the context, extra and mode, not r; the result reaches
            // only the activity's coupleInfo field.
            if (service != null)
              service.openCoupleRequest(context, extra, notVisitMode);
          }
        }
        break;
      }
      case 3: {
        CoupleInfoResult r = info;
        if (r != null) {
          FullWebViewActivity.JsBridge s = this.s;
          s.activity.coupleInfo = r;
          if (s.activity.webView != null) {
            var context = s.activity.webView.getContext();
            var service = CoupleServiceHelper.getCoupleService();
            // The home screen gets the result but neither coupleExtra nor the visit-mode flag.
            if (service != null)
              service.openCoupleHome(context, r);
          }
        }
        break;
      }
      case 4: {
        CoupleInfoResult r = info;
        if (r != null) {
          FullWebViewActivity.JsBridge s = this.s;
          s.activity.coupleInfo = r;
          if (s.activity.webView != null) {
            var context = s.activity.webView.getContext();
            String extra = s.activity.coupleExtra;
            boolean notVisitMode = s.activity.isNotVisitMode();
            var service = CoupleServiceHelper.getCoupleService();
            if (service != null)
              service.openCoupleInfoForResult(context, r, extra, notVisitMode);
          }
        }
        break;
      }
      default: {
        CoupleInfoResult r = info;
        if (r != null) {
          FullWebViewActivity.JsBridge s = this.s;
          s.activity.coupleInfo = r;
          if (s.activity.webView != null) {
            var context = s.activity.webView.getContext();
            String extra = s.activity.coupleExtra;
            // The chat screen receives only the extra string; the result is kept solely in
            // coupleInfo.
            var service = CoupleServiceHelper.getCoupleService();
            if (service != null)
              service.openCoupleChat(context, extra);
          }
        }
      }
    }
  }
}
