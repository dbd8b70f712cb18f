/*
 * Seek bar listener that saves the judge voice volume and applies it. It acts only on changes the
 * user makes, so setting the progress from code, as the activity does at start-up, neither saves
 * nor applies anything.
 */
package cybemex.werewolf;

import android.widget.SeekBar;

import cn.sytarex.support.SharePreStoreUtils;

import cybemex.project.AppDecorateKt;

class WerewolfJudgeVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

          final  WerewolfJudgeSoundActivity activity;
      public WerewolfJudgeVolumeSeekListener(WerewolfJudgeSoundActivity activity){
    this.activity = activity;
    }

               @Override
              public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                   int volume = seekBar.getProgress();
                   SharePreStoreUtils.putInt(activity, "WerewolfJudgeSoundActivity", "judge_sound_size", volume);
                   // Progress runs from 0 to 99 because the maximum is set to 99, so the scale
                   // runs from 0.01 to 1.00; a progress of 70 gives 0.70 + 0.01 = 0.71.
                   AppDecorateKt.scale = volume / 100.0F + 0.01F;
              }

               }

                @Override
               public void onStartTrackingTouch(SeekBar seekBar) {}


               @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}


             }
