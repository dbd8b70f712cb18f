/*
 * Ticks the team match view's timer: each run shows elapsedSeconds as a duration, increments it,
 * and reposts itself on that view's handler after 1000 ms.
 */
package cybemex.werewolf.view;

import com.garteria.TimeZoneToolKit;

class TeamTickRunnable implements Runnable {

    final WerewolfMatchTeamAnimView animView;

    public TeamTickRunnable(WerewolfMatchTeamAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void run() {
        animView.timerText.setText(TimeZoneToolKit.formatDuration(animView.elapsedSeconds));
        animView.elapsedSeconds += 1;
        animView.handler.postDelayed(this, 1000L);
    }
}
