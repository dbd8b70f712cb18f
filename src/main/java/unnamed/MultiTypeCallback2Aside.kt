package unnamed

import android.os.Bundle
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.ThumbRating
import com.google.android.exoplayer2.util.Assertions

/**
 * f(Bundle) of MultiTypeCallback2, moved aside: the class implements no Bundleable.Creator, so
 * nothing can call it (and no caller constructs its kinds 10 or 11), and it reads ExoPlayer's shrunk rating internals (Rating.a,
 * PercentageRating.d, HeartRating.g ...) and PlaybackException's protected constructor.
 */
class MultiTypeCallback2Aside(
    val kind: Int
) {
    fun f(bundle: Bundle): Bundleable {
        return when(kind){
            10 -> {
                // Kind 10 rebuilds only a percentage rating and asserts that the stored type is 1.
                // A stored percent of -1, also the default when missing, yields the no-argument
                // PercentageRating.
                val ratingType = bundle.getInt(Rating.a, -1)
                Assertions.a(ratingType == 1)
                val percent = bundle.getFloat(PercentageRating.d, -1.0f)
                if (percent == -1.0f) {
                    PercentageRating()
                } else {
                    PercentageRating(percent)
                }
            }
            11 -> PlaybackException(bundle)
            else -> {
                val type: Int = bundle.getInt(Rating.a, -1)
                // A missing rating type reads as -1 and throws IllegalArgumentException, as does
                // any unknown type.
                when (type) {
                    0 -> HeartRating.g.f(bundle)
                    2 -> StarRating.g.f(bundle)
                    1 -> PercentageRating.e.f(bundle)
                    3 -> ThumbRating.g.f(bundle)
                    else -> throw IllegalArgumentException("Unknown RatingType: $type")
                }
            }
        }
    }
}
