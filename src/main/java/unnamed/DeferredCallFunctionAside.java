package unnamed;

import kotlin.text.Regex;

/**
 * Case 0 of DeferredCallFunction, moved aside: nothing constructs a DeferredCallFunction, and the
 * case calls Regex.a, a shrunk internal of the Kotlin standard library that exists nowhere.
 */
final class DeferredCallFunctionAside {
    static Object case0(int type, Object first, Object second, int value) {
        switch (type) {
            case 0:
                return Regex.a((Regex) first, (CharSequence) second, value);
        }
        return null;
    }
}
