package cybemex.werewolf.view;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import com.calmelix.R;

import cybemex.project.common.utils.SafeHandler;

import unnamed.TaskRunnable;
import unnamed.TaskRunnable2;

public class WerewolfMatchTeamAnimView implements IWereWolfMatchAnimView {

    public View overlayView;
    public View headerView;
    public View contentView;
    public View footerView;
    public TextView timerText;

    public List players;

    public AnimatorSet animatorSet;

    /**
     * Seconds shown by the tick runnable. It starts at the constructor's value, is only
     * incremented and is never reset here.
     */
    public int elapsedSeconds = 0;
    public Runnable tickRunnable;

    public SafeHandler handler;

    /**
     * Binds the turning rings and the timer of the match layout. The timer starts at
     * elapsedSeconds and goes up by one a second once start() posts tickRunnable.
     */
    public WerewolfMatchTeamAnimView(View rootView, int elapsedSeconds) {
        this.overlayView = rootView.findViewById(R.id.id_werewolf_match_anim_overlay);
        this.headerView = rootView.findViewById(R.id.id_werewolf_match_anim_header);
        this.contentView = rootView.findViewById(R.id.id_werewolf_match_anim_content);
        this.footerView = rootView.findViewById(R.id.id_werewolf_match_anim_footer);
        this.timerText = rootView.findViewById(R.id.id_werewolf_match_anim_timer);
        this.elapsedSeconds = elapsedSeconds;
        this.handler = new SafeHandler();
        this.tickRunnable = () -> {
            timerText.setText(String.format(Locale.US, "%02d:%02d", this.elapsedSeconds / 60, this.elapsedSeconds % 60));
            this.elapsedSeconds++;
            handler.postDelayed(this.tickRunnable, 1000);
        };
    }


    @Override
    public void setPlayers(List players) {
        this.players = players;
        handler.post(new TaskRunnable(18));
    }

    @Override
    public void start() {
        handler.post(new TaskRunnable2(this, 3));
    }

    /**
     * Releases the handler before cancelling the animator set. The null check and reset let a
     * second destroy skip the cancel.
     */
    @Override
    public void destroy() {
        handler.release();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
