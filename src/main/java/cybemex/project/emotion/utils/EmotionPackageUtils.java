/*
 * Declares a public class with no fields or methods.
 */
package cybemex.project.emotion.utils;

public class EmotionPackageUtils {


}
