package unnamed

import android.content.Context
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent

/**
 * Parts of CallbackRouter2 moved aside, with their interfaces cut from the class header:
 * LibraryVersionComponent.VersionExtractor<Context> and ExtractorsFactory. Nothing in the program
 * hands a CallbackRouter2 to Firebase's library-version registry or to an ExoPlayer media source
 * as an extractors factory; extract() calls Firebase's shrunk FirebaseCommonRegistrar.a, b and d,
 * and the class never had ExtractorsFactory's createExtractors().
 */
object CallbackRouter2Aside {
    /** Was an override of CallbackRouter2 : LibraryVersionComponent.VersionExtractor<Context>. */
    /**
     * Routes 0 and 1 choose their own extractor, and every other id uses the third.
     */
    fun extract(context: Context): String {
        return when (routeId) {
            0 -> FirebaseCommonRegistrar.b(context)
            1 -> FirebaseCommonRegistrar.d(context)
            else -> FirebaseCommonRegistrar.a(context)
        }
    }
}
