/*
 * Guava Predicate with three tests picked by kind: 0 keeps non-null Strings, 1 keeps Map entries
 * whose key is non-null, and any other kind keeps Classes that are interfaces.
 */
package unnamed;

import com.google.common.base.Predicate;

import java.util.Map;

public final class FilterPredicate implements Predicate {
    public final int kind;

    public FilterPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((String) obj) != null;
            case 1:
                return ((Map.Entry) obj).getKey() != null;
            default:
                return ((Class) obj).isInterface();
        }
    }
}
