/*
 * Runnable that stores a frame creator on a GIF frames animation when run, letting the assignment
 * be queued as a task.
 */
package unnamed;

import cybemex.project.common.effect.frames.ThreadFramesAnim;
import cybemex.project.common.effect.gif.GifFramesAnim;

public final class GifFramesRunnable implements Runnable
{

    public final GifFramesAnim anim;

    public final ThreadFramesAnim.FrameCreator creator;

    /**
     * The switch has only a default case, so the type never changes what run does.
     */
    public final int type;


    public GifFramesRunnable(GifFramesAnim gifFramesAnim, ThreadFramesAnim.FrameCreator frameCreator, int i)
    {
        this.type = i;
        this.anim = gifFramesAnim;
        this.creator = frameCreator;
    }

    public final void run()
    {
        switch (this.type)
        {
            default:
                // This overwrites any creator set earlier, so the instance that runs last decides
                // the creator.
                this.anim.frameCreator = this.creator;
        }
    }
}
