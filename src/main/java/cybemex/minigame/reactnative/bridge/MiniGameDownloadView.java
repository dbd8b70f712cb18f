/*
 * A round progress view for a mini-game download, used as a React Native view. It draws a
 * "downloading" label below its circle and tracks download events for its own game. Download
 * observer callbacks whose id matches gameId set the progress or the transparent flag and redraw.
 * reportState sends the game's fields and a state number to JavaScript as a checkGameEvent.
 * Detaching from the window removes the view from MiniGameDownloadManager's observers.
 */
package cybemex.minigame.reactnative.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import cybemex.project.minigame.manager.MiniGameDownloadManager;
import cybemex.project.minigame.view.MiniGameRoundProgressBar;

import org.json.JSONObject;

import unnamed.DispatchRunnable19;

public class MiniGameDownloadView extends MiniGameRoundProgressBar implements MiniGameDownloadManager.MiniGameDownloadObserver {
    public JSONObject gameInfo;
    public String gameId;
    public String downloadUrl;
    /**
     * Cached position of the label. It is worked out on the first draw and then reused, so later
     * size changes do not move it.
     */
    public RectF progressRect = null;

    @Override // cybemex.project.minigame.view.MiniGameRoundProgressBar
    public final void drawContent(Canvas canvas, Paint paint) {
        if (this.progressRect == null) {
            // This is a square of half-side centerX around the view's centre. For example, with a
            // 200×200 view and centerX 50, it is (50, 50, 150, 150).
            RectF rectF = new RectF(((getWidth() / 2) - this.centerX) + 0, ((getHeight() / 2) - this.centerX) + 0, (getWidth() / 2) + this.centerX, (getHeight() / 2) + this.centerX);
            // The label box sits 6dp below that square and is 14dp tall, with the same left and
            // right edges. Continuing the example, it spans from 150+6dp to 150+20dp.
            this.progressRect = new RectF(rectF.left, rectF.bottom + ScreenUtils.dpToPx(6.0f), rectF.right, rectF.bottom + ScreenUtils.dpToPx(6.0f) + ScreenUtils.dpToPx(14.0f));
        }
        paint.setStyle(Paint.Style.FILL);
        // -1 is the colour int 0xFFFFFFFF, which is opaque white.
        paint.setColor(-1);
        paint.setTextSize(ScreenUtils.dpToPx(12.0f));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // FontMetrics.top is negative and bottom is positive, so subtracting half of each puts the
        // text baseline where the glyphs sit centred on the box's middle.
        canvas.drawText(getContext().getString(R.string.title_downloading), this.progressRect.centerX(), (int) ((this.progressRect.centerY() - (fontMetrics.top / 2.0f)) - (fontMetrics.bottom / 2.0f)), paint);
    }

    public MiniGameDownloadView(@NonNull Context context) {
        this(context, null);
    }

    public MiniGameDownloadView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MiniGameDownloadView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The 22dp padding on all sides shrinks the area the base progress bar draws in.
        int a = ScreenUtils.dpToPx(22.0f);
        setPadding(a, a, a, a);
        this.arcRadius = 0;
        this.transparent = true;
        postInvalidate();
    }

    public void setJSONObject(JSONObject jSONObject) {
        // The work runs later through the view's message queue on the UI thread rather than inside
        // this call.
        post(new DispatchRunnable19(19, this, jSONObject));
    }

    public final void reportState(int i) {
        // If no game info has been set, nothing is sent. Any missing key is sent as an empty
        // string, since optString returns "" for it.
        if (this.gameInfo != null) {
            WritableMap createMap = Arguments.createMap();
            createMap.putString("type", this.gameInfo.optString("type"));
            createMap.putString("help", this.gameInfo.optString("help"));
            createMap.putString("game_bg", this.gameInfo.optString("game_bg"));
            createMap.putString("name", this.gameInfo.optString("name"));
            createMap.putString("icon", this.gameInfo.optString("icon"));
            createMap.putString("download", this.gameInfo.optString("download"));
            createMap.putString("url", this.gameInfo.optString("url"));
            createMap.putInt("state", i);
            Context context = getContext();
            // The event is sent only when the view's context is a ReactContext. It is addressed by
            // this view's id, so JavaScript receives it on the matching component.
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "checkGameEvent", createMap);
            }
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MiniGameDownloadManager.removeObserver(this);
    }

    @Override // cybemex.project.minigame.manager.MiniGameDownloadManager.MiniGameDownloadObserver
    public final void onDownloadStart(String str) {
        // TextUtils.equals compares safely when either side is null, so events for other games are
        // ignored.
        if (TextUtils.equals(str, this.gameId)) {
            setProgress(0);
        }
    }

    @Override // cybemex.project.minigame.manager.MiniGameDownloadManager.MiniGameDownloadObserver
    public final void onDownloadProgress(String str, int i) {
        if (TextUtils.equals(str, this.gameId)) {
            setProgress(i);
        }
    }

    @Override // cybemex.project.minigame.manager.MiniGameDownloadManager.MiniGameDownloadObserver
    public final void onDownloadFinish(String str) {
        if (TextUtils.equals(str, this.gameId)) {
            // Finishing and failing both set the transparent flag and redraw; only failure shows
            // the network toast.
            this.transparent = true;
            postInvalidate();
        }
    }

    @Override // cybemex.project.minigame.manager.MiniGameDownloadManager.MiniGameDownloadObserver
    public final void onDownloadError(String str, Exception exc) {
        if (TextUtils.equals(str, this.gameId)) {
            ToastToolKit.showRes(R.string.network_is_unavailable);
            this.transparent = true;
            postInvalidate();
        }
    }
}
