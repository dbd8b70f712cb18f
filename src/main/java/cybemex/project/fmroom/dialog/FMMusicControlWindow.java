/*
 * Shows a popup with two 0..200 sliders, one for microphone volume and one for accompaniment
 * volume, each with a minus and a plus button. Dragging a slider, or calling adjustMicVolume or
 * adjustAccompanyVolume, writes the new level into the shared GmeEngineConfig fields and sends it
 * to the play context's music player, or to the GmeEngineManager engine when there is no player.
 * It then refreshes the button icons. Sliders start from the stored levels, so a new window shows
 * the last values set.
 */
package cybemex.project.fmroom.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.gme.GmeEngineConfig;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.gme.IMusicPlayer;
import cybemex.project.common.hint.SafePopWindow;

import unnamed.CommonHelper;
import unnamed.MusicVolumeClickListener;

//音量控制弹窗
public class FMMusicControlWindow extends SafePopWindow {

    /**
     * Index given to the minus button's click listener; the other three buttons get 1, 2 and 3.
     */
    public static final int ZERO_INDEX = 0;

    public final Context context;

    public final SeekBar micSeekBar;
    public final SeekBar headsetSeekBar;
    public final ImageView plusButton;
    public final ImageView minusButton;
    public final ImageView tipPlusView;
    public final ImageView tipMinusView;

    /**
     * Null when no play context is given or it has no player; every volume change then goes to the
     * engine from GmeEngineManager instead.
     */
    public IMusicPlayer musicPlayer;

