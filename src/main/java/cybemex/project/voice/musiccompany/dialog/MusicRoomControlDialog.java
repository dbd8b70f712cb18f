/*
 * Shows a panel with two sliders that set the karaoke accompaniment volume and the microphone
 * volume. Each value is written to the shared static fields of MusicCompanyConfig and passed to
 * the MusicCompanyManager singleton. The sliders use an offset scale: mic progress 0..60 maps to
 * stored values 90..150, and accompaniment progress maps to 120..companyVolumeMax. The constructor
 * builds the view, sizes the window and loads the current values before it attaches any listener,
 * so opening the dialog does not resend the stored volumes.
 */
package cybemex.project.voice.musiccompany.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.AppResources;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.voice.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.musiccompany.tecent.music.MusicCompanyManager;
import cybemex.project.voice.utils.PositionHelper;

public class MusicRoomControlDialog extends SafeDialog {

    private Context mContext;
    private SeekBar seekVoiceHeadSeat;
    private SeekBar seekVoiceMic;
    private View rlMusicClose;

    public MusicRoomControlDialog(@NonNull Context context) {
        super(context, AppResources.StyleRes.radius_dialog);
        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        init();
    }

    /**
     * Order matters: initView must run first because the later steps use the seek bars it finds.
     * initData runs before initListener, so its setProgress calls reach no listener.
     */
    private void init() {
        initView();
        initWindow();
        initData();
        initListener();
    }

    @Override
    protected void release() {

    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.layout_music_room_control, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        setContentView(view);
        seekVoiceHeadSeat = view.findViewById(AppResources.IdRes.seek_music_voice_headset);
        seekVoiceMic = view.findViewById(AppResources.IdRes.seek_music_voice_mic);
        rlMusicClose = view.findViewById(AppResources.IdRes.rl_music_close);

        seekVoiceMic.setMax(60);
        // Subtracting the 120 offset keeps the top of the slider at companyVolumeMax; e.g. a max
        // of 200 gives progress 0..80, stored as 120..200.
        seekVoiceHeadSeat.setMax(MusicCompanyConfig.companyVolumeMax - 120);
    }

    private void initListener() {
        rlMusicClose.setOnClickListener(v -> {
            dismiss();
        });

        seekVoiceMic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // The value is saved even for a non-singer, so the dialog shows the chosen
                    // level next time it opens. The engine gets 0 for anyone PositionHelper does
                    // not report as a singer.
                    MusicCompanyConfig.mic = progress + 90;
                    if (PositionHelper.isSinger()) {
                        MusicCompanyManager.getInstance().changeMicVolume(MusicCompanyConfig.mic);
                    } else {
                        MusicCompanyManager.getInstance().changeMicVolume(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekVoiceHeadSeat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // The same +120 offset that initData subtracts, so the slider and the stored
                    // volume stay in step.
                    MusicCompanyConfig.companyVolume = progress + 120;
                    MusicCompanyManager.getInstance().changeCompanyVolume(MusicCompanyConfig.companyVolume);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initWindow() {
        int minWidth = ScreenUtils.dip2px(360f);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // minWidth is used only when it leaves more than a quarter of the screen free, i.e. the
        // screen is wider than minWidth / 0.75. E.g. on a 1600 px screen with minWidth 1080 px,
        // 520 > 400, so the width is 1080. On a 1440 px screen, 360 > 360 is false, so the width
        // is 95%, 1368 px.
        int offset = (int) (ScreenUtils.getScreenWidth() * 0.25f);
        if (ScreenUtils.getScreenWidth() - minWidth > offset) {
            params.width = minWidth;
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.95f);
        }
        getWindow().setAttributes(params);
    }

    private void initData() {
        // The inverse of the listener offsets. A stored value below the offset gives negative
        // progress, which SeekBar clamps to 0.
        seekVoiceMic.setProgress(MusicCompanyConfig.mic - 90);
        seekVoiceHeadSeat.setProgress(MusicCompanyConfig.companyVolume - 120);
    }
}
