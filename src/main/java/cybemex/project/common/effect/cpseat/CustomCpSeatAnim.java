/*
 * Couple-seat animation type; it adds nothing to CustomGiftAnim.
 */
package cybemex.project.common.effect.cpseat;

import com.mirezo.action.Keepable;

import cybemex.project.common.effect.gifts.CustomGiftAnim;

public class CustomCpSeatAnim extends CustomGiftAnim implements Keepable {
}
