package com.norvenex.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

public class CdnImageFailureSamplerTest {

    @Test
    public void straightFailuresAreSampledAtFirstThresholdAndIntervalWithDropCount() {
        CdnImageFailureSampler sampler = new CdnImageFailureSampler();
        StringBuilder sampledAt = new StringBuilder();
        HashMap last = null;
        for (int i = 1; i <= 10; i++) {
            HashMap out = sampler.sampleFailure("https://cdn.example.com/a.png", "Timeout");
            if (out != null) {
                sampledAt.append(i).append(' ');
                last = out;
            }
        }
        assertEquals("1 3 10 ", sampledAt.toString());
        assertEquals(10, last.get("consecutiveFailureCount"));
        assertEquals(6, last.get("droppedCount"));
        assertEquals("timeout", last.get("errorType"));
        assertEquals("cdn.example.com", last.get("imageHost"));
    }

    @Test
    public void queryAndCaseShareOneStateUntilRemovedByUrl() {
        CdnImageFailureSampler sampler = new CdnImageFailureSampler();
        assertNotNull(sampler.sampleFailure("https://CDN.example.com/p/b.png?x=1", "Timeout"));
        assertNull(sampler.sampleFailure("https://cdn.example.com/p/b.png?y=2", " timeout "));
        HashMap third = sampler.sampleFailure("https://cdn.example.com/p/b.png", "TIMEOUT");
        assertEquals(3, third.get("consecutiveFailureCount"));
        assertEquals(1, third.get("droppedCount"));

        sampler.removeByUrl("https://cdn.example.com/p/b.png?z=3");
        assertEquals(1, sampler.sampleFailure("https://cdn.example.com/p/b.png", "timeout")
                .get("consecutiveFailureCount"));
    }

    @Test
    public void blankInputsGetFallbackNamesAndSamplesStopAtLimit() {
        CdnImageFailureSampler sampler = new CdnImageFailureSampler();
        HashMap out = sampler.sampleFailure(null, "  ");
        assertEquals("missing", out.get("imageHost"));
        assertEquals("image_load_failed", out.get("errorType"));
        assertEquals("unknown", sampler.sampleFailure("no host here", "e").get("imageHost"));
        for (int i = 2; i < 30; i++) {
            assertNotNull(sampler.sampleFailure("https://cdn.example.com/" + i, "e"));
        }
        assertNull(sampler.sampleFailure("https://cdn.example.com/new", "e"));
        assertEquals(30, sampler.sampledCount);
    }

    @Test
    public void pathHashIsFnv1a32InHex() {
        assertEquals("811c9dc5", CdnImageFailureSampler.ImageIdentity.hash(""));
        assertEquals("e40c292c", CdnImageFailureSampler.ImageIdentity.hash("a"));
    }
}
