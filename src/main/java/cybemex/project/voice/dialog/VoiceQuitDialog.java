/*
 * Shows the exit choices for a voice room: stay in a small window, quit the room, quit video, quit
 * live, or cancel. The constructor inflates the layout, sizes the window and then attaches a click
 * listener to each row. The video and live rows are only shown or hidden when the caller invokes
 * setQuitVideo and setQuitLive, which read the current room state at that moment. A row click
 * calls the matching caller-supplied listener, if one is set, and then dismisses the dialog.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import unnamed.CommonHelper;
import unnamed.DialogKeyListener2;
import unnamed.QuitDialogClickListener;

public class VoiceQuitDialog extends SafeDialog implements Destroyable {

    private Context mContext;
    private View llInSmallWindow;
    private View llQuitRoom;
    private View btnCancel;
    private View llVoiceQuitVideo;
    private View llVoiceLiveVideo;
    /**
     * Each listener is optional and stays null until its setter runs; with no listener a click
     * only dismisses the dialog.
     */
    private OnInSmallWindowClickedListener onInSamllWindowClickedListener;
    private OnQuitRoomClickedListener onQuitRoomClickedListener;
    private OnQuitVideoClickedListener onQuitVideoClickedListener;
    private OnQuitLiveClickedListener onQuitLiveClickedListener;

    public VoiceQuitDialog(@NonNull Context context) {
        this(context, R.style.radius_dialog);
    }

    /**
     * Calls init right away, so every row has its listener once construction returns; the video
     * and live rows keep the layout's own visibility until their setters are called.
     */
    public VoiceQuitDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    /**
     * Shows the quit-video row for a video room when the current user is the master or the deed
     * owner, and hides it otherwise. Room state is read again on each call, so call this again
     * before showing if the user's role may have changed.
     */
    public void setQuitVideo() {
        if ((VoiceRoomDataSourceManager.getInstance().isVideoRoom() && VoiceRoomDataSourceManager.getInstance().selfIsMaster())
                || (VoiceRoomDataSourceManager.getInstance().isVideoRoom() && VoiceRoomConfig.isDeedOwner())) {
            llVoiceQuitVideo.setVisibility(View.VISIBLE);
        } else {
            llVoiceQuitVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Only a video live broadcast room where the user is master shows this row; unlike
     * setQuitVideo, being deed owner is not enough.
     */
    public void setQuitLive() {
        if (VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom() && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            llVoiceLiveVideo.setVisibility(View.VISIBLE);
        } else {
            llVoiceLiveVideo.setVisibility(View.GONE);
        }
    }

    /**
     * initListener uses the row fields that initView fills in, so the order must stay. An
     * exception from any step is caught here, so the later steps are skipped and construction
     * still completes.
     */
    private void init() {

        try {
            initView();
            initWindow();
            initListener();
        } catch (Exception e) {
            //ignore
        }
    }

    private void initListener() {
        llInSmallWindow.setOnClickListener(new QuitDialogClickListener(this, 0));
        llQuitRoom.setOnClickListener(new QuitDialogClickListener(this, 1));
        llVoiceQuitVideo.setOnClickListener(new QuitDialogClickListener(this, 2));
        llVoiceLiveVideo.setOnClickListener(new QuitDialogClickListener(this, 3));
        btnCancel.setOnClickListener(new QuitDialogClickListener(this, 4));
    }

    private void initView() {
        View contentView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_quit_choose, null ,true, true);
        contentView.setOnKeyListener(new DialogKeyListener2(this, 11));
        setContentView(contentView);
        llInSmallWindow = contentView.findViewById(R.id.ll_voice_small_window);
        llQuitRoom = contentView.findViewById(R.id.ll_voice_quit_room);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        llVoiceQuitVideo = contentView.findViewById(R.id.ll_voice_quit_video);
        llVoiceLiveVideo = contentView.findViewById(R.id.ll_voice_live_video);
    }

    private void initWindow() {
        // Uses the fixed 380 dp width unless it would leave a quarter of the screen or less free,
        // then 95 percent of the screen. Example: with a 2000 px screen and dpToPx returning 1140,
        // the gap 860 exceeds 500, so the width is 1140; on a 1440 px screen the gap 300 does not
        // exceed 360, so the width is 1368.
        int minWidth = ScreenUtils.dpToPx(380);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - minWidth) > ((int) (ScreenUtils.screenWidth * 0.25f))) {
            attrs.width = minWidth;
        } else {
            attrs.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * The callback runs while the dialog is still showing, and the dialog is then dismissed
     * whether or not a listener was set; the other row handlers follow the same order.
     */
    private void onInSmallWindowClick(View v) {
        if (onInSamllWindowClickedListener != null) {
            onInSamllWindowClickedListener.onInSmallWindowClicked();
        }
        dismiss();
    }

    private void onQuitRoomClick(View v) {
        if (onQuitRoomClickedListener != null) {
            onQuitRoomClickedListener.onQuitRoomClicked();
        }
        dismiss();
    }

    private void onQuitVideoClick(View v) {
        if (onQuitVideoClickedListener != null) {
            onQuitVideoClickedListener.onQuitVideoClicked();
        }
        dismiss();
    }

    private void onQuitLiveClick(View v) {
        if (onQuitLiveClickedListener != null) {
            onQuitLiveClickedListener.onQuitLiveClicked();
        }
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Returns true for the back key after dismissing, which consumes the event; any other key
     * returns false so normal handling goes on.
     */
    public boolean onKeyBack(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    // Static entry points to the private handlers above.
    public static void dispatchInSmallWindowClick(VoiceQuitDialog dialog, View view) {
        dialog.onInSmallWindowClick(view);
    }

    public static void dispatchCancelClick(VoiceQuitDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    public static boolean dispatchKeyBack(VoiceQuitDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.onKeyBack(view, keyCode, event);
    }

    public static void dispatchQuitVideoClick(VoiceQuitDialog dialog, View view) {
        dialog.onQuitVideoClick(view);
    }

    public static void dispatchQuitRoomClick(VoiceQuitDialog dialog, View view) {
        dialog.onQuitRoomClick(view);
    }

    public static void dispatchQuitLiveClick(VoiceQuitDialog dialog, View view) {
        dialog.onQuitLiveClick(view);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {

    }

    public void setOnInSamllWindowClickedListener(OnInSmallWindowClickedListener onInSamllWindowClickedListener) {
        this.onInSamllWindowClickedListener = onInSamllWindowClickedListener;
    }

    public void setOnQuitRoomClickedListener(OnQuitRoomClickedListener onQuitRoomClickedListener) {
        this.onQuitRoomClickedListener = onQuitRoomClickedListener;
    }

    public void setOnQuitVideoClickedListener(OnQuitVideoClickedListener onQuitVideoClickedListener) {
        this.onQuitVideoClickedListener = onQuitVideoClickedListener;
    }

    public void setOnQuitLiveClickedListener(OnQuitLiveClickedListener onQuitLiveClickedListener) {
        this.onQuitLiveClickedListener = onQuitLiveClickedListener;
    }

    /**
     * Reflects the last setQuitVideo call, or the layout's default visibility if it was never
     * called.
     */
    public boolean getQuitVideo() {
        return llVoiceQuitVideo.getVisibility() == View.VISIBLE;
    }

    public interface OnInSmallWindowClickedListener {
        void onInSmallWindowClicked();
    }

    public interface OnQuitRoomClickedListener {
        void onQuitRoomClicked();
    }

    public interface OnQuitVideoClickedListener {
        void onQuitVideoClicked();
    }

    public interface OnQuitLiveClickedListener {
        void onQuitLiveClicked();
    }
}
