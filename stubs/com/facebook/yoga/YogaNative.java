// Stand-in for Yoga's YogaNative (com.facebook.yoga), the Java side of the Yoga layout engine, which
// is native code for Android's ABIs only and can't be loaded by a JVM host. It hands out a handle for
// each node and config it is asked to make, keeps nothing else and computes no layout: every node
// keeps the layout that Yoga starts it with (zero).
package com.facebook.yoga;

import java.util.concurrent.atomic.AtomicLong;

public class YogaNative {
    static final AtomicLong sLastHandle = new AtomicLong();

    static long jni_YGConfigNewJNI() {
        return sLastHandle.incrementAndGet();
    }

    static void jni_YGConfigSetPointScaleFactorJNI(long config, float pixelsInPoint) {
    }

    static void jni_YGConfigSetErrataJNI(long config, int errata) {
    }

    static long jni_YGNodeNewWithConfigJNI(long config) {
        return sLastHandle.incrementAndGet();
    }

    static void jni_YGNodeCalculateLayoutJNI(long node, float width, float height, long[] nativePointers, YogaNodeJNIBase[] nodes) {
    }
}
