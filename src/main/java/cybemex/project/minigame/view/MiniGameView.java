/*
 * Hosts a mini game page in a WebView and relays commands both ways between the page and
 * MiniGameContext. Native-to-page commands go through postJSDirectlyCommend. While the context
 * reports a game switch, that method queues them; otherwise it posts a task to the context, and
 * flushCachedCommands later replays the queue. Page-to-native commands arrive through the
 * JavaScript object named Game and are posted to the context as MiniGameDispatchRunnable tasks.
 * Voice features start OrbitEngineManager after the record-audio permission, and destroy tears
 * down the WebView and clears the context, after which the context-guarded methods do nothing.
 */
package cybemex.project.minigame.view;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.sytarex.sdk.model.User;

import org.json.JSONObject;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.GlobalDecorateManager;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ViewTools;
import cybemex.project.minigame.MiniGameContext;
import cybemex.project.minigame.MiniGameProcess;

import unnamed.CallbackDispatcher8;
import unnamed.CommonHelper;
import unnamed.DispatchRunnable19;
import unnamed.EventRouter;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.MiniGameViewTask;
import unnamed.RunnableDispatcher2;

public class MiniGameView extends MiniGameProcess implements Destroyable {

    private static final String TAG = "MiniGameView";

    /**
     * One native-to-page command held back while the context is switching games;
     * flushCachedCommands replays these in insertion order.
     */
    public static class MiniGameCacheHolder {
        public String type;
        public String json;

        public MiniGameCacheHolder() {

        }
    }


    private FragmentActivity activity;
    private ViewGroup mRoot;
    private WebView mWebView;
    private MiniGameContext mMiniGameContext;
    /**
     * Commands queued by postJSDirectlyCommend during a switch; the list is emptied after each
     * flush.
     */
    private List<MiniGameCacheHolder> mGameCacheHolders = new ArrayList<>();
    /**
     * Debug label for the voice connection state; it is only looked up when PLog logging is
     * enabled.
     */
    private TextView tvAudioType;

