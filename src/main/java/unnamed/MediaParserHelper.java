/*
 * Static one-line helpers that set named parameters on an android.media.MediaParser, seek it back
 * to the start, and read from its InputReader.
 */
package unnamed;

import android.media.MediaParser;

import java.io.IOException;

import com.google.common.collect.ImmutableList;

/**
 * Thin wrappers around MediaParser parameter setters and InputReader calls.
 */
public abstract class MediaParserHelper {

    /**
     * Sets the TS mode to the String "hls"; the TS flags below take Boolean true instead.
     */
    public static void setHlsTsMode(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.ts.mode", "hls");
    }

    public static void enableIgnoreAvcStream(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.ts.ignoreAvcStream", true);
    }

    public static void enableIgnoreAacStream(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.ts.ignoreAacStream", true);
    }

    public static void enableInBandCryptoInfo(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.inBandCryptoInfo", true);
    }

    public static void enableEagerTrackTypeExposure(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", true);
    }

    /**
     * The key is passed to setParameter exactly as written, capital P included, with the list as
     * the value.
     */
    public static void exposeCaptionFormats(MediaParser parser, ImmutableList formats) {
        parser.setParameter("android.media.mediaParser.exposeCaptionFormats", formats);
    }

    /**
     * The Boolean is passed through as given, so a null value reaches setParameter as null.
     */
    public static void overrideInBandCaptionDeclarations(MediaParser parser, Boolean overrideInBandCaptionDeclarations) {
        parser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", overrideInBandCaptionDeclarations);
    }

    public static void enableIgnoreTimestampOffset(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.ignoreTimestampOffset", true);
    }

    public static void seekToStart(MediaParser parser) {
        // SeekPoint.START is the point at time 0 and position 0, so parsing continues from the
        // beginning of the input.
        parser.seek(MediaParser.SeekPoint.START);
    }

    public static MediaParser.InputReader asInputReader(Object obj) {
        // This is only a cast: an object that is not an InputReader raises ClassCastException, and
        // null comes back as null.
        return (MediaParser.InputReader) obj;
    }

    public static long getInputLength(MediaParser.InputReader inputReader) {
        // The platform reader reports -1 when the input length is unknown.
        return inputReader.getLength();
    }

    public static int readInput(MediaParser.InputReader inputReader, byte[] buffer, int offset, int read) throws IOException {
        // Reads at most read bytes into buffer starting at offset and returns the count, or -1 at
        // end of input; an IOException from the reader reaches the caller.
        return inputReader.read(buffer, offset, read);
    }
}
