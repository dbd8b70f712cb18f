package unnamed;

import cybemex.project.common.effect.entereffect.EnterEffectBean;
import cybemex.project.common.effect.entereffect.EnterEffectManifestBean;
import cybemex.project.common.effect.entereffect.EnterEffectView;

/**
 * Runs once the frames of an enter effect are preloaded and shows the effect. showEffect drops
 * the call when a later start has bumped the sequence or the view is destroyed.
 */
public final class FramesPreloadedCallback implements Runnable {
    public final EnterEffectView view;
    public final EnterEffectBean bean;
    public final EnterEffectManifestBean.EnterEffectManiFestItem item;
    public final int sequence;
    public final int width;
    public final int height;

    public FramesPreloadedCallback(EnterEffectView view, EnterEffectBean bean, EnterEffectManifestBean.EnterEffectManiFestItem item, int sequence, int width, int height) {
        this.view = view;
        this.bean = bean;
        this.item = item;
        this.sequence = sequence;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        view.showEffect(bean, item, sequence, width, height);
    }
}
