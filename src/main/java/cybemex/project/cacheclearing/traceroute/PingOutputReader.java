/*
 * Reads a ping process's standard output, copying every line into a shared buffer and recording
 * the first reply line with its nanoTime. It then counts down a latch so a waiting thread knows
 * reading has stopped.
 */
package cybemex.project.cacheclearing.traceroute;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 逐行读取 {@code ping} 进程的输出并追加到 {@code output}；第一次遇到
 * {@link TracerouteWithPing#isPingReply(String)} 命中的行时，记下该行与当时的
 * {@link System#nanoTime()}。读取结束或出错时对 {@code done} 计数减一。
 */
public final class PingOutputReader implements Runnable {

    public final Process process;
    public final StringBuilder output;
    public final AtomicLong lastMatchNanos;
    public final AtomicReference<String> matchedLine;
    public final CountDownLatch done;

    public PingOutputReader(Process process,
                     StringBuilder output,
                     AtomicLong lastMatchNanos,
                     AtomicReference<String> matchedLine,
                     CountDownLatch done) {
        this.process = process;
        this.output = output;
        this.lastMatchNanos = lastMatchNanos;
        this.matchedLine = matchedLine;
        this.done = done;
    }

    @Override
    public final void run() {
        try {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                output.append(line).append("\n");
                // Only the first reply is recorded, so lastMatchNanos must start negative; a
                // non-negative start disables matching.
                if (lastMatchNanos.get() < 0 && TracerouteWithPing.isPingReply(line)) {
                    matchedLine.set(line);
                    lastMatchNanos.set(System.nanoTime());
                }
            }
        } catch (Exception ignore) {
            // 进程被 kill 等情况下 readLine 会抛 IOException,无需处理。
        } finally {
            // In finally so the latch is released even when reading fails, as after the process is
            // killed; read output only after await returns.
            done.countDown();
        }
    }
}
