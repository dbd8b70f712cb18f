package cybemex.project.common;

import android.text.TextUtils;

import com.garteria.PLog;

import cybemex.project.UserMonitor;
import cybemex.project.common.utils.AppGotoManager;

import org.json.JSONObject;

public final class ServerNotifyRunnable implements Runnable {

    // 0: 处理网页发来的 JS 命令, 其他: 加载跳转的 url
    public final int kind;

    public final Object target;

    public final String data;

    public ServerNotifyRunnable(int i, String str, Object obj) {
        this.kind = i;
        this.target = obj;
        this.data = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ServerNotifyView view = (ServerNotifyView) this.target;
                String str = this.data;
                PLog.logInfo("ServerNotifyView", str);
                try {
                    JSONObject json = new JSONObject(str);
                    if (json.has("action")) {
                        String action = json.optString("action");
                        JSONObject params = json.optJSONObject("params");
                        if (TextUtils.equals("notifyExit", action)) {
                            ServerNotifyView.getSafeHandler(view).removeCallbacks(ServerNotifyView.getDismissRunnable(view));
                            ServerNotifyView.getSafeHandler(view).postSafely(ServerNotifyView.getDismissRunnable(view));
                            return;
                        } else if (TextUtils.equals("notifyEnterRoom", action)) {
                            String url = params.optString("url");
                            if (!TextUtils.isEmpty(url) && !UserMonitor.isInGame()) {
                                AppGotoManager.Companion.sendAppGotoToReact(url);
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    } else {
                        ServerNotifyView.getSafeHandler(view).removeCallbacks(ServerNotifyView.getDismissRunnable(view));
                        ServerNotifyView.getSafeHandler(view).postSafely(ServerNotifyView.getDismissRunnable(view));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ServerNotifyView.getSafeHandler(view).removeCallbacks(ServerNotifyView.getDismissRunnable(view));
                    ServerNotifyView.getSafeHandler(view).postSafely(ServerNotifyView.getDismissRunnable(view));
                    return;
                }
            }
            default: {
                ServerNotifyView view = (ServerNotifyView) this.target;
                if (ServerNotifyView.getWebView(view) != null) {
                    ServerNotifyView.getWebView(view).loadUrl(this.data);
                    return;
                }
                return;
            }
        }
    }
}
