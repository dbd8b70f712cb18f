/*
 * Runs one of two deferred view jobs and keeps their captured arguments in untyped fields. The
 * type 0 constructor stores an animated head decor view, its animation data, two lists and a
 * number, and run hands them to the view's frame update. The type 1 constructor stores a context,
 * an image view, a number, a text and a file, and run hands them to the relationship background
 * loader. Each branch casts the fields back to the types its constructor took, so what each field
 * means depends on the type.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.guard.RelationshipConfigManager;

public final class HeadDecorTask implements Runnable {
    // 0 runs the head decor frame task, otherwise the relationship background load
    public final int type;
    public final Object target;
    public final Object data;
    public final Object items;
    public final int number;
    public final Object extra;

    /**
     * Type 1: the file goes into target and the context into data, which matches the casts in the
     * default branch.
     */
    public HeadDecorTask(Context data, ImageView items, int number, String extra, File target) {
        type = 1;
        this.target = target;
        this.data = data;
        this.items = items;
        this.number = number;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    HeadDecorView.RoomHeadDecorateImageView imageView = (HeadDecorView.RoomHeadDecorateImageView) this.target;
                    HeadDecorAnimData animData = (HeadDecorAnimData) this.data;
                    // Both lists come in through the type 0 constructor and are read back as raw
                    // Lists; number is the view's generation.
                    List firstList = (List) this.items;
                    List secondList = (List) this.extra;
                    HeadDecorView.RoomHeadDecorateImageView.invokeResolveAndUpdateFrames(imageView, number, animData, firstList, secondList);
                    return;
                }
            default:
                {
                    File file = (File) this.target;
                    Context context = (Context) this.data;
                    ImageView imageView = (ImageView) this.items;
                    String text = (String) this.extra;
                    RelationshipConfigManager.lambdaLoadBackground(context, imageView, number, text, file);
                    return;
                }
        }
    }

    /**
     * Type 0: number and both lists are passed through unchanged to the frame resolver.
     */
    public HeadDecorTask(HeadDecorView.RoomHeadDecorateImageView target, int number, HeadDecorAnimData data, List items, List extra) {
        type = 0;
        this.target = target;
        this.number = number;
        this.data = data;
        this.items = items;
        this.extra = extra;
    }
}
