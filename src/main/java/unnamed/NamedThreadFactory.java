/*
 * ThreadFactory that gives every thread it creates the same captured name. Kind 0 also sets
 * priority 10, which equals Thread.MAX_PRIORITY. Any other kind keeps the priority inherited from
 * the creating thread.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    public final String threadName;

    public NamedThreadFactory(String str, int kind) {
        this.kind = kind;
        this.threadName = str;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        int i = this.kind;
        String str = this.threadName;
        switch (i) {
            case 0:
                Thread thread = new Thread(runnable, str);
                thread.setPriority(10);
                return thread;
            default:
                int i2 = Util.a;
                return new Thread(runnable, str);
        }
    }
}
