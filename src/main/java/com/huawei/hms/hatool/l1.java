/*
 * Static front that lazily obtains an instance from o1.c().b() and forwards calls only when that
 * instance is non-null; the event and -1 calls also need w0_2.b().a() to be true.
 */
package com.huawei.hms.hatool;

import android.content.Context;

import java.util.LinkedHashMap;

public abstract class l1 {
    public static j1 a;

    /**
     * Synchronized lazy fetch; a null result is fetched again on the next call.
     */
    public static synchronized j1 a() {
        if (a == null) {
            a = o1.c().b();
        }
        return a;
    }

    @Deprecated
    public static void a(Context context, String str, String str2) {
        if (a() != null) {
            a.a(context, str, str2);
        }
    }

    public static boolean b() {
        return o1.c().a();
    }

    public static void a(int i, String str, LinkedHashMap<String, String> linkedHashMap) {
        if (a() != null && w0_2.b().a()) {
            // Only types 0 and 1 are forwarded; any other type is just logged.
            if (i == 1 || i == 0) {
                a.a(i, str, linkedHashMap);
            } else {
                y_2.d("hmsSdk", "Data type no longer collects range.type: " + i);
            }
        }
    }

    public static void c() {
        if (a() != null && w0_2.b().a()) {
            a.a(-1);
        }
    }
}
