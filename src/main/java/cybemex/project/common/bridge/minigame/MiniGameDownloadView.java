/*
 * Shows a circular download progress indicator for one mini game and reports click outcomes to the
 * React Native side. setJSONObject supplies the game's fields and, on the UI thread, installs a
 * click handler that either reports state 1 without downloading or starts a download through the
 * shared MiniGameDownloadManager and reports state 0. While a download runs, the view is
 * registered as a manager listener and gets callbacks for every game, so each callback is filtered
 * by game type before it moves the progress or clears it. drawContent draws the downloading
 * caption under the ring, and detaching from the window unregisters the listener.
 */
package cybemex.project.common.bridge.minigame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.AppResources;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import cybemex.project.minigame.view.MiniGameRoundProgressBar;
import cybemex.project.minigame.manager.MiniGameDownloadManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MiniGameDownloadView extends MiniGameRoundProgressBar implements MiniGameDownloadManager.DownloadListener {

    private static final String TAG = "MiniGameDownloadView";

    /**
     * Copied from the JSON "type" field; it stays null until setJSONObject runs with a non-null
     * object, and it is the key that download callbacks are matched against.
     */
    private String mGameType;
    /**
     * Copied from the JSON "download" field; a download starts only when both this and mGameType
     * are non-empty.
     */
    private String mDownload;


    private RectF mTextArea = null;

    public MiniGameDownloadView(@NonNull Context context) {
        this(context, null);
    }

    public MiniGameDownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniGameDownloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applies 22dp of padding on every side, converted to pixels.
        int padding = ScreenUtils.dip2px(22.0F);
        setPadding(padding, padding, padding, padding);
        roundRadio = 0;

        clear();
    }

    /**
     * Source of every field sent by sendDataToRn; while it is null, no event is emitted.
     */
    private JSONObject mJSONObject;

    public void setJSONObject(JSONObject jsonObject) {
        // The fields and the click handler are set in a posted runnable, so they appear on the UI
        // thread after this call returns rather than at once.
        post(() -> {
            mJSONObject = jsonObject;
            if (mJSONObject != null) {
                mGameType = mJSONObject.optString("type");
                mDownload = mJSONObject.optString("download");
            }
            setOnClickListener(v -> {
                // A game with no type or no download address is reported as state 1 and never
                // downloaded.
                if (TextUtils.isEmpty(mGameType) || TextUtils.isEmpty(mDownload)) {
                    sendDataToRn(1);
                } else {
                    // The running-download check comes first, so a second tap during a download
                    // reports 0 again without calling download a second time.
                    if (MiniGameDownloadManager.DownloadStateHelper.isDownloading(mGameType)) {
                        //正在下载该游戏状态,不管
                        sendDataToRn(0);
                    } else if (MiniGameDownloadManager.DownloadStateHelper.shouldSkipDownload(mGameType, mDownload)) {
                        sendDataToRn(1);
                    } else {
                        //其他状态都需要下载
                        //1 清空进度 显示正在下载
                        unclear();
                        setProgress(0);
                        //2 装载监听
                        MiniGameDownloadManager.DownloadStateHelper.addListener(this);
                        //3 下载
                        MiniGameDownloadManager.DownloadStateHelper.download(mGameType, mDownload);
                        sendDataToRn(0);
                    }
                }
            });
            // Covers a view that is bound while its game is already downloading, for example after
            // it was recreated. The view picks up the current progress and listens again; a
            // negative progress leaves the view as it was.
            if (!TextUtils.isEmpty(mGameType) && MiniGameDownloadManager.DownloadStateHelper.isDownloading(mGameType)) {
                int progress = MiniGameDownloadManager.DownloadStateHelper.getProgress(mGameType);
                if (progress >= 0) {
                    unclear();
                    setProgress(progress);
                    MiniGameDownloadManager.DownloadStateHelper.addListener(this);
                }
            }
        });
    }


    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        // Computed once, from the size and arcRadius at the first draw. The text box sits 6dp below
        // the circle and is 14dp tall.
        if (mTextArea == null) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            RectF circle = new RectF(centerX - arcRadius, centerY - arcRadius,
                    centerX + arcRadius, centerY + arcRadius);
            // Worked example: at a density where 6dp is 18px and 14dp is 42px, a circle whose
            // bottom is at y=300 gives a text box from 318 to 360, as wide as the circle.
            mTextArea = new RectF(circle.left, circle.bottom + ScreenUtils.dip2px(6.0F), circle.right, circle.bottom + ScreenUtils.dip2px(6.0F) + ScreenUtils.dip2px(14.0F));
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(ScreenUtils.dip2px(12.0F));
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // The midpoint of the font's top and bottom, measured from the baseline. Subtracting it
        // from the box centre puts the text's vertical middle on that centre. For example, top -30
        // and bottom 8 give -11, so a centre of 339 gives a baseline of 350.
        float middle = (fontMetrics.top / 2f + fontMetrics.bottom / 2f);

        int baseY = (int) (mTextArea.centerY() - middle);

        canvas.drawText(getContext().getString(AppResources.StringRes.title_downloading), mTextArea.centerX(), baseY, paint);
    }

    /**
     * Sends "checkGameEvent" to the JS view that has this view's id, carrying the game fields plus
     * state: 0 when a download was started or is already running, 1 when nothing is downloaded.
     * Without JSON, or outside a ReactContext, nothing is sent.
     */
    public void sendDataToRn(int state) {
        if (mJSONObject != null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("type", mJSONObject.optString("type"));
            writableMap.putString("help", mJSONObject.optString("help"));
            writableMap.putString("game_bg", mJSONObject.optString("game_bg"));
            writableMap.putString("name", mJSONObject.optString("name"));
            writableMap.putString("icon", mJSONObject.optString("icon"));
            writableMap.putString("download", mJSONObject.optString("download"));
            writableMap.putString("url", mJSONObject.optString("url"));
            writableMap.putInt("state", state);
            Context context = getContext();
            if (context instanceof ReactContext) {
                ReactContext reactContext = (ReactContext) context;
                reactContext.getJSModule(RCTEventEmitter.class).
                        receiveEvent(getId(), "checkGameEvent", writableMap);
            }

        }
    }

    @Override
    public void onDownloadStart(@NotNull String name) {
        // Callbacks arrive for any game the manager handles, so only those whose name equals
        // mGameType change this view.
        if (TextUtils.equals(name, mGameType)) {
            setProgress(0);
        }
    }

    @Override
    public void onDownloadProgress(@NotNull String name, int progress) {
        if (TextUtils.equals(name, mGameType)) {
            setProgress(progress);
        }
    }

    @Override
    public void onDownloadFinish(@NotNull String name) {
        if (TextUtils.equals(name, mGameType)) {
            clear();
        }
    }

    @Override
    public void onDownloadError(@NotNull String name, @NotNull Exception e) {
        if (TextUtils.equals(name, mGameType)) {
            // On an error, the user sees a network toast and the indicator is cleared. The
            // listener stays registered until the view is detached.
            ToastToolKit.showToast(AppResources.StringRes.network_is_unavailable);
            clear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching is the only place where this view unregisters from the shared manager.
        MiniGameDownloadManager.DownloadStateHelper.removeListener(this);
    }
}
