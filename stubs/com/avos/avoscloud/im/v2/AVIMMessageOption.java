// Stand-in for the LeanCloud instant-messaging SDK (a chat service, not served here and not
// rebuilt): the options of one sent message.
package com.avos.avoscloud.im.v2;

public class AVIMMessageOption {
    private boolean receipt;
    private boolean isTransient;

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }

    public boolean isReceipt() {
        return receipt;
    }

    public void setTransient(boolean isTransient) {
        this.isTransient = isTransient;
    }

    public boolean isTransient() {
        return isTransient;
    }
}
