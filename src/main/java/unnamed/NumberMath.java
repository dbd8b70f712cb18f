/*
 * Integer arithmetic helpers: four add extra terms to the result of zzfx.u or zzki.s, one scales a
 * value with a floor, and one appends an int to a prefix.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzki;
import com.google.android.gms.internal.play_billing.zzfx;

public abstract class NumberMath {
    public static int sumWithUnsigned(int value, int offset, int extra) {
        return zzfx.u(value) + offset + extra;
    }

    public static int sumFourWithUnsigned(int value, int first, int second, int third) {
        return zzfx.u(value) + first + second + third;
    }

    public static int scaledMax(int value, int multiplier, int divisor, int addend, int minimum) {
        // Integer division truncates before the addend. For value 10, multiplier 3, divisor 4,
        // addend 2 and minimum 5: 30/4 gives 7, plus 2 gives 9, which is above 5.
        return Math.max(value * multiplier / divisor + addend, minimum);
    }

    public static String concatWithSuffix(int capacity, int suffix, String prefix) {
        // capacity only presizes the builder; prefix "id" with suffix 7 gives "id7".
        return new StringBuilder(capacity).append(prefix).append(suffix).toString();
    }

    public static int sumWithSigned(int value, int offset, int extra) {
        return zzki.s(value) + offset + extra;
    }

    public static int sumFourWithSigned(int value, int first, int second, int third) {
        return zzki.s(value) + first + second + third;
    }

    public static int scaleAdd(int value, int multiplier, int addend) {
        // Multiplication comes before the addend, and int arithmetic wraps on overflow without
        // error.
        return zzki.s(value) * multiplier + addend;
    }
}
