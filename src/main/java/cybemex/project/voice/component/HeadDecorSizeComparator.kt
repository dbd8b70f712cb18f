package cybemex.project.voice.component

import java.util.Comparator
import cybemex.project.common.effect.headdecor.HeadDecorManiFest

class HeadDecorSizeComparator<T> : Comparator<T> {
    // orders items by their repeat frame count, largest first
    override fun compare(o1: T, o2: T): Int {
        // The unchecked casts throw ClassCastException for other element types. Equal frame counts
        // compare as 0.
        return compareValues((o2 as HeadDecorManiFest.HeadDecorManiFestItem)
                .animate.repeatFrames.size, (o1 as HeadDecorManiFest.HeadDecorManiFestItem).animate.repeatFrames.size)
    }
}
