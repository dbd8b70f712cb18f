/*
 * Groups stateless static helpers: small integer and float formulas, string concatenation and
 * builder chains, log calls that put a number after a message, intent and view setup, protobuf tag
 * and ASN.1 vector building, and the release of several resource kinds. No helper keeps state
 * between calls. The last group forwards under other names to helpers defined earlier, with
 * identical results.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.SQLiteStatement;

import com.alibaba.fastjson.asm.MethodWriter;
import com.garteria.PLog;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Log;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.huawei.hms.support.log.HMSLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.crypto.CipherParameters;

public abstract class ObfuscationFreeHelpers {

    /**
     * This is plain int addition, so a sum above Integer.MAX_VALUE wraps to a negative value.
     */
    public static int sumInts(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    public static void logInfo(int first, String second, String third) {
        // The tag is the third argument, and the message is the second followed by the number, so
        // (5, "code=", "Push") logs "code=5" under the tag Push.
        HMSLog.i(third, new StringBuilder(second).append(first).toString());
    }

    public static float multiplyAddFloats(float first, float second, float third, float fourth) {
        // Example: (2, 3, 4, 1) gives 2 * 3 * 4 + 1 = 25.
        return first * second * third + fourth;
    }

    public static int subtractMultiplyAddInts(int first, int second, int third, int fourth) {
        return (first - second) * third + fourth;
    }

    public static float subtractProductFloats(float first, float second, float third, float fourth) {
        // Example: (2, 3, 4, 30) gives 30 - 2 * 3 * 4 = 6.
        return fourth - (first * second * third);
    }

    public static int subtractDivideAddInts(int first, int second, int third, int fourth) {
        // Integer division truncates toward zero before the addition, so (7, 2, 2, 1) gives 5 / 2
        // + 1 = 3; a third argument of zero throws ArithmeticException.
        return (first - second) / third + fourth;
    }

    public static int stringLengthPlus(int first, String second) {
        // A null string counts as the four characters of "null", because String.valueOf maps it
        // that way, so (2, null) gives 6.
        return first + String.valueOf(second).length();
    }

    public static Intent createIntentWithExtra(Context context, Class activity, String key, String value) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(key, value);
        return intent;
    }

    public static FieldDescriptor withProtoTag(int fieldNumber, FieldDescriptor.Builder builder) {
        // Attaches the protobuf field number to the descriptor being built, and the encoder then
        // writes the field under that tag.
        return builder
                .withProperty(AtProtobuf.builder()
                        .tag(fieldNumber)
                        .build())
                .build();
    }

    public static Object getFromEnd(int indexFromEnd, ArrayList value) {
        // Index 1 returns the last element and an index equal to the size returns the first; 0 or
        // a value above the size throws IndexOutOfBoundsException.
        return value.get(value.size() - indexFromEnd);
    }

    public static String buildString2(int capacity, String first, String second) {
        // The capacity only sizes the initial buffer; the result is the plain concatenation, and a
        // null argument appends "null".
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .toString();
    }

    public static String buildString3(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .toString();
    }

    public static String buildString4(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth)
                .toString();
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        // Adds the view itself, its adapter, its layout manager and its context to the text, then
        // returns everything the builder holds, earlier content included.
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendClassName(CipherParameters parameters, String prefix) {
        // The runtime class name of the parameters object is appended, not its declared type.
        return prefix.concat(parameters.getClass().getName());
    }

    public static StringBuilder buildStringBuilder(int first, String second, String third, String fourth, String fifth) {
        // The number goes after the second argument, so (7, "a", "b", "c", "d") builds "a7bcd";
        // the builder comes back unfinished so more can be appended.
        return new StringBuilder(second)
                .append(first)
                .append(third)
                .append(fourth)
                .append(fifth);
    }

    public static StringBuilder visitMethodInsnBuilder(MethodWriter writer, int opcode, String owner, String name, String descriptor) {
        // The returned builder is new and empty and has no link to the writer or to the emitted
        // instruction.
        writer.visitMethodInsn(opcode, owner, name, descriptor);
        return new StringBuilder();
    }

    public static ASN1EncodableVector makeVectorPair(ASN1Encodable first, ASN1Encodable second) {
        // The vector keeps the argument order, and ASN.1 sequences built from it depend on that
        // order.
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(first);
        vector.add(second);
        return vector;
    }

    public static ASN1EncodableVector makeVectorTriple(ASN1Encodable first, ASN1Encodable second, ASN1Encodable third) {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(first);
        vector.add(second);
        vector.add(third);
        return vector;
    }

    public static ASN1ObjectIdentifier makeOidPair(ASN1ObjectIdentifier first, String firstSuffix, ASN1ObjectIdentifier second, String secondSuffix) {
        // Both identifiers get a branch, but only the second branch is returned.
        first.branch(firstSuffix);
        return second.branch(secondSuffix);
    }

    public static void addViewWithSize(int width, int height, ViewGroup parent, View child) {
        // Width and height go straight into the layout params, so ViewGroup.LayoutParams constants
        // such as MATCH_PARENT work as well as pixel sizes.
        parent.addView(child, new ViewGroup.LayoutParams(width, height));
    }

    public static void logWithCode(int code, String message, String tag) {
        Log.i(tag, new StringBuilder(message).append(code).toString());
    }

    public static void notifyUiError(int errorCode, String errorMessage, String errorDetail, IUiListener listener) {
        // The listener receives the error synchronously, on the calling thread.
        listener.onError(new UiError(errorCode, errorMessage, errorDetail));
    }

    public static void logDebugMessage(int code, String first, String second, String third, String tag) {
        // Example: (3, "retry ", " of ", "5", tag) logs "retry 3 of 5".
        PLog.d(tag, new StringBuilder(first).append(code).append(second).append(third).toString());
    }

    // Releases the resource according to its runtime type.
    public static void closeQuietly(SQLiteStatement resource) throws Exception {
        // interrupted records whether an interrupt has already arrived, so that shutdownNow runs
        // only once and the thread's interrupt status can be restored after the wait.
        boolean interrupted = false;
        if (resource instanceof AutoCloseable) {
            resource.close();
        } else if (resource instanceof ExecutorService) {
            // The process-wide common pool is left running and returns at once.
            if (((ExecutorService) resource) == ForkJoinPool.commonPool()) {
                return;
            }
            boolean terminated = ((ExecutorService) resource).isTerminated();
            if (!terminated) {
                ((ExecutorService) resource).shutdown();
                // The wait repeats in one-day slices until the executor terminates; an interrupt
                // does not end the wait but escalates to shutdownNow.
                while (!terminated) {
                    try {
                        terminated = ((ExecutorService) resource).awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException interruptedException) {
                        if (!interrupted) {
                            ((ExecutorService) resource).shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        } else if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
        } else if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
        } else if ((Object) resource instanceof MediaDrm) {
            ((MediaDrm) (Object) resource).release();
        } else {
            // A null resource matches no branch, so it also ends here.
            throw new IllegalArgumentException();
        }
    }

    public static void outputFormat(Format.Builder builder, TrackOutput output) {
        output.format(builder.build());
    }

    public static void appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static float solveLinear(float x, float y, float z, float w) {
        // Solves x * y + w * r = z for r, so (2, 3, 10, 2) gives (10 - 6) / 2 = 2; a w of zero
        // yields infinity or NaN under float rules.
        return (z - (x * y)) / w;
    }

    // The callers also name some of the helpers above in the forms below.

    public static void logCodeMessage(int code, String first, String second, String third, String tag) {
        logDebugMessage(code, first, second, third, tag);
    }

    public static String concat(String first, String second) {
        return concatStrings(first, second);
    }

    public static String concat(String first, String second, String third) {
        return concatThreeStrings(first, second, third);
    }

    /** Example: (3, 1, 2000, 3000) gives (3 - 1) * 2000 + 3000 = 7000. */
    public static int retryDelay(int first, int second, int third, int fourth) {
        return subtractMultiplyAddInts(first, second, third, fourth);
    }

    public static int combineScores(int first, int second, int third, int fourth) {
        // Uses the same truncating division as subtractDivideAddInts, so (9, 1, 3, 2) gives 8 / 3
        // + 2 = 4.
        return subtractDivideAddInts(first, second, third, fourth);
    }

    public static void doAddView(int width, int height, ViewGroup parent, View child) {
        addViewWithSize(width, height, parent, child);
    }
}
