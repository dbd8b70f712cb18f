package cybemex.project.common.exhibition;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class GiftPerformanceReporterTest {

    @Test
    public void paramPairsSkipNonStringKeysAndTrailingKeyAndBlankNulls() {
        assertEquals(Map.of("a", 1, "b", ""),
                GiftPerformanceReporter.toParamMap("a", 1, "b", null, 7, "x", "c"));
    }
}
