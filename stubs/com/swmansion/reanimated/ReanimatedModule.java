// Stand-in for react-native-reanimated's module (not served here), with the shrunk name its caller
// uses: there is no animation node graph to flush.
package com.swmansion.reanimated;

public class ReanimatedModule {
    public static void e() {
    }
}
