/*
 * Context wrapper that carries an IFMRoomContext, with a lookup that walks a context's chain of
 * base contexts to the nearest such wrapper and returns its room context.
 */
package cybemex.project.fmroom;

import android.content.Context;
import android.content.ContextWrapper;

import cybemex.project.common.engine.context.IFMRoomContext;

public class FMRoomContextWrapper extends ContextWrapper {

    public IFMRoomContext roomContext;

    public FMRoomContextWrapper(Context base) {
        super(base);
    }

    public static IFMRoomContext findRoomContext(Context context) {
        FMRoomContextWrapper wrapper = null;
        // The walk stops at the first context that is not a ContextWrapper. The result is null
        // when no wrapper is found or when roomContext was never set.
        while (context instanceof ContextWrapper) {
            if (context instanceof FMRoomContextWrapper) {
                wrapper = (FMRoomContextWrapper) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return wrapper != null ? wrapper.roomContext : null;
    }
}
