/*
 * Parse callback that, once an SVGA file is parsed, shows it on the enclosing task's image and
 * applies the frame's loop and static-frame settings.
 */
package cybemex.project.common.effect;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class EffectsTaskFactory$37$1
implements SVGAParser.ParseCompletion {
    final EffectsTaskFactory$37 this$1;

    public EffectsTaskFactory$37$1(EffectsTaskFactory$37 effectsTaskFactory$37) {
        this.this$1 = effectsTaskFactory$37;
    }

    @Override
    public final void onComplete(SVGAVideoEntity sVGAVideoEntity) {
        SVGADrawable sVGADrawable = new SVGADrawable(sVGAVideoEntity);
        this.this$1.val$image.setImageDrawable(sVGADrawable);
        // A looping frame gets 0 loops, any other gets 1; a staticFrame of 0 or more goes to f, a
        // negative one leads to e.
        int n = this.this$1.val$frame.loop ? 0 : 1;
        this.this$1.val$image.setLoops(n);
        n = this.this$1.val$frame.staticFrame;
        if (n >= 0) {
            this.this$1.val$image.f(n);
            return;
        }
        this.this$1.val$image.e();
    }
}
