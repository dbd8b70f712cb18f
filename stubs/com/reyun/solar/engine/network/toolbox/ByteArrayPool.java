// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): its network buffer pool, with the shrunk name of the buffer order (by length) that the
// app's comparator (unnamed/SwitchComparator) uses.
package com.reyun.solar.engine.network.toolbox;

public class ByteArrayPool {
    public static int a(byte[] first, byte[] second) {
        return first.length - second.length;
    }
}
