// Stand-in for a class of Google Analytics for Firebase's measurement library (an analytics
// service, not rebuilt; the library ships under these obfuscated names): the kind of a
// measurement command, which unnamed/TextBuildUtils names. No command runs here, so it has no
// constants.
package com.google.android.gms.internal.measurement;

public enum zzbl {
}