    public FMMusicControlWindow(Context context, IMusicPlayContext playContext) {
        super(context);
        this.context = context;
        this.musicPlayer = playContext != null ? playContext.getMusicPlayer() : null;
        View body = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.layout_fm_view_music_control, null, true, true);
        setContentView(body);
        setWidth(ScreenUtils.dip2px(213.0F));
        setHeight(ScreenUtils.dip2px(81.0F));
        setOutsideTouchable(true);
        // Fully transparent background, so only the inflated layout is visible.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        setBackgroundDrawable(cd);
        headsetSeekBar = body.findViewById(R.id.seek_music_voice_headset);
        micSeekBar = body.findViewById(R.id.seek_music_voice_mic);
        // Both sliders use 0..200, the same bounds the adjust methods clamp to and the icon
        // updates test against.
        micSeekBar.setMax(200);
        headsetSeekBar.setMax(200);
        int widthMeasure = body.getMeasuredWidth();
        int heightMeasure = body.getMeasuredHeight();
        minusButton = body.findViewById(R.id.liv_seek_music_minus);
        plusButton = body.findViewById(R.id.liv_seek_music_plus);
        tipMinusView = body.findViewById(R.id.liv_seek_music_tip_minus);
        tipPlusView = body.findViewById(R.id.liv_seek_music_tip_plus);
        // Each slider starts at the level stored in GmeEngineConfig, not at a fixed value.
        micSeekBar.setProgress(GmeEngineConfig.defaultMicVolume);
        headsetSeekBar.setProgress(GmeEngineConfig.defaultAccompanyVolume);
        micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Skips changes not made by a finger on the slider, such as setProgress from
                    // the adjust methods, so a level those methods already sent is not handled
                    // twice.
                    if (!seekBar.isPressed()) return;
                    // Checked on the value before this change, so updateMicIcons knows whether the
                    // slider is leaving an end of the range.
                    boolean micInThreshold = isInThreshold(GmeEngineConfig.defaultMicVolume);
                    updateMicIcons(progress, micInThreshold);
                    GmeEngineConfig.defaultMicVolume = progress;
                    IMusicPlayer musicPlayer = FMMusicControlWindow.this.musicPlayer;
                    if (musicPlayer != null) {
                        musicPlayer.changeMicVolume(progress);
                    } else {
                        GmeEngineManager.getGmeEngine().changeMicVolume(progress);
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

        headsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (!seekBar.isPressed()) return;
                    boolean isTapThreshold = isInThreshold(GmeEngineConfig.defaultAccompanyVolume);
                    updateAccompanyIcons(progress, isTapThreshold);
                    GmeEngineConfig.defaultAccompanyVolume = progress;
                    IMusicPlayer musicPlayer = FMMusicControlWindow.this.musicPlayer;
                    if (musicPlayer != null) {
                        musicPlayer.changeAccompanyVolume(progress);
                    } else {
                        GmeEngineManager.getGmeEngine().changeAccompanyVolume(progress);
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
        // Each button's listener gets this window and its own index from 0 to 3.
        minusButton.setOnClickListener(new MusicVolumeClickListener(this, FMMusicControlWindow.ZERO_INDEX));
        plusButton.setOnClickListener(new MusicVolumeClickListener(this, 1));
        tipMinusView.setOnClickListener(new MusicVolumeClickListener(this, 2));
        tipPlusView.setOnClickListener(new MusicVolumeClickListener(this, 3));
    }

    /**
     * Adds deltaVolume to the stored microphone level, clamps it, sends it to the player or
     * engine, moves the slider and updates the icons. It returns with no change when the level is
     * at or below 0 and the delta is negative, or exactly 200 and the delta is positive; for
     * example, 200 with +10 does nothing.
     */
    public final void adjustMicVolume(int deltaVolume) {
        int micVolume = GmeEngineConfig.defaultMicVolume;
        // Taken before the change; true when the level starts at 0 or 200.
        boolean micInThreshold = isInThreshold(micVolume);
        if (micVolume <= 0 && deltaVolume < 0 || micVolume == 200 && deltaVolume > 0) {
            return;
        }
        micVolume += deltaVolume;
        // The stored value, the engine and the seek bar get a value held to 0..200. For example,
        // 195 + 10 sends 200.
        micVolume = micVolume >= 0 ? micVolume : 0;
        micVolume = micVolume <= 200 ? micVolume : 200;
        GmeEngineConfig.defaultMicVolume = micVolume;
        IMusicPlayer musicPlayer = this.musicPlayer;
        if (musicPlayer != null) {
            musicPlayer.changeMicVolume(micVolume);
        } else {
            GmeEngineManager.getGmeEngine().changeMicVolume(micVolume);
        }
        // This setProgress call does not reach the listener's volume code, because the slider is
        // not pressed, so the engine gets the value only once.
        micSeekBar.setProgress(micVolume);
        updateMicIcons(micVolume, micInThreshold);
    }

    /**
     * At 0 or below the minus button gets the "_un" drawable, and at 200 or above the plus button
     * does; in both cases the other button is shown normal. Between the ends both normal icons are
     * set only when the level was at an end before the change: 0 to 10 restores them, while 50 to
     * 60 leaves them as they are.
     */
    public final void updateMicIcons(int micVolume, boolean micInThreshold) {
        if (micVolume <= 0) {
            minusButton.setImageResource(R.drawable.sound_minus_un);
            plusButton.setImageResource(R.drawable.sound_plus);
        } else if (micVolume >= 200) {
            minusButton.setImageResource(R.drawable.sound_minus);
            plusButton.setImageResource(R.drawable.sound_plus_un);
        } else {
            if (micInThreshold) {
                minusButton.setImageResource(R.drawable.sound_minus);
                plusButton.setImageResource(R.drawable.sound_plus);
            }
        }
    }

    /**
     * Works like adjustMicVolume for the accompaniment level, using the headset slider and the two
     * tip buttons. For example, 5 with -10 is clamped to 0 and the tip minus button gets its "_un"
     * icon.
     */
    public final void adjustAccompanyVolume(int deltaVolume) {
        int accompanyVolume = GmeEngineConfig.defaultAccompanyVolume;
        boolean micInThreshold = isInThreshold(accompanyVolume);
        if (accompanyVolume <= 0 && deltaVolume < 0 || accompanyVolume == 200 && deltaVolume > 0) {
            return;
        }
        accompanyVolume += deltaVolume;
        accompanyVolume = accompanyVolume >= 0 ? accompanyVolume : 0;
        accompanyVolume = accompanyVolume <= 200 ? accompanyVolume : 200;
        GmeEngineConfig.defaultAccompanyVolume = accompanyVolume;
        IMusicPlayer musicPlayer = this.musicPlayer;
        if (musicPlayer != null) {
            musicPlayer.changeAccompanyVolume(accompanyVolume);
        } else {
            GmeEngineManager.getGmeEngine().changeAccompanyVolume(accompanyVolume);
        }
        headsetSeekBar.setProgress(accompanyVolume);
        updateAccompanyIcons(accompanyVolume, micInThreshold);
    }

    /**
     * Mirrors updateMicIcons for the tip buttons; here the flag tells whether the accompaniment
     * level, not the microphone one, was at an end before the change.
     */
    public final void updateAccompanyIcons(int accompanyVolume, boolean micInThreshold) {
        if (accompanyVolume <= 0) {
            tipMinusView.setImageResource(R.drawable.sound_minus_un);
            tipPlusView.setImageResource(R.drawable.sound_plus);
        } else if (accompanyVolume >= 200) {
            tipMinusView.setImageResource(R.drawable.sound_minus);
            tipPlusView.setImageResource(R.drawable.sound_plus_un);
        } else {
            if (micInThreshold) {
                tipMinusView.setImageResource(R.drawable.sound_minus);
                tipPlusView.setImageResource(R.drawable.sound_plus);
            }
        }
    }

    /**
     * True only at exactly 0 or 200, the two ends where one button carries an "_un" icon.
     */
    private boolean isInThreshold(int defaultMicVolume) {
        return (defaultMicVolume == 0 || defaultMicVolume == 200);
    }

    @Override
    public final void release() {

    }
}
