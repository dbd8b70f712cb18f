package cybemex.project.cacheclearing.traceroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TracerouteWithPingTest {

    @Test
    public void pingLinesYieldTheHopAddressAndTheRoundTrip() {
        String reply = "64 bytes from 10.0.0.1: icmp_seq=1 ttl=64 time=12.3 ms";
        String hop = "From 192.168.1.1 icmp_seq=1 Time to live exceeded";
        assertTrue(TracerouteWithPing.isPingReply(reply));
        assertTrue(TracerouteWithPing.isPingReply(hop));
        assertFalse(TracerouteWithPing.isPingReply("PING example.org (93.184.216.34) 56(84) bytes of data."));
        assertFalse(TracerouteWithPing.isPingReply("Request timeout for icmp_seq 1"));

        assertEquals("10.0.0.1", TracerouteWithPing.extractResponseIp(null, reply));
        assertEquals("192.168.1.1", TracerouteWithPing.extractResponseIp(null, hop));
        assertEquals("gw.lan", TracerouteWithPing.extractResponseIp(null, "From gw.lan: icmp_seq=2 Time to live exceeded"));
        assertEquals("", TracerouteWithPing.extractResponseIp(null, "no answer"));
        assertEquals("93.184.216.34", TracerouteWithPing.extractPingIp(null, "PING example.org (93.184.216.34) 56(84) bytes of data."));

        assertEquals("12.3", TracerouteWithPing.extractRtt(null, reply));
        assertEquals("1", TracerouteWithPing.extractRtt(null, "64 bytes from 10.0.0.1: icmp_seq=1 ttl=64 time<1 ms"));
        assertEquals("2.5", TracerouteWithPing.extractRtt(null, "rtt min/avg/max/mdev = 1.0/2.5/4.0/0.5 ms"));
        assertEquals("", TracerouteWithPing.extractRtt(null, hop));
    }
}
