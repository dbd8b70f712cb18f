// Stand-in for SVGAPlayer-Android (an animation renderer that no registry serves, not rebuilt
// here): the parser. It reads no animation: every decode ends in ParseCompletion.onError(), and the
// stream is closed when asked.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** decodeFromInputStream(stream, cacheKey, callback, closeInputStream, playCallback, alias). */
    public void f(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream,
                  Object playCallback, String alias) {
        if (closeInputStream && inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        if (callback != null) callback.onError();
    }

    public interface ParseCompletion {
        default void onComplete(SVGAVideoEntity videoItem) {
            a(videoItem);
        }

        /** onComplete under the name some callers use. */
        default void a(SVGAVideoEntity videoItem) {
        }

        default void onError() {
        }
    }
}
