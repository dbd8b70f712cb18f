/*
 * Static helpers that build log and display text, do small integer and double sums, and reach a
 * few app services. Most text methods append to a StringBuilder the caller passes in, so that
 * builder still holds the added text after the call. The result is then logged through PLog, Log
 * or LiteavLog, stored with put on an OpenSSLProvider, or returned as a String. The numeric
 * methods use plain int arithmetic, which wraps silently on overflow. The methods in the last
 * group mostly forward to earlier ones, so changing an earlier method changes its forwards too.
 */
package unnamed;

import android.os.HandlerThread;
import android.util.Base64;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.google.android.exoplayer2.util.Log;
import com.tencent.liteav.base.util.LiteavLog;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.conscrypt.OpenSSLProvider;
import org.greenrobot.eventbus.EventBus;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.crypto.digests.MD4Digest;
import org.spongycastle.crypto.digests.RIPEMD160Digest;
import org.spongycastle.crypto.digests.RIPEMD320Digest;

/**
 * General-purpose string/number formatting and small accessor helpers.
 */
public abstract class GeneralUtils {

    // ── EventBus ──────────────────────────────────────────────────────────────────

    public static void postRoomExitEvent(EventBus bus) {
        // Only subscribers registered on the bus passed in receive this event, while
        // postOnLineUsersChange goes through RxToolKit instead.
        bus.post(new VoiceEvent.VoiceRoomExitEvent(0));
    }

    public static void postOnLineUsersChange() {
        RxToolKit.post(new VoiceEvent.OnLineUsersChangeEvent());
    }

    // ── StringBuilder patterns ────────────────────────────────────────────────────

    /** append exception message then log */
    public static void logException(Exception e, StringBuilder sb, String tag) {
        // A null exception message appends the text "null", because StringBuilder.append writes
        // that for a null String.
        sb.append(e.getMessage());
        PLog.logInfo(tag, sb.toString());
    }

    public static void logDebugException(Exception e, String prefix, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        // Appends the exception itself, so the text is its toString (class name plus message), not
        // just getMessage as in logException.
        sb.append(e);
        PLog.d(tag, sb.toString());
    }

    public static void appendAndLogDebug(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        PLog.d(tag, sb.toString());
    }

    /** append Base64(bytes) then append sb to out */
    public static void appendBase64Encoded(String src, int flags, StringBuilder sb, StringBuffer out) {
        // Encodes the UTF-8 bytes of src with Android Base64 flags, so "hi" with NO_WRAP gives
        // "aGk=", while DEFAULT adds line breaks and a trailing newline. The whole builder,
        // including any earlier text, then goes to out.
        sb.append(Base64.encodeToString(src.getBytes(java.nio.charset.StandardCharsets.UTF_8), flags));
        out.append(sb.toString());
    }

    public static void logWithTag(String prefix, String suffix, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(suffix);
        Log.i(tag, sb.toString());
    }

    public static void logLiteavError(String prefix, String tag, Throwable e) {
        // String.valueOf gives the throwable's toString, or "null" when e is null, so a null
        // throwable still logs.
        String msg = prefix.concat(String.valueOf(e));
        LiteavLog.e(tag, msg);
    }

    /** sb.append(a).append(b) then cache.put(key, sb.toString()) */
    public static void appendAndPut(StringBuilder sb, String a, String b, OpenSSLProvider cache, String key) {
        sb.append(a);
        sb.append(b);
        // The builder keeps a and b afterward, and a later put with the same key replaces this
        // value.
        cache.put(key, sb.toString());
    }

    /** return sb.toString() after appending the long value then str */
    public static String appendLongAndString(StringBuilder sb, long num, String str) {
        sb.append(num);
        sb.append(str);
        return sb.toString();
    }

    /** return sb.toString() after appending a then b */
    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** new StringBuilder(event).append(index).append(suffix) */
    public static StringBuilder newBuilderFrom(int index, String event, String suffix) {
        // Returns the builder rather than a String so that callers can keep appending; (2, "seat",
        // "/") holds "seat2/".
        return new StringBuilder(event).append(index).append(suffix);
    }

