/*
 * Implements Updatable with an onUpdate that ignores its value.
 */
package cybemex.project.fmroom.ui

import cybemex.project.common.functionbox.Updatable

class FMMultiNoticePKLiveUpdatable : Updatable {

    override fun onUpdate(value: Int) {
    }
}
