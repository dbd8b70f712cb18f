/*
 * Declares an empty class with no fields or methods.
 */
package cybemex.project.voice.video.bean;

public class YTParams {
}