    /** cache.put(key, value1); cache.put(key2, value2); return new StringBuilder() */
    public static StringBuilder putTwoEntries(OpenSSLProvider cache, String key, String value1,
                                               String key2, String value2) {
        // If key2 equals key, value2 replaces value1; the returned builder is new and empty and
        // unrelated to either entry.
        cache.put(key, value1);
        cache.put(key2, value2);
        return new StringBuilder();
    }

    /** return sb + getClass() */
    public static String appendClassName(Object self, StringBuilder sb) {
        // Class.toString adds a "class " or "interface " prefix, so a String argument appends
        // "class java.lang.String".
        sb.append(self.getClass());
        return sb.toString();
    }

    // Concatenation patterns: new StringBuilder(a).append(b)... .toString()

    public static String concatMixed(int a, int b, String event, String suffix1, String suffix2) {
        // The order is event, a, suffix1, b, suffix2, so (1, 2, "a", "-", "b") gives "a1-2b".
        return new StringBuilder(event).append(a).append(suffix1).append(b).append(suffix2).toString();
    }

    public static String concatIntString(int a, String event) {
        return new StringBuilder(event).append(a).toString();
    }

    public static String concatIntStrings(int a, String event, String suffix1, String suffix2) {
        // Both suffixes follow the number with nothing between them, so (4, "n", "x", "y") gives
        // "n4xy".
        return new StringBuilder(event).append(a).append(suffix1).append(suffix2).toString();
    }

    public static String concatLongString(long a, String event) {
        return new StringBuilder(event).append(a).toString();
    }

    public static String concatFiveStrings(String str, String s1, String s2, String group, String groupId) {
        return new StringBuilder(str).append(s1).append(s2).append(group).append(groupId).toString();
    }

    // ── Numeric patterns ──────────────────────────────────────────────────────────

    /** (a * b) + c + d */
    public static int sumProduct(int a, int b, int c, int d) { return a * b + c + d; }

    /** rotate-left (the RIPEMD160 digest step) of a + b by c, plus d */
    public static int ripemd160Combine(int a, int b, int c, int d) {
        // a + b wraps on overflow before the rotate: (0x80000000, 0, 1, 5) rotates to 1 and
        // returns 6.
        return Integer.rotateLeft(a + b, c) + d;
    }

    /** rotate-left (the RIPEMD320 digest step) of a + b by c, plus d */
    public static int ripemd320Combine(int a, int b, int c, int d) {
        // Integer.rotateLeft uses only the low five bits of the distance, so a c of 33 rotates by
        // 1.
        return Integer.rotateLeft(a + b, c) + d;
    }

    /** (a * b * c) + d  — double arithmetic */
    public static double multiplyAddDouble(double a, double b, double c, double d) {
        // Evaluated as ((a * b) * c) + d, so (2, 3, 0.5, 1) gives 4.0.
        return a * b * c + d;
    }

    /** rotate-left (the MD4 digest step) of a + b + c by d */
    public static int md4Combine(int a, int b, int c, int d) {
        // Nothing is added after rotating: (1, 2, 3, 4) rotates 6 left by 4 to give 96.
        return Integer.rotateLeft(a + b + c, d);
    }

    /** ((a + b + c) >>> (32-d)) | ((a + b + c) << d) + e  — bit-rotate then add */
    public static int rotateAdd(int a, int b, int c, int d, int e) {
        int sum = a + b + c;
        // Gives the same as Integer.rotateLeft(sum, d) + e, because Java masks shift distances to
        // five bits; (1, 0, 0, 4, 1) gives 16 + 1 = 17.
        return ((sum << d) | (sum >>> (32 - d))) + e;
    }

    /** (a * b) / c + d */
    public static int multiplyDivideAdd(int a, int b, int c, int d) {
        // a * b may wrap, and the division truncates toward zero, so (7, 3, 2, 1) gives 21 / 2 =
        // 10 and then 11; a c of 0 throws ArithmeticException.
        return (a * b) / c + d;
    }

