/*
 * Runnable whose tag picks what self is: with tag 0 self is an AnimationViewGroup, and with any
 * other tag it is an AnimationViewGroup.AnimaLisener whose group is asked to show its next
 * location.
 */
package cybemex.project.common.effect;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.R;

import cybemex.project.dialog.graffiti.locationBean;

public final class AnimationGroupStartTask implements Runnable {

    public final int tag;
    public final Object self;


    public AnimationGroupStartTask(Object taskSelf, int tag) {
        this.tag = tag;
        this.self = taskSelf;
    }

    @Override
    public void run() {
        switch (tag) {
            // tag 0 starts the animation on every image of the group, any other tag moves on to the next location
            case 0: {
                final AnimationViewGroup group = (AnimationViewGroup) self;
                // Every image in the group gets this same Animation instance, with fill-after set
                // so each image keeps its end state, and one AnimaLisener wrapping the group.
                final Animation animation = AnimationUtils.loadAnimation(group.context, R.anim.animationion);
                animation.setFillAfter(true);
                for (Object entry : group.locationList) {
                    locationBean bean = (locationBean) entry;
                    bean.imageView.startAnimation(animation);
                }
                animation.setAnimationListener(new AnimationViewGroup.AnimaLisener(group));
                break;
            }
            default: {
                ((AnimationViewGroup.AnimaLisener) self).group.showNextLocation();
                break;
            }
        }
    }
}
