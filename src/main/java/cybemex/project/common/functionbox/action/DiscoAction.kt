/*
 * An entry built with icon and title 0 whose tap only posts FunctionBoxEvent.Dismiss, so the box
 * closes.
 */
package cybemex.project.common.functionbox.action

import com.garteria.RxToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent

class DiscoAction protected constructor() : BoxAction(0, 0) {
    override fun performAction() {
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }


    companion object {
    }


}
