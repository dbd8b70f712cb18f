/*
 * Shows a bottom-anchored prompt asking the user to accept or reject a free-mode request, with a
 * countdown label that runs only while the dialog is showing. Construction inflates the layout,
 * sizes the window and wires the buttons, and click and key events come back through the static
 * dispatch methods into the private handlers. Accepting or refusing sends the matching
 * VoiceSocketHelper call and closes the dialog, while the back key and dismissClick close it
 * without sending either. Every close goes through dismiss, which cancels the countdown.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import unnamed.CommonHelper;
import unnamed.DialogKeyListener2;
import unnamed.FreeStyleClickListener;
import unnamed.MultiCallback2;

public class VoiceFreeStyleDialog extends SafeDialog implements Destroyable {

    public static final String TAG = "VoiceFreeStyleDialog";
    private View btnSure;
    private View btnCancel;
    /**
     * Seconds handed to CountDownView. It must be set before init runs, because initView reads it
     * when it builds the timer.
     */
    private int duration;
    private int position;
    private TextView tvSeconds;
    private CountDownView countDownView;
    private Context mContext;

    /**
     * Duration and context are assigned after the chained super constructor but before init, since
     * initView reads both.
     */
    public VoiceFreeStyleDialog(@NonNull Context context, int duration, int position) {
        this(context, R.style.DarkDialog);
        this.duration = duration;
        this.position = position;
        this.mContext = context;
        this.init();
    }

    /**
     * This constructor builds no views. If only it is used, countDownView stays null, which show
     * and dismiss both tolerate.
     */
    public VoiceFreeStyleDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    // Entry points used by the generated listener and callback classes.
    public static void dispatchRefuseClick(VoiceFreeStyleDialog dialog, View view) {
        dialog.refuseClick(view);
    }

    public static boolean dispatchKey(VoiceFreeStyleDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.handleKeyDown(view, keyCode, event);
    }

    public static void dispatchAcceptClick(VoiceFreeStyleDialog dialog, View view) {
        dialog.acceptClick(view);
    }

    public static void dispatchDismiss(VoiceFreeStyleDialog dialog) {
        dialog.dismissClick();
    }

    /**
     * initView must run first: initListener uses btnSure and btnCancel, which only initView
     * assigns.
     */
    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        btnSure.setOnClickListener(new FreeStyleClickListener(this, 0));
        btnCancel.setOnClickListener(new FreeStyleClickListener(this, 1));
    }

    private void initView() {
        View v = CommonHelper.inflate(LayoutInflater.from(mContext), R.layout.layout_dialog_receive_freestyle, null, true, true);
        v.setOnKeyListener(new DialogKeyListener2(this, 4));
        setContentView(v);
        btnSure = v.findViewById(R.id.btn_sure);
        btnCancel = v.findViewById(R.id.btn_cancel);
        // tvSeconds is looked up on the dialog rather than on v, so it only resolves after
        // setContentView above.
        tvSeconds = findViewById(R.id.tv_seconds);
        countDownView = new CountDownView(tvSeconds, duration, new MultiCallback2(this, 24));
        countDownView.setCountDownRule(R.string.room_timer_second);
    }

    private void initWindow() {
        int dialogWidth = ScreenUtils.dip2px(360);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = ScreenUtils.screenWidth;
        // The width falls back to 95% of the screen unless the fixed width leaves strictly more
        // than a quarter of the screen free. If dip2px(360) gives 1080 on a 1440 px screen, 360 is
        // not greater than 360, so the width becomes 1368. On a 1600 px screen, 520 > 400, so it
        // stays 1080.
        boolean wideEnough = screenWidth - dialogWidth > ((int) (((float) screenWidth) * 0.25f));
        if (wideEnough) {
            lp.width = dialogWidth;
        } else {
            lp.width = (int) (((float) screenWidth) * 0.95f);
        }
        lp.gravity = Gravity.BOTTOM;
        lp.y = ScreenUtils.dip2px(80);
        dialogWindow.setAttributes(lp);
    }

    private void acceptClick(View v) {
        // While the room reports silence, nothing is sent: a toast is shown and the dialog stays
        // open.
        boolean isSilence = VoiceRoomDataSourceManager.getInstance().isSilence();
        if (isSilence) {
            ToastToolKit.showRes(R.string.str_silence_press_speak);
            return;
        }
        accept();
    }

    private void accept() {
        VoiceSocketHelper.acceptFreeMode();
        dismiss();
    }

    private void refuseClick(View v) {

        refuse();
    }

    private boolean handleKeyDown(View v, int keyCode, KeyEvent event) {
        boolean b = false;
        // Only KEYCODE_BACK is consumed. It closes the dialog without sending a reject.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            b = true;
        }

        return b;
    }

    /**
     * Closes without sending accept or reject.
     */
    private void dismissClick() {
        dismiss();
    }

    private void refuse() {
        VoiceSocketHelper.rejectFreeMode();
        dismiss();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels the timer on every close path, since accept, refuse, the back key and
        // dismissClick all end here.
        if (countDownView != null) {
            countDownView.cancel();
        }
    }

    @Override
    public void release() {
        // mContext is only read in initView during construction, so views already built keep
        // working after this.
        mContext = null;
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts on show rather than at construction.
        if (countDownView != null) {
            countDownView.start();
        }
    }

}
