/*
 * Animation surface contract that only re-declares Destroyable's destroy().
 */
package cybemex.project.common.effect;

import com.mirezo.action.Destroyable;

public interface IBaseAnimationSurface extends Destroyable {

    @Override
    void destroy();
}
