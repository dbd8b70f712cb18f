/*
 * A result callback with two unrelated uses, where the meaning of the Object fields depends on
 * type. Types 0 to 3 ignore the result; when an ActionDefaultMpdel is given, they stamp it with an
 * expiry in epoch seconds and store it in the view model's musicLocal under the mds key. Any other
 * type passes a Context, an ImageView, the int and the received File to
 * RelationshipConfigManager.postLoadBackground.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.mirezo.action.Action;

import java.io.File;

import cybemex.project.guard.RelationshipConfigManager;
import cybemex.project.voice.dj.model.ActionDefaultMpdel;
import cybemex.project.voice.dj.viewmodel.DiscoGameViewModel;

public final class DiscoGameAction implements Action {
    public final int type;
    /**
     * For types 0 to 3, this is the number of seconds added to the current epoch second. For other
     * types it is passed through unchanged.
     */
    public final int defaultDuration;
    public final Object hud;
    public final String mds;
    public final Object viewModel;

    public DiscoGameAction(int defaultDuration, int type, Object viewModel, Object hud, String mds) {
        this.type = type;
        this.viewModel = viewModel;
        this.hud = hud;
        this.defaultDuration = defaultDuration;
        this.mds = mds;
    }

    @Override
    public final void func(Object result) {
        switch (this.type) {
            case 0: {
                // A null hud skips both the stamp and the store. Example: at 5,000 ms with
                // defaultDuration 30, localTime becomes 5 + 30 = 35.
                if (this.hud != null) {
                    ((ActionDefaultMpdel) this.hud).localTime = System.currentTimeMillis() / 1000L + this.defaultDuration;
                    ((DiscoGameViewModel) this.viewModel).musicLocal.setActionDefault(this.mds, (ActionDefaultMpdel) this.hud);
                }

                return;
            }
            case 1: {
                if (this.hud != null) {
                    ((ActionDefaultMpdel) this.hud).localTime = System.currentTimeMillis() / 1000L + this.defaultDuration;
                    ((DiscoGameViewModel) this.viewModel).musicLocal.setActionDefault(this.mds, (ActionDefaultMpdel) this.hud);
                }

                return;
            }
            case 2: {
                if (this.hud != null) {
                    ((ActionDefaultMpdel) this.hud).localTime = System.currentTimeMillis() / 1000L + this.defaultDuration;
                    ((DiscoGameViewModel) this.viewModel).musicLocal.setActionDefault(this.mds, (ActionDefaultMpdel) this.hud);
                }

                return;
            }
            case 3: {
                if (this.hud != null) {
                    ((ActionDefaultMpdel) this.hud).localTime = System.currentTimeMillis() / 1000L + this.defaultDuration;
                    ((DiscoGameViewModel) this.viewModel).musicLocal.setActionDefault(this.mds, (ActionDefaultMpdel) this.hud);
                }

                return;
            }
            default: {
                // Casts viewModel to Context, hud to ImageView and result to File, so callers of
                // this type must supply objects of those classes.
                RelationshipConfigManager.postLoadBackground(((Context) this.viewModel), ((ImageView) this.hud), this.defaultDuration, this.mds, ((File) result));
            }
        }
    }
}
