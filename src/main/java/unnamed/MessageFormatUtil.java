/*
 * Static helpers that build strings from fixed pieces and numbers with StringBuilder. A few of
 * them then send the result on to a log, an EventBus, an ApiResult, a WebView or a crypto
 * provider. Helpers that take a StringBuilder append to the caller's builder and leave those
 * appends in place, while the others start a fresh builder. The methods after the alias note only
 * forward to earlier ones under other names, so changing a base helper changes its aliases too.
 */
package unnamed;

import Suddo.Sudint_2;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.garteria.PLog;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.exception.NetWorkException;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.crypto.digests.RIPEMD320Digest;
import org.spongycastle.jcajce.provider.config.ConfigurableProvider;

public abstract class MessageFormatUtil {
    /**
     * Appends the Boolean after whatever the caller already wrote, then logs the whole builder at
     * info level under tag str. A null Boolean appends the text null.
     */
    public static void appendAndLog(StringBuilder stringBuilder, Boolean l, String str) {
        stringBuilder.append(l);
        PLog.logInfo(str, stringBuilder.toString());
    }

    /**
     * Returns nothing: the four strings stay appended, in argument order, to the caller's builder.
     */
    public static void appendFourStrings(StringBuilder stringBuilder, String str, String str1, String str2, String str3) {
        stringBuilder.append(str);
        stringBuilder.append(str1);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
    }

    /**
     * Each call posts a new VoiceSlide event carrying the flag to the given bus.
     */
    public static void postVoiceSlide(boolean enabled, EventBus eventBus) {
        eventBus.post(new VoiceEvent.VoiceSlide(enabled));
    }

    /**
     * Uses toString, which includes the exception's class name, unlike appendExceptionMessage
     * below, which appends only the message.
     */
    public static String appendExceptionText(Exception execPtr, StringBuilder stringBuilder) {
        stringBuilder.append(execPtr.toString());
        return stringBuilder.toString();
    }

    /**
     * Sums a, b and c, rotates that sum left by d (the RIPEMD320 digest step), then adds e. For example 1, 2,
     * 3, d, 4 gives rotateLeft(6, d) + 4. The int additions wrap on overflow.
     */
    public static int computeDigestSum(int a, int b, int c, int d, int e) {
        return Integer.rotateLeft(a + b + c, d) + e;
    }

    /**
     * The first int comes before the string and the second after it: (3, 4, "x") gives "3x4".
     */
    public static String concatIntStringInt(int a, int b, String str) {
        return a + str + b;
    }

    /**
     * (1, 2, "w=", ", h=") gives "w=1, h=2".
     */
    public static String formatIntPair(int a, int b, String str, String str2) {
        return new StringBuilder(str).append(a).append(str2).append(b).toString();
    }

