package unnamed;

import rx.internal.util.atomic.LinkedQueueNode;
import rx.internal.util.unsafe.MpscLinkedQueue;

import sun.misc.Unsafe;

/**
 * Performs compare-and-swap on an object field of an MPSC queue through sun.misc.Unsafe.
 */
public abstract class UnsafeQueueUtil {
  public static boolean compareAndSwapField(Unsafe unsafe, MpscLinkedQueue mpscLinkedQueue, long offset, Object expected, LinkedQueueNode update) {
    do {
      if (unsafe.compareAndSwapObject(mpscLinkedQueue, offset , expected , update))
        return true;
    } while (unsafe.getObject(mpscLinkedQueue, offset) == expected);

    // Reached only after the field stops holding the expected value; while it still matches, a
    // failed swap is retried rather than reported.
    return false;
  }
}
