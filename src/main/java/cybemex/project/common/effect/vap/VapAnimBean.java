/*
 * Declares no fields or methods, so its instances hold no state.
 */
package cybemex.project.common.effect.vap;

public class VapAnimBean {
}
