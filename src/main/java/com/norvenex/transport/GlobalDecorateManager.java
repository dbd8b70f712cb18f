/*
 * Enum singleton holding one shared IHeaderDecorate, null until set; each set replaces the
 * previous one.
 */
package com.norvenex.transport;

public enum GlobalDecorateManager {
    INSTANCE;

    private IHeaderDecorate mIHeaderDecorate;

    public IHeaderDecorate getHeaderDecorate() {
        return mIHeaderDecorate;
    }

    public void setHeaderDecorate(IHeaderDecorate decorate) {
        mIHeaderDecorate = decorate;
    }
}
