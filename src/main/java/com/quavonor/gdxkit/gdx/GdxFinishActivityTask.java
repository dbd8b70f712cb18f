/*
 * Runnable that finishes the activity held by the attach field; both attach and its activity must
 * be non-null when it runs.
 */
package com.quavonor.gdxkit.gdx;

class GdxFinishActivityTask implements Runnable {
    GdxAttach attach;

    @Override
    public final void run() {
        attach.activity.finish();
    }
}
