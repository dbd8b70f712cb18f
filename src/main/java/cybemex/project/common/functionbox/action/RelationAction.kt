/*
 * Turns a tap into a RequestRelationEvent posted on RxToolKit, followed by Dismiss. The context
 * field is not read by performAction.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.garteria.RxToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.event.VoiceEvent

class RelationAction(icon: Int, title: Int, observer: Updatable) : BoxAction(icon, title, observer) {
    lateinit var context: Context
    override fun performAction() {
        RxToolKit.post(VoiceEvent.RequestRelationEvent())
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }
}
