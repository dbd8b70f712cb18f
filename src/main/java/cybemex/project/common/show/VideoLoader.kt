/*
 * Scopes VideoCanvasContainer inside an interface that has no members of its own. The container
 * pairs a lifecycle owner with a FrameLayout and carries a uid, a view index and a render mode. It
 * defines its own equality, hash and string form over all five values.
 */
package cybemex.project.common.show

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

interface VideoLoader {

    class VideoCanvasContainer(
            private val lifecycleOwner: LifecycleOwner,
            container: FrameLayout
    ) {
        val container: ViewGroup = container
        /**
         * uid, viewIndex and renderMode are fixed at 0, 0 and 1, so two containers differ only by
         * lifecycle owner or layout.
         */
        val uid: Int = 0
        val viewIndex: Int = 0
        val renderMode: Int = 1
        /**
         * Checks identity first, then type, then each field in turn, returning false at the first
         * field that differs.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is VideoCanvasContainer) {
                return false
            }

            if (lifecycleOwner != other.lifecycleOwner) {
                return false
            }
            if (container != other.container) {
                return false

            }
            if (uid != other.uid) {
                return false

            }
            if (viewIndex != other.viewIndex) {
                return false

            }
            return renderMode == other.renderMode
        }

        /**
         * Mixes the same fields as equals so equal containers get equal hashes; with owner hash a
         * and container hash b the result is (((a*31+b)*31+0)*31+0)*31+1, wrapping on Int
         * overflow.
         */
        override fun hashCode(): Int {
            var ret = lifecycleOwner.hashCode()
            ret = ret * 31 + container.hashCode()
            ret = ret * 31 + uid
            ret = ret * 31 + viewIndex
            ret = ret * 31 + renderMode
            return ret
        }

        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("VideoCanvasContainer(lifecycleOwner=")
            sb.append(lifecycleOwner)
            sb.append(", container=")
            sb.append(container)
            sb.append(", uid=")
            sb.append(uid)
            sb.append(", viewIndex=")
            sb.append(viewIndex)
            sb.append(", renderMode=")
            sb.append(renderMode)
            sb.append(")")
            return sb.toString()
        }
    }
}
