/*
 * Contract for a blur backend that is prepared with a context, a bitmap and a radius, blurs an
 * input bitmap into an output bitmap, and can be released.
 */
package cybemex.project.common.view.shapeblurbiew.impl;

import android.content.Context;
import android.graphics.Bitmap;

public interface BlurImpl {
    boolean prepare(Context context, Bitmap buffered, float radius);

    void release();

    void blur(Bitmap input, Bitmap output);
}
