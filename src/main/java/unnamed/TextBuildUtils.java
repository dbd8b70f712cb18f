/*
 * Static helpers that collapse small, repeated steps of string building, logging and arithmetic
 * into single calls. Most either start a StringBuilder or append to the caller's one, then return
 * the text or pass it to a logger such as android.util.Log, PLog, LogUtils or TPDLProxyLog.
 * Appends often follow an order that differs from the parameter list. Several later methods only
 * delegate to earlier ones, so changing an earlier method changes its aliases too.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.garteria.PLog;
import com.google.android.gms.internal.gtm.zzuq;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.sobot.chat.api.ZhiChiApiImpl;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.network.http.callback.StringResultCallBack;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils.TPDLProxyLog;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import cybemex.project.common.view.WereWolfWebView;

public abstract class TextBuildUtils {
    /**
     * HashSet drops duplicates, so the set can grow by fewer than four.
     */
    public static void addFourToSet(HashSet hashSet, String str, String str2, String str3, String str4) {
        hashSet.add(str);
        hashSet.add(str2);
        hashSet.add(str3);
        hashSet.add(str4);
    }

    /**
     * A relative path resolves against the working directory; a missing file gives false rather
     * than an exception.
     */
    public static boolean fileExists(String str) {
        return new File(str).exists();
    }

    /**
     * Adds i2 and i3 to the result of zzuq.zzD(i); an int overflow wraps silently.
     */
    public static int sumWithHashedInt(int i, int i2, int i3) {
        return zzuq.zzD(i) + i2 + i3;
    }

    /**
     * Mutates the caller's builder and returns its whole text, not only the newly appended part.
     */
    public static String appendBaseUrlV3(String str, StringBuilder sb) {
        sb.append(SobotBaseUrl.getBaseIpV3());
        sb.append(str);
        return sb.toString();
    }

    /**
     * Integer.hashCode(i) is i itself, so the result is (i + i2) * i3; for example, (3, 4, 5)
     * gives 35.
     */
    public static int hashMultiply(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    /**
     * Subtracts the last two values from the sum of the first two: (10, 5, 3, 2) gives 10.
     */
    public static int sumMinusTwo(int i, int i2, int i3, int i4) {
        return (i + i2) - i3 - i4;
    }

    /**
     * A null str throws NullPointerException; with str "a" (hash 97), i 3 and i2 2, the result is
     * 200.
     */
    public static int hashCodeMultiply(int i, int i2, String str) {
        return (str.hashCode() + i) * i2;
    }

    public static Bundle newStringBundle(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        return bundle;
    }

    /**
     * Calls zzh.g with i, the list and zzblVar.name() before reading index i2, and the two indexes
     * may differ; an out-of-range i2 throws IndexOutOfBoundsException.
     */
    public static Object getListItem(zzbl zzblVar, int i, ArrayList arrayList, int i2) {
        zzh.g(i, arrayList, zzblVar.name());
        return arrayList.get(i2);
    }

    /**
     * Takes the characters from i up to but not including i2: (1, 3, "hello", "!") appends "el!".
     */
    public static String appendSubstring(int i, int i2, String str, String str2, StringBuilder sb) {
        sb.append(str.substring(i, i2));
        sb.append(str2);
        return sb.toString();
    }

    /**
     * (7, "px") gives "7px", and a null str gives "7null".
     */
    public static String concatIntString(int i, String str) {
        return i + str;
    }

    public static String appendExceptionMessage(IOException iOException, StringBuilder sb) {
        sb.append(iOException.getMessage());
        return sb.toString();
    }

    public static String joinFourStrings(String str, String str2, String str3, String str4) {
        return str + str2 + str3 + str4;
    }

    public static String appendUmengUrl(String str, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(str));
        return sb.toString();
    }

    /**
     * An empty builder with (42, 's') returns "42s".
     */
    public static String appendLongChar(StringBuilder sb, long j, char c) {
        sb.append(j);
        sb.append(c);
        return sb.toString();
    }

    public static String appendBaseUrl(StringBuilder sb, String str) {
        sb.append(SobotBaseUrl.getBaseIp());
        sb.append(str);
        return sb.toString();
    }

    /**
     * The text starts with str, not j: (5, "id=", ";") builds "id=5;".
     */
    public static StringBuilder buildLongString(long j, String str, String str2) {
        return new StringBuilder(str).append(j).append(str2);
    }

    /**
     * The stack trace is printed before the builder exists, so it appears even if the caller
     * discards the builder.
     */
    public static StringBuilder printStackAndNewBuilder(Exception exc, String str) {
        exc.printStackTrace();
        return new StringBuilder(str);
    }

    /**
     * A null str appends "null" here, whereas new StringBuilder(null) would throw.
     */
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * The form that ShowWebViewActivity's bill errors call: prints exc's stack trace, then starts
     * the builder with str (printStackAndNewBuilder).
     */
    public static StringBuilder newBuilder(Exception exc, String str) {
        return printStackAndNewBuilder(exc, str);
    }

    public static StringBuilder joinFiveStrings(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * Writes i, str, i2, str2: (3, 4, "x", "y") appends "3x4y".
     */
    public static void appendIntPair(int i, int i2, String str, String str2, StringBuilder sb) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }

    /**
     * The ints are autoboxed; if both keys are equal, the second put wins and leaves value i2.
     */
    public static void putTwoEntries(int i, HashMap hashMap, String str, int i2, String str2) {
        hashMap.put(str, i);
        hashMap.put(str2, i2);
    }

    public static void failWithResString(ZhiChiApiImpl zhiChiApiImpl, StringResultCallBack stringResultCallBack, Exception exc, String str) {
        stringResultCallBack.onFailure(exc, ResourceUtils.getResString(ZhiChiApiImpl.a(zhiChiApiImpl), str));
    }

    /**
     * The message is appended before logging, so the tag str never enters the text.
     */
    public static void logErrorMessage(Exception exc, StringBuilder sb, String str) {
        sb.append(exc.getMessage());
        Log.e(str, sb.toString());
    }

    /**
     * WebView calls such as evaluateJavascript must run on the WebView's own thread; the result is
     * reported to valueCallback.
     */
    public static void evaluateScript(String str, String str2, String str3, WebView wereWolfWebView, ValueCallback valueCallback) {
        wereWolfWebView.evaluateJavascript(new StringBuilder(str).append(str2).append(str3).toString(), valueCallback);
    }

    /**
     * str2 is the tag and str the prefix, and the throwable adds its toString, not its stack
     * trace.
     */
    public static void logThrowable(String str, String str2, Throwable th) {
        Log.e(str2, new StringBuilder(str).append(th).toString());
    }

    public static void logSet(String str, String str2, Set set) {
        PLog.logInfo(str2, new StringBuilder(str).append(set).toString());
    }

    public static void appendWithLong(StringBuilder sb, String str, long j, String str2) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
    }

    public static void logExceptionWithPrefix(StringBuilder sb, String str, Exception exc) {
        sb.append(ZhiChiApiImpl.a());
        sb.append(str);
        LogUtils.i(sb.toString(), exc);
    }

    /**
     * Passes str, i, str2 and the builder text, in that order, to TPDLProxyLog.e.
     */
    public static void logThrowableWithTag(Throwable th, StringBuilder sb, String str, int i, String str2) {
        sb.append(th.toString());
        TPDLProxyLog.e(str, i, str2, sb.toString());
    }

    // The callers also name some of the helpers above in the forms below.

    public static String appendAndBuild(StringBuilder sb, String str, String str2) {
        return sb.append(str).append(str2).toString();
    }

    public static StringBuilder concatToBuilder(String str, String str2, String str3, String str4, String str5) {
        return joinFiveStrings(str, str2, str3, str4, str5);
    }

    public static StringBuilder appendErrorMessage(Exception exc, String str) {
        // Nothing from the exception is appended; only its stack trace is printed.
        return printStackAndNewBuilder(exc, str);
    }

    public static StringBuilder messageBuilder(Exception exc, String str) {
        return printStackAndNewBuilder(exc, str);
    }

    public static void infoConcat(String str, String str2, String str3) {
        PLog.logInfo(str3, new StringBuilder(str).append(str2).toString());
    }

    public static StringBuilder builderOf(String str) {
        return newBuilder(str);
    }

    public static void appendLongBetween(StringBuilder sb, String str, long j, String str2) {
        appendWithLong(sb, str, j, str2);
    }

    public static StringBuilder joinToBuilder(String str, Object obj, String str3, Object obj2, String str5) {
        // Objects go through String.valueOf, so null prints as "null".
        return new StringBuilder(str).append(obj).append(str3).append(obj2).append(str5);
    }

    public static StringBuilder concat(String str, Object obj, String str3, Object obj2, String str5) {
        return new StringBuilder(str).append(obj).append(str3).append(obj2).append(str5);
    }

    public static StringBuilder newBuilderWithLong(long j, String str, String str2) {
        return buildLongString(j, str, str2);
    }
}