    /** rotate-left (the RIPEMD160 digest step) of a + b + c by d, plus e */
    public static int ripemd160CombineThree(int a, int b, int c, int d, int e) {
        // Three terms are added before rotating: (1, 1, 1, 2, 0) rotates 3 left by 2 to give 12.
        return Integer.rotateLeft(a + b + c, d) + e;
    }

    public static HandlerThread startHandlerThread(String name) {
        HandlerThread t = new HandlerThread(name);
        // The thread is already started on return, so its Looper can back a Handler; nothing here
        // stops it, and it runs until quit or quitSafely is called.
        t.start();
        return t;
    }

    // ── ASN1 helpers ─────────────────────────────────────────────────────────────

    public static ASN1ObjectIdentifier parseObjectIdentifier(String oid) {
        // intern returns a shared instance for equal identifiers; a malformed dotted string makes
        // the constructor throw IllegalArgumentException.
        return new ASN1ObjectIdentifier(oid).intern();
    }

    // ── VoiceRoomDataSourceManager ────────────────────────────────────────────────

    public static EnterRoomResult.EnterRoomUserItem findSelfUserItem(VoiceRoomDataSourceManager manager) {
        // Looks up the entry whose id matches the signed-in user id taken from the global user
        // state.
        return manager.findUserById(GlobalUserState.getGlobalState().getUserId());
    }

    // ── Forms the callers also use ───────────────────────────────────────────────

    public static void logError(Exception e, StringBuilder sb, String tag) {
        // The caller's builder gets the message appended, and the text is logged through
        // PLog.logInfo.
        logException(e, sb, tag);
    }

    public static void appendExceptionMessage(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void appendMessageAndLog(Exception e, StringBuilder sb, String tag) {
        logException(e, sb, tag);
    }

    public static void logDebug(Exception e, StringBuilder sb, String tag) {
        // The text is the same as logError's but is logged through PLog.d.
        appendAndLogDebug(e, sb, tag);
    }

    public static void logExceptionMessage(Exception e, String prefix, String tag) {
        // Appends the exception's toString, not its message.
        logDebugException(e, prefix, tag);
    }

    public static String appendAll(StringBuilder sb, String a, String b) {
        return appendTwoStrings(sb, a, b);
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        return appendTwoStrings(sb, a, b);
    }

    public static String appendStringAndSuffix(StringBuilder sb, String a, String b) {
        return appendTwoStrings(sb, a, b);
    }

    public static String concatPath(StringBuilder sb, String separator, String name) {
        // No separator is added beyond the one passed in, so a builder holding "a" with ("/", "b")
        // returns "a/b".
        return appendTwoStrings(sb, separator, name);
    }

    /** The sign goes before the magnitude: (5, "+") gives "+5" and (-5, "-") gives "-5". */
    public static String format(long value, String sign) {
        // Math.abs leaves Long.MIN_VALUE negative, so that one input prints its own minus after
        // the sign.
        return sign + Math.abs(value);
    }

    public static String withSuffix(int value, String suffix) {
        // (3, "px") gives "3px", and a null suffix appends "null".
        return value + suffix;
    }

    /** The number goes between the texts: (7, "code ", " error: ") holds "code 7 error: ". */
    public static StringBuilder combineIntTwoTexts(int value, String first, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    public static StringBuilder buildWithInt(int value, String first, String second) {
        // Builds the same text as combineIntTwoTexts and returns the builder open for more
        // appends.
        return new StringBuilder(first).append(value).append(second);
    }

    public static StringBuilder describeError(Exception e, String prefix) {
        return TextBuildUtils.printStackAndNewBuilder(e, prefix);
    }

    public static StringBuilder newStringBuilderOf(String a, String b) {
        return MessageFormatUtil.newStringBuilderOf(a, b);
    }

    public static EnterRoomResult.EnterRoomUserItem getSelfUserItem(VoiceRoomDataSourceManager manager) {
        return findSelfUserItem(manager);
    }

    /** Example: (3, "[", "]", "seat") gives "[3]seat". */
    public static String joinWithNumber(int value, String open, String close, String text) {
        // A null string argument appears as "null" in the result.
        return open + value + close + text;
    }
}