    public MiniGameView(MiniGameContext context, FragmentActivity activity) {
        this.activity = activity;
        mMiniGameContext = context;
        // Registers this view as a process of the context; destroy unregisters it.
        mMiniGameContext.registerProcess(this);
        mRoot = mMiniGameContext.getRootView().findViewById(R.id.id_amusement_game);
        mWebView = (WebView) mMiniGameContext.getRootView().findViewById(R.id.id_amusement_webview);
        mWebView.setDrawingCacheEnabled(true);
        WebSettings settings = mWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBlockNetworkImage(false);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Exposes JSBridge to page scripts as window.Game. Java runs instance field initializers
        // before the constructor body, so JSBridge is already set at this point.
        mWebView.addJavascriptInterface(JSBridge, "Game");
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        // Colour 0 is fully transparent, so whatever lies behind the WebView shows through the
        // page background.
        mWebView.setBackgroundColor(0);
        ViewTools.webViewDebug(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating on its own. The URL is instead
                // loaded by a LoadUrlRunnable posted to the context, and is not loaded at all if
                // the context is gone.
                if (getMiniGameContext(MiniGameView.this) != null) {
                    getMiniGameContext(MiniGameView.this).post(new LoadUrlRunnable(MiniGameView.this, url));
                }
                return true;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                MiniGameContext miniGameContext = getMiniGameContext(MiniGameView.this);
                // Only main-frame failures are reported to the context; errors for images, scripts
                // and other subresources are ignored.
                if (request.isForMainFrame() && miniGameContext != null) {
                    miniGameContext.loadUrlError(MessageUtils.getString(R.string.mini_game_resource_loading_error));
                }
            }
        });
        initListener();
        if (PLog.enabled) {
            setaAudioType(mMiniGameContext.getRootView());
        } else {
            closeDebug();
        }
    }

    private void closeDebug() {
        if (tvAudioType != null) {
            tvAudioType.setVisibility(View.GONE);
        }
    }


    private void initListener() {
        // Subscribes this view to AudioServerEvent through RxToolKit; destroy calls removeSticky
        // with this same owner.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerEvent.AudioServerEvent.class, this);
        builder.action = new EventRouter(this, 12);
        builder.build();
    }

    private void handleAudioAction(ServerEvent.AudioServerEvent value) {
        // Action 0 tells the page the voice link dropped and 1 tells it the link connected, and
        // both update the debug label; other action values are ignored.
        switch (value.getAction()) {
            case 0: {
                postJSDirectlyCommend("orbit_disconnect", "{}");
                showDebug(false);
            }
            break;
            case 1: {
                postJSDirectlyCommend("orbit_connect", "{}");
                showDebug(true);
            }
            break;
        }
    }

    @Override
    public void destroy() {
        // Teardown runs in this order: unregister, removeSticky, detach from the layout, stop and
        // clear the page, load a blank page, pause, then destroy the WebView. Nulling the WebView
        // afterwards makes the null checks elsewhere skip later work.
        mMiniGameContext.unRegisterProcess(this);
        RxToolKit.removeSticky(this);
        if (mWebView != null) {
            if (mRoot != null) {
                mRoot.removeAllViews();
            }
            mWebView.removeAllViews();
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.clearCache(false);
            loadBlank();
            mWebView.onPause();
            mWebView.removeAllViews();
            mWebView.destroyDrawingCache();
            mWebView.destroy();
            mWebView = null;
        }
        // Once the context is cleared, methods that check it no longer post tasks or queue
        // commands.
        if (mMiniGameContext != null) {
            mMiniGameContext = null;
        }
        if (mRoot != null) {
            mRoot = null;
        }
    }

    public void gone() {
        mRoot.setVisibility(View.GONE);
    }

    public void load(String url) {
        HashMap<String, String> header = new HashMap<>();
        GlobalDecorateManager manager = GlobalDecorateManager.INSTANCE;
        // When a header decorator is registered, it fills the request headers and rewrites the URL
        // before loading; otherwise the URL loads with no extra headers.
        if (manager.getHeaderDecorate() != null) {
            manager.getHeaderDecorate().decorateHeaderParams(header);
            PLog.logInfo(TAG, "mini game view header : " + header);
            String replaceURL = manager.getHeaderDecorate().decorateUrl(url);
            CommonHelper.logInfoConcatenated("mini game view url ", replaceURL, TAG);
            if (mWebView != null) {
                mWebView.loadUrl(replaceURL, header);
            }
        } else {
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }

    }

    public void loadBlank() {
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
        }
    }


    @Override
    public boolean onMiniGameMessage(String type, String json) {
        // The three message hooks forward type and JSON to the page through the same queue-or-post
        // path and return false.
        postJSDirectlyCommend(type, json);
        return false;
    }

    @Override
    public boolean onMiniGameStartServer(String type, String json) {
        postJSDirectlyCommend(type, json);
        return false;
    }

    @Override
    public boolean onMiniGameServerMessage(String type, String json) {
        postJSDirectlyCommend(type, json);
        return false;
    }

    @Override
    public boolean onMiniGameSwitchStart() {
        return false;
    }

    @Override
    public boolean onMiniGameSwitchDone() {
        if (mMiniGameContext != null) {
            mMiniGameContext.post(new MiniGameViewTask(this, 0));
        }
        return false;
    }

    /**
     * Replays queued commands straight into the WebView without the switching check, then empties
     * the list; an empty list does nothing.
     */
    private void flushCachedCommands() {
        for (MiniGameCacheHolder holder : mGameCacheHolders) {
            postJSDirectlyCommendInner(holder.type, holder.json);
        }
        mGameCacheHolders.clear();
    }

    public void postJSDirectlyCommend(String type, String json) {
        if (mMiniGameContext != null) {
            // During a switch, commands are stored rather than posted and keep their order. For
            // example, orbit_connect followed by orbit_exited both wait and are sent in that order
            // on flush. With no context, the command is dropped.
            if (mMiniGameContext.isSwitchProcessGameSwitching()) {
                MiniGameCacheHolder holder = new MiniGameCacheHolder();
                holder.type = type;
                holder.json = json;
                mGameCacheHolders.add(holder);
                PLog.logInfo(TAG, "postJSDirectly into Cache " + type);
            } else {
                mMiniGameContext.post(new RunnableDispatcher2(this, 1, type, json));
            }

        }
    }

    private void postJsInner(String type, String json) {
        // Sends the command straight to the WebView, without the switching check or the queue.
        postJSDirectlyCommendInner(type, json);
    }

    // Static entry points used by the runnable classes that call back into this view.
    public static void runOrbitExited(MiniGameView view) {
        view.sendOrbitExited();
    }

    public static void runPostAudioEvent(MiniGameView view, ServerEvent.AudioServerEvent event) {
        view.postAudioEvent(event);
    }

    public static void runPostJsInner(MiniGameView view, String type, String json) {
        view.postJsInner(type, json);
    }

    public static void runHandleAudioAction(MiniGameView view, ServerEvent.AudioServerEvent event) {
        view.handleAudioAction(event);
    }

    public static void runFlushCachedCommands(MiniGameView view) {
        view.flushCachedCommands();
    }

    public static void runHandleOrbitPermission(MiniGameView view, boolean enterOrCreate, Boolean granted) {
        view.handleOrbitPermission(enterOrCreate, granted);
    }

    public static MiniGameContext getMiniGameContext(MiniGameView view) {
        return view.mMiniGameContext;
    }

    public static WebView getWebView(MiniGameView view) {
        return view.mWebView;
    }

    public static void callOrbitExit(MiniGameView view) {
        view.orbitExit();
    }

    public void reload() {
        try {
            if (mWebView != null) {
                mWebView.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        mRoot.setVisibility(View.VISIBLE);
    }


    /**
     * Android calls JavascriptInterface methods on a WebView bridge thread rather than the main
     * thread. Each command is therefore posted to the context as a MiniGameDispatchRunnable
     * instead of being handled in place, and calls that arrive after destroy are dropped.
     */
    private Object JSBridge = new Object() {
        @JavascriptInterface
        public void postNativeDirectlyCommend(String type, String json) {
            LogStringUtils.logJoined("postNativeDirectlyCommend: [", type, "],", json, TAG);
            if (getMiniGameContext(MiniGameView.this) == null) {
                return;
            }
            getMiniGameContext(MiniGameView.this).post(new MiniGameDispatchRunnable(MiniGameView.this, 1, type, json));
        }
    };

/// Audio 相关


    private void handleOrbitPermission(boolean enterOrCreate, Boolean granted) {
        if (granted) {
            // On grant, the voice engine starts only if the context holds the room server message.
            // The user's name is a build tag, an underscore and the global user name, and the tag
            // is chosen by whether CPU_ABI contains 86; for example, x86_64 picks the tag ending
            // in -x86.
            if (mMiniGameContext != null && mMiniGameContext.getRoomServerMessage() != null) {
                EnterRoomResult.RoomServerMessage roomServerMessage = mMiniGameContext.getRoomServerMessage();
                User user = new User();
                String push = "_";
                String name = Build.CPU_ABI.contains("86") ? "9.19.1201-x86" :"9.19.1201";
                user.setName(GeneralUtils.newStringBuilderOf(name, push).append(GlobalUserState.getGlobalState().getUserName()).toString());
                user.setID(GlobalUserState.getGlobalState().getUserId());
                OrbitEngineManager.INSTANCE.start(mRoot.getContext(), mMiniGameContext.getRoomId(), roomServerMessage, user, enterOrCreate);
            }
        } else {
            // On denial, the page is told through orbit_permission_dined.
            postJSDirectlyCommend("orbit_permission_dined", "{}");
        }
    }

    public void orbitEnter(boolean enterOrCreate) {
        if (activity != null) {
            // Asks for the record-audio permission with a callback that carries enterOrCreate;
            // nothing happens without an activity.
            BluetoothPermissionUtil.requestRecordAudioPermission(activity, new CallbackDispatcher8(4, this, enterOrCreate));
        }
    }

    private void orbitExit() {
        OrbitEngineManager.INSTANCE.shutDown(new MiniGameViewTask(this, 1));
    }

    private void setaAudioType(View view) {
        tvAudioType = view.findViewById(R.id.tv_audio_type);
        tvAudioType.setVisibility(View.VISIBLE);
    }

    private void showDebug(boolean conn) {
        if (PLog.enabled) {
            // The label text changes only while logging is enabled and the label was found.
            if (tvAudioType != null) {
                tvAudioType.setText(conn ? "已连接" : "未连接");
            }
        }
    }

    private void sendOrbitExited() {
        // Tells the page the voice session has ended, through the normal queue-or-post path.
        postJSDirectlyCommend("orbit_exited", "{}");
    }

    private void postAudioEvent(ServerEvent.AudioServerEvent value) {
        if (mMiniGameContext != null) {
            // Hands the event to the context as a DispatchRunnable19 task; the event is dropped if
            // the context is gone.
            mMiniGameContext.post(new DispatchRunnable19(22, this, value));
        }
    }

    private void postJSDirectlyCommendInner(String type, String json) {
        if (mWebView != null) {
            LogStringUtils.logJoined("postJSDirectlyCommend: [", type, "],", json, TAG);
            // Builds a javascript: call to the page's postJSDirectlyCommend with both arguments as
            // quoted string literals; nothing happens once the WebView is released.
            mWebView.evaluateJavascript(MessageFormatUtil.concatFiveStrings("javascript:postJSDirectlyCommend(", toJsString(type), ",", toJsString(json), ")"), null);
        }
    }

    private static String toJsString(String value) {
        // JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
        // control characters, so a"b becomes "a\"b". U+2028 and U+2029 are escaped as well,
        // because older JavaScript engines treat them as line ends and they would break the
        // evaluated script.
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

}