    /**
     * Puts the number between the two strings: (5, "[", "]") gives "[5]".
     */
    public static String wrapInt(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    /**
     * Changes the caller's builder and returns its full text, including anything appended before
     * the call.
     */
    public static String appendIntAndString(int i, String str, StringBuilder stringBuilder) {
        stringBuilder.append(i);
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    /**
     * The prefix str comes first. A null Uri appends the text null, while a null str throws
     * NullPointerException from the StringBuilder constructor.
     */
    public static String appendUri(Uri url, String str) {
        return new StringBuilder(str).append(url).toString();
    }

    /**
     * Class.toString adds a kind word, so String.class yields the prefix followed by class
     * java.lang.String.
     */
    public static String appendClass(Class clazz, String str) {
        return new StringBuilder(str).append(clazz).toString();
    }

    public static String appendClassWrapped(Class clazz, String str, String str2) {
        return new StringBuilder(str).append(clazz).append(str2).toString();
    }

    /**
     * getMessage can be null, and then the text null is appended.
     */
    public static String appendExceptionMessage(Exception execPtr, StringBuilder stringBuilder) {
        stringBuilder.append(execPtr.getMessage());
        return stringBuilder.toString();
    }

    public static String appendSudString(String str, String str2) {
        return Sudint_2.a(str).append(str2).toString();
    }

    public static String concatThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    /**
     * A builder holding "a", with 7 and ';', returns "a7;".
     */
    public static String appendIntChar(StringBuilder stringBuilder, int i, char c) {
        stringBuilder.append(i);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    public static String appendStringChar(StringBuilder stringBuilder, String str, char c) {
        stringBuilder.append(str);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    public static String appendThreeStrings(StringBuilder stringBuilder, String str, String str2, String str3) {
        stringBuilder.append(str);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        return stringBuilder.toString();
    }

    public static String appendFourStringsToString(StringBuilder stringBuilder, String str, String str2, String str3, String str4) {
        stringBuilder.append(str);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        stringBuilder.append(str4);
        return stringBuilder.toString();
    }

    public static String appendThrowableMessage(Throwable exception, StringBuilder stringBuilder) {
        stringBuilder.append(exception.getMessage());
        return stringBuilder.toString();
    }

    /**
     * Appends the number of elements in the ASN.1 sequence, not its contents.
     */
    public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder stringBuilder) {
        stringBuilder.append(sequence.size());
        return stringBuilder.toString();
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending: (1, 2, "(", ",",
     * ")") holds "(1,2)".
     */
    public static StringBuilder buildIntsWithStrings(int a, int b, String str, String str2, String str3) {
        return new StringBuilder(str).append(a).append(str2).append(b).append(str3);
    }

    /**
     * Starts from an empty builder, so a null first argument appends null instead of throwing as
     * the String constructors here do.
     */
    public static StringBuilder newStringBuilderOf(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder newStringBuilderOfThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    /**
     * Registers the algorithm name str3 against str + str2 before building the returned builder
     * from str4. String.concat throws NullPointerException if str2 is null.
     */
    public static StringBuilder addAlgorithmAndBuilder(String str, String str2, ConfigurableProvider configurableProvider, String str3, String str4) {
        configurableProvider.addAlgorithm(str3, str.concat(str2));
        return new StringBuilder(str4);
    }

    /**
     * Wraps the code and message in an ApiFailedException and passes it, with obj as the second
     * argument, to onResult.
     */
    public static void deliverApiFailure(int i, String str, ApiResult apiResult, Object obj) {
        apiResult.onResult(new ApiFailedException(i, str), obj);
    }

    /**
     * Logs str followed by the code at debug level under tag str2: (404, "code=", "Net") logs
     * code=404 under Net.
     */
    public static void logWithCode(int i, String str, String str2) {
        PLog.debug(str2, new StringBuilder(str).append(i).toString());
    }

    /**
     * The NetWorkException carries no code or message. str goes to onResult as its second
     * argument.
     */
    public static void deliverNetworkError(ApiResult apiResult, String str) {
        apiResult.onResult(new NetWorkException(), str);
    }

    /**
     * Logs at error level under tag str2: the prefix str, then the exception through its toString.
     */
    public static void logException(Exception execPtr, String str, String str2) {
        Log.e(str2, new StringBuilder(str).append(execPtr).toString());
    }

    /**
     * The script text is str, str2 and str3 joined in order. The WebView delivers its result to
     * valueCallback.
     */
    public static void evaluateScript(String str, String str2, String str3, WebView webView, ValueCallback valueCallback) {
        webView.evaluateJavascript(new StringBuilder(str).append(str2).append(str3).toString(), valueCallback);
    }

    // The callers also name some of the helpers above in the forms below.

    public static void notifyFailed(int i, String str, ApiResult apiResult, Object obj) {
        // Same argument order as deliverApiFailure, so this is a plain alias.
        deliverApiFailure(i, str, apiResult, obj);
    }

    public static String concat(String str, String str2, String str3) {
        return concatThree(str, str2, str3);
    }

    /**
     * logValue, logInt and logCount all forward to logWithCode unchanged, so they log at debug
     * level with the same message layout.
     */
    public static void logValue(int i, String str, String str2) {
        logWithCode(i, str, str2);
    }

    /**
     * Appends the number, then the suffix, to the caller's builder: (3, "s", "t=") gives "t=3s".
     */
    public static String appendWithSuffix(long j, String str, StringBuilder stringBuilder) {
        return stringBuilder.append(j).append(str).toString();
    }

    /**
     * Example: (7, 2, "uid=", ", state=", ", reason=") gives "uid=7, state=2, reason=".
     */
    public static String buildIntPairMessage(int a, int b, String str, String str2, String str3) {
        return new StringBuilder(str).append(a).append(str2).append(b).append(str3).toString();
    }

    /**
     * concatToBuilder, builderOfThree and startBuilder are the same call under three names.
     */
    public static StringBuilder concatToBuilder(String str, String str2, String str3) {
        return newStringBuilderOfThree(str, str2, str3);
    }

    public static StringBuilder builderOfThree(String str, String str2, String str3) {
        return newStringBuilderOfThree(str, str2, str3);
    }

    public static StringBuilder startBuilder(String str, String str2, String str3) {
        return newStringBuilderOfThree(str, str2, str3);
    }

    /**
     * appendThree and appendStrings both change the caller's builder exactly as appendThreeStrings
     * does.
     */
    public static String appendThree(StringBuilder stringBuilder, String str, String str2, String str3) {
        return appendThreeStrings(stringBuilder, str, str2, str3);
    }

    public static String appendStrings(StringBuilder stringBuilder, String str, String str2, String str3) {
        return appendThreeStrings(stringBuilder, str, str2, str3);
    }

    /**
     * ("a", "b", "c", "d", "e") gives "abcde". A null first string throws, while later nulls
     * append null.
     */
    public static String concatFiveStrings(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    public static void logInt(int i, String str, String str2) {
        logWithCode(i, str, str2);
    }

    public static void logCount(int i, String str, String str2) {
        logWithCode(i, str, str2);
    }

    public static StringBuilder concatInts(int a, int b, String str, String str2, String str3) {
        return buildIntsWithStrings(a, b, str, str2, str3);
    }

    /**
     * Posts a VoiceSlide event, exactly as postVoiceSlide does.
     */
    public static void postBooleanEvent(boolean enabled, EventBus eventBus) {
        postVoiceSlide(enabled, eventBus);
    }
}
