/*
 * Declares an empty class with no members or behavior.
 */
package cybemex.project.voice.video

class IptvPlaylistDecoder
