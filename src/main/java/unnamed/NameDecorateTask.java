/*
 * Hands loaded decoration frames back to NameDecorateImageView. Type 0 reports them as ring frames
 * and any other type as decor frames, passing the animation data and both lists unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.view.NameDecorView;

public final class NameDecorateTask implements Runnable {
    public final int type;
    public final NameDecorView.NameDecorateImageView view;
    public final HeadDecorAnimData data;
    public final List firstList;
    public final List secondList;

    /**
     * The constructor takes ArrayLists but stores them as raw Lists, and both are kept by
     * reference.
     */
    public NameDecorateTask(NameDecorView.NameDecorateImageView nameDecorateImageView, HeadDecorAnimData headDecorAnimData, ArrayList firstList, ArrayList secondList, int i) {
        this.type = i;
        this.view = nameDecorateImageView;
        this.data = headDecorAnimData;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @Override
    public final void run() {
        List list;
        // Both branches pass firstList before secondList, so the two handlers have to agree on
        // what each list holds.
        if (this.type != 0) {
            list = this.firstList;
            List second = this.secondList;
            NameDecorView.NameDecorateImageView.onDecorFramesLoaded(this.view, this.data, list, second);
            return;
        }
        list = this.firstList;
        List second = this.secondList;
        NameDecorView.NameDecorateImageView.onRingFramesLoaded(this.view, this.data, list, second);
    }
}
