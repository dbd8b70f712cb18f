package cybemex.project.cacheclearing.traceroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class PingOutputReaderTest {

    private static Process output(String text) {
        return new Process() {
            public OutputStream getOutputStream() { return OutputStream.nullOutputStream(); }
            public InputStream getInputStream() { return new ByteArrayInputStream(text.getBytes()); }
            public InputStream getErrorStream() { return InputStream.nullInputStream(); }
            public int waitFor() { return 0; }
            public int exitValue() { return 0; }
            public void destroy() { }
        };
    }

    @Test
    public void keepsAllOutputAndOnlyTheFirstReply() {
        String text = "PING 10.0.0.9 (10.0.0.9) 56(84) bytes of data.\n"
                + "From 192.168.1.1 icmp_seq=1 Time to live exceeded\n"
                + "From 10.1.1.1 icmp_seq=2 Time to live exceeded\n";
        StringBuilder all = new StringBuilder();
        AtomicLong when = new AtomicLong(-1);
        AtomicReference<String> first = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);

        new PingOutputReader(output(text), all, when, first, done).run();

        assertEquals(0, done.getCount());
        assertEquals(text, all.toString());
        assertEquals("From 192.168.1.1 icmp_seq=1 Time to live exceeded", first.get());
        assertTrue(when.get() >= 0);
    }
}
