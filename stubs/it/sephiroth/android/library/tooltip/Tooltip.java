// Stand-in for the it.sephiroth target-tooltip library (not served here), with the member names its
// callers use. A tooltip is a plain TextView: d(parent) adds it to the parent at the builder's
// point, above or below it by gravity, and remove() takes it off again.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public final class Tooltip {
    private Tooltip() {
    }

    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    /** Makes the tooltip that the builder describes. */
    public static TooltipView a(Context context, Builder builder) {
        return new TooltipTextView(context, builder);
    }

    public interface TooltipView {
        /** Sets the padding around the text, in pixels. */
        void a(int padding);

        /** Sets the text colour. */
        void b(int color);

        /** Replaces the text. */
        void c(CharSequence text);

        /** Shows the tooltip in the given parent view. */
        void d(View parent);

        void remove();

        void requestLayout();
    }

    public static class Builder {
        /** text */
        public CharSequence a;
        /** gravity */
        public Gravity b = Gravity.TOP;
        /** anchor point, in screen coordinates */
        public Point d;
        public boolean e;
        /** maximum width in pixels */
        public int f;
        /** style resource */
        public int g;
        public int h;
        public boolean j;
        private boolean built;

        public Builder() {
        }

        /** Ends the settings; a built builder is not changed further by b(). */
        public Builder a() {
            built = true;
            return this;
        }

        public Builder b() {
            return this;
        }

        public boolean isBuilt() {
            return built;
        }
    }

    static final class TooltipTextView extends TextView implements TooltipView {
        private final Builder builder;

        TooltipTextView(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            setText(builder.a);
            if (builder.f > 0) setMaxWidth(builder.f);
        }

        @Override
        public void a(int padding) {
            setPadding(padding, padding, padding, padding);
        }

        @Override
        public void b(int color) {
            setTextColor(color);
        }

        @Override
        public void c(CharSequence text) {
            setText(text);
        }

        @Override
        public void d(View parent) {
            if (!(parent instanceof ViewGroup) || getParent() != null) return;
            ViewGroup group = (ViewGroup) parent;
            group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (builder.d != null) {
                int[] origin = new int[2];
                group.getLocationOnScreen(origin);
                measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                setX(builder.d.x - origin[0] - getMeasuredWidth() / 2f);
                float y = builder.d.y - origin[1];
                setY(builder.b == Gravity.TOP ? y - getMeasuredHeight() : y);
            }
        }

        @Override
        public void remove() {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        }
    }
}
