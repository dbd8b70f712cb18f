/*
 * Shows a role introduction page in a WebView, inside a dark dialog with a title and a return
 * button. The page URL is HostConfig's base URL joined with a fixed path and is loaded once in the
 * constructor, after JavaScript, DOM storage, caching and a transparent background are set up. The
 * return button dismisses the dialog, showDialog simply shows it, and release destroys the
 * WebView.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.R;
import com.norvenex.transport.HostConfig;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.game.helper.DialogWindowHelper;
import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.TimedDialog;
import cybemex.project.game.view.WereWolfDialogButton;

public class WereWolfRoleIntroduceDialog extends SafeDialog implements TimedDialog {

    private WebView mWebView;

    private WereWolfDialogButton mButton;

    public WereWolfRoleIntroduceDialog(@NonNull Context context) {
        super(context, R.style.DarkDialog);
        setContentView(R.layout.layout_werewolf_role_introduce);
        ((TextView) findViewById(R.id.id_werewolf_base_dialog_title)).setText(GameResourceHelper.getString(R.string.role_introduction_title));
        mWebView = (WebView) findViewById(R.id.role_webview);
        mWebView.setDrawingCacheEnabled(true);
        mButton = (WereWolfDialogButton) findViewById(R.id.id_return_game);
        WebSettings settings = mWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // lollipop raise the strict limit
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // Remote debugging of page contents is switched on only when the app is built debuggable
        // and the API exists (KitKat and later).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mButton.setButtonOnClickListener(view -> {
            dismiss();
        });
        // Both the colour and the background drawable's alpha are cleared so that the dialog's own
        // background shows through behind the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getBackground().setAlpha(0);
        // The address is the configured base URL followed by a fixed path, so the page served
        // depends on the host set in HostConfig.
        mWebView.loadUrl(HostConfig.getBaseUrl() + "/games/wolf/roles.html");
        DialogWindowHelper.initWindow(getWindow());
    }

    @Override
    protected void release() {
        // Destroying and nulling the WebView makes a second release call a no-op; the dialog's web
        // content cannot be reused afterwards.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void showDialog(int second) {
        if (!isShowing()) show();
    }
}
