/*
 * Destroyable source whose make delivers a result of type T to a CallBack.
 */
package cybemex.project.common.share;

import com.mirezo.action.Destroyable;

public interface Shareable<T> extends Destroyable {

    @Override
    void destroy();

    void make(CallBack<T> callBack);

}
