package com.garteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadToolKitTest {

    @Test
    public void eachRunnerUsesItsPoolAndAFailingTaskDoesNotStopTheNext() throws Exception {
        Map<String, String> ranOn = new ConcurrentHashMap<>();
        CountDownLatch done = new CountDownLatch(4);
        ThreadToolKit.runOnWorker(() -> {
            done.countDown();
            throw new IllegalStateException("task failed");
        });
        ThreadToolKit.runOnWorker(() -> {
            ranOn.put("worker", Thread.currentThread().getName());
            done.countDown();
        }, null);
        ThreadToolKit.runOnSingle(() -> {
            ranOn.put("single", Thread.currentThread().getName());
            done.countDown();
        });
        ThreadToolKit.runOnLogger(() -> {
            ranOn.put("logger", Thread.currentThread().getName());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(ranOn.toString(), ranOn.get("worker").startsWith("WorkerPool-"));
        assertTrue(ranOn.toString(), ranOn.get("single").startsWith("SinglePool-"));
        assertTrue(ranOn.toString(), ranOn.get("logger").startsWith("LoggerPool-"));
        assertEquals(3, ranOn.size());
    }
}
