/*
 * Settings screen for the werewolf judge voice: one of four voice types and a volume. Both are
 * kept in shared preferences under "WerewolfJudgeSoundActivity". onCreate restores them into a
 * radio group and a seek bar and attaches listeners for back, type change, volume and the test
 * button. Closing the screen through finish() posts UpdateJudgeSoundEvent on the default EventBus,
 * and onDestroy plays the "keep_alive_destroy" sound.
 */
package cybemex.werewolf;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sytarex.support.SharePreStoreUtils;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.manager.VoiceRoomManager;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;
import unnamed.JudgeSoundCheckedListener;
import unnamed.JudgeSoundClickListener;

public class WerewolfJudgeSoundActivity extends SafeActivity {

    public TextView backButton;
    public RadioGroup soundTypeGroup;
    public RadioButton classicRadio, maleRadio, femaleRadio, cantoneseRadio;
    public SeekBar volumeSeekBar;
    public Button testButton;

    public static void Launch(Context context) {
        CommonHelper.startActivityFor(context, WerewolfJudgeSoundActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calmelix.R.layout.layout_werewolf_activity_judge_sound);
        // Lets the screen appear over the lock screen, turn the display on and dismiss a
        // non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        Utils.setWindowStatusBarTheme(this, true);
        Utils.setWindowStatusBarColor(this, com.R.color.color_FFFFFF);

        backButton = (TextView) findViewById(com.calmelix.R.id.back);
        AppDecorateKt.applyIconFont(backButton);
        soundTypeGroup = (RadioGroup) findViewById(com.calmelix.R.id.radio_group);
        classicRadio = (RadioButton) findViewById(com.calmelix.R.id.rb_judge_sound_classic);
        maleRadio = (RadioButton) findViewById(com.calmelix.R.id.rb_judge_sound_male);
        femaleRadio = (RadioButton) findViewById(com.calmelix.R.id.rb_judge_sound_female);
        cantoneseRadio = (RadioButton) findViewById(com.calmelix.R.id.rb_judge_sound_cantonese);
        volumeSeekBar = (SeekBar) findViewById(com.calmelix.R.id.sb_sound_size);
        testButton = (Button) findViewById(com.calmelix.R.id.btn_shiting);

        backButton.setOnClickListener(new JudgeSoundClickListener(this, 0));

        soundTypeGroup.setOnCheckedChangeListener(new JudgeSoundCheckedListener(this, 1));


        volumeSeekBar.setOnSeekBarChangeListener(new WerewolfJudgeVolumeSeekListener(this));

        testButton.setOnClickListener(new JudgeSoundClickListener(this, 1));

        // On first use nothing is saved, so the current AppDecorateKt.style is written as the
        // saved type and used; after that the saved value wins over the current style.
        String savedSoundType = SharePreStoreUtils.getString(this, "WerewolfJudgeSoundActivity", "judge_sound_type", "");
        String currentType = AppDecorateKt.style;
        if (TextUtils.isEmpty(savedSoundType)) {
            SharePreStoreUtils.putString(this, "WerewolfJudgeSoundActivity", "judge_sound_type", currentType);
        } else {
            currentType = savedSoundType;
        }

        // A type that matches none of the four names leaves every radio button unchecked.
        if (currentType.equals("classic")) {
            classicRadio.setChecked(true);
        } else if (currentType.equals("male")) {
            maleRadio.setChecked(true);
        } else if (currentType.equals("female")) {
            femaleRadio.setChecked(true);
        } else if (currentType.equals("cantonese")) {
            cantoneseRadio.setChecked(true);
        }

        // A maximum of 99 keeps the scale computed in the volume listener at 1.00 or below.
        volumeSeekBar.setMax(99);
        // The default of 70, or a stored -1, gives a starting progress of 70. Setting it from code
        // is not a user change, so the listener does not save it again.
        int current = SharePreStoreUtils.getInt(this, "WerewolfJudgeSoundActivity", "judge_sound_size", 70);
        if (current == -1) {
            current = 70;
        }
        volumeSeekBar.setProgress(current);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VoiceRoomManager.playSound(testButton.getContext(), "keep_alive_destroy", DEFAULT_INT);
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish(), so receivers of the event run only once the screen is
        // closing and the choices are already stored.
        EventBus.getDefault().post(new UpdateJudgeSoundEvent());
    }

    @Override
    public void onActivityWindowInitFinish() {

    }


    public static class UpdateJudgeSoundEvent {

    }

    /**
     * Zero, passed as the last argument when playing the sound in onDestroy.
     */
    public static final int DEFAULT_INT;

    static {
        DEFAULT_INT = 0;
    }
}
