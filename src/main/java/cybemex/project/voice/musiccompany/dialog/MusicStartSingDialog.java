/*
 * Shows a countdown prompt asking whether to start singing in karaoke mode; confirming sends the
 * start-sing socket message when PositionHelper allows singing. Each instance registers with the
 * default EventBus when built and unregisters in dismiss. When one instance is closed through
 * either button, it posts a DismissEvent after unregistering itself, so each other instance still
 * registered closes too. The countdown starts in show, and reaching its end dismisses the dialog.
 */
package cybemex.project.voice.musiccompany.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.AppResources;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.musiccompany.api.MusicSocketHelper;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * K歌模式开始演唱提示
 */
public class MusicStartSingDialog extends SafeDialog implements Destroyable {

    public static final String TAG = "VoiceFreeStyleDialog";

    private CountDownView countDownView;
    private TextView tvSeconds;
    private TextView tvContent;
    private View btnSure;
    private View btnCancel;
    private Context mContext;

    private int duration;
    private int position;

    /**
     * duration is both the countdown length and the number formatted into the content text. Only
     * this constructor builds the view and registers with EventBus; the theme constructor does
     * neither.
     */
    public MusicStartSingDialog(@NonNull Context context, int duration, int position) {
        this(context, AppResources.StyleRes.DarkDialog);
        this.duration = duration;
        this.position = position;
        this.mContext = context;
        init();
    }

    public MusicStartSingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private void init() {
        initView();
        initWindow();
        initListener();
        EventBus.getDefault().register(this);
    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.layout_dialog_music_start_sing, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The back key closes only this dialog, without posting DismissEvent, so other open
        // prompts stay.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
        setContentView(view);
        btnSure = view.findViewById(AppResources.IdRes.btn_sure);
        btnCancel = view.findViewById(AppResources.IdRes.btn_cancel);
        // Looked up on the dialog rather than on view, which works because setContentView has
        // already run.
        tvSeconds = (TextView) findViewById(AppResources.IdRes.tv_seconds);
        tvContent = (TextView) findViewById(AppResources.IdRes.tv_content);
        tvContent.setText(MessageUtils.getString(AppResources.StringRes.str_music_start_sing_content, duration));
        // When the countdown ends it dismisses without posting DismissEvent and without sending
        // start-sing.
        countDownView = new CountDownView(tvSeconds, duration, () -> {
            dismiss();
        });
        countDownView.setCountDownRule(AppResources.StringRes.str_voice_second_with_wrap_ss);
    }

    private void initWindow() {
        int minWidth = com.garteria.view.ScreenUtils.dip2px(380f);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Same width rule with 380 dp: minWidth applies only when the screen is wider than about
        // 507 dp (380 / 0.75), otherwise 95% of the screen width.
        int offset = (int) (com.garteria.view.ScreenUtils.getScreenWidth() * 0.25f);
        if (com.garteria.view.ScreenUtils.getScreenWidth() - minWidth > offset) {
            params.width = minWidth;
        } else {
            params.width = (int) (com.garteria.view.ScreenUtils.getScreenWidth() * 0.95f);
        }
        params.gravity = Gravity.CENTER;
        // With CENTER gravity, a positive y moves the window 80 dp below the screen center.
        params.y = com.garteria.view.ScreenUtils.dip2px(80f);
        getWindow().setAttributes(params);
    }

    private void initListener() {
        btnSure.setOnClickListener(v -> {
            MusicStartSingDialog.this.accept();
        });

        btnCancel.setOnClickListener(v -> {
            MusicStartSingDialog.this.refuse();
        });
    }

    @Override
    protected void release() {
        mContext = null;
    }

    private void accept() {
        // Without permission the click still closes this prompt and every other one, just with no
        // start-sing message.
        if (PositionHelper.canSing()) {
            MusicSocketHelper.INSTANCE.sendStartSing();
        }
        dismiss();
        // Posted after dismiss has unregistered this dialog, so only other instances receive it.
        EventBus.getDefault().post(new DismissEvent());
    }

    private void refuse() {
        dismiss();
        EventBus.getDefault().post(new DismissEvent());
    }

    @Override
    public void show() {
        super.show();
        // The field is null after a dismiss, so showing again does not restart a countdown.
        if (countDownView != null) {
            countDownView.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownView != null) {
            countDownView.cancel();
            // Clearing the field makes a later dismiss or show skip the countdown.
            countDownView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void destroy() {

    }

    //任意一个开始演唱弹窗被处理后，关闭其余仍在显示的弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissEvent(DismissEvent dismiss) {
        // Calls the overridden dismiss, which also cancels this instance's countdown and
        // unregisters it from EventBus.
        dismiss();
    }

    private class DismissEvent {
    }
}
