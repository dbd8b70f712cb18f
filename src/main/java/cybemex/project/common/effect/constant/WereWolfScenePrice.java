/*
 * Price for a werewolf scene, with exactly the fields of GiftManifestItemPrice.
 */
package cybemex.project.common.effect.constant;

import com.mirezo.action.Keepable;

import cybemex.project.common.exhibition.gift.model.GiftManifestItem;

public class WereWolfScenePrice extends GiftManifestItem.GiftManifestItemPrice implements Keepable {
}
