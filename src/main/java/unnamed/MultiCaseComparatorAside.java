package unnamed;

import cybemex.werewolf.model.AvalonMessageList;

/**
 * Modes 0, 1 and 11 of MultiCaseComparator, moved aside: no caller constructs these modes (callers
 * construct 7-9, 14 and 18), and they call AvalonMessageList and React Native's shrunk
 * com.facebook.react.modules.core.a_2, which exist nowhere in the program.
 */
final class MultiCaseComparatorAside {
    int cases(int kind, Object target, Object p0, Object p1) {
        switch (kind) {
            case 0: {
                return AvalonMessageList.compareMessages((Function2Dispatcher) this.target, p0, p1);
            }
            case 1: {
                return AvalonMessageList.compareMessageEntries((Function2Dispatcher) this.target, p0, p1);
            }
            case 11: {
                return ((Number)((com.facebook.react.modules.core.a_2)this.target).invoke(p0, p1)).intValue();
            }
        }
        return 0;
    }
}
