/*
 * Kotlin Function0 that calls one exit-room method on UnifiedBridgeFilterImpl when invoked. It
 * passes the three strings captured at construction and returns that method's result. Type 0 calls
 * exitRoomAndAccept and any other type calls exitRoomAndJoinRecruiting.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.common.union.UnifiedBridgeFilterImpl;

public final class UnifiedBridgeFilterTask implements Function0 {
    public final int type;
    public final UnifiedBridgeFilterImpl filter;
    public final String action;
    public final String params;
    public final String callback;

    public UnifiedBridgeFilterTask(UnifiedBridgeFilterImpl unifiedBridgeFilterImpl, String str, String str2, String str3, int i) {
        this.type = i;
        this.filter = unifiedBridgeFilterImpl;
        this.action = str;
        this.params = str2;
        this.callback = str3;
    }

    /**
     * Nothing runs at construction. The call and its effects wait until invoke, so whoever holds
     * the function decides when and whether they happen.
     */
    @Override
    public final Object invoke() {
        int i = this.type;
        UnifiedBridgeFilterImpl unifiedBridgeFilterImpl = this.filter;
        String str = this.action;
        String str2 = this.params;
        String str3 = this.callback;
        switch (i) {
            case 0:
                return unifiedBridgeFilterImpl.exitRoomAndAccept(str, str2, str3);
            default:
                return unifiedBridgeFilterImpl.exitRoomAndJoinRecruiting(str, str2, str3);
        }
    }
}
