// Stand-in for a class of Google Analytics for Firebase's measurement library (an analytics
// service, not rebuilt; the library ships under these obfuscated names), with the check that
// unnamed/TextBuildUtils makes before it reads a command's argument: the command named must have
// been handed at least that many arguments.
package com.google.android.gms.internal.measurement;

import java.util.List;

public class zzh {
    public static void g(int count, List<?> arguments, String command) {
        if (arguments.size() < count) {
            throw new IllegalArgumentException(command + " needs " + count + " arguments, got " + arguments.size());
        }
    }
}
