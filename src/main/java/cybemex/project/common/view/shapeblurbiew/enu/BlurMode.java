/*
 * Int constants for three blur shapes, rectangle, circle and oval, numbered 0 to 2, in a
 * source-only annotation.
 */
package cybemex.project.common.view.shapeblurbiew.enu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BlurMode {
    int MODE_RECTANGLE = 0;

    int MODE_CIRCLE = 1;

    int MODE_OVAL = 2;
}
