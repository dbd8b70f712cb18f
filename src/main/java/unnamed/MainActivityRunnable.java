/*
 * Runnable that passes the stored text to one of two static MainActivity methods for the stored
 * activity.
 */
package unnamed;

public final  class MainActivityRunnable implements java.lang.Runnable {public final int kind;public final com.quavonor.MainActivity activity;public final java.lang.String text;public MainActivityRunnable(com.quavonor.MainActivity activity, java.lang.String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        // Kind 0 treats the text as a task; every other kind delivers it through
        // handleTextCallback.
        case 0:
            com.quavonor.MainActivity.handleTextTask(this.activity, this.text);
            break;
        default:
            com.quavonor.MainActivity.handleTextCallback(this.activity, this.text);
        }

    }
}
