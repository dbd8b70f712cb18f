/*
 * Abstract fragment base adding a mutable slideActive flag, initially false.
 */
package cybemex.project.voice.fragment

import cybemex.project.common.base.BaseFragment

abstract class VoiceBaseSldeFragment : BaseFragment() {
    var slideActive: Boolean = false
}
