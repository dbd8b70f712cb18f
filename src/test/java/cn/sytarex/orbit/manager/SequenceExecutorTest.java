package cn.sytarex.orbit.manager;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SequenceExecutorTest {

    @Test
    public void runsTasksInOrderAndReportsAFailingOne() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        SequenceExecutor.RunnableListener listener = new SequenceExecutor.RunnableListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                seen.add("complete");
                done.countDown();
            }

            @Override
            public void onError(Throwable t) {
                seen.add("error:" + t.getMessage());
                done.countDown();
            }
        };
        SequenceExecutor executor = new SequenceExecutor();
        executor.executeDelay("later", () -> seen.add("delayed"), listener, 100);
        executor.execute("first", () -> seen.add("first"), listener);
        executor.execute("fails", () -> {
            throw new IllegalStateException("boom");
        }, listener);
        done.await(5, TimeUnit.SECONDS);
        executor.shutdown();
        assertEquals(List.of("first", "complete", "error:boom", "delayed", "complete"), seen);
    }
}
