/*
 * Shows an image as AppCompatImageView does, then invokes a React Native callback with no
 * arguments after each draw pass, once the view's own content is drawn. With no callback set, it
 * acts as a plain image view.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.react.bridge.Callback;

public class ImageListenerView extends AppCompatImageView {
    private Callback lineCallback;

    public ImageListenerView(@NonNull Context context) {
        super(context);
    }

    public ImageListenerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageListenerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // This runs on every draw, so the callback fires once per redraw, not once per image
        // change.
        if (lineCallback != null) {
            lineCallback.invoke();
        }
    }

    public void setlineCallback(Callback callback) {
        lineCallback = callback;
    }

}
