/*
 * Runs one of two calls on a buffered data sink as a task: kind 0 invokes c(), and any other kind
 * ends the sink.
 */
package unnamed;

import com.koushikdutta.async.BufferedDataSink;

public final class BufferedSinkRunnable implements Runnable {

    public final int kind;
    public final BufferedDataSink sink;

    public BufferedSinkRunnable(BufferedDataSink sink, int kind) {
        this.kind = kind;
        this.sink = sink;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((BufferedDataSink) sink).c();
                return;
            default:
                ((BufferedDataSink) sink).end();
                return;
        }
    }
}
