/*
 * Adapts FireFoxGameRankingView actions to a Kotlin Function0, so invoke returns whatever the
 * chosen static view method returns. Kinds 0 and 1 pick the energy dialog and audio permission
 * calls; any other kind picks the shield tips call.
 */
package unnamed;

import com.android.firefox.view.FireFoxGameRankingView;

import kotlin.jvm.functions.Function0;

public final class RankingViewGetter implements Function0
{
    public final int kind;
    public final FireFoxGameRankingView view;

    public RankingViewGetter(FireFoxGameRankingView fireFoxGameRankingView, int i) {
        this.kind = i;
        this.view = fireFoxGameRankingView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return FireFoxGameRankingView.openEnergyDialog(this.view);
            case 1:
                return FireFoxGameRankingView.requestAudioPermission(this.view);
            default:
                return FireFoxGameRankingView.hideShieldTips(this.view);
        }
    }
}
