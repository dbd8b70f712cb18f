/*
 * Holds a fixed list of device model strings as a static field for Java callers.
 */
package cybemex.project.common

object FragmentStateFixer {


    @JvmField
    val DEVICE_MODELS = arrayOf(
            "vivo 1935",
            "VOG-L29",
            "JEF-NX9",
            "LYA-L29",
            "SM-A315G",
            "JNY-LX2",
            "YAL-L21",
            "SM-A217F",
            "SM-J600G")

}
