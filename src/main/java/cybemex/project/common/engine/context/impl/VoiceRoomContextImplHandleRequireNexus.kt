/*
 * Shows the relationship confirmation for the bean on the context's fragment manager; nothing is
 * shown when no relationship service is returned.
 */
package cybemex.project.common.engine.context.impl

import cybemex.project.common.service.relationship.RelationshipServiceHelper
import cybemex.project.voice.model.RelationshipConfirmBean

internal fun VoiceRoomContextImpl.handleRequireNexus(bean: RelationshipConfirmBean) {
    val manager = supportFragmentManager
    val confirmBean = bean
    RelationshipServiceHelper.getService()?.showRelationshipConfirm(manager, confirmBean)
}
