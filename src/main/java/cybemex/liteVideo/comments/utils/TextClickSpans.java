package cybemex.liteVideo.comments.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable part of a comment, drawn in the link colour without underline. TextMovementMethods
 * marks it pressed while a finger holds it, and it shows a light grey background then.
 */
public abstract class TextClickSpans extends ClickableSpan {

    private boolean pressed;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.bgColor = pressed ? 0x33888888 : Color.TRANSPARENT;
    }
}
