/*
 * Int constants naming four corners clockwise from top-left, numbered 0 to 3, in a source-only
 * annotation.
 */
package cybemex.project.common.view.shapeblurbiew.enu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BlurCorner {
    int TOP_LEFT = 0;
    int TOP_RIGHT = 1;
    int BOTTOM_RIGHT = 2;
    int BOTTOM_LEFT = 3;
}
