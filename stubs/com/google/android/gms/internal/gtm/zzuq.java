// Stand-in for a class of Google Tag Manager's Play services library (an analytics service, not
// rebuilt; the library ships under these obfuscated names), with the one read that
// unnamed/TextBuildUtils makes: the number of bytes that an int takes as a varint.
package com.google.android.gms.internal.gtm;

public class zzuq {
    public static int zzD(int value) {
        if ((value & ~0x7f) == 0) return 1;
        if ((value & ~0x3fff) == 0) return 2;
        if ((value & ~0x1fffff) == 0) return 3;
        if ((value & ~0xfffffff) == 0) return 4;
        return 5;
    }
}
