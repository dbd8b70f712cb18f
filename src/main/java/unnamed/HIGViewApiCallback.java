/*
 * Routes an ApiResult reply for a HIGView: kind 0 casts the result to HigSudBetConfig for the
 * bet-config handler, any other kind casts it to HigSudSelfScore for the self-score handler, and
 * the exception is passed along unchanged for the handler to check.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.hig.model.HigSudBetConfig;
import cybemex.project.hig.model.HigSudSelfScore;
import cybemex.project.hig.view.HIGView;

public final class HIGViewApiCallback implements ApiResult {
    public final int $kind;
    public final HIGView view;

    public HIGViewApiCallback(HIGView view, int kind) {
        this.$kind = kind;
        this.view = view;
    }

    @Override
    public final void onResult(Exception e, Object result) {
        switch (this.$kind) {
            case 0: {
                HIGView.onBetConfigResult(this.view, ((HigSudBetConfig)result), e);
                return;
            }
            default: {
            }
        }

        HIGView.onSelfScoreResult(this.view, ((HigSudSelfScore)result), e);
    }
}
