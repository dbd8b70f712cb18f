/*
 * Creates an EffectsManager.GraffitiAnimEvent from the gift's graffiti, type and image together
 * with the optional gift board event, and returns nothing.
 */
package cybemex.project.whisperroom

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.action.ServerActionChat

internal fun playGiftGraffitiAnim(gift: ServerActionChat.ServerActionChatGift, giftEvent: GiftBoardEvent?) {
    EffectsManager.GraffitiAnimEvent(gift.graffiti, gift.type, gift.image, giftEvent)
}
