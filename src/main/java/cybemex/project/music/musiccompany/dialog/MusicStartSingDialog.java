/*
 * Asks the user whether to start singing, with a countdown shown on the confirm button. The
 * countdown is built in initView, started in show and cancelled and dropped in dismiss. The
 * confirm button goes to accept, which sends a start-sing message only when PositionHelper.canSing
 * allows it. The cancel button goes to refuse, which always sends an abandon message. Both paths
 * dismiss the dialog. Outside touches do not close it.
 */
package cybemex.project.music.musiccompany.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.CallbackDispatcher2;
import unnamed.MusicDialogKeyListener;
import unnamed.MusicStartSingClickListener;

public class MusicStartSingDialog extends SafeDialog implements Destroyable {

    public static final String TAG = "VoiceFreeStyleDialog";

    private TextView tvContent;

    private TextView btnSure;

    private View btnCancel;

    private int duration;

    private int position;

    private CountDownView countDownView;

    private Context mContext;

    /**
     * duration and position must be set before init, because initView formats the text and sizes
     * the countdown from duration. The theme-only constructor never calls init, so its views stay
     * null.
     */
    public MusicStartSingDialog(@NonNull Context context, int duration, int position) {
        this(context, R.style.radius_dialog);
        this.duration = duration;
        this.position = position;
        this.mContext = context;
        init();
    }

    public MusicStartSingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    // Entry points used by the click and key listeners
    public static void dispatchAcceptClick(MusicStartSingDialog dialog, View view) {
        dialog.onAcceptClick(view);
    }

    /**
     * Always returns false through ignoreKey, which by the Android key listener contract means the
     * event is not consumed.
     */
    public static boolean dispatchKey(View view, int keyCode, KeyEvent event) {
        return ignoreKey(view, keyCode, event);
    }

    public static void dispatchRefuseClick(MusicStartSingDialog dialog, View view) {
        dialog.onRefuseClick(view);
    }


    private void init() {
        initView();
        initWindow();
        initListener();
    }


    private void initListener() {

        btnSure.setOnClickListener(new MusicStartSingClickListener(this,0));
        btnCancel.setOnClickListener(new MusicStartSingClickListener(this,1));
    }

    /**
     * Disables focus on the content view and outside-touch cancelling. findViewById on the dialog
     * needs setContentView to have run first.
     */
    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_music_dialog_start_sing_new, null);
        contentView.setFocusable(false);
        this.setCanceledOnTouchOutside(false);
        contentView.setFocusableInTouchMode(false);
        contentView.setOnKeyListener(new MusicDialogKeyListener(1));
        setContentView(contentView);
        btnSure = (TextView) contentView.findViewById(R.id.btn_sure);
        btnCancel = (View) contentView.findViewById(R.id.btn_cancel);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setText(MessageUtils.getString(R.string.str_music_start_sing_content, duration));
        // The countdown drives btnSure's text from duration, formatted with the
        // str_music_start_sing rule.
        countDownView = new CountDownView(btnSure, duration, new CallbackDispatcher2(this, 15));
        countDownView.setCountDownRule(R.string.str_music_start_sing);
    }

    /**
     * Same sizing rule as the other music dialogs, but with a 250dp preferred width, and the
     * window is centered.
     */
    private void initWindow() {
        int pixel = ScreenUtils.dip2px(250.f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (ScreenUtils.screenWidth - pixel > ScreenUtils.screenWidth * 0.25f) {
            lp.width = pixel;
        } else {
            lp.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    private void onAcceptClick(View view) {
        accept();
    }

    private void onRefuseClick(View view) {
        refuse();
    }

    /**
     * The dialog closes whether or not the message is sent, so a user who cannot sing closes it
     * silently.
     */
    private void accept() {
        if (PositionHelper.canSing()) {
            MusicSocketHelper.INSTANCE.sendStartSing();
        }
        dismiss();
    }

    private void refuse() {
        MusicSocketHelper.INSTANCE.sendAbandonSing();
        dismiss();
    }

    @Override
    public void release() {
        mContext = null;
    }


    private static boolean ignoreKey(View v, int keyCode, KeyEvent event) {
        return false;
    }


    /**
     * The countdown is nulled after cancelling, so a repeated dismiss is harmless. A later show
     * finds no countdown and does not restart it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownView != null) {
            countDownView.cancel();
            countDownView = null;
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * The countdown starts only after the window is shown.
     */
    @Override
    public void show() {
        super.show();
        if (countDownView != null) {
            countDownView.start();
        }
    }
}
