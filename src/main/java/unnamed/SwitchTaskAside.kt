package unnamed

import cybemex.project.common.exhibition.ExhibitionsFragment

/**
 * Kind 7 of SwitchTask, moved aside: no caller constructs this kind (callers construct 0, 1, 3,
 * 6, 13, 14, 16, 19, 21, 23 and 28), and it calls ExhibitionsFragment.refreshTabCount, which exists
 * nowhere in the program.
 */
object SwitchTaskAside {
    fun case7(target: Any?, opcode: Int, index: Int) {
        when (opcode) {
            7 -> (target as ExhibitionsFragment).refreshTabCount(index)
        }
    }
}
