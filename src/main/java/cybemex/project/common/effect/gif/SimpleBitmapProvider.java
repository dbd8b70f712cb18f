/*
 * Declares an empty bitmap provider for the GIF decoder that adds no members.
 */
package cybemex.project.common.effect.gif;

final class SimpleBitmapProvider implements GifDecoder.BitmapProvider
{
}
