// Stand-in for the desugar runtime's ThrowableExtension (Android build tools), which no registry
// serves: prints a throwable's stack trace, as the desugared calls expect.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
