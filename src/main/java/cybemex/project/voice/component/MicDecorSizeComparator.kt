package cybemex.project.voice.component

import java.util.Comparator
import cybemex.project.common.effect.micdecor.MicDecorManifest

class MicDecorSizeComparator<T> : Comparator<T> {
    // orders items by their repeat frame count, largest first
    override fun compare(o1: T, o2: T): Int {
        // The unchecked casts throw ClassCastException for other types. Equal counts compare as 0.
        return compareValues((o2 as MicDecorManifest.MicDecorManiFestItem)
                .animate.repeatFrames.size, (o1 as MicDecorManifest.MicDecorManiFestItem).animate.repeatFrames.size)
    }
}
