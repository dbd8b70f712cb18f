/*
 * Runnable that runs one of three operations on a family decoration image view, chosen by the
 * action code fixed at construction.
 */
package unnamed;

import cybemex.project.common.view.FamilyDecorView;

public final class DecorateImageTask implements Runnable {

    public final int action;
    public final FamilyDecorView.FamilyDecorateImageView view;

    public DecorateImageTask(FamilyDecorView.FamilyDecorateImageView view,int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action){
            case 0:
                view.resumeCachedDecorAnim();
                break;
            case 1:
                view.retryCurrentDecorAnim();
                break;
            // Every code other than 0 and 1 lands here, including negative ones.
            default:
                view.clearFramesIfNotRepeat();
        }
    }
}
