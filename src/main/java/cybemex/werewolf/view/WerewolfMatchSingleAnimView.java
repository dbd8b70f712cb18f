package cybemex.werewolf.view;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cybemex.project.common.utils.SafeHandler;

import unnamed.TaskRunnable;
import unnamed.TaskRunnable2;

public class WerewolfMatchSingleAnimView implements IWereWolfMatchAnimView {

    public View overlayView;
    public View headerView;
    public View contentView;
    public View footerView;
    public TextView timerText;

    public List players;

    public AnimatorSet animatorSet;

    /**
     * Seconds shown by the tick runnable. It starts at 0, is only incremented and is never reset
     * here.
     */
    public int elapsedSeconds = 0;
    public Runnable tickRunnable;

    public SafeHandler handler;

    @Override
    public void setPlayers(List players) {
        this.players = players;
        handler.post(new TaskRunnable(18));
    }

    @Override
    public void start() {
        handler.post(new TaskRunnable2(this, 2));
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
