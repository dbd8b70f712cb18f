/*
 * Compare-and-set on an object field of an AbstractFuture through sun.misc.Unsafe, returning true
 * once the swap succeeds.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

import sun.misc.Unsafe;

public abstract class FutureUnsafeHelper {
    public static boolean compareAndSetObjectField(Unsafe unsafe, AbstractFuture abstractFuture, long offset, Object expected, Object update) {
        // A failed swap is retried only while the field still holds expected; once another value
        // is seen, the method returns false.
        do {
            if (unsafe.compareAndSwapObject(abstractFuture, offset, expected, update)) {
                return true;
            }
        } while (unsafe.getObject(abstractFuture, offset) == expected);
        return false;
    }
}
