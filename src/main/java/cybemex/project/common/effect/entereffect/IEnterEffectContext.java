/*
 * Empty marker interface declaring no methods.
 */
package cybemex.project.common.effect.entereffect;

public interface IEnterEffectContext {
}
